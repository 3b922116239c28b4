/*
 * Fills in the deposit and sign forms as a user would. Each empty submit gives a toast for the
 * first missing item; then a date is picked, the fields are filled and a photo is added through
 * the image grid. A successful submit closes the form with RESULT_OK. The saved order is then read
 * back from the server, and the detail screen is checked before and after the back office
 * approval. Each form is given the order as the "order" parcelable, so the order must already be
 * at the right stage when the form is built.
 */
package com.renbevo.wulaoutlet.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.confirmPicker
import com.renbevo.wulaoutlet.order.ui.OrderDetailActivity
import com.renbevo.wulaoutlet.order.ui.OrderStepDepositActivity
import com.renbevo.wulaoutlet.order.ui.OrderStepSignActivity
import com.renbevo.wulaoutlet.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The deposit and sign steps: sent for review, then the back office's approval on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class OrderStepDealTest {
    @get:Rule
    val app = AppRule()

    /**
     * Sets the EditText of each id to its text, in the order given.
     */
    private fun fill(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> activity.findViewById<EditText>(id)!!.setText(text) }

    /**
     * Clicks submit and waits for the form to finish; RESULT_OK tells the caller that the step was
     * saved.
     */
    private fun submitted(activity: Activity) {
        activity.findViewById<View>(R.id.btn_sure)!!.performClick()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** The detail refuses the next step while under review, and shows the approval once the back office gives it. */
    private fun reviewed(id: Int, pending: String, message: String, approved: String): OrderDetailActivity {
        // A new detail screen is built for the pending state, separate from the form.
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("id", id)).setup().get()
        val state = detail.findViewById<TextView>(R.id.tv_state)!!
        waitFor { state.text.toString() == pending }
        // While the order is pending, the flow button only shows the given message as a toast.
        detail.findViewById<View>(R.id.btn_flow)!!.performClick()
        assertEquals(message, OrderData.toast())
        OrderData.review(app, id)
        // After the approval, a refresh is triggered so the detail reloads the order.
        detail.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!.autoRefresh()
        waitFor { state.text.toString() == approved }
        return detail
    }

    @Test
    fun depositGoesToReviewAndTheApprovalOffersTheSigning() {
        app.login()
        val id = OrderData.report("钱七", "13955550005")
        // The deposit form needs a visited report (status 30).
        OrderData.visit(id)
        val activity = Robolectric.buildActivity(OrderStepDepositActivity::class.java,
            Intent().putExtra("order", OrderData.detail(id))).setup().get()
        activity.findViewById<View>(R.id.btn_sure)!!.performClick()
        // With every field empty, the date is the item the toast names.
        assertEquals("请选择下定时间", OrderData.toast())
        activity.findViewById<View>(R.id.tv_visit_date)!!.performClick()
        // The picker is accepted unchanged, and the saved paymentUserDate is later expected to be
        // today.
        confirmPicker()
        fill(activity, R.id.tv_housetype to "3房2厅", R.id.tv_buildnum to "2栋", R.id.tv_room_num to "1801",
            R.id.tv_room_area to "89", R.id.tv_room_money to "50000")
        activity.findViewById<View>(R.id.btn_sure)!!.performClick()
        // The fields are filled now, so the missing photo is what the toast names.
        assertEquals("请选择图片资料", OrderData.toast())
        OrderData.addPhoto(activity)
        submitted(activity)

        val order = OrderData.detail(id)
        assertEquals(listOf("3房2厅", "1801", "50000", OrderData.today()),
            listOf(order.houseType, order.roomNo, order.paymentAmount, order.paymentUserDate))
        assertEquals(1, order.dealImgList.size)

        val detail = reviewed(id, "已下定", "已提交下定申请，请耐心等待审核结果", "下定审核通过")
        detail.findViewById<View>(R.id.btn_flow)!!.performClick()
        // After approval the flow button starts the sign form.
        assertEquals(OrderStepSignActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    @Test
    fun signingGoesToReviewAndTheApprovalShows() {
        app.login()
        val id = OrderData.report("孙八", "13966660006")
        OrderData.visit(id)
        OrderData.deposit(id)
        // The approved deposit is what the sign form opens on, and the form shows its house type.
        OrderData.review(app, id)
        val activity = Robolectric.buildActivity(OrderStepSignActivity::class.java,
            Intent().putExtra("order", OrderData.detail(id))).setup().get()
        assertEquals("3房2厅", activity.findViewById<TextView>(R.id.tv_housetype)!!.text.toString())
        activity.findViewById<View>(R.id.btn_sure)!!.performClick()
        assertEquals("请选择签约时间", OrderData.toast())
        activity.findViewById<View>(R.id.rl_sign_date)!!.performClick()
        confirmPicker()
        fill(activity, R.id.tv_contract_number to "HT-001", R.id.tv_contract_money to "1200000",
            R.id.tv_contract_payments to "360000", R.id.tv_contract_idcard to "11010119900101123x")
        activity.findViewById<View>(R.id.btn_sure)!!.performClick()
        assertEquals("请选择资料上传", OrderData.toast())
        OrderData.addPhoto(activity)
        submitted(activity)

        val order = OrderData.detail(id)
        assertEquals(listOf("HT-001", "1200000", "11010119900101123X", OrderData.today()),
            listOf(order.contractNo, order.contractAmount, order.idCard, order.dealUserDate))
        reviewed(id, "已成交", "已提交签约申请，请耐心等待审核结果", "成交审核通过")
    }
}
