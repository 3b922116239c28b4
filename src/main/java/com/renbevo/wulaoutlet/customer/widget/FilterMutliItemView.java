/*
 * Shows a single-choice district list with reset and confirm buttons. A tap stores the row
 * position in selectPosition, and the adapter redraws every row so that only the row at that
 * position is marked. Confirm hides the view and gives the listener the DistrictEntity at
 * selectPosition, or null when nothing is chosen. setData replaces the rows and resets the
 * selection, so a stored position never points into data that was swapped out.
 */
package com.renbevo.wulaoutlet.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.renbevo.wula.basic.adapter.CommonAdapter;
import com.renbevo.wula.basic.adapter.CommonViewHolder;
import com.renbevo.wulaoutlet.common.entity.DistrictEntity;
import com.renbevo.wulaoutlet.customer.R;

import java.util.ArrayList;
import java.util.List;

public class FilterMutliItemView extends LinearLayout {

    private ListView mListView;
    private QMUIRoundButton mBtnReset;
    private QMUIRoundButton mBtnSure;

    public static final int DEFAULT_NO_SELECT = -1;
    /**
     * Index into mDataList, or DEFAULT_NO_SELECT. It starts at 0 as a Java field default, but
     * setData sets it to DEFAULT_NO_SELECT before any row can be shown.
     */
    private int selectPosition;

    private List<DistrictEntity> mDataList;
    private CommonAdapter<DistrictEntity> mAdapter;

    private FilterMultiItemListener mListener;

    public FilterMutliItemView(Context context) {
        this(context, null);
    }

    public FilterMutliItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterMutliItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must come first because initListItem sets the adapter on mListView, which init
        // looks up.
        init(context);
        initListItem(context);

        mBtnReset.setOnClickListener(v -> {
            // Reset only clears the mark; it neither hides the view nor notifies the listener.
            selectPosition = DEFAULT_NO_SELECT;
            mAdapter.notifyDataSetChanged();
        });

        mBtnSure.setOnClickListener(v -> {
            // The view is hidden even when no listener is set.
            setVisibility(GONE);
            if (mListener != null) {
                // A negative position, meaning DEFAULT_NO_SELECT, is reported as null.
                if (selectPosition < 0) {
                    mListener.onSelectItem(null);
                } else {
                    mListener.onSelectItem(mDataList.get(selectPosition));
                }
            }
        });
    }

    private void init(Context context) {
        // Inflating with this view as root makes the layout's views its children, so findViewById
        // on this view finds them.
        inflate(context, R.layout.customer_view_filter_multi_item, this);

        mListView = findViewById(R.id.listview);

        mBtnReset = findViewById(R.id.btn_reset);
        mBtnSure = findViewById(R.id.btn_sure);
    }

    private void initListItem(Context mContext) {
        mDataList = new ArrayList<>();
        // The adapter wraps mDataList itself, so setData changes that same list in place and the
        // adapter sees the new rows.
        mAdapter = new CommonAdapter<DistrictEntity>(mContext,
                R.layout.customer_adapter_filter_item, mDataList) {
            @Override
            public void convert(CommonViewHolder holder, DistrictEntity item) {
                CheckedTextView textView = holder.getView(R.id.tv_item);
                ImageView selectIcon = holder.getView(R.id.iv_select);
                // Rows are recycled, so both branches set the checked state and the icon; setting
                // only one would leave stale marks on reused rows.
                if (selectPosition == holder.getViewPosition()) {
                    textView.setChecked(true);
                    selectIcon.setVisibility(VISIBLE);
                } else {
                    textView.setChecked(false);
                    selectIcon.setVisibility(GONE);
                }
                textView.setText(item.coName);
            }
        };
        mListView.setAdapter(mAdapter);

        // Tapping the first item or the selected one again clears the selection
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Example with rows 0 to 3 and row 2 selected: tapping 2 gives -1 and tapping 3 gives
            // 3. Row 0 always gives -1, so it can never be the confirmed choice.
            if (selectPosition == position || position == 0) {
                selectPosition = DEFAULT_NO_SELECT;
            } else {
                selectPosition = position;
            }
            mAdapter.notifyDataSetChanged();
        });

    }

    public void setData(List<DistrictEntity> data) {
        mDataList.clear();
        // data must not be null, since addAll throws on null.
        mDataList.addAll(data);
        selectPosition = DEFAULT_NO_SELECT;
        mAdapter.notifyDataSetChanged();
    }

    public boolean hasData() {
        // True once setData has been given a non-empty list.
        return mDataList != null && mDataList.size() != 0;
    }

    public void setListener(FilterMultiItemListener listener) {
        this.mListener = listener;
    }
}
