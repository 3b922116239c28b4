/*
 * Hosts five filter panels in one overlay and shows at most one of them at a time.
 * showViewByPosition takes a tab position from FilterTablayout. It hides every panel, shows the
 * container and the matching panel, and fills the channel and grade panels with fixed labels the
 * first time they open. Choosing the open tab again, or tapping the parent layout, calls
 * hideAllView. That method clears showPosition, hides the whole overlay and notifies
 * OnHideListener. Callers reach the panels through the getters, or attach selection listeners
 * through the null-guarded setters.
 */
package com.renbevo.wulaoutlet.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.renbevo.wulaoutlet.customer.R;

import java.util.ArrayList;
import java.util.List;

public class FilterMergeView extends FrameLayout {

    /**
     * Tab position of the panel on screen, or -1 when none is shown.
     */
    private int showPosition = -1;

    private FilterItemView mChannelView;
    private FilterItemView mGradeView;
    private FilterMutliItemView mDistrictView;
    private FilterMoreView mMoreView;
    private FilterSortView mSortView;

    private View mParentLayout;

    public FilterMergeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain every panel id below, or the null-guarded
        // setters lose their target.
        LayoutInflater.from(context).inflate(R.layout.customer_view_filter_merge, this);
        mParentLayout = findViewById(R.id.parent_layout);
        mChannelView = findViewById(R.id.filter_channel);
        mGradeView = findViewById(R.id.filter_grade);
        mDistrictView = findViewById(R.id.filter_district);
        mMoreView = findViewById(R.id.filter_more);
        mSortView = findViewById(R.id.filter_sort);

        // A tap on the parent layout area closes the whole overlay as if the open tab had been
        // chosen again.
        mParentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllView();
            }
        });
    }

    public FilterMergeView(Context context) {
        this(context, null, 0);
    }

    public FilterMergeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Called each time the overlay closes, whether through a tab toggle or a tap on the parent
     * layout.
     */
    private OnHideListener mListener;

    public void setListener(OnHideListener listener) {
        this.mListener = listener;
    }

    public interface OnHideListener {
        public void onHide();
    }

    private static List<CharSequence> getChannel() {
        // A channel panel reports the index of the chosen label in this list, so reordering the
        // labels changes what each reported index means.
        List<CharSequence> list = new ArrayList<>();
        list.add("手动录入");
        list.add("公社委托");
        list.add("屋拉新房");
        list.add("公社系统分配");
        list.add("屋拉新房H5");
        list.add("屋拉直销");
        list.add("屋拉直销(企微)");
        list.add("屋拉直销(群聊)");
        return list;
    }

    private static List<CharSequence> getGrade() {
        // As with channels, the grade panel reports an index into this list, so 0 is the first
        // label.
        List<CharSequence> list = new ArrayList<>();
        list.add("A (意向客户)");
        list.add("B (一般客户)");
        list.add("C (低价值客户)");
        list.add("D (无效客户)");

        return list;
    }

    private static List<CharSequence> getSort() {
        List<CharSequence> list = new ArrayList<>();
        list.add("最近录入");
        list.add("最早录入");
        return list;
    }

    public void hideAllView() {
        // Resetting to -1 first lets the next showViewByPosition call for any tab open it, not
        // toggle it closed.
        showPosition = -1;
        visibleChildView();
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onHide();
        }
    }

    public void showViewByPosition(int position) {
        // Toggle rule: showing tab 1 and then asking for tab 1 again hides everything instead of
        // reopening it.
        if (showPosition == position) {
            hideAllView();
            return;
        }
        showPosition = position;
        visibleChildView();
        setVisibility(VISIBLE);
        // A position that matches no case leaves the container visible with every panel hidden.
        switch (position) {
            case FilterTablayout.CHANNEL:
                // Data is loaded only while the panel is empty, so reopening the channel tab keeps
                // the earlier selection, which setData would clear.
                if (mChannelView.isDataEmpty()) {
                    mChannelView.setData(getChannel());
                }
                mChannelView.setVisibility(VISIBLE);
                break;
            case FilterTablayout.GRADE:
                if (mGradeView.isDataEmpty()) {
                    mGradeView.setData(getGrade());
                }
                mGradeView.setVisibility(VISIBLE);
                break;
            case FilterTablayout.DISTRICT:
                // The district, more and sort panels get no data here; they show whatever callers
                // set through the getters.
                mDistrictView.setVisibility(VISIBLE);
                break;
            case FilterTablayout.MORE:
                mMoreView.setVisibility(VISIBLE);
                break;
            case FilterTablayout.SORT:
                mSortView.setVisibility(VISIBLE);
                break;
        }
    }

    public int getShowPosition() {
        return showPosition;
    }

    public boolean isShowing() {
        // Depends only on the container's own visibility, not on which panel is open.
        return getVisibility() == VISIBLE;
    }

    public boolean hasDistrictData() {
        return mDistrictView.hasData();
    }

    /**
     * Hides every panel; each is null-checked in case the layout lacks its id.
     */
    private void visibleChildView() {
        if (mChannelView != null) {
            mChannelView.setVisibility(GONE);
        }
        if (mGradeView != null) {
            mGradeView.setVisibility(GONE);
        }
        if (mDistrictView != null) {
            mDistrictView.setVisibility(GONE);
        }
        if (mMoreView != null) {
            mMoreView.setVisibility(GONE);
        }
        if (mSortView != null) {
            mSortView.setVisibility(GONE);
        }
    }

    /**
     * Exposes the panel so callers can fill it or read its state directly.
     */
    public FilterItemView getChannelView() {
        return mChannelView;
    }

    public FilterItemView getGradeView() {
        return mGradeView;
    }

    public FilterMutliItemView getDistrictView() {
        return mDistrictView;
    }

    public FilterMoreView getMoreView() {
        return mMoreView;
    }

    public FilterSortView getSortView() {
        return mSortView;
    }

    /**
     * Forwards to the panel only when it was found in the layout; otherwise the listener is
     * dropped.
     */
    public void setChannelListener(FilterSignItemListener listener) {
        if (mChannelView != null) {
            mChannelView.setListener(listener);
        }
    }

    public void setGradeListener(FilterSignItemListener listener) {
        if (mGradeView != null) {
            mGradeView.setListener(listener);
        }
    }

    public void setDistrictListener(FilterMultiItemListener listener) {
        if (mDistrictView != null) {
            mDistrictView.setListener(listener);
        }
    }

    public void setMoreListener(FilterMoreView.MoreListener listener) {
        if (mMoreView != null) {
            mMoreView.setListener(listener);
        }
    }

    public void setSortListener(FilterSignItemListener listener) {
        if (mSortView != null) {
            mSortView.setListener(listener);
        }
    }
}
