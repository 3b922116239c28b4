/*
 * Shows a fixed two-row list of sort choices. A tap marks that row and reports its position to the
 * listener straight away, with no confirm step. Position 0 is the first label added in
 * initListItem and 1 is the second, so listeners map these positions to sort orders.
 */
package com.renbevo.wulaoutlet.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renbevo.wula.basic.adapter.CommonAdapter;
import com.renbevo.wula.basic.adapter.CommonViewHolder;
import com.renbevo.wulaoutlet.customer.R;

import java.util.ArrayList;
import java.util.List;

public class FilterSortView extends LinearLayout {

    private ListView mListView;

    public static final int DEFAULT_NO_SELECT = -1;
    /**
     * Starts at 0 as a Java field default, so the first row is shown checked before any tap.
     */
    private int mCheckedItem;

    private List<CharSequence> mDataList;
    private CommonAdapter<CharSequence> mAdapter;

    private FilterSignItemListener mListener;

    public FilterSortView(Context context) {
        this(context, null);
    }

    public FilterSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must come first because initListItem uses mListView, which init looks up.
        init(context);
        initListItem(context);
    }

    private void initListItem(Context mContext) {
        mDataList = new ArrayList<>();
        mDataList.add("最近录入");
        mDataList.add("最早录入");

        mAdapter = new CommonAdapter<CharSequence>(mContext,
                R.layout.customer_adapter_filter_item, mDataList) {
            @Override
            public void convert(CommonViewHolder holder, CharSequence item) {
                CheckedTextView textView = holder.getView(R.id.tv_item);
                ImageView selectIcon = holder.getView(R.id.iv_select);
                // Rows are recycled, so both branches reset the check state and icon; otherwise a
                // reused row could keep an old mark.
                if (mCheckedItem == holder.getViewPosition()) {
                    textView.setChecked(true);
                    selectIcon.setVisibility(VISIBLE);
                } else {
                    textView.setChecked(false);
                    selectIcon.setVisibility(GONE);
                }
                textView.setText(item);
            }
        };
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping the row that is already checked reports it again; unlike the district list,
            // there is no toggle-off.
            mCheckedItem = position;
            mAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onSelectItem(position);
            }
        });

    }

    private void init(Context context) {
        // Inflating with this view as root attaches the list as a child, so findViewById below
        // finds it.
        inflate(context, R.layout.customer_view_filter_sort, this);

        mListView = findViewById(R.id.listview);

    }

    public void setListener(FilterSignItemListener listener) {
        this.mListener = listener;
    }
}
