/*
 * Tests three list screens. The search screen filters by name or mobile, reports an empty result
 * through its view model, and opens the detail screen for a tapped row. The select screen lists
 * all customers, filters the same way and returns the tapped customer as its result. The order
 * screen lists the orders it is given and opens one by its zroId.
 */
package com.renbevo.wulaoutlet.customer

import android.app.Activity
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.customer.CustomerTestKit.addCustomer
import com.renbevo.wulaoutlet.customer.CustomerTestKit.started
import com.renbevo.wulaoutlet.customer.CustomerTestKit.tapRow
import com.renbevo.wulaoutlet.customer.mvvm.CustomerSearchVM
import com.renbevo.wulaoutlet.customer.ui.CustomerDetailActivity
import com.renbevo.wulaoutlet.customer.ui.CustomerOrderActivity
import com.renbevo.wulaoutlet.customer.ui.CustomerSearchActivity
import com.renbevo.wulaoutlet.customer.ui.CustomerSelectActivity
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomerSearchSelectOrderTest {
    @get:Rule
    val app = AppRule()

    /**
     * Reads the names from the adapter data of whichever screen is given, casting each item to
     * CustomerEntity.
     */
    private fun names(activity: Activity) =
        (activity.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter as BaseQuickAdapter<*, *>).data.map { (it as CustomerEntity).czName }

    /**
     * Sets the key and then fires the search editor action on the field.
     */
    private fun search(activity: Activity, key: String) =
        activity.findViewById<EditText>(R.id.et_search)!!.run { setText(key); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }

    @Test
    fun searchFindsByNameOrMobile_selectReturnsTheChosenCustomer() {
        app.login()
        addCustomer("吴一", "13977770001")
        val second = addCustomer("吴二", "13977770002")

        val searching = Robolectric.buildActivity(CustomerSearchActivity::class.java).setup().get()
        search(searching, "吴一")
        waitFor("by name") { names(searching) == listOf("吴一") }
        // a key that finds no one is told to the screen as an empty list
        search(searching, "无此人")
        // An empty result leaves no names to compare, so the view model's customerData is checked
        // for an empty list. Looking it up on the activity as owner gives the instance the screen
        // uses.
        waitFor("no result") { ViewModelProvider(searching)[CustomerSearchVM::class.java].customerData.value?.isEmpty() == true }
        search(searching, "13977770002")
        waitFor("by mobile") { names(searching) == listOf("吴二") }
        tapRow(searching.findViewById(R.id.recyclerview)!!, "吴二")
        val detail = started(searching)
        assertEquals(CustomerDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(second.czCode, detail.getParcelableExtra<CustomerEntity>("customer")!!.czCode)

        val selecting = Robolectric.buildActivity(CustomerSelectActivity::class.java).setup().get()
        // Before any search, the select screen lists both added customers; their order is not
        // checked.
        waitFor("all customers") { names(selecting).toSet() == setOf("吴一", "吴二") }
        search(selecting, "吴二")
        waitFor("found") { names(selecting) == listOf("吴二") }
        tapRow(selecting.findViewById(R.id.recyclerview)!!, "吴二")
        // Tapping a row sets RESULT_OK with the chosen customer in the customer extra.
        assertEquals(Activity.RESULT_OK, shadowOf(selecting).resultCode)
        assertEquals(second.czCode, shadowOf(selecting).resultIntent.getParcelableExtra<CustomerEntity>("customer")!!.czCode)
    }

    @Test
    fun ordersOfACustomerAreListedAndOpenTheirDetail() {
        app.login()
        val customer = addCustomer("郑三", "13977770003")
        // Reporting with two ids gives this customer two orders, which the screen must list as two
        // rows.
        DataRepository.instance.reportOrder("郑三", customer.czMobile, 1, "2030-01-01", intArrayOf(3, 4)).blockingFirst()
        val orders = DataRepository.instance.getOrderList(customerCode = customer.czCode).blockingFirst().data

        val screen = Robolectric.buildActivity(CustomerOrderActivity::class.java, Intent().putParcelableArrayListExtra("order_list", orders)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)!!
        assertEquals(2, list.adapter!!.itemCount)
        tapRow(list, orders[1].gName)
        // The detail is opened with the order's zroId under the id extra.
        assertEquals(orders[1].zroId, started(screen).getIntExtra("id", 0))
    }
}
