// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel listing the items by toString; it keeps the last choice between shows.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener mListener;
    private List<T> mItems = new ArrayList<>();
    private NumberPicker mWheel;
    private int mSelected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        mListener = listener;
    }

    /**
     * This stub takes one list, so the picker has one column; the library's OptionsPickerView also
     * has setPicker overloads for linked second and third lists.
     */
    public void setPicker(List<T> items) {
        mItems = items == null ? new ArrayList<T>() : items;
        mSelected = 0;
        if (mWheel != null) {
            fillWheel();
        }
    }

    @Override
    protected View getContentView() {
        mWheel = new NumberPicker(context);
        mWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mSelected = newVal;
            }
        });
        fillWheel();
        return mWheel;
    }

    @Override
    protected void returnData(View clickView) {
        if (mListener != null && mSelected < mItems.size()) {
            mListener.onOptionsSelect(mSelected, 0, 0, clickView);
        }
    }

    private void fillWheel() {
        String[] labels = new String[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        // Displayed values must cover min..max whenever they are set, so clear them first.
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(Math.max(0, labels.length - 1));
        mWheel.setDisplayedValues(labels.length > 0 ? labels : null);
        mWheel.setValue(mSelected);
    }
}
