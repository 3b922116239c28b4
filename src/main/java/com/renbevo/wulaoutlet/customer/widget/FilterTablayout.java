/*
 * Turns five tab labels into a single-choice strip. onClick resets all five to the normal color
 * and down arrow, gives the clicked label the select color and up arrow, and reports the click
 * with one of the constants CHANNEL through SORT. clearAllSelect is public, so callers can remove
 * the highlight without a click. Colors are kept in fields, so setSelectTextColor affects only
 * selections made after it.
 */
package com.renbevo.wulaoutlet.customer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevo.wulaoutlet.customer.R;

public class FilterTablayout extends LinearLayout implements View.OnClickListener {

    /**
     * These are the pos values passed to onTabClick; they come from the id checks in onClick, not
     * from the order of the children in the layout.
     */
    public static final int CHANNEL = 0;
    public static final int GRADE = 1;
    public static final int DISTRICT = 2;
    public static final int MORE = 3;
    public static final int SORT = 4;

    private TextView tvChannel, tvGrade, tvDistrict, tvMore, tvSort;
    /**
     * Parsed once per instance into ARGB ints that setTextColor accepts.
     */
    private int mTabTextColor = Color.parseColor("#394042");
    private int mTabTextSelectColor = Color.parseColor("#0DB076");

    /**
     * All five labels share these two Drawable instances.
     */
    private Drawable mTabNormalDraw, mTabSelectDraw;

    private OnFilterTabClickListener mListener;

    public FilterTablayout(Context context) {
        this(context, null);
    }

    public FilterTablayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The arrows are loaded before initView; no tab shows them until a click or
        // clearAllSelect.
        mTabNormalDraw = ContextCompat.getDrawable(context, R.drawable.ic_draw_arrow_down);
        mTabSelectDraw = ContextCompat.getDrawable(context, R.drawable.ic_draw_arrow_up);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.customer_view_filter_tablayout, this);
        tvChannel = findViewById(R.id.tv_channel);
        tvGrade = findViewById(R.id.tv_grade);
        tvDistrict = findViewById(R.id.tv_district);
        tvMore = findViewById(R.id.tv_more);
        tvSort = findViewById(R.id.tv_sort);
        tvChannel.setOnClickListener(this);
        tvGrade.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvSort.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // A click from any view other than the five labels matches no branch and is ignored.
        if (v.getId() == R.id.tv_channel) {
            // Clearing all five first keeps exactly one label highlighted; otherwise the previous
            // tab would stay colored. Clicking the tab already selected selects it again and
            // reports again.
            clearAllSelect();
            selectText(tvChannel);
            // v is the clicked label itself, and pos is its constant, for example DISTRICT (2) for
            // tv_district.
            if (mListener != null) mListener.onTabClick(v, CHANNEL);
        } else if (v.getId() == R.id.tv_grade) {
            clearAllSelect();
            selectText(tvGrade);
            if (mListener != null) mListener.onTabClick(v, GRADE);
        } else if (v.getId() == R.id.tv_district) {
            clearAllSelect();
            selectText(tvDistrict);
            if (mListener != null) mListener.onTabClick(v, DISTRICT);
        } else if (v.getId() == R.id.tv_more) {
            clearAllSelect();
            selectText(tvMore);
            if (mListener != null) mListener.onTabClick(v, MORE);
        } else if (v.getId() == R.id.tv_sort) {
            clearAllSelect();
            selectText(tvSort);
            if (mListener != null) mListener.onTabClick(v, SORT);
        }
    }

    /**
     * Sets every label to the normal color and down arrow without calling the listener.
     */
    public void clearAllSelect() {
        clearSelectText(tvChannel);
        clearSelectText(tvGrade);
        clearSelectText(tvDistrict);
        clearSelectText(tvMore);
        clearSelectText(tvSort);
    }

    private void clearSelectText(TextView view) {
        view.setTextColor(mTabTextColor);
        // The arrow goes in the end (right) slot, sized from the drawable's own dimensions.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, mTabNormalDraw, null);
    }

    private void selectText(TextView view) {
        view.setTextColor(mTabTextSelectColor);
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, mTabSelectDraw,null);
    }

    public void setSelectTextColor(int selectTextColor) {
        // Only stored: a label that is already selected keeps its old color until selectText runs
        // again.
        this.mTabTextSelectColor = selectTextColor;
    }

    /**
     * Replaces any earlier listener; with null, clicks only change how the tabs look.
     */
    public void setListener(OnFilterTabClickListener listener){
        this.mListener = listener;
    }

    public interface OnFilterTabClickListener{
        void onTabClick(View v, int pos);
    }


}
