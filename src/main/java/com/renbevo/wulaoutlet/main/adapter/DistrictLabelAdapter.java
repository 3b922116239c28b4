/*
 * Multi-select label list over districts, keeping the chosen entries in a map keyed by coId so the
 * selection survives rebinding. Each bound label gets a listener that toggles its entry and then
 * redraws every row. When hasLimit is set, position 0 is an exclusive choice that clears all
 * others, and picking any other item drops position 0. getSelectList returns a copy of the
 * selection in no defined order.
 */
package com.renbevo.wulaoutlet.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wulaoutlet.common.R;
import com.renbevo.wulaoutlet.common.entity.DistrictEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistrictLabelAdapter extends BaseQuickAdapter<DistrictEntity, BaseViewHolder> {
    private boolean hasLimit;
    /**
     * Keyed by coId; when the initial list holds duplicate coIds, only the last entry is kept.
     */
    private Map<Integer, DistrictEntity> selectMap;

    public DistrictLabelAdapter(boolean hasLimit, List<DistrictEntity> list) {
        super(R.layout.adapter_multi_label);
        this.hasLimit = hasLimit;
        selectMap = new HashMap<>();
        if (list != null) {
            for (DistrictEntity entity : list) {
                selectMap.put(entity.coId, entity);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DistrictEntity item) {
        TextView tvItem = helper.getView(R.id.tv_item);
        tvItem.setText(item.coName);
        if (selectMap.containsKey(item.coId)) {
            tvItem.setSelected(true);
        } else {
            tvItem.setSelected(false);
        }
        // Position is captured at bind time; notifyDataSetChanged in onClick rebinds every row, so
        // the listeners are rebuilt after each change.
        tvItem.setOnClickListener(new MultiClickListener(helper.getLayoutPosition(), item));
    }

    class MultiClickListener implements View.OnClickListener {
        private int position;
        private DistrictEntity item;

        public MultiClickListener(int position, DistrictEntity item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (selectMap.containsKey(item.coId)) {
                selectMap.remove(item.coId);
            } else {
                // 不限，单选
                if (hasLimit && position == 0) {
                    selectMap.clear();
                    selectMap.put(item.coId, item);
                } else {
                    selectMap.put(item.coId, item);
                    if (hasLimit) {
                        // A row was clicked, so the list is non-empty and getItem(0) exists.
                        // Example with hasLimit: selection {first}, tap third, result {third}.
                        if (selectMap.containsKey(getItem(0).coId)) {
                            selectMap.remove(getItem(0).coId);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public ArrayList<DistrictEntity> getSelectList() {
        return new ArrayList<>(selectMap.values());
    }
}
