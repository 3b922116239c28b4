/*
 * Callback for a chosen district; FilterMutliItemView passes null for none.
 */
package com.renbevo.wulaoutlet.customer.widget;

import com.renbevo.wulaoutlet.common.entity.DistrictEntity;

public interface FilterMultiItemListener {
    void onSelectItem(DistrictEntity districtEntity);
}
