package com.renbevo.wulaoutlet.notic

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.waitFor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared steps of the notice module's tests. */
object NoticeTestKit {

    /** The texts of view [id] in each laid-out row of [list]. */
    fun rowTexts(list: RecyclerView, id: Int): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** The laid-out row of [list] whose view [id] shows [value]. */
    fun row(list: RecyclerView, id: Int, value: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(id)?.text?.toString() == value }

    /** The next activity started from [activity], or from the application (ARouter without a context). */
    fun started(activity: Activity? = null): Intent {
        // Null when no activity is given, so the peek and the take below fall back to the
        // application's shadow.
        val shadow = activity?.let { shadowOf(it) }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Peeking leaves the intent queued. The take below checks the activity first and then the
        // application, the same order the peek found it in.
        waitFor("a started activity") { (shadow?.peekNextStartedActivity() ?: app.peekNextStartedActivity()) != null }
        return shadow?.nextStartedActivity ?: app.nextStartedActivity
    }

    fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }
}
