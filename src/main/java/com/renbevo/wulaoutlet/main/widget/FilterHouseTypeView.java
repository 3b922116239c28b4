/*
 * Offers house types as a flowing radio group and reports the checked one as a single filter
 * param. The five buttons map in order to the keys for one, two, three, four and more rooms. A
 * reset clears the check.
 */
package com.renbevo.wulaoutlet.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.renbevo.wula.basic.widget.FlowRadioGroup;
import com.renbevo.wulaoutlet.common.field.GardenField;
import com.renbevo.wulaoutlet.main.R;

import java.util.HashMap;
import java.util.Map;

public class FilterHouseTypeView extends LinearLayout implements FilterCallback {
    private FlowRadioGroup radioGroup;

    public FilterHouseTypeView(Context context) {
        this(context, null);
    }

    public FilterHouseTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterHouseTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewAttribute();
        inflate(context, R.layout.main_view_filter_housetype, this);
        radioGroup = findViewById(R.id.radiogroup);
    }

    private void initViewAttribute() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when this view itself is inflated from XML, so a view built in
        // code gets no 16dp padding.
        int padding = QMUIDisplayHelper.dp2px(getContext(), 16);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void resetViewParams() {
        // Leaves no button checked, which getViewParams turns into a null value.
        radioGroup.clearCheck();
    }

    @Override
    public Map<String, String> getViewParams() {
        Map<String, String> params = new HashMap<>();
        // The checked id is matched against each button in turn. No check, or any other id, maps
        // to null, so after a reset the map reads {"housetype": null}.
        params.put(FilterMenuLayout.PARAMS_HOUSETYPE,
                radioGroup.getCheckedRadioButtonId() == R.id.rb_housetype_0 ? GardenField.HouseType.INSTANCE.getONE().getKey() :
                        radioGroup.getCheckedRadioButtonId() == R.id.rb_housetype_1 ? GardenField.HouseType.INSTANCE.getTWO().getKey() :
                                radioGroup.getCheckedRadioButtonId() == R.id.rb_housetype_2 ? GardenField.HouseType.INSTANCE.getTHREE().getKey() :
                                        radioGroup.getCheckedRadioButtonId() == R.id.rb_housetype_3 ? GardenField.HouseType.INSTANCE.getFOUR().getKey() :
                                                radioGroup.getCheckedRadioButtonId() == R.id.rb_housetype_4 ? GardenField.HouseType.INSTANCE.getMORE().getKey() :
                                                        null);
        return params;
    }
}
