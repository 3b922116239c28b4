// Stand-in for BannerViewPager 3.1.x (com.zhpan.bannerview), which Maven Central does not serve.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.utils.BannerUtils;
import com.zhpan.indicator.IndicatorView;
import com.zhpan.indicator.base.BaseIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager2 showing the adapter's pages, with an indicator that follows the selected page. It
 * neither loops nor scrolls by itself, so page indices are the data's indices.
 */
public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends RelativeLayout {

    /**
     * Indicator gravity values taken by setIndicatorGravity; anything else centres it.
     */
    private static final int GRAVITY_START = 2;
    private static final int GRAVITY_END = 4;

    private final ViewPager2 mViewPager;
    private BaseBannerAdapter<T, VH> mAdapter;
    private List<T> mData = new ArrayList<>();
    private BaseIndicatorView mIndicatorView;
    private OnPageClickListener mOnPageClickListener;

    private int mPageMargin;
    private int mRevealWidth;
    private int mIndicatorGravity;
    private int mIndicatorVisibility = View.VISIBLE;
    private int mIndicatorSliderGap = -1;
    private boolean mIndicatorColorSet;
    private int mIndicatorNormalColor;
    private int mIndicatorCheckedColor;

    public BannerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the selected page reaches the indicator; scroll offsets are not passed on as they
        // are in the library, so the dot jumps instead of sliding.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mIndicatorView.onPageSelected(position);
            }
        });
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mOnPageClickListener = onPageClickListener;
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
        return this;
    }

    /**
     * Width of the neighbouring pages left visible at each side.
     */
    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        mRevealWidth = revealWidth;
        return this;
    }

    /**
     * An indicator without a parent is placed at the bottom of the banner; one already in a
     * layout stays where it is.
     */
    public BannerViewPager<T, VH> setIndicatorView(BaseIndicatorView indicatorView) {
        mIndicatorView = indicatorView;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mIndicatorColorSet = true;
        mIndicatorNormalColor = normalColor;
        mIndicatorCheckedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderGap(int sliderGap) {
        mIndicatorSliderGap = sliderGap;
        return this;
    }

    /** The slide animation is not drawn here: the mode is taken and left unused. */
    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        mIndicatorVisibility = visibility;
        return this;
    }

    /**
     * Builds the banner, with no pages until refreshData.
     */
    public void create() {
        if (mIndicatorView == null) {
            mIndicatorView = new IndicatorView(getContext());
        }
        setupIndicator();
        mAdapter.setPageClickListener(mOnPageClickListener);
        mAdapter.setData(mData);
        if (mPageMargin > 0) {
            mViewPager.setPageTransformer(new MarginPageTransformer(mPageMargin));
        }
        if (mRevealWidth > 0) {
            RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
            int padding = mRevealWidth + mPageMargin;
            recyclerView.setPadding(padding, 0, padding, 0);
            recyclerView.setClipToPadding(false);
        }
        mViewPager.setAdapter(mAdapter);
        refreshIndicator();
    }

    /**
     * Replaces the pages with data and goes back to the first page.
     */
    public void refreshData(List<T> data) {
        mData = new ArrayList<>(data);
        mAdapter.setData(mData);
        mViewPager.setCurrentItem(0, false);
        refreshIndicator();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * The stand-in has no default page animation, so there is nothing to take off; the page
     * margin stays.
     */
    public void removeDefaultPageTransformer() {
    }

    private void setupIndicator() {
        if (mIndicatorColorSet) {
            mIndicatorView.setSliderColor(mIndicatorNormalColor, mIndicatorCheckedColor);
        }
        if (mIndicatorSliderGap >= 0) {
            mIndicatorView.setSliderGap(mIndicatorSliderGap);
        }
        mIndicatorView.setVisibility(mIndicatorVisibility);
        if (mIndicatorView.getParent() == null) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            if (mIndicatorGravity == GRAVITY_START) {
                params.addRule(ALIGN_PARENT_START);
            } else if (mIndicatorGravity == GRAVITY_END) {
                params.addRule(ALIGN_PARENT_END);
            } else {
                params.addRule(CENTER_HORIZONTAL);
            }
            int margin = BannerUtils.dp2px(10f);
            params.setMargins(margin, margin, margin, margin);
            addView(mIndicatorView, params);
        }
    }

    private void refreshIndicator() {
        mIndicatorView.setPageSize(mData.size());
        mIndicatorView.onPageSelected(mViewPager.getCurrentItem());
        mIndicatorView.notifyDataChanged();
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
