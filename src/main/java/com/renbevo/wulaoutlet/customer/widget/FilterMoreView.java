/*
 * Shows a filter panel of three radio groups and four text fields. Reset clears them all, and
 * confirm reads every control and hands the values to the listener in one call. The constructor
 * calls initView before it attaches the click handlers, because the handlers and the getters use
 * fields that initView fills. A group with no choice is reported as -1 for state and 0 for room
 * and purpose, and an empty field arrives as "", so the listener must read those as no constraint.
 */
package com.renbevo.wulaoutlet.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.renbevo.wula.basic.widget.FlowRadioGroup;
import com.renbevo.wulaoutlet.common.field.PurposeEnum;
import com.renbevo.wulaoutlet.customer.R;

public class FilterMoreView extends RelativeLayout {

    private FlowRadioGroup mGroupState;
    private FlowRadioGroup mGroupRoom;
    private FlowRadioGroup mGroupPurpose;
    private EditText mEditBudgetMin;
    private EditText mEditBudgetMax;
    private EditText mEditAreaMin;
    private EditText mEditAreaMax;
    private QMUIRoundButton mBtnReset;
    private QMUIRoundButton mBtnSure;

    /**
     * Null until setListener is called; confirm then reads the controls but reports nothing.
     */
    private MoreListener mListener;

    public FilterMoreView(Context context) {
        this(context, null);
    }

    public FilterMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run first: mBtnReset and mBtnSure stay null until the layout is inflated and looked
        // up.
        initView(context);
        mBtnReset.setOnClickListener(v -> {
            mGroupState.clearCheck();
            mGroupRoom.clearCheck();
            mGroupPurpose.clearCheck();
            // Null text leaves each field empty, so a later confirm reads "" for it.
            mEditBudgetMin.setText(null);
            mEditBudgetMax.setText(null);
            mEditAreaMin.setText(null);
            mEditAreaMax.setText(null);
        });

        mBtnSure.setOnClickListener(v -> {
            int state = getStateChecked();
            int room = getRoomChecked();
            int purpose = getPurposeChecked();
            // No parsing or range check happens here, so the listener gets exactly what was typed,
            // including "" or a minimum above its maximum.
            String budgetMin = mEditBudgetMin.getText().toString();
            String budgetMax = mEditBudgetMax.getText().toString();
            String areaMin = mEditAreaMin.getText().toString();
            String areaMax = mEditAreaMax.getText().toString();

            if (mListener != null)
                mListener.onMore(state, budgetMin, budgetMax,
                        areaMin, areaMax, room, purpose);
        });
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children to it, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.customer_view_filter_more, this);

        mGroupState = findViewById(R.id.rg_state);
        mGroupRoom = findViewById(R.id.rg_housetype);
        mGroupPurpose = findViewById(R.id.rg_purpose);

        mEditBudgetMin = findViewById(R.id.et_budget_min);
        mEditBudgetMax = findViewById(R.id.et_budget_max);
        mEditAreaMin = findViewById(R.id.et_area_min);
        mEditAreaMax = findViewById(R.id.et_area_max);

        mBtnReset = findViewById(R.id.btn_reset);
        mBtnSure = findViewById(R.id.btn_sure);
    }

    /*
     * Maps the checked state button to its house state code, -1 when nothing is checked.
     */
    private int getStateChecked() {
        // Any id that matches none of the six buttons, including the no-selection case, falls
        // through to -1.
        int checkId = mGroupState.getCheckedRadioButtonId();
        if (checkId == R.id.rb_state_2) {
            return 2;
        } else if (checkId == R.id.rb_state_3) {
            return 3;
        } else if (checkId == R.id.rb_state_4) {
            return 4;
        } else if (checkId == R.id.rb_state_5) {
            return 5;
        } else if (checkId == R.id.rb_state_6) {
            return 6;
        } else if (checkId == R.id.rb_state_7) {
            return 0x110;
        } else {
            return -1;
        }
    }

    private int getRoomChecked() {
        // Each room button carries its house type bit in its tag; 0 when nothing is checked.
        View checked = mGroupRoom.findViewById(mGroupRoom.getCheckedRadioButtonId());
        // Every room button needs a tag holding a decimal integer, for example "4" giving 4. A
        // missing tag becomes "null", and parseInt then throws.
        return checked == null ? 0 : Integer.parseInt(String.valueOf(checked.getTag()));
    }

    private int getPurposeChecked() {
        // Only two buttons map to PurposeEnum values; any other id, including no selection, gives
        // 0.
        int checkId = mGroupPurpose.getCheckedRadioButtonId();
        if (checkId == R.id.rb_purpose_house) {
            return PurposeEnum.LIVE;
        } else if (checkId == R.id.rb_purpose_business) {
            return PurposeEnum.INVEST;
        } else {
            return 0;
        }
    }


    /**
     * Replaces any earlier listener; passing null stops confirm from reporting.
     */
    public void setListener(MoreListener listener) {
        this.mListener = listener;
    }


    /**
     * The constructor's confirm handler fills these in this order: state, the budget pair, the
     * area pair, then room and purpose.
     */
    public interface MoreListener {
        void onMore(int state, String minBudget, String maxBudget,
                    String minArea, String maxArea, int room, int purpose);
    }
}
