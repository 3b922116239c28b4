/*
 * Shows five sort options as TextViews and marks the clicked one as selected. The selected option
 * gets a check drawable on the right, and all the others are deselected with their drawables
 * removed. The selected state of each view is the only thing getViewParams reads: it maps the
 * selected option to a GardenField.Sort value and stores null when tvNormal is the one selected.
 * The constructor selects tvNormal at start, and resetViewParams returns to it through the same
 * selection routine.
 */
package com.renbevo.wulaoutlet.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.wulaoutlet.common.field.GardenField;
import com.renbevo.wulaoutlet.main.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class FilterSortView extends LinearLayout implements View.OnClickListener, FilterCallback {

    /**
     * The selected flag on these views is the only record of the current sort. No separate field
     * tracks it.
     */
    private TextView tvNormal, tvUnitAsc, tvUnitDesc, tvDateAsc, tvDateDesc;

    public FilterSortView(Context context) {
        this(context, null);
    }

    public FilterSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViewAttribute();

        inflate(context, R.layout.main_view_filter_sort, this);
        tvNormal = findViewById(R.id.tv_normal);
        tvUnitAsc = findViewById(R.id.tv_unit_asc);
        tvUnitDesc = findViewById(R.id.tv_unit_desc);
        tvDateAsc = findViewById(R.id.tv_date_asc);
        tvDateDesc = findViewById(R.id.tv_date_desc);

        tvNormal.setOnClickListener(this);
        tvUnitAsc.setOnClickListener(this);
        tvUnitDesc.setOnClickListener(this);
        tvDateAsc.setOnClickListener(this);
        tvDateDesc.setOnClickListener(this);

        // Starts on the default option, which getViewParams reports as a null sort.
        tvNormal.setSelected(true);
    }

    private void initViewAttribute() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onClick(View view) {
        // Every option shares this listener, so the clicked view's id alone decides the new
        // selection.
        selectSortOption(view.getId());
    }

    private void selectSortOption(final int id) {
        // Observable.just with no scheduler emits the five views on the calling thread during
        // subscribe, so the selection update is finished before this method returns.
        Observable
                .just(tvNormal, tvUnitAsc, tvUnitDesc, tvDateAsc, tvDateDesc)
                .subscribe(new Consumer<TextView>() {
                    @Override
                    public void accept(TextView textView) throws Exception {
                        // Only the view whose id matches is selected and all the others are
                        // cleared, so at most one option is selected after each call.
                        if (textView.getId() == id) {
                            textView.setSelected(true);
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_select, 0);
                        } else {
                            textView.setSelected(false);
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                });
    }

    @Override
    public void resetViewParams() {
        // Selecting tvNormal through selectSortOption also strips the check drawable from any
        // previously chosen option.
        selectSortOption(R.id.tv_normal);
    }

    @Override
    public Map<String, String> getViewParams() {
        Map<String, String> map = new HashMap<>();
        // The options are checked in a fixed order. If tvNormal is selected, none of them matches
        // and the sort key is stored with a null value.
        map.put(FilterMenuLayout.PARAMS_SORT, tvUnitAsc.isSelected() ?
                GardenField.Sort.INSTANCE.getUNIT_ASC() :
                tvUnitDesc.isSelected() ?
                        GardenField.Sort.INSTANCE.getUNIT_DESC() :
                        tvDateAsc.isSelected() ?
                                GardenField.Sort.INSTANCE.getDATE_ASC() :
                                tvDateDesc.isSelected() ?
                                        GardenField.Sort.INSTANCE.getDATE_DESC() : null);
        return map;
    }
}
