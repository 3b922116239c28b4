/*
 * selectList holds the very objects from dataList, so the contains and remove calls in getView
 * find the same instances the grid shows. A tap edits selectList and calls notifyDataSetChanged,
 * and every label then redraws its checked state from that list.
 */
package com.renbevo.wulaoutlet.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.renbevo.wulaoutlet.common.R;
import com.renbevo.wulaoutlet.common.field.AppField;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of labels (AppField values) the user picks by tapping: several at once when multiSelect,
 * otherwise one.
 */
public class SelectLabelAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AppField> mDataList;
    private final boolean multiSelect;
    private final List<AppField> selectList = new ArrayList<>();

    /**
     * @param selected labels picked at the start, matched by key; may be null
     */
    public SelectLabelAdapter(Context context, List<AppField> dataList, boolean multiSelect, List<AppField> selected) {
        this.mContext = context;
        this.mDataList = dataList;
        this.multiSelect = multiSelect;
        // Every data item is compared with every preselected one, so a key listed twice in
        // selected adds its item twice; each data item needs a non-null key.
        if (selected != null) {
            for (AppField field : dataList) {
                for (AppField s : selected) {
                    if (field.getKey().equals(s.getKey())) {
                        // Preselected items enter in dataList order, not in the order of selected.
                        selectList.add(field);
                    }
                }
            }
        }
    }

    /**
     * The picked labels, in the order they were picked.
     */
    public List<AppField> getSelectList() {
        return selectList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public AppField getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView label = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.adapter_select_label, parent, false));
        AppField item = mDataList.get(position);
        label.setText(item.getValue());
        label.setChecked(selectList.contains(item));
        // The listener is set on every bind, so a recycled view acts on the item it now shows.
        label.setOnClickListener(v -> {
            if (selectList.contains(item)) {
                selectList.remove(item);
            } else {
                // Single select: tapping B while A is picked leaves only B; tapping the checked
                // label unchecks it, so in either mode no label may be picked.
                if (!multiSelect) {
                    selectList.clear();
                }
                selectList.add(item);
            }
            notifyDataSetChanged();
        });
        return label;
    }
}
