package com.renbevo.wulaoutlet.customer

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.waitFor
import org.json.JSONArray
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/** Shared steps of the customer module's tests (the server is AppRule's, fresh for each test). */
object CustomerTestKit {

    /** Adds a customer of the signed-in agent through the app's repository and reads it back. */
    fun addCustomer(name: String, mobile: String, grade: String? = "3", purpose: String? = null,
                    budget: Pair<String, String>? = null, area: Pair<String, String>? = null,
                    houseType: Int? = null, county: Int? = null): CustomerEntity {
        // The add call's reply is not used; the customer is read back through the list call, so
        // the returned fields are the ones the server stores.
        DataRepository.instance.addCustomer(name, mobile, "0", "440300", county?.let { JSONArray().put(it) }, null,
            purpose, grade, budget?.first, budget?.second, area?.first, area?.second, houseType).blockingFirst()
        // Throws if the list call finds no customer with this mobile.
        return findCustomer(mobile)!!
    }

    /** The agent's valid customer with this mobile, as the list call returns it. */
    fun findCustomer(mobile: String, isInvalid: Int? = null): CustomerEntity? =
        DataRepository.instance.getCustomerList(0, mobile, isInvalid = isInvalid).blockingFirst().data.firstOrNull()

    fun detail(czCode: String): CustomerEntity = DataRepository.instance.getCustomerDetail(czCode).blockingFirst().data

    /** The dialog of this type shown last (progress dialogs come and go around the requests). */
    fun <T : Dialog> shownDialog(type: Class<T>): T? =
        ShadowDialog.getShownDialogs().lastOrNull { type.isInstance(it) && it.isShowing }?.let { type.cast(it) }

    /**
     * The row of the (first) list under [root] that shows a text starting with [prefix]; the list is scrolled
     * through until that row is laid out.
     */
    fun rowOf(root: View, prefix: String): View {
        // Depth first, trying the view itself before its children, so the first match in child
        // order wins.
        fun <T : View> find(v: View, hit: (View) -> T?): T? = hit(v)
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), hit) } }
        var row: View? = null
        var next = 0
        waitFor("a row \"$prefix\"") {
            val list = find(root) { it as? RecyclerView } ?: return@waitFor false
            // Only rows currently laid out are searched; a row scrolled out of view has no child
            // view to match.
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { child -> find(child) { (it as? TextView)?.takeIf { t -> t.text.startsWith(prefix) } } != null }
            val count = list.adapter?.itemCount ?: 0
            // While no row matches, each poll scrolls to the next adapter position, wrapping at
            // the item count, so every row is laid out in turn; an empty adapter is only waited
            // on.
            if (row == null && count > 0) list.scrollToPosition(next++ % count)
            row != null
        }
        return row!!
    }

    fun tapRow(root: View, prefix: String) = rowOf(root, prefix).performClick()

    /** The next activity [activity] started for a result, once started (routes go through ARouter's executor). */
    fun startedForResult(activity: Activity): ShadowActivity.IntentForResult {
        // Peek first: the next* call takes the intent off the queue, so it must run only once one
        // is there.
        waitFor("an activity started for a result") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        return shadowOf(activity).nextStartedActivityForResult
    }

    /** The next activity [activity] started, once started. */
    fun started(activity: Activity): Intent {
        waitFor("a started activity") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }
}
