/*
 * Supplies LoadSir with the empty-garden layout resource, which onCreateView returns for this
 * placeholder state to inflate.
 */
package com.renbevo.wulaoutlet.common.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.renbevo.wulaoutlet.common.R;

public class LoadsirEmptyGardenCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.loadsir_empty_garden;
    }
}
