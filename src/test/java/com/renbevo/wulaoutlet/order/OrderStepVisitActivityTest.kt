/*
 * Fills in the visit form for a new report. Submit is refused with a toast until a date is picked,
 * and again until a photo is given; the photo comes from the gallery, answered by
 * OrderData.returnPhoto. The type picker, accepted unchanged, gives its first option. A successful
 * submit shows the follow-up dialog, and confirming it closes the form with RESULT_OK. The server
 * then holds status 30, one visit and a visit follow-up record.
 */
package com.renbevo.wulaoutlet.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.confirmPicker
import com.renbevo.wulaoutlet.order.dialog.OrderVisitDialog
import com.renbevo.wulaoutlet.order.ui.OrderStepVisitActivity
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OrderStepVisitActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun dateTypeAndPhotoMakeTheVisitAndItsFollowUpNote() {
        app.login()
        val id = OrderData.report("赵六", "13944440004")
        // The form takes the full OrderEntity as read back from the server.
        val intent = Intent().putExtra("order", OrderData.detail(id))
        val activity = Robolectric.buildActivity(OrderStepVisitActivity::class.java, intent).setup().get()
        assertEquals("赵六", activity.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        val submit = activity.findViewById<View>(R.id.btn_submit)!!

        submit.performClick()
        assertEquals("请选择到访时间", OrderData.toast())
        activity.findViewById<View>(R.id.rl_visit_date)!!.performClick()
        confirmPicker()
        activity.findViewById<View>(R.id.rl_visit_type)!!.performClick()
        // The type picker, accepted unchanged, gives its first entry, 本人带看.
        confirmPicker()
        assertEquals("本人带看", activity.findViewById<TextView>(R.id.tv_visit_type)!!.text.toString())
        submit.performClick()
        assertEquals("请选择上传资料", OrderData.toast())

        // Permissions are granted first, so that tapping iv_data goes on to the gallery pick that
        // returnPhoto answers.
        OrderData.grantGallery()
        activity.findViewById<View>(R.id.iv_data)!!.performClick()
        OrderData.returnPhoto(activity)
        submit.performClick()

        // the visit is made; the follow-up dialog, submitted untouched, notes its first option, then the screen closes
        waitFor { ShadowDialog.getLatestDialog() is OrderVisitDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sure)!!.performClick()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        val order = OrderData.detail(id)
        assertEquals(30, order.status)
        assertEquals("本人带看", order.visitList.single().visitTypeText)
        val note = OrderData.records(id)[0]
        assertEquals("带看记录", note.srcTypeText)
        // The note's content is the text of the dialog's first option, order_visit_1.
        assertEquals(activity.getString(R.string.order_visit_1), note.content)
    }
}
