/*
 * Supplies LoadSir with the loading layout resource, which onCreateView returns for the waiting
 * state shown before content is ready.
 */
package com.renbevo.wulaoutlet.common.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.renbevo.wulaoutlet.common.R;

/**
 * Loadsir等待 loading类
 */
public class LoadsirLoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.loadsir_loading;
    }
}
