/*
 * Gathers the "more" filter choices (floor area band, property type, sale state and decoration)
 * from four FlowRadioGroups and turns the checked button in each into string parameters. The
 * constructor has to inflate main_view_filter_more before initView runs, because initView finds
 * the groups among this view's inflated children. Each getViewParams call builds a fresh map
 * holding the same six keys, with null for any group whose checked id matches none of its buttons.
 * resetViewParams clears the check in all four groups.
 */
package com.renbevo.wulaoutlet.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.renbevo.wula.basic.widget.FlowRadioGroup;
import com.renbevo.wulaoutlet.common.field.GardenField;
import com.renbevo.wulaoutlet.main.R;

import java.util.HashMap;
import java.util.Map;

public class FilterMoreView extends ScrollView implements FilterCallback {

    /**
     * Its buttons rb_area_0 to rb_area_7 each stand for one area band, which getViewParams turns
     * into a min/max string pair.
     */
    private FlowRadioGroup areaGroup;
    private FlowRadioGroup propertyGroup;
    private FlowRadioGroup stateGroup;
    private FlowRadioGroup decorationGroup;

    public FilterMoreView(Context context) {
        this(context, null);
    }

    public FilterMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViewAttribute();
        // Inflating into this view before initView matters: the findViewById lookups there only
        // find children that already exist.
        inflate(context, R.layout.main_view_filter_more, this);
        initView();
    }

    private void initView() {
        areaGroup = findViewById(R.id.frg_area);
        propertyGroup = findViewById(R.id.frg_property);
        stateGroup = findViewById(R.id.frg_state);
        decorationGroup = findViewById(R.id.frg_decoration);
    }

    private void initViewAttribute() {
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public void resetViewParams() {
        // Clears each group separately, because getViewParams reads every group on each call.
        areaGroup.clearCheck();
        propertyGroup.clearCheck();
        stateGroup.clearCheck();
        decorationGroup.clearCheck();
    }

    @Override
    public Map<String, String> getViewParams() {
        Map<String, String> map = new HashMap<>();

        // Both bounds start as null, so if no area button matches, both area keys are still put
        // into the map, with null values.
        String areaMin = null;
        String areaMax = null;
        // Neighbouring bands share an endpoint. For example, rb_area_1 gives "50" to "70" and
        // rb_area_2 gives "70" to "90".
        if (areaGroup.getCheckedRadioButtonId() == R.id.rb_area_0) {
            areaMin = "0";
            areaMax = "50";
        } else if (areaGroup.getCheckedRadioButtonId() == R.id.rb_area_1) {
            areaMin = "50";
            areaMax = "70";
        } else if (areaGroup.getCheckedRadioButtonId() == R.id.rb_area_2) {
            areaMin = "70";
            areaMax = "90";
        } else if (areaGroup.getCheckedRadioButtonId() == R.id.rb_area_3) {
            areaMin = "90";
            areaMax = "110";
        } else if (areaGroup.getCheckedRadioButtonId() == R.id.rb_area_4) {
            areaMin = "110";
            areaMax = "130";
        } else if (areaGroup.getCheckedRadioButtonId() == R.id.rb_area_5) {
            areaMin = "130";
            areaMax = "150";
        } else if (areaGroup.getCheckedRadioButtonId() == R.id.rb_area_6) {
            areaMin = "150";
            areaMax = "200";
        } else if (areaGroup.getCheckedRadioButtonId() == R.id.rb_area_7) {
            // For the top band the code puts the literal "-1" as the max, not null.
            areaMin = "200";
            areaMax = "-1";
        }
        map.put(FilterMenuLayout.PARAMS_AREA_MIN, areaMin);
        map.put(FilterMenuLayout.PARAMS_AREA_MAX, areaMax);

        // The nested ternaries compare the checked id with each property button in turn and store
        // the GardenField key of the first match. If none matches, the key is stored with a null
        // value.
        map.put(FilterMenuLayout.PARAMS_PROPERTY, propertyGroup.getCheckedRadioButtonId() == R.id.rb_property_live ?
                GardenField.Property.INSTANCE.getLIVE().getKey() :
                propertyGroup.getCheckedRadioButtonId() == R.id.rb_property_apartment ?
                        GardenField.Property.INSTANCE.getAPARTMENT().getKey() :
                        propertyGroup.getCheckedRadioButtonId() == R.id.rb_property_shop ?
                                GardenField.Property.INSTANCE.getSHOP().getKey() :
                                propertyGroup.getCheckedRadioButtonId() == R.id.rb_property_office ?
                                        GardenField.Property.INSTANCE.getOFFICE().getKey() :
                                        propertyGroup.getCheckedRadioButtonId() == R.id.rb_property_villa ?
                                                GardenField.Property.INSTANCE.getVILLA().getKey() : null);
        // Same lookup for the sale state. It has three buttons, and null is stored when none is
        // checked.
        map.put(FilterMenuLayout.PARAMS_STATE, stateGroup.getCheckedRadioButtonId() == R.id.rb_state_onsale ?
                GardenField.State.INSTANCE.getSALE_ON().getKey() :
                stateGroup.getCheckedRadioButtonId() == R.id.rb_state_forsale ?
                        GardenField.State.INSTANCE.getSALE_FOR().getKey() :
                        stateGroup.getCheckedRadioButtonId() == R.id.rb_state_outsale ?
                                GardenField.State.INSTANCE.getSALE_OUT().getKey() : null);
        // Decoration works the same way over its three buttons. With nothing matched the key is
        // still present, with a null value.
        map.put(FilterMenuLayout.PARAMS_DECORATION, decorationGroup.getCheckedRadioButtonId() == R.id.rb_decoration_hardbound ?
                GardenField.Decoration.INSTANCE.getHARDBOUND().getKey() :
                decorationGroup.getCheckedRadioButtonId() == R.id.rb_decoration_simple ?
                        GardenField.Decoration.INSTANCE.getSIMPLE().getKey() :
                        decorationGroup.getCheckedRadioButtonId() == R.id.rb_decoration_roughcast ?
                                GardenField.Decoration.INSTANCE.getROUGHCAST().getKey() : null);

        return map;
    }
}
