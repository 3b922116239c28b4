/*
 * A row of five filter tabs (area, price, house type, more, sort) that tracks which tab's filter
 * panel is open. It reports each open and close to a FilterClickListener, together with the tab's
 * menu index from 0 to 4. An open tab is highlighted with an up arrow. A closed tab shows a down
 * arrow and stays highlighted only if menuHighLightMap marks that menu as having a chosen value.
 * The host shows the panel itself in onMenuClick, and afterwards calls clearMenuSelect to restore
 * the open tab.
 */
package com.renbevo.wulaoutlet.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.renbevo.wulaoutlet.common.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 过滤菜单View
 *
 */
public class FilterMenuView extends ConstraintLayout implements View.OnClickListener {
    //数据的默认颜色和选中颜色
    private static final String DEFAULT_COLOR = "#394042";
    private static final String DEFAULT_COLOR_SELECT = "#0DB076";
    //菜单对应的位置定义
    private static final int MENU_AREA = 0;
    /**
     * These indices are the values passed to onMenuClick and the keys of menuHighLightMap.
     */
    private static final int MENU_PRICE = 1;
    private static final int MENU_HOUSETYPE = 2;
    private static final int MENU_MORE = 3;
    private static final int MENU_SORT=4;
    /**
     * The down arrow marks a closed tab and the up arrow marks the open one.
     */
    private Drawable arrowDown;
    private Drawable arrowUp;
    //菜单标题
    private TextView tvDistrict;
    private TextView tvPrice;
    private TextView tvHouseType;
    private TextView tvMore;
    private TextView tvSort;
    //菜单是否高亮的数据集(自定义)
    private Map<Integer, Boolean> menuHighLightMap;
    /**
     * textColor is the normal tab color and textSelectColor is the highlight; initAttr parses both
     * from the constants above.
     */
    private int textColor;
    private int textSelectColor;

    //默认标识位
    private static final int DEFAULT = -1;
    //最后一次点击的位置
    private int lastClickViewId;

    //过滤框是否展示
    private boolean isFilterDialogShowing = false;


    /**
     * onMenuClick receives the menu index and whether that menu's panel should now be shown (true)
     * or hidden (false).
     */
    public interface FilterClickListener {
        void onMenuClick(int postion, boolean isShow);
    }

    public void setFilterClickListener(FilterClickListener listener) {
        this.mFilterClickListener = listener;
    }

    /**
     * This may be null; tab colors and arrows still change, but showFilterDialog reports nothing.
     */
    private FilterClickListener mFilterClickListener;

    /**
     * initMenuData must run before any click or clear, because resetViewState unboxes the map's
     * Booleans and would throw on a missing key.
     */
    public FilterMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context);
        initView(context);
        initMenuData();
    }

    public FilterMenuView(Context context) {
        this(context, null);
    }

    public FilterMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //初始化数据
    private void initMenuData() {
        // Every menu starts unhighlighted. All five keys must be present, for the unboxing reason
        // given at the constructor.
        menuHighLightMap = new HashMap<>();
        menuHighLightMap.put(MENU_AREA,false);
        menuHighLightMap.put(MENU_PRICE,false);
        menuHighLightMap.put(MENU_HOUSETYPE,false);
        menuHighLightMap.put(MENU_MORE,false);
        menuHighLightMap.put(MENU_SORT,false);
    }


    private void initAttr(Context context) {
        arrowDown = ContextCompat.getDrawable(context, R.drawable.ic_draw_arrow_down);
        arrowUp = ContextCompat.getDrawable(context, R.drawable.ic_draw_arrow_up);
        textColor = Color.parseColor(DEFAULT_COLOR);
        textSelectColor = Color.parseColor(DEFAULT_COLOR_SELECT);
    }

    private void initView(Context context) {
        // Inflates into this view. The layout must contain all five TextView ids, or findViewById
        // returns null and the setOnClickListener calls below throw.
        inflate(context, R.layout.view_filter_tab_view, this);
        tvDistrict = findViewById(R.id.tv_district);
        tvPrice = findViewById(R.id.tv_price);
        tvHouseType = findViewById(R.id.tv_housetype);
        tvMore = findViewById(R.id.tv_more);
        tvSort = findViewById(R.id.tv_sort);

        tvDistrict.setOnClickListener(this);
        tvPrice.setOnClickListener(this);
        tvHouseType.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvSort.setOnClickListener(this);
    }

    /**
     * 重置选择,显示背景数据
     */
    public void clearMenuSelect() {
        // Restores the last opened tab, then sets the id to DEFAULT, so a repeated call or the
        // next click's reset matches no tab. The listener is not notified and
        // isFilterDialogShowing is left as it is. Because the stored id no longer matches, the
        // next click on any tab still opens it.
        resetViewState(lastClickViewId);

        lastClickViewId = DEFAULT;
    }

    /**
     * 某一个菜单重置选择,显示背景数据
     */
    public void clearMenuSelect(int menuPosition, Map<String, String> itemsData) {
        // A menu counts as selected when any value in itemsData is non-empty; the keys are
        // ignored. For example, {"min": "", "max": "500"} highlights the tab, while null, an empty
        // map, or only empty values clear the highlight.
        boolean isSelect = false;
        if (itemsData != null && !itemsData.isEmpty()) {
            for (String s : itemsData.keySet()) {
                String value = itemsData.get(s);
                if (!TextUtils.isEmpty(value)){
                    isSelect = true;
                }
            }
        }

        //设置选中的标识
        menuHighLightMap.put(menuPosition, isSelect);
        //重置背景选中的颜色
        clearMenuSelect();
    }

    @Override
    public void onClick(View v) {
        // Only TextView clicks are handled; the five tabs are the only views this listener is set
        // on.
        if (v instanceof TextView) {
            //要把上一个选中的取消掉
            resetViewState(lastClickViewId);

            // Clicking the tab that is already open closes it: the listener gets false, and the
            // tab keeps the resting look that resetViewState just applied. Any other click opens
            // the clicked tab. When switching from one open tab to another, the old tab is only
            // restored visually above, and the listener gets just the new tab with true, not a
            // false for the old one.
            if (isFilterDialogShowing && lastClickViewId == v.getId()) {
                if (lastClickViewId == v.getId()) {
                    isFilterDialogShowing = false;
                    showFilterDialog(v.getId(),isFilterDialogShowing);
                }
            } else {
                //改变view颜色
                isFilterDialogShowing = true;
                setHighLightColor((TextView) v, true);
                updateViewSelect((TextView) v);
                showFilterDialog(v.getId(),isFilterDialogShowing);
            }
           // Stored on every click. After a tab is closed, isFilterDialogShowing is false, so
           // clicking the same tab again reopens it.
           lastClickViewId = v.getId();
        }
    }

    /**
     * 显示过滤框
     */
    private void showFilterDialog(int id,boolean isShow) {
        // Maps the view id to its menu index; an id that is not one of the five tabs produces no
        // callback.
        if (mFilterClickListener != null) {
            //根据ID显示对应的过滤框
            if (id==R.id.tv_district){
                mFilterClickListener.onMenuClick(MENU_AREA,isShow);
            }else if(id==R.id.tv_price){
                mFilterClickListener.onMenuClick(MENU_PRICE,isShow);
            }else if(id==R.id.tv_housetype){
                mFilterClickListener.onMenuClick(MENU_HOUSETYPE,isShow);
            }else if(id==R.id.tv_more){
                mFilterClickListener.onMenuClick(MENU_MORE,isShow);
            }else if(id==R.id.tv_sort){
                mFilterClickListener.onMenuClick(MENU_SORT,isShow);
            }
        }
    }

    /**
     * 重置选择状态
     */
    private void resetViewState(int clickId) {
       // Gives a tab its resting look: the highlight color if menuHighLightMap marks its menu as
       // chosen, the normal color otherwise, and the down arrow in both cases. Any other id,
       // including DEFAULT, does nothing.
       if (clickId==R.id.tv_district){
           setHighLightColor(tvDistrict,menuHighLightMap.get(MENU_AREA));
           updateViewNormal(tvDistrict);
       }else if(clickId==R.id.tv_price){
           setHighLightColor(tvPrice,menuHighLightMap.get(MENU_PRICE));
           updateViewNormal(tvPrice);
       }else if(clickId==R.id.tv_housetype){
           setHighLightColor(tvHouseType,menuHighLightMap.get(MENU_HOUSETYPE));
           updateViewNormal(tvHouseType);
       }else if(clickId==R.id.tv_more){
           setHighLightColor(tvMore,menuHighLightMap.get(MENU_MORE));
           updateViewNormal(tvMore);
       }else if(clickId==R.id.tv_sort){
           setHighLightColor(tvSort,menuHighLightMap.get(MENU_SORT));
           updateViewNormal(tvSort);
       }
    }

    /**
     * 设置显示颜色,高亮或普通
     *
     * @param isHighLight 是否高亮
     */
    private void setHighLightColor(TextView textView, boolean isHighLight) {
        // updateViewNormal and updateViewSelect have no such null check; they are only given the
        // tabs found in initView.
        if (textView != null) {
            textView.setTextColor(isHighLight ? textSelectColor : textColor);
        }
    }

    /**
     * 改变菜单样式(普通)
     */
    private void updateViewNormal(TextView textView) {
        // Replaces all four compound drawables, so any left, top or bottom drawable set in the
        // layout is cleared and only the right arrow remains.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
    }

    /**
     * 改变菜单样式(选中)
     */
    private void updateViewSelect(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
    }
}
