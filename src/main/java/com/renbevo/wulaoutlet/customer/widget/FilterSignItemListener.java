/*
 * Callback for the tapped row position in FilterSortView's sort list.
 */
package com.renbevo.wulaoutlet.customer.widget;

public interface FilterSignItemListener {
    void onSelectItem(int position);
}
