/*
 * Shows a form for adding a customer, or for editing the one passed as the "customer" extra, and
 * submits it through CustomerAddEditVM. Whether that extra is present decides the mode: editing
 * hides the contact-book entry, locks the mobile field and fills the form from the entity.
 * District and garden choices come back from routed pickers, and a contact comes back from the
 * contacts app, all through onActivityResult. Those results are kept in countyList and gardenList,
 * which feed both the summary text views and the submit call. When the view model's success data
 * fires, the screen returns RESULT_OK and closes.
 */
package com.renbevo.wulaoutlet.customer.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View

import androidx.lifecycle.Observer

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.ContactsUtils
import com.renbevo.wula.basic.util.PermissionSettingUtil
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wula.basic.util.VerifyUtils
import com.renbevo.wulaoutlet.common.adapter.SelectLabelAdapter
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.DistrictEntity
import com.renbevo.wulaoutlet.common.entity.GardenBaseEntity
import com.renbevo.wulaoutlet.common.field.GardenField
import com.renbevo.wulaoutlet.common.field.GardenItem
import com.renbevo.wulaoutlet.common.field.LevelField
import com.renbevo.wulaoutlet.common.field.PurposeField
import com.renbevo.wulaoutlet.common.field.SexField
import com.renbevo.wulaoutlet.common.field.convertHouseType
import com.renbevo.wulaoutlet.common.field.getFieldHouseList
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.customer.R
import com.renbevo.wulaoutlet.customer.mvvm.CustomerAddEditVM

import kotlinx.android.synthetic.main.customer_activity_add_edit.*

class CustomerAddEditActivity : BaseMvvmActivity<CustomerAddEditVM>(), View.OnClickListener {

    // Null means add mode, non-null means edit mode; every init method and the submit branch check
    // it.
    private var customer: CustomerEntity? = null

    // Set from the edited customer or from the district picker result; it is passed back into the
    // picker and into the submit call.
    private var countyList: ArrayList<DistrictEntity>? = null
    // Set from the edited customer or from the garden picker result (request code 32), then sent
    // with the submit call.
    private var gardenList: ArrayList<GardenBaseEntity>? = null
    // Created in initGridview during initView, before any click can reach the submit branch that
    // reads its selectList.
    private lateinit var houseTypeAdapter: SelectLabelAdapter


    override fun getLayoutId(): Int {
        return R.layout.customer_activity_add_edit
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read first because initTopbar, initGridview and initCustomerInfo all branch on whether
        // it is null.
        customer = intent.getParcelableExtra("customer")

        initTopbar()
        initListener()
        initGridview()
        initCustomerInfo()
    }

    private fun initTopbar() {
        // In edit mode the contact-book button is hidden, so picking a contact is only possible
        // while adding.
        if (customer != null) {//编辑
            tvAddressBook.visibility = View.GONE
            topbar.setTitle(R.string.customer_title_edit)
        } else {
            topbar.setTitle(R.string.customer_title_add)
        }
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    private fun initListener() {
        rl_district.setOnClickListener(this)
        rl_garden.setOnClickListener(this)
        level_a.setOnClickListener(this)
        level_b.setOnClickListener(this)
        level_c.setOnClickListener(this)
        level_d.setOnClickListener(this)
        tvAddressBook.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
    }

    override fun initObserve() {
        // Any emission counts as success: the caller gets RESULT_OK and this screen finishes.
        mViewModel.isSuccessData.observe(this, Observer {
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvAddressBook -> RxPermissions(this)
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe { granted ->
                    if (granted) {
                        // Opens the system contact picker with request code 257; the picked
                        // contact URI is read in onActivityResult.
                        intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                        startActivityForResult(intent, 257)
                    } else {
                        // When READ_CONTACTS is refused, the user is sent toward the permission
                        // settings instead of the picker.
                        PermissionSettingUtil.jumpPermission(this, Manifest.permission.READ_CONTACTS)
                    }
                }

            // The four level views act as one exclusive group: each click goes through
            // levelSwitch, which clears all four and checks only the matching one.
            R.id.level_a -> levelSwitch(LevelField.A.key)
            R.id.level_b -> levelSwitch(LevelField.B.key)
            R.id.level_c -> levelSwitch(LevelField.C.key)
            R.id.level_d -> levelSwitch(LevelField.D.key)
            // Sends the current countyList under "district_list" with request code 16; the result
            // comes back under the same key.
            R.id.rl_district -> RouterUtils.getInstance().build("/main/district")
                .withParcelableArrayList("district_list", countyList)
                .navigation(this, 16)

            // Opens the garden picker in TYPE_MINI_SELECT mode with a limit of 3; the result comes
            // back under "garden_list" with request code 32.
            R.id.rl_garden -> RouterUtils.getInstance().build("/main/garden/intent")
                .withInt("type", GardenItem.TYPE_MINI_SELECT)
                .withInt("max_select", 3)
                .navigation(this, 32)

            R.id.btn_submit -> {
                // Name and a valid mobile are required; each failed check shows a toast and stops
                // the submit.
                if (et_name.text.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请输入客户姓名")
                    return
                }
                if (!VerifyUtils.isMobile(et_mobile.text)) {
                    ToastUtils.showShortToast("请输入正确的手机号码")
                    return
                }

                // A min/max pair is compared only when both fields are filled, so one blank side
                // is accepted. For example, a min of 300 and a max of 200 shows the toast and
                // stops, while 200 and 300 passes.
                if (!et_house_budget_min.text.isNullOrEmpty()
                    && !et_house_budget_max.text.isNullOrEmpty()
                ) {
                    if (et_house_budget_min.text.toString().toInt() >
                        et_house_budget_max.text.toString().toInt()
                    ) {
                        ToastUtils.showShortToast("请输入正确的总价预算金额")
                        return
                    }
                }
                if (!et_house_deposit_min.text.isNullOrEmpty()
                    && !et_house_deposit_max.text.isNullOrEmpty()
                ) {
                    if (et_house_deposit_min.text.toString().toInt() >
                        et_house_deposit_max.text.toString().toInt()
                    ) {
                        ToastUtils.showShortToast("请输入正确的首付预算金额")
                        return
                    }
                }
                if (!et_house_area_min.text.isNullOrEmpty()
                    && !et_house_area_max.text.isNullOrEmpty()
                ) {
                    if (et_house_area_min.text.toString().toInt() >
                        et_house_area_max.text.toString().toInt()
                    ) {
                        ToastUtils.showShortToast("请输入正确的面积")
                        return
                    }
                }

                // Any state other than woman checked is sent as man, including neither button
                // checked.
                var sex = if (rb_woman.isChecked) {
                    SexField.WOMAN.key
                } else {
                    SexField.MAN.key
                }

                // If none of A, B or C is checked, D is sent.
                var grade: String? = when {
                    level_a.isChecked -> LevelField.A.key
                    level_b.isChecked -> LevelField.B.key
                    level_c.isChecked -> LevelField.C.key
                    else -> LevelField.D.key
                }
                // When editing and the grade is unchanged, null is sent in place of the grade.
                if (customer != null && grade == customer?.grade) {//编辑未修改
                    grade = null
                }

                var houseType = houseTypeAdapter.selectList.convertHouseType()

                // If neither purpose button is checked, an empty string is sent.
                var purpose = if (rb_purpose_house.isChecked) {
                    PurposeField.LIVE.key
                } else if (rb_purpose_business.isChecked) {
                    PurposeField.INVEST.key
                } else ""

                // czCode is null in add mode. Blank optional fields are passed as empty strings,
                // and city is UserLiveData's city converted to a string.
                mViewModel.handlerCustomer(
                    customer?.czCode,
                    et_name.text.toString(),
                    et_mobile.text.toString(),
                    sex,
                    UserLiveData.getInstance().city.toString(),
                    countyList,
                    gardenList, purpose,
                    grade,
                    et_house_budget_min.text.toString(),
                    et_house_budget_max.text.toString(),
                    et_house_deposit_min.text.toString(),
                    et_house_deposit_max.text.toString(),
                    et_house_area_min.text.toString(),
                    et_house_area_max.text.toString(),
                    houseType,
                    tv_work_district.text.toString(),
                    et_remark.text.toString()
                )
            }
        }
    }

    private fun initGridview() {
        // In edit mode the customer's houseType is turned into the preselected list; in add mode
        // that argument is null.
        houseTypeAdapter = SelectLabelAdapter(this, GardenField.HouseType.getList(), true,
            customer?.let { it.houseType.getFieldHouseList() })
        gridview.adapter = houseTypeAdapter
    }

    private fun initCustomerInfo() {
        // Add mode leaves the form blank.
        customer ?: return

        et_name.setText(customer?.czName)
        et_mobile.setText(customer?.czMobile)
        // The mobile number cannot be changed while editing.
        et_mobile.isEnabled = false
        if (SexField.MAN.key == customer?.sex) {
            rb_man.isChecked = true
        } else if (SexField.WOMAN.key == customer?.sex) {
            rb_woman.isChecked = true
        }
        // An unknown or null grade leaves all four level views unchecked.
        levelSwitch(customer?.grade)
        customer?.budgetbegin?.let { et_house_budget_min.setText(it) }
        customer?.budgetend?.let { et_house_budget_max.setText(it) }
        customer?.downPaymentBegin?.let { et_house_deposit_min.setText(it) }
        customer?.downPaymentEnd?.let { et_house_deposit_max.setText(it) }
        customer?.needBeginArea?.let { et_house_area_min.setText(it) }
        customer?.needEndArea?.let { et_house_area_max.setText(it) }
        if (PurposeField.LIVE.key == customer?.purpose) {
            rb_purpose_house.isChecked = true
        } else if (PurposeField.INVEST.key == customer?.purpose) {
            rb_purpose_business.isChecked = true
        }
        tv_work_district.setText(customer?.workAddress)
        et_remark.setText(customer?.remark)

        // The summaries are rebuilt from the entity's lists, so both the text views and the fields
        // used for submit start from the saved values.
        countyList = customer?.countyList
        initCountyView()
        gardenList = customer?.custGardenList
        initGardenView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored, so the earlier selections stay in place.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                16 -> {
                    countyList = data?.getParcelableArrayListExtra("district_list")
                    initCountyView()
                }
                32 -> {
                    gardenList = data?.getParcelableArrayListExtra<GardenBaseEntity>("garden_list") as ArrayList<GardenBaseEntity>
                    initGardenView()
                }
                257 -> {// 得到指定（好友）联系人信息
                    val contact =
                        ContactsUtils.getContactForUri(this, data?.data)
                    // The contact result is used as name at index 0 and mobile at index 1. When
                    // the mobile fails VerifyUtils.isMobile, a warning is shown and neither field
                    // is changed.
                    if (!VerifyUtils.isMobile(contact[1])) {
                        showWarnDialog()
                    } else {
                        et_name.setText(contact[0])//姓名
                        et_mobile.setText(contact[1])
                    }
                }
            }

        }
    }

    private fun showWarnDialog() {
        // A one-button message dialog whose only action just dismisses it.
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("你选择的手机号码格式错误,请重新选择。")
            .addAction(
                "确定"
            ) { dialog, index -> dialog.dismiss() }
            .create()
            .show()
    }


    private fun levelSwitch(level: String?) {
        // Every level is cleared first, so at most one stays checked after the matching branch
        // below runs.
        level_a.isChecked = false
        level_b.isChecked = false
        level_c.isChecked = false
        level_d.isChecked = false

        if (LevelField.A.key == level) {
            level_a.isChecked = true
        } else if (LevelField.B.key == level) {
            level_b.isChecked = true
        } else if (LevelField.C.key == level) {
            level_c.isChecked = true
        } else if (LevelField.D.key == level) {
            level_d.isChecked = true
        }
    }

    private fun initCountyView() {
        // Each name is followed by a "；" separator, including the last one. For example, counties
        // X and Y display as "X；Y；", and a null or empty list displays as an empty string.
        val builder = StringBuffer()
        countyList?.forEach {
            builder.append(it.coName)
            builder.append("；")
        }
        tv_district.text = builder.toString()
    }

    private fun initGardenView() {
        // Built the same way as the district summary, using each garden's gardenName.
        val builder = StringBuffer()
        gardenList?.forEach {
            builder.append(it.gardenName)
            builder.append("；")
        }
        tv_intent_garden.text = builder.toString()
    }

}
