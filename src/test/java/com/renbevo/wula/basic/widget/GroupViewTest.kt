package com.renbevo.wula.basic.widget

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import com.renbevo.wula.basic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GroupViewTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /** Measures [view] [width] px wide and as high as it asks, then lays it out; its measured height. */
    private fun place(view: ViewGroup, width: Int): Int {
        // The width is exact and the height unspecified, so the view reports the full height of
        // its content.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view.measuredHeight
    }

    /** [count] items of 100 x 20 px. */
    private fun ViewGroup.fill(count: Int) {
        removeAllViews()
        // The margins are zero, so only padding and item sizes set the layout.
        repeat(count) { addView(View(context), ViewGroup.MarginLayoutParams(100, 20)) }
    }

    private fun multiText(vararg attrs: Pair<Int, String>) = MultiTextGroupView(context,
        Robolectric.buildAttributeSet().apply { attrs.forEach { addAttribute(it.first, it.second) } }.build())

    @Test
    fun tagGroupMeasuresTheRowsItLaysOutInsideItsPadding() {
        // 260 px inside the padding: two tags to a row, so the third starts a second row
        val tags = TagGroupView(context).apply { setPadding(30, 0, 30, 0); fill(3) }
        assertEquals(40, place(tags, 320))
        // Top padding is 0, so the second row runs from 20 to 40.
        assertEquals(40, tags.getChildAt(2).bottom)
    }

    @Test
    fun multiTextGroupShowsItsLinesUpToTheLimit() {
        // two items to a line; without a limit all three lines show
        assertEquals(60, place(MultiTextGroupView(context).apply { fill(6) }, 250))

        val limited = multiText(R.attr.mt_maxLine to "3").apply { setPadding(0, 5, 0, 5) }
        limited.fill(4)
        // 2 lines of 20 plus 5 + 5 padding gives 50.
        assertEquals("two lines of three", 50, place(limited, 250))
        limited.fill(8)
        // 8 items make 4 lines, but the limit shows 3: 60 + 10 = 70.
        assertEquals("four lines, three shown", 70, place(limited, 250))
        limited.fill(4)
        // The limit caps each measure on its own; a shorter list measures small again.
        assertEquals("two lines again", 50, place(limited, 250))
    }

    @Test
    fun multiTextGroupItemsTakeTheirPaddingCountAndSelection() {
        val wrap = multiText(R.attr.mt_verticalSpacing to "10dp", R.attr.mt_wrapVerticalPadding to "6")
        wrap.setDataList(listOf("甲", "乙"))
        // The wrap padding goes onto each created item.
        assertEquals(6, wrap.getChildAt(0).paddingTop)
        var selected = emptySet<Int>()
        wrap.setOnSelectListener { selected = it.toSet() }
        wrap.getChildAt(1).performClick()
        // The listener receives the indices of the selected items.
        assertEquals(setOf(1), selected)
        assertTrue(wrap.getChildAt(1).isSelected)

        // a grid of one line of three holds three items, and no more than its count
        val grid = multiText(R.attr.mt_itemType to "match", R.attr.mt_maxLine to "1")
        grid.setDataList(List(5) { "选项$it" })
        // Five items are given, but only 3 children are created.
        assertEquals(3, grid.childCount)
        grid.setMaxCount(2)
        grid.setDataList(List(5) { "选项$it" })
        // The max count lowers the number of children below what the grid holds.
        assertEquals(2, grid.childCount)
    }
}
