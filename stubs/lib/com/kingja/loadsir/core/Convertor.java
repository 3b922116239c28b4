// Stand-in for LoadSir (com.kingja.loadsir), which Maven Central does not serve.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

/**
 * Maps a value handed to LoadService.showWithConvertor to the state to show.
 */
public interface Convertor<T> {

    Class<? extends Callback> map(T t);
}
