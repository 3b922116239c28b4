/*
 * Lets the user choose a price range either as total price or as unit price. A tab RadioGroup
 * flips a ViewSwitcher between a group of total-price presets and a group of unit-price presets,
 * and two EditTexts for a custom min and max are shared by both modes. Picking a preset empties
 * the custom text, and typing custom text clears both preset groups; isEditChange stops those two
 * reactions from undoing each other. getViewParams reads only the mode whose tab is checked, using
 * a preset's fixed bounds if one is checked and the typed values otherwise, and puts null for the
 * other mode's two keys.
 */
package com.renbevo.wulaoutlet.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewSwitcher;

import com.renbevo.wulaoutlet.main.R;

import java.util.HashMap;
import java.util.Map;

public class FilterPriceView extends LinearLayout implements FilterCallback {

    private RadioGroup tabGroup;
    private RadioButton radioTotal;
    private RadioButton radioUnit;
    private ViewSwitcher viewSwitcher;

    private RadioGroup radioGroupTotal;
    private RadioGroup radioGroupUnit;
    private EditText mPriceEditMin;
    private EditText mPriceEditMax;

    /**
     * True only while PriceTextWatcher is clearing the preset groups. The group listeners check it
     * so that the callbacks fired by clearCheck don't erase the text the user just typed.
     */
    private boolean isEditChange;

    public FilterPriceView(Context context) {
        this(context, null);
    }

    public FilterPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViewAttribute();

        inflate(context, R.layout.main_view_filter_price, this);

        initView();
    }

    private void initView() {
        tabGroup = findViewById(R.id.radiogroup_tab);
        radioTotal = findViewById(R.id.radio_total);
        radioUnit = findViewById(R.id.radio_unit);
        radioGroupTotal = findViewById(R.id.radiogroup_total);
        radioGroupUnit = findViewById(R.id.radiogroup_unit);
        viewSwitcher = findViewById(R.id.viewswitcher);
        mPriceEditMin = findViewById(R.id.et_price_min);
        mPriceEditMax = findViewById(R.id.et_price_max);

        // One watcher instance serves both fields and never looks at which field changed, so
        // typing in either one clears the presets.
        PriceTextWatcher textWatcher = new PriceTextWatcher();
        mPriceEditMin.addTextChangedListener(textWatcher);
        mPriceEditMax.addTextChangedListener(textWatcher);

        // showPrevious and showNext move relative to the child currently shown, so this works only
        // while the tab and the switcher stay in step, with the total tab matching the first
        // child. The callback fires only when the checked tab actually changes.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radio_total) {
                    viewSwitcher.showPrevious();
                } else if (i == R.id.radio_unit) {
                    viewSwitcher.showNext();
                }
            }
        });
        // Checking a preset, or clearing the group, empties both custom fields unless the change
        // came from the text watcher. The setText(null) calls re-enter the watcher with empty
        // text, and the watcher ignores that.
        radioGroupTotal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (!isEditChange) {
                    mPriceEditMin.setText(null);
                    mPriceEditMax.setText(null);
                }
            }
        });
        // Identical to the total-group listener. Because the edit fields are shared, a unit preset
        // also wipes any custom total range.
        radioGroupUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (!isEditChange) {
                    mPriceEditMin.setText(null);
                    mPriceEditMax.setText(null);
                }
            }
        });
    }

    private void initViewAttribute() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void resetViewParams() {
        // Checking radioTotal fires the tab listener when the unit tab was showing, which moves
        // the switcher back to the total presets.
        radioTotal.setChecked(true);
        // clearCheck fires the group listeners, and with isEditChange false they already empty the
        // fields. The explicit setText calls below still clear them whatever the listeners do.
        radioGroupTotal.clearCheck();
        radioGroupUnit.clearCheck();
        mPriceEditMin.setText(null);
        mPriceEditMax.setText(null);
    }

    @Override
    public Map<String, String> getViewParams() {
        Map<String, String> map = new HashMap<>();
        // Every call puts all four keys. For example, with the unit tab on and radio_unit_2
        // checked, unit min is "20000", unit max is "25000" and both total keys are null.
        map.put(FilterMenuLayout.PARAMS_TOTAL_PRICE_MIN, radioTotal.isChecked() ? getTotalMinValue() : null);
        map.put(FilterMenuLayout.PARAMS_TOTAL_PRICE_MAX, radioTotal.isChecked() ? getTotalMaxValue() : null);
        map.put(FilterMenuLayout.PARAMS_UNIT_PRICE_MIN, radioUnit.isChecked() ? getUnitMinValue() : null);
        map.put(FilterMenuLayout.PARAMS_UNIT_PRICE_MAX, radioUnit.isChecked() ? getUnitMaxValue() : null);
        return map;
    }

    private static String getEditVal(String value) {
        // Turns an empty field into null, so an unfilled bound is sent as null and never as "".
        return TextUtils.isEmpty(value) ? null : value;
    }

    private String getTotalMinValue() {
        int id = radioGroupTotal.getCheckedRadioButtonId();
        // -1 is RadioGroup's id when no button is checked. In that case the lower bound comes from
        // the typed min instead.
        if (id != -1) {
            if (id == R.id.radio_total_0) {
                return "0";
            } else if (id == R.id.radio_total_1) {
                return "1000000";
            } else if (id == R.id.radio_total_2) {
                return "2000000";
            } else if (id == R.id.radio_total_3) {
                return "3000000";
            } else if (id == R.id.radio_total_4) {
                return "4000000";
            } else if (id == R.id.radio_total_5) {
                return "5000000";
            } else if (id == R.id.radio_total_6) {
                return "8000000";
            } else {
                // Any other checked id, meaning the highest preset, gives "10000000" as the min.
                // Its max is null, which leaves the range open above.
                return "10000000";
            }
        }
        return getEditVal(mPriceEditMin.getText().toString());
    }

    /**
     * Each preset's max equals the next preset's min. For example, radio_total_5 gives 5000000 to
     * 8000000.
     */
    private String getTotalMaxValue() {
        int id = radioGroupTotal.getCheckedRadioButtonId();
        if (id != -1) {
            if (id == R.id.radio_total_0) {
                return "1000000";
            } else if (id == R.id.radio_total_1) {
                return "2000000";
            } else if (id == R.id.radio_total_2) {
                return "3000000";
            } else if (id == R.id.radio_total_3) {
                return "4000000";
            } else if (id == R.id.radio_total_4) {
                return "5000000";
            } else if (id == R.id.radio_total_5) {
                return "8000000";
            } else if (id == R.id.radio_total_6) {
                return "10000000";
            } else {
                return null;
            }
        }
        return getEditVal(mPriceEditMax.getText().toString());
    }

    /**
     * Unit presets follow the same pattern as the total ones. For example, radio_unit_0 gives "0"
     * to "15000".
     */
    private String getUnitMinValue() {
        int id = radioGroupUnit.getCheckedRadioButtonId();
        if (id != -1) {
            if (id == R.id.radio_unit_0) {
                return "0";
            } else if (id == R.id.radio_unit_1) {
                return "15000";
            } else if (id == R.id.radio_unit_2) {
                return "20000";
            } else if (id == R.id.radio_unit_3) {
                return "25000";
            } else if (id == R.id.radio_unit_4) {
                return "30000";
            } else if (id == R.id.radio_unit_5) {
                return "40000";
            } else if (id == R.id.radio_unit_6) {
                return "50000";
            } else {
                return "80000";
            }
        }
        // Typed text is passed through as it is, with no parsing or range check here, so a min
        // larger than the max reaches the map unchanged.
        return getEditVal(mPriceEditMin.getText().toString());
    }

    private String getUnitMaxValue() {
        int id = radioGroupUnit.getCheckedRadioButtonId();
        if (id != -1) {
            if (id == R.id.radio_unit_0) {
                return "15000";
            } else if (id == R.id.radio_unit_1) {
                return "20000";
            } else if (id == R.id.radio_unit_2) {
                return "25000";
            } else if (id == R.id.radio_unit_3) {
                return "30000";
            } else if (id == R.id.radio_unit_4) {
                return "40000";
            } else if (id == R.id.radio_unit_5) {
                return "50000";
            } else if (id == R.id.radio_unit_6) {
                return "80000";
            } else {
                // The highest unit preset has no upper bound, matching its open-ended "80000" min.
                return null;
            }
        }
        return getEditVal(mPriceEditMax.getText().toString());
    }

    private class PriceTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only non-empty text clears the presets. Empty text, including the setText(null)
            // calls made by the group listeners, is ignored, which keeps the two sides from
            // setting each other off in a loop.
            if (editable.length() > 0) {
                // Raised around the clearCheck calls so the group listeners triggered by them
                // leave the typed text alone.
                isEditChange = true;
                if (radioGroupTotal != null && radioGroupTotal.getCheckedRadioButtonId() != -1) {
                    radioGroupTotal.clearCheck();
                }
                if (radioGroupUnit != null && radioGroupUnit.getCheckedRadioButtonId() != -1) {
                    radioGroupUnit.clearCheck();
                }
                isEditChange = false;
            }
        }
    }
}
