/*
 * Supplies LoadSir with the empty-order layout, which onCreateView returns as the view for this
 * placeholder state.
 */
package com.renbevo.wulaoutlet.common.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.renbevo.wulaoutlet.common.R;

public class LoadSirEmptyOrderCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.loadsir_empty_order;
    }
}
