/*
 * Shows a full-screen pager of preview images with a caption, a "n/total" counter and optional
 * tabs that group the images. Callers must call setData before show(int), because onCreate runs on
 * the first show and builds the tabs and fills the adapter from that list. A tab tap jumps the
 * pager to the start of the tapped group. A page swipe moves the tab strip to the new page's
 * group. Both paths update tabSelectPosition, so each reacts only when the group really changes.
 */
package com.renbevo.wulaoutlet.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renbevo.wulaoutlet.common.R;
import com.renbevo.wulaoutlet.main.adapter.ImagePreviewAdapter;
import com.renbevo.wulaoutlet.main.widget.ImagePreviewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewDialog extends Dialog {

    private TextView tvPosition;

    private TextView tvDesc;

    private ImagePreviewAdapter viewAdapter;

    private ImagePreviewPager viewPager;

    private TabLayout tablayout;

    /**
     * The dialog's own list, cleared and refilled by setData; the caller's list is never changed
     * here.
     */
    private List<ImagePreviewBean> previewDatas = new ArrayList<>();

    /**
     * Total cached by setData and used as the counter's denominator.
     */
    private int dataSize;

    private boolean isShowTabs;

    /**
     * Group most recently jumped to or scrolled to; it starts at 0, which matches the first tab.
     */
    private int tabSelectPosition;

    public ImagePreviewDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renbevo.wulaoutlet.main.R.layout.main_dialog_garden_preview);
        tvPosition = findViewById(com.renbevo.wulaoutlet.main.R.id.tv_position);
        tvDesc = findViewById(com.renbevo.wulaoutlet.main.R.id.tv_desc);
        viewPager = findViewById(com.renbevo.wulaoutlet.main.R.id.viewpager);
        tablayout = findViewById(com.renbevo.wulaoutlet.main.R.id.tablayout);
        initView();
        initListener();
        initViewData();
    }

    private void initView() {
        viewAdapter = new ImagePreviewAdapter(getContext());
        viewPager.setAdapter(viewAdapter);
    }

    private void initListener() {
        findViewById(com.renbevo.wulaoutlet.main.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewDialog.this.dismiss();
            }
        });

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first bean whose group matches the tab decides the page. For example, tab 1
                // whose first bean has tabStartPosition 5 moves the pager to page 5.
                for (ImagePreviewBean bean : previewDatas) {
                    if (bean.tabPosition == tab.getPosition()) {
                        viewPager.setCurrentItem(bean.tabStartPosition);
                        tabSelectPosition = bean.tabPosition;
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // setScrollPosition moves the strip without selecting, so the tab still selected
                // may be tapped after a swipe into another group: it jumps as well.
                onTabSelected(tab);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A page beyond the list gets no caption or tab update, but the counter below
                // still changes.
                if (position < previewDatas.size()) {
                    ImagePreviewBean previewBean = previewDatas.get(position);
                    tvDesc.setText(previewBean.imgDesc);
                    if (isShowTabs) {
                        // Crossing into another group, e.g. from page 4 of group 0 to page 5 of
                        // group 1, slides the indicator to tab 1 and records it. Later swipes
                        // inside group 1 then skip this block.
                        if (previewBean.tabPosition != tabSelectPosition) {
                            tablayout.setScrollPosition(previewBean.tabPosition, 0, true);
                            tabSelectPosition = previewBean.tabPosition;
                        }
                    }
                }
                // The counter is 1-based: page 0 of 8 reads "1/8".
                tvPosition.setText((position + 1) + "/" + dataSize);
            }
        });
    }

    private void initViewData() {
        if (isShowTabs) {
            tablayout.setVisibility(View.VISIBLE);
            for (ImagePreviewBean bean : previewDatas) {
                // A tab is added only when the bean's group index is not yet covered, so groups
                // 0,0,1,1,2 give three tabs. A bean in group 3 seen when only one tab exists adds
                // just one tab, so group numbers must rise from 0 in steps of one to match tab
                // indices.
                if (tablayout.getTabCount() <= bean.tabPosition) {
                    tablayout.addTab(tablayout.newTab().setText(bean.tabTitle));
                }
            }
        } else {
            tablayout.setVisibility(View.GONE);
        }

        viewAdapter.replaceData(previewDatas);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dialogFullscreenStart();
    }

    private void dialogFullscreenStart() {
        // Stretches the window to fill the screen each time the dialog starts.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void show(int position) {
        // show() runs first so that onCreate has bound the views before the pager and texts are
        // touched.
        show();
        // Texts are set directly because setCurrentItem to the page already shown, such as 0,
        // fires no page-selected event. An out-of-range position leaves the texts unset.
        if (position < previewDatas.size()) {
            viewPager.setCurrentItem(position);
            tvPosition.setText((position + 1) + "/" + dataSize);
            tvDesc.setText(previewDatas.get(position).imgDesc);
        }
    }

    /**
     * Returns this so calls can chain, e.g. setData(list, true).show(2). A null list leaves the
     * dialog empty with a total of 0.
     */
    public ImagePreviewDialog setData(List<ImagePreviewBean> datas, boolean isShowTabs) {
        this.isShowTabs = isShowTabs;
        this.previewDatas.clear();
        if (datas != null) {
            this.previewDatas.addAll(datas);
        }
        this.dataSize = this.previewDatas.size();
        return this;
    }
}
