/*
 * Builds one TextView for each string passed to setDataList. It arranges them either as rows that
 * wrap when the next item would overflow the width, or as a grid of equal-width columns, chosen by
 * mt_itemType. Styling, limits and spacing are read once from XML attributes in the constructor
 * and reused for every generated child. onMeasure computes the full height and, in wrap mode with
 * mt_maxLine set, reports a shorter folded height instead; onLayout walks the children in a
 * matching way to place them. Clicking an item toggles its index in a shared selection set and
 * hands that set to the listener.
 */
package com.renbevo.wula.basic.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevo.wula.basic.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiTextGroupView extends ViewGroup {
    private static final String TAG = MultiTextGroupView.class.getSimpleName();
    private static final int ITEM_WRAP = 0;
    private static final int ITEM_MATCH = 1;
    private static final int DEFAULT_MATCH_MAX_COLUMN = 3;
    private static final String DEFAULT_TEXT_COLOR = "#333333";
    private static final int DEFAULT_TEXT_SIZE = 14;
    //配置属性
    private int maxLine = -1;           //最大行数，-1显示全部
    private int maxCount = -1;          //最大数量-1，无限制
    /**
     * Checked in doSelect: -1 allows any number of selected items and 0 blocks selecting
     * altogether.
     */
    private int maxSelect = -1;         //最多选择数量
    private int itemType;                //item尺寸类型
    /**
     * Columns per row in grid mode; isCanAddChild also uses it with maxLine to cap the child
     * count.
     */
    private int matchMaxColumn;
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * These are read as plain integers and passed straight to TextView.setPadding, so they act as
     * pixels.
     */
    private int wrapHorizontalPadding;
    private int wrapVerticalPadding;

    /**
     * Full measured height with padding included, rewritten by onMeasure on every pass.
     */
    private int totalShowHeight;        //全部item展示高度
    /**
     * Reset on each wrap-mode measure; it stays 0 when there are no more lines than maxLine to
     * fold.
     */
    private int totalFolderShowHeight = 0;  //折叠行数高度
    /**
     * Reset to true at the start of onLayout and cleared at the first line break, so only
     * first-line items get their left margin added.
     */
    private boolean isFirstLine = true;

    private ColorStateList textColor;
    private int backgroundRes;
    /**
     * Held in pixels, which is why children get it with COMPLEX_UNIT_PX and are not scaled a
     * second time.
     */
    private int textSize;

    //已选中的位置
    private Set<Integer> mSelectedView = new HashSet<>();

    /**
     * Set by setOnSelectListener; while it is null, clicks on items change no selection.
     */
    private OnSelectListener mListener;


    public MultiTextGroupView(Context context) {
        this(context, null);
    }

    public MultiTextGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTextGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultiTextGroupView);
        // An unset mt_maxLine or mt_maxCount stays -1: every line is shown and any number of items
        // is taken.
        maxLine = array.getInteger(R.styleable.MultiTextGroupView_mt_maxLine, -1);
        maxCount = array.getInteger(R.styleable.MultiTextGroupView_mt_maxCount, -1);
        itemType = array.getInt(R.styleable.MultiTextGroupView_mt_itemType, ITEM_WRAP);
        matchMaxColumn = array.getInt(R.styleable.MultiTextGroupView_mt_itemMatchColumn, DEFAULT_MATCH_MAX_COLUMN);
        horizontalSpacing = array.getDimensionPixelOffset(R.styleable.MultiTextGroupView_mt_horizontalSpacing, 0);
        verticalSpacing = array.getDimensionPixelOffset(R.styleable.MultiTextGroupView_mt_verticalSpacing, 0);
        wrapHorizontalPadding = array.getInt(R.styleable.MultiTextGroupView_mt_wrapHorizontalPadding, 0);
        wrapVerticalPadding = array.getInt(R.styleable.MultiTextGroupView_mt_wrapVerticalPadding, 0);
        textColor = array.getColorStateList(R.styleable.MultiTextGroupView_mt_textColor);
        // TextView takes no null colour list, so an unset mt_textColor gets the default colour.
        if (textColor == null) {
            textColor = ColorStateList.valueOf(Color.parseColor(DEFAULT_TEXT_COLOR));
        }
        backgroundRes = array.getResourceId(R.styleable.MultiTextGroupView_mt_background, 0);
        textSize = array.getDimensionPixelOffset(R.styleable.MultiTextGroupView_mt_textSize,
                (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, getResources()
                        .getDisplayMetrics())));
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // Measures every child with this view's own specs first, so the sizes read below are
        // current; grid mode then measures each child a second time.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int totalWidth = 0;
        int totalHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        int count = getChildCount();
        if (itemType == ITEM_MATCH) {
            int availWidth = sizeWidth - getPaddingLeft() - getPaddingRight();
            // Splits the width left after padding and the gaps between columns evenly; e.g. 300 px
            // with 3 columns and 12 px spacing gives (300 - 24) / 3 = 92 px per item.
            int itemWidth = (availWidth - (matchMaxColumn - 1) * horizontalSpacing) / matchMaxColumn;
            int maxHeight = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);

                int childWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
                // Keeps the height from the first pass and forces only the width.
                int childHeightSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);

                child.measure(childWidthSpec, childHeightSpec);

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            // Grid mode reports the full offered width.
            totalWidth = sizeWidth;
            // Rows are count / columns rounded up, with one vertical gap fewer than rows; e.g. 7
            // items in 3 columns gives 3 rows and 2 gaps. With no children there is no gap.
            totalHeight = maxHeight * (count % matchMaxColumn == 0 ? count / matchMaxColumn : count / matchMaxColumn + 1)
                    + Math.max(0, count % matchMaxColumn == 0 ? (count / matchMaxColumn - 1) : (count / matchMaxColumn + 1) - 1) * verticalSpacing;

        } else {
            int folderLine = 0;
            // Cleared each pass so that a folded height from an earlier, differently filled
            // measure does not linger.
            totalFolderShowHeight = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

                int width = lineWidth + childWidth;

                // An item starts a new line when adding it to the current line, plus the
                // horizontal padding, would exceed the offered width; the finished line's height
                // is then added to the total.
                if (width + getPaddingLeft() + getPaddingRight() > sizeWidth) {
                    totalWidth = Math.max(lineWidth, totalWidth);
                    lineWidth = childWidth;
                    // 记录行高
                    totalHeight += lineHeight;
                    lineHeight = childHeight + lp.topMargin;

                    // Counts line breaks, so it equals maxLine when line maxLine + 1 begins; e.g.
                    // with maxLine 2, the break into the third line stores the height of the first
                    // two lines.
                    folderLine += 1;
                    if (!isShowAllItems()) {
                        // Captures the height of the first maxLine lines when a line past them
                        // starts; with maxLine lines or fewer it stays 0 and the full height is used.
                        if (folderLine == maxLine) {
                            totalFolderShowHeight = totalHeight;
                        }
                    }
                } else {
                    lineHeight = Math.max(lineHeight, childHeight);
                    lineWidth = width;
                }

                // The last line is never closed by a break, so its height and width are added
                // here; with no children neither happens and only the padding remains.
                if (i == count - 1) {
                    // 记录高度
                    totalHeight += lineHeight;
                    totalWidth = Math.max(lineWidth, totalWidth);
                }
            }
        }
        totalWidth += (getPaddingLeft() + getPaddingRight());
        totalHeight += (getPaddingTop() + getPaddingBottom());
        // Stored with padding included, while the folded height is stored without it, which is why
        // padding is added to it below.
        totalShowHeight = totalHeight;
        if (isShowAllItems()) {
            // A dimension given as EXACTLY wins over the computed size.
            setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : totalWidth, (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : totalHeight);
        } else {
            // When folding, an unset folded height (no more lines than maxLine) falls back to the
            // full height.
            setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : totalWidth, (modeHeight == MeasureSpec.EXACTLY)
                    ? sizeHeight : totalFolderShowHeight > 0 ? totalFolderShowHeight + getPaddingTop() + getPaddingBottom() : totalShowHeight);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        int x = getPaddingLeft();
        int y = getPaddingTop();

        isFirstLine = true;
        if (itemType == ITEM_MATCH) {
            int availWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int itemWidth = (availWidth - (matchMaxColumn - 1) * horizontalSpacing) / matchMaxColumn;
            // Every grid row is as high as the tallest item, as onMeasure counts it.
            int rowHeight = 0;
            for (int i = 0; i < count; i++) {
                rowHeight = Math.max(rowHeight, getChildAt(i).getMeasuredHeight());
            }
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int childHeight = child.getMeasuredHeight();
                // Same as i / matchMaxColumn; e.g. item 4 in 3 columns lands in row 1, column 1.
                int row = i >= matchMaxColumn ? i / matchMaxColumn : 0;
                int col = i % matchMaxColumn;
                int childLeft = getPaddingLeft() + col * itemWidth + col * horizontalSpacing;
                int childTop = getPaddingTop() + row * rowHeight + row * verticalSpacing;

                // The width is forced to the column width, whatever the child measured.
                child.layout(childLeft, childTop, childLeft + itemWidth, childTop + childHeight);
            }

        } else {
            int lineHeight = 0;      //行高
            int alignHeight = 0;     //行间距累积高度
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int measuredWidth = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;

                int childLeft;
                // Breaks against the laid-out width r - l rather than the measure spec, then
                // restarts at the left padding one line lower.
                if (measuredWidth + x + getPaddingRight() > r - l) {
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    // Each line-starting child adds its top margin to an offset that shifts this
                    // line and all later lines down.
                    alignHeight += lp.topMargin;
                    isFirstLine = false;
                    childLeft = x;
                } else {
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);

                    //首行的子项按leftMargin偏移
                    childLeft = isFirstLine ? x + lp.leftMargin : x;
                }

                child.layout(childLeft, y + alignHeight, childLeft + child.getMeasuredWidth(), y + alignHeight + child.getMeasuredHeight());
                // Advances past the item and both its margins, whether or not the left margin was
                // applied to its position.
                x += (lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin);
            }
        }
    }


    /**
     * Only positive values are taken; the grid is measured and laid out again with the new columns.
     */
    public void setMatchMaxColumn(int maxColumn) {
        if (maxColumn == this.matchMaxColumn) return;
        if (maxColumn > 0) {
            this.matchMaxColumn = maxColumn;
            requestLayout();
        }
    }

    /**
     * Only positive values are taken. Existing children are neither removed nor added; the new
     * limit applies through isCanAddChild on the next setDataList.
     */
    public void setMaxCount(int maxCount) {
        if (maxCount == this.maxCount) return;
        if (maxCount > 0) {
            this.maxCount = maxCount;
            invalidate();
        }
    }

    /**
     * Checked before each add; e.g. grid mode with maxLine 2 and 3 columns stops at 6 children,
     * and maxCount caps the count in either mode.
     */
    private boolean isCanAddChild() {
        //超过最大行
        if (itemType == ITEM_MATCH && maxLine != -1 && getChildCount() >= maxLine * matchMaxColumn) {
            return false;
        }

        //数量超过最大值
        if (maxCount != -1 && getChildCount() >= maxCount) {
            return false;
        }
        return true;
    }

    private boolean isShowAllItems() {
        return maxLine == -1;
    }

    /**
     * 设置数据源
     */
    public void setDataList(List<String> data) {
        // Replaces all items, and the selection with them.
        removeAllViews();
        mSelectedView.clear();

        // The index passed on is the item's position in data, and that value is what the selection
        // set stores.
        for (int i = 0; i < data.size(); i++) {
            // Stops at the first refused item, so the rest of the list is not shown.
            if (!isCanAddChild()) return;
            addView(generateChildText(data.get(i), i));
        }
    }

    private void doSelect(View child, int position) {
        if (null == mSelectedView) {
            return;
        }

        // A maxSelect of 0 blocks deselecting as well as selecting.
        if (maxSelect == 0) return;

        // A selected item can always be deselected; an unselected one is selected only while the
        // count is under the limit, so a tap at the limit is ignored.
        if (child.isSelected()) {
            child.setSelected(false);
            mSelectedView.remove(position);
        } else {
            if (maxSelect == -1 || mSelectedView.size() < maxSelect) {
                child.setSelected(true);
                mSelectedView.add(position);
            }
        }
    }

    private TextView generateChildText(final String data, final int position) {
        TextView textView = new TextView(getContext());
        // Grid items fill their column and get only vertical padding; wrap items size to their
        // text and get padding on all four sides.
        if (itemType == ITEM_MATCH) {
            textView.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            textView.setPadding(0, wrapVerticalPadding, 0, wrapVerticalPadding);
        } else {
            textView.setLayoutParams(new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setPadding(wrapHorizontalPadding, wrapVerticalPadding, wrapHorizontalPadding, wrapVerticalPadding);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        // 0 is the unset value from getResourceId, so an unset mt_background leaves the TextView's
        // default background.
        if (backgroundRes > 0)
            textView.setBackgroundResource(backgroundRes);
        textView.setText(data);

        textView.setOnClickListener(v -> {
            // The listener receives the live selection set, the same object that getSelectedView
            // returns.
            if (null != mListener && null != mSelectedView) {
                doSelect(v, position);
                mListener.onSelected(mSelectedView);
            }
        });
        return textView;
    }


    /**
     * Returns the set itself, which later clicks and setDataList change in place.
     */
    public Set<Integer> getSelectedView() {
        return mSelectedView;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectedView);
    }
}
