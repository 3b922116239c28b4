/*
 * Supplies LoadSir with the error layout resource, which onCreateView returns for the error
 * placeholder state.
 */
package com.renbevo.wulaoutlet.common.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.renbevo.wulaoutlet.common.R;

public class LoadsirErrorCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.loadsir_error;
    }
}
