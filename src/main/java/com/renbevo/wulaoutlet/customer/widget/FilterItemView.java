/*
 * Inflates customer_view_filter_item as a single-choice filter panel. A ListView shows the
 * CharSequence entries in mDataList, and the chosen row is kept as an index in mCheckedItem.
 * Tapping a row moves the selection. The reset button clears it to DEFAULT_NO_SELECT. The confirm
 * button hides the panel and reports the index to the listener. setData swaps the entries in place
 * and also clears the selection.
 */
package com.renbevo.wulaoutlet.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.renbevo.wula.basic.adapter.CommonAdapter;
import com.renbevo.wula.basic.adapter.CommonViewHolder;
import com.renbevo.wulaoutlet.customer.R;

import java.util.ArrayList;
import java.util.List;

public class FilterItemView extends LinearLayout {

    /**
     * Index value meaning no row is chosen; confirming in this state passes -1 to the listener.
     */
    public static final int DEFAULT_NO_SELECT = -1;
    private ListView mListView;
    private QMUIRoundButton mBtnReset;
    private QMUIRoundButton mBtnSure;

    private List<CharSequence> mDataList;
    private CommonAdapter<CharSequence> mAdapter;

    /**
     * Position in mDataList of the chosen row, or DEFAULT_NO_SELECT; each row's bind compares
     * against it.
     */
    private int mCheckedItem;

    private FilterSignItemListener mListener;

    public FilterItemView(Context context) {
        this(context, null);
    }

    public FilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run first, because initListItem and the button listeners below use the views
        // it looks up.
        init(context);
        initListItem(context);
        mBtnReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the check marks on screen; the listener is not told until
                // confirm is pressed.
                mCheckedItem = DEFAULT_NO_SELECT;
                mAdapter.notifyDataSetChanged();
            }
        });
        mBtnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel hides itself first, then the listener receives the chosen index or -1.
                setVisibility(GONE);
                if (mListener != null) {
                    mListener.onSelectItem(mCheckedItem);
                }
            }
        });
    }

    /**
     * True before the first setData call, or after setData with an empty list.
     */
    public boolean isDataEmpty() {
        return mDataList.size() == 0;
    }

    private void initListItem(Context context) {
        mDataList = new ArrayList<>();
        // The adapter wraps mDataList itself, so setData changes its contents in place and a
        // notify is enough to refresh.
        mAdapter = new CommonAdapter<CharSequence>(context, R.layout.customer_adapter_filter_item, mDataList) {

            @Override
            public void convert(CommonViewHolder holder, CharSequence data) {
                CheckedTextView tvItem = holder.getView(R.id.tv_item);
                ImageView ivSelect = holder.getView(R.id.iv_select);
                // Checked state and the indicator image are worked out again on every bind, so a
                // recycled row view never keeps an old check mark.
                if (mCheckedItem == holder.getViewPosition()) {
                    tvItem.setChecked(true);
                    ivSelect.setVisibility(View.VISIBLE);
                } else {
                    tvItem.setChecked(false);
                    ivSelect.setVisibility(View.GONE);
                }
                tvItem.setText(data);
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position becomes the selection, and redrawing every row moves the
                // check mark off the previous one.
                mCheckedItem = position;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void init(Context context) {
        inflate(context, R.layout.customer_view_filter_item, this);
        mListView = findViewById(R.id.listview);
        mBtnReset = findViewById(R.id.btn_reset);
        mBtnSure = findViewById(R.id.btn_sure);
    }

    /**
     * Copies the entries into the adapter's list; a null list fails in addAll. Any earlier
     * selection is dropped, because its index may not match the new entries.
     */
    public void setData(List<CharSequence> list) {
        mDataList.clear();
        mDataList.addAll(list);
        mCheckedItem = DEFAULT_NO_SELECT;
        mAdapter.notifyDataSetChanged();
    }

    public void setListener(FilterSignItemListener listener) {
        this.mListener = listener;
    }
}
