/*
 * Hosts five filter panels over a dimmed backdrop and shows one at a time by index: 0 district, 1
 * price, 2 house type, 3 more, 4 sort. showMenuByIndex records the index, hides the visible panels
 * and reveals the chosen one along with the overlay. The reset and confirm buttons act on the
 * panel at the recorded index. Confirm hands that panel's params to the listener and closes the
 * overlay. A tap that reaches the overlay itself closes it and tells the listener which panel was
 * open.
 */
package com.renbevo.wulaoutlet.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.renbevo.wulaoutlet.common.entity.DistrictEntity;
import com.renbevo.wulaoutlet.main.R;

import java.util.List;
import java.util.Map;

public class FilterMenuLayout extends FrameLayout {
    /**
     * 区域
     */
    public static final String PARAMS_DISTRICT = "district";
    /**
     * 单价
     */
    public static final String PARAMS_UNIT_PRICE_MIN = "unit_price_min";
    public static final String PARAMS_UNIT_PRICE_MAX = "unit_price_max";
    /**
     * 总价
     */
    public static final String PARAMS_TOTAL_PRICE_MIN = "total_price_min";
    public static final String PARAMS_TOTAL_PRICE_MAX = "total_price_max";
    /**
     * 户型
     */
    public static final String PARAMS_HOUSETYPE = "housetype";
    /**
     * 面积
     */
    public static final String PARAMS_AREA_MIN = "area_min";
    public static final String PARAMS_AREA_MAX = "area_max";
    /**
     * 可售状态
     */
    public static final String PARAMS_STATE = "state";
    /**
     * 排序规则
     */
    public static final String PARAMS_SORT = "sort";
    /**
     * 楼盘物业类型
     */
    public static final String PARAMS_PROPERTY = "property";
    /**
     * 楼盘装修类型
     */
    public static final String PARAMS_DECORATION = "decoration";

    private FilterDistrictView filterDistrictView;
    private FilterPriceView filterPriceView;
    private FilterHouseTypeView filterHouseTypeView;
    private FilterMoreView filterMoreView;

    private FilterSortView filterSortView;

    private Button btnReset;
    private Button btnSure;
    /**
     * Index of the panel last opened through showMenuByIndex. It starts at 0, so the buttons act
     * on the district panel until another index is set. Values outside 0 to 4 make neither button
     * touch any panel.
     */
    private int currentMenuIndex;

    /**
     * When this is null, confirm neither reports nor hides the overlay, while taps on the overlay
     * still hide it.
     */
    private FilterLayoutListener mFilterLayoutListener;

    public void setFilterLayoutListener(FilterLayoutListener mFilterLayoutListener) {
        this.mFilterLayoutListener = mFilterLayoutListener;
    }

    public FilterMenuLayout(Context context) {
        this(context, null);
    }

    public FilterMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewAttribute();
        inflate(getContext(), R.layout.main_view_filter_menu_layout, this);
        filterDistrictView = findViewById(R.id.filterdistrictview);
        filterPriceView = findViewById(R.id.filterpriceview);
        filterHouseTypeView = findViewById(R.id.filterhousetypeview);
        filterMoreView = findViewById(R.id.filtermoreview);
        filterSortView = findViewById(R.id.filtersortview);
        btnReset = findViewById(R.id.btn_reset);
        btnSure = findViewById(R.id.btn_sure);
        btnReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shown panel's choice is cleared. The other panels keep theirs, and the
                // overlay stays open.
                switch (currentMenuIndex) {
                    case 0:
                        if (filterDistrictView != null) {
                            filterDistrictView.resetViewParams();
                        }
                        break;
                    case 1:
                        if (filterPriceView != null) {
                            filterPriceView.resetViewParams();
                        }
                        break;
                    case 2:
                        if (filterHouseTypeView != null) {
                            filterHouseTypeView.resetViewParams();
                        }
                        break;
                    case 3:
                        if (filterMoreView != null) {
                            filterMoreView.resetViewParams();
                        }
                        break;
                    case 4:
                        if (filterSortView != null) {
                            filterSortView.resetViewParams();
                        }
                        break;
                }
            }
        });
        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFilterLayoutListener != null) {
                    // The listener gets only the params of the panel now shown, e.g. {"district":
                    // "12"} for index 0.
                    switch (currentMenuIndex) {
                        case 0:
                            if (filterDistrictView != null) {
                                mFilterLayoutListener.onApplyFilter(currentMenuIndex, filterDistrictView.getViewParams());
                            }
                            break;
                        case 1:
                            if (filterPriceView != null) {
                                mFilterLayoutListener.onApplyFilter(currentMenuIndex, filterPriceView.getViewParams());
                            }
                            break;
                        case 2:
                            if (filterHouseTypeView != null) {
                                mFilterLayoutListener.onApplyFilter(currentMenuIndex, filterHouseTypeView.getViewParams());
                            }
                            break;
                        case 3:
                            if (filterMoreView != null) {
                                mFilterLayoutListener.onApplyFilter(currentMenuIndex, filterMoreView.getViewParams());
                            }
                            break;
                        case 4:
                            if (filterSortView != null) {
                                mFilterLayoutListener.onApplyFilter(currentMenuIndex, filterSortView.getViewParams());
                            }
                            break;
                    }
                    // The overlay hides after reporting, even for an index with no panel, but
                    // onGone is not called on this path.
                    setVisibility(GONE);
                }
            }
        });
    }


    private void initViewAttribute() {
        // The color is black at alpha 0x90, about 56% opaque, dimming the screen behind the
        // panels.
        setBackgroundColor(Color.parseColor("#90000000"));
        // An 80dp bottom padding keeps the panels off the lowest part of the overlay.
        setPadding(0, 0, 0, QMUIDisplayHelper.dp2px(getContext(), 80));
        // Being clickable with its own listener, the overlay takes touches so they don't reach the
        // views beneath. Any tap the panels don't consume closes it.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterMenuLayout.this.setVisibility(GONE);
                if (mFilterLayoutListener != null) {
                    mFilterLayoutListener.onGone(currentMenuIndex);
                }
            }
        });
    }

    /**
     * An index outside 0 to 4 is still stored but shows nothing, leaving the overlay and panels as
     * they were.
     */
    public void showMenuByIndex(int index) {
        currentMenuIndex = index;
        switch (index) {
            case 0:
                showDistrictMenu();
                break;
            case 1:
                showPriceMenu();
                break;
            case 2:
                showHouseTypeMenu();
                break;
            case 3:
                showMoreMenu();
                break;
            case 4:
                showSortMenu();
                break;
        }
    }

    /**
     * Replaces the district rows; the panel keeps its current choice.
     */
    public void setDistrictData(List<DistrictEntity> data) {
        filterDistrictView.setData(data);
    }

    private void hideAllMenus() {
        // Each visible panel is hidden, so after any show call exactly one panel is visible.
        if (filterDistrictView.getVisibility() == VISIBLE) {
            filterDistrictView.setVisibility(GONE);
        }
        if (filterPriceView.getVisibility() == VISIBLE) {
            filterPriceView.setVisibility(GONE);
        }
        if (filterHouseTypeView.getVisibility() == VISIBLE) {
            filterHouseTypeView.setVisibility(GONE);
        }
        if (filterMoreView.getVisibility() == VISIBLE) {
            filterMoreView.setVisibility(GONE);
        }
        if (filterSortView.getVisibility() == VISIBLE) {
            filterSortView.setVisibility(GONE);
        }
    }

    /**
     * Each show method is public, but calling one directly does not update currentMenuIndex. The
     * buttons then keep acting on the panel recorded earlier.
     */
    public void showDistrictMenu() {
        hideAllMenus();
        filterDistrictView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }


    public void showPriceMenu() {
        hideAllMenus();
        filterPriceView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }


    public void showHouseTypeMenu() {
        hideAllMenus();
        filterHouseTypeView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showMoreMenu() {
        hideAllMenus();
        filterMoreView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showSortMenu() {
        hideAllMenus();
        filterSortView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * currentTabIndex is the panel index 0 to 4 as recorded by showMenuByIndex. onApplyFilter
     * receives only that panel's params.
     */
    public interface FilterLayoutListener {
        void onGone(int currentTabIndex);

        void onApplyFilter(int currentTabIndex, Map<String, String> params);
    }
}
