package com.renbevo.wulaoutlet.notic

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared steps of the notice module's tests. */
object NoticeTestKit {

    /** Runs the main looper (its clock too, so the refresh layout's animations end) until [done] holds, at most 5 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun text(root: View, id: Int): String = root.findViewById<TextView>(id)!!.text.toString()

    /** The texts of view [id] in each laid-out row of [list]. */
    fun rowTexts(list: RecyclerView, id: Int): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** The laid-out row of [list] whose view [id] shows [value]. */
    fun row(list: RecyclerView, id: Int, value: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(id)?.text?.toString() == value }

    /** The next activity started from [activity], or from the application (ARouter without a context). */
    fun started(activity: Activity? = null): Intent {
        val shadow = activity?.let { shadowOf(it) }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor("a started activity") { (shadow?.peekNextStartedActivity() ?: app.peekNextStartedActivity()) != null }
        return shadow?.nextStartedActivity ?: app.nextStartedActivity
    }

    fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }
}
