/*
 * Tests the customer add/edit screen end to end. Submitting with a missing name or a short mobile
 * must be refused with a toast. Name and mobile must be filled from a contact picked through a
 * fake contacts provider, and districts and gardens from results sent back by picker screens. The
 * customer is then saved and reopened for edit. Saved values are read back through the
 * CustomerTestKit helpers, so the checks cover what reached the data layer and not only what the
 * form shows.
 */
package com.renbevo.wulaoutlet.customer

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.GridView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.entity.DistrictEntity
import com.renbevo.wulaoutlet.common.entity.GardenBaseEntity
import com.renbevo.wulaoutlet.customer.CustomerTestKit.detail
import com.renbevo.wulaoutlet.customer.CustomerTestKit.findCustomer
import com.renbevo.wulaoutlet.customer.CustomerTestKit.startedForResult
import com.renbevo.wulaoutlet.customer.ui.CustomerAddEditActivity
import com.renbevo.wulaoutlet.text
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CustomerAddEditActivityTest {
    @get:Rule
    val app = AppRule()

    /** The device's contacts, as far as the picker's answer is read: one contact with one number. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        // Answers by URI prefix. A query under the Contacts content URI gets one row with id 7 and
        // a display name. Any other URI gets one data1 row holding a number written with a space
        // and a dash.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            if (uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString()))
                MatrixCursor(arrayOf("_id", "display_name")).apply { addRow(arrayOf("7", "王五")) }
            else MatrixCursor(arrayOf("data1")).apply { addRow(arrayOf("139 1234-5678")) }
        // Only query returns data; the other operations return null or 0.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun addRefusesBadInputTakesPickedDataAndSaves_editChangesIt() {
        app.login()
        val add = Robolectric.buildActivity(CustomerAddEditActivity::class.java).setup().get()
        val name = add.findViewById<EditText>(R.id.et_name)!!
        // With both fields empty, the name toast is the one shown.
        add.findViewById<View>(R.id.btn_submit)!!.performClick()
        assertEquals("请输入客户姓名", ShadowToast.getTextOfLatestToast())
        name.setText("某人")
        // A seven-digit mobile passes the name check but is refused as malformed.
        add.findViewById<EditText>(R.id.et_mobile)!!.setText("1391234")
        add.findViewById<View>(R.id.btn_submit)!!.performClick()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())

        // The provider is registered under the contacts authority, and the read permission
        // granted, before the address-book click, so the screen's contact queries reach this fake.
        Robolectric.buildContentProvider(Contacts::class.java).create(ContactsContract.AUTHORITY)
        shadowOf(add.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        add.findViewById<View>(R.id.tvAddressBook)!!.performClick()
        val pick = startedForResult(add)
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The returned data is the contact URI with id 7, matching the id row the fake returns.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")))
        assertEquals("王五", name.text.toString())
        // The space and dash from the fake's number are stripped, leaving eleven digits.
        assertEquals("13912345678", add.text(R.id.et_mobile))

        add.findViewById<View>(R.id.rl_district)!!.performClick()
        shadowOf(add).receiveResult(startedForResult(add).intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("district_list", arrayListOf(DistrictEntity(440305, "南山区"))))
        add.findViewById<View>(R.id.rl_garden)!!.performClick()
        val gardens = startedForResult(add)
        // The garden picker is told to allow at most three selections through max_select.
        assertEquals(3, gardens.intent.getIntExtra("max_select", 0))
        shadowOf(add).receiveResult(gardens.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("garden_list",
            arrayListOf(GardenBaseEntity().apply { gardenId = 2; gardenName = "翠湖苑" })))
        // Each chosen district and garden is shown followed by a full-width semicolon.
        assertEquals("南山区；", add.text(R.id.tv_district))
        assertEquals("翠湖苑；", add.text(R.id.tv_intent_garden))
        listOf(R.id.rb_woman, R.id.level_b, R.id.rb_purpose_business).forEach { add.findViewById<View>(it)!!.performClick() }
        add.findViewById<EditText>(R.id.et_house_budget_min)!!.setText("200")
        add.findViewById<EditText>(R.id.et_house_area_max)!!.setText("90")
        // Grid cell index 2 is the two-room option, and it is saved as houseType 2.
        add.findViewById<GridView>(R.id.gridview)!!.let { it.adapter.getView(2, null, it).performClick() }  // 二室
        add.findViewById<EditText>(R.id.et_remark)!!.setText("周末看房")
        add.findViewById<View>(R.id.btn_submit)!!.performClick()
        waitFor("saved") { add.isFinishing }

        val saved = detail(findCustomer("13912345678")!!.czCode)
        // Woman, level B and the business purpose are stored as the codes 1, 1 and 2. Budget and
        // area keep the typed strings.
        assertEquals(listOf("王五", "1", "1", "2", "200", "90", "周末看房"),
            listOf(saved.czName, saved.sex, saved.grade, saved.purpose, saved.budgetbegin, saved.needEndArea, saved.remark))
        assertEquals(2, saved.houseType)
        assertEquals(440305, saved.countyList.single().coId)
        assertEquals(2, saved.custGardenList.single().gardenId)

        val edit = Robolectric.buildActivity(CustomerAddEditActivity::class.java,
            Intent().putExtra("customer", saved)).setup().get()
        // In edit mode the mobile field is disabled.
        assertFalse(edit.findViewById<View>(R.id.et_mobile)!!.isEnabled)
        edit.findViewById<EditText>(R.id.et_name)!!.setText("王五一")
        edit.findViewById<View>(R.id.level_a)!!.performClick()
        edit.findViewById<View>(R.id.btn_submit)!!.performClick()
        waitFor("edited") { edit.isFinishing }
        val edited = detail(saved.czCode)
        // Level A is stored as grade 0. The remark and district, which were not touched in edit,
        // keep their saved values.
        assertEquals(listOf("王五一", "0", "周末看房"), listOf(edited.czName, edited.grade, edited.remark))
        assertEquals(440305, edited.countyList.single().coId)
    }
}
