package com.renbevo.wulaoutlet.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Helpers the main module's tests share. */
fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

/**
 * This cast holds only for lists backed by BaseQuickAdapter. Any other adapter throws
 * ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
fun <T> RecyclerView.rows(): List<T> = (adapter as BaseQuickAdapter<T, *>).data

/** Lays the list out and gives the view of its row [position]. */
fun RecyclerView.row(position: Int): View {
    // View holders exist only after a measure and layout pass. 1080 wide and at most 4000 high
    // decides which rows get one. A row outside that has no holder, so the !! throws.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    layout(0, 0, measuredWidth, measuredHeight)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun RecyclerView.tap(position: Int) = row(position).performClick()

/** Taps item [position] of the latest popup list (QMUI's list popups). */
fun tapPopupItem(position: Int) {
    // QMUI wraps the list in other views, so the content is searched depth-first for its first
    // ListView.
    val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
    fun find(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
    // There is no item view to pass, so the position doubles as the item id.
    find(popup.contentView)!!.let { it.performItemClick(null, position, position.toLong()) }
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

/** A garden as the server describes it (the detail call). */
fun garden(id: Int): GardenEntity = DataRepository.getInstance().getGardenDetail(id).blockingFirst().data

/** Starts the activity [intent] names, set up. */
fun <T : Activity> launch(cls: Class<T>, intent: Intent?): T = Robolectric.buildActivity(cls, intent).setup().get()

/** The activity [from] started last, for a result or not. */
fun startedBy(from: Activity): Intent = shadowOf(from).nextStartedActivityForResult?.intent ?: shadowOf(from).nextStartedActivity

/** Where a route leads (ARouter's own look-up). */
fun routeOf(path: String): String = ARouter.getInstance().build(path)
    .also { com.alibaba.android.arouter.core.LogisticsCenter.completion(it) }.destination.name
