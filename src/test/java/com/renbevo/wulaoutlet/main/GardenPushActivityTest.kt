/*
 * Drives the garden push screen end to end. A customer is created and read back through the
 * repository, then handed to the screen as the "customer" extra. Submit is tried three times: with
 * no gardens, with gardens but no note, and with both. The gardens arrive as a simulated result
 * from the garden picker. The share choice is made on the AlertDialog that appears once the view
 * model's success data is set.
 */
package com.renbevo.wulaoutlet.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.main.mvvm.GardenPushVM
import com.renbevo.wulaoutlet.main.ui.GardenPushActivity
import com.renbevo.wulaoutlet.main.ui.GardenSelectActivity
import com.renbevo.wulaoutlet.text
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GardenPushActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun chosenGardensAndANoteBecomeAListPageThatIsShared() {
        app.login()
        val repository = DataRepository.getInstance()
        // vieZCustomer("P1") runs first so the detail call on the next line has a customer "P1" to
        // return.
        repository.vieZCustomer("P1").blockingFirst()
        val customer = repository.getCustomerDetail("P1").blockingFirst().data
        val push = launch(GardenPushActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GardenPushActivity::class.java).putExtra("customer", customer))
        assertEquals("刘先生的购房需求", push.text(R.id.tv_name))
        push.click(R.id.btn_submit)
        assertEquals("请选择推荐楼盘", lastToast())

        push.click(R.id.btn_add)
        val pick = shadowOf(push).nextStartedActivityForResult
        assertEquals(GardenSelectActivity::class.java.name, pick.intent.component!!.className)
        // The push screen asks the picker to cap the choice at 3 gardens.
        assertEquals(3, pick.intent.getIntExtra("max_select", 0))
        // receiveResult replays the picker's answer as if GardenSelectActivity had returned two
        // gardens, so the screen's list must then hold 2 rows.
        shadowOf(push).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("garden_list", arrayListOf(garden(1), garden(2))))
        assertEquals(2, push.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter!!.itemCount)
        push.click(R.id.btn_submit)
        assertEquals("请输入推荐内容", lastToast())

        push.findViewById<EditText>(R.id.et_content)!!.setText("两个都在地铁旁")
        push.click(R.id.btn_submit)
        val pushed = ViewModelProvider(push).get(GardenPushVM::class.java).successData
        // The dialog is clicked only once both the success data and an AlertDialog are present.
        // Checking the data alone would not prove the dialog exists to click.
        waitFor("the list to be made") { pushed.value != null && ShadowDialog.getLatestDialog() is AlertDialog }
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        waitFor("the screen to close") { push.isFinishing }
        // Choosing item 0 ends the screen, and it must have set RESULT_OK before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(push).resultCode)
    }
}
