/*
 * Lets the user report a customer for a visit to one or more gardens. It reads an optional
 * customer and garden from the launching intent, shows them, and collects a visit date, name,
 * mobile, sex and remark. Garden choice and contact picking start other screens with request codes
 * 16 and 0x0101, and onActivityResult writes their results back into the adapter or the edit
 * texts. Submit checks the inputs in order and hands them to the view model's handlerReport.
 * initObserve then closes the screen with RESULT_OK once successData emits true.
 */
package com.renbevo.wulaoutlet.customer.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tbruyelle.rxpermissions2.RxPermissions
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.ContactsUtils
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wula.basic.util.PermissionSettingUtil
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wula.basic.util.VerifyUtils
import com.renbevo.wulaoutlet.common.adapter.GardenAdapter
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.field.GardenItem
import com.renbevo.wulaoutlet.common.field.SexField
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.customer.R
import com.renbevo.wulaoutlet.customer.mvvm.CustomerReportVM

import io.reactivex.functions.Consumer

import java.util.Calendar
import java.util.Date

class CustomerReportActivity : BaseMvvmActivity<CustomerReportVM>(), View.OnClickListener {
  /**
   * Customer passed in the "customer" extra; when non-null, initCustomerInfo fills in the name,
   * mobile and sex fields and locks them.
   */
  var customer: CustomerEntity? = null

  /**
   * Garden passed in the "garden" extra; when present it becomes the adapter's first and only
   * item.
   */
  var garden: GardenEntity? = null

  /**
   * Holds the gardens that will be reported; initRecyclerView must run before any click or result
   * reads it, since it is lateinit.
   */
  lateinit var mAdapter: GardenAdapter

  /**日期选择器*/
  var timePickerView: TimePickerView? = null

  override fun getLayoutId(): Int {
    return R.layout.customer_activity_report
  }

  override fun initView(savedInstanceState: Bundle?) {
    // The extras are read before initRecyclerView and initCustomerInfo, which both depend on these
    // fields.
    customer = intent.getParcelableExtra("customer")
    garden = intent.getParcelableExtra("garden")
    initTopbar()
    initRecyclerView()
    initListener()
    initCustomerInfo()
    // The visit date defaults to today in the YYYY_MM_DD style, so submit's visit check passes
    // even if the picker is never opened.
    findViewById<TextView>(R.id.tv_visit).text = DateUtils.DateToString(
        Date(),
        DateUtils.DateStyle.YYYY_MM_DD
    )
  }

  private fun initTopbar() {
    findViewById<QMUITopBar>(R.id.topbar).setTitle(R.string.customer_title_order)
    findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
      finish()
    }
  }

  private fun initCustomerInfo() {
    if (customer == null) return
    findViewById<EditText>(R.id.et_name).setText(customer?.czName)
    findViewById<EditText>(R.id.et_mobile).setText(customer?.czMobile)
    // Only the woman case is set here; any other sex value leaves the radio buttons as the layout
    // defines them.
    if (customer?.sex == SexField.WOMAN.key) {
      findViewById<RadioButton>(R.id.rb_woman).isChecked = true
    }
    // 如果客户信息已经存在,不显示通讯录按钮,且不允许编辑姓名和手机
    findViewById<TextView>(R.id.tvAddressBook).visibility = View.GONE
    findViewById<EditText>(R.id.et_name).isEnabled = false
    findViewById<EditText>(R.id.et_mobile).isEnabled = false
    findViewById<RadioButton>(R.id.rb_man).isEnabled = false
    findViewById<RadioButton>(R.id.rb_woman).isEnabled = false
  }

  private fun initRecyclerView() {
    mAdapter = GardenAdapter(GardenItem.TYPE_MINI_SHOW)
    if (garden != null) {
      mAdapter.addData(garden!!)
    }
    findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
    findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
  }

  private fun initListener() {
    findViewById<TextView>(R.id.tvAddressBook).setOnClickListener(this)
    findViewById<RelativeLayout>(R.id.rl_garden).setOnClickListener(this)
    findViewById<RelativeLayout>(R.id.rl_visit).setOnClickListener(this)
    findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
  }

  override fun initObserve() {
    // 报备成功后关闭页面
    mViewModel.successData.observe(this, Observer {
      if (it) {
        setResult(Activity.RESULT_OK)
        finish()
      }
    })
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.rl_garden -> {
        // Opens the garden list in select mode with request code 16; the result replaces the whole
        // adapter list rather than adding to it.
        RouterUtils.getInstance().build("/main/garden/intent")
            .withInt("type", GardenItem.TYPE_MINI_SELECT)
            .withString("title", "选择报备楼盘")
            .navigation(this, 16)
      }
      R.id.rl_visit -> {
        showTimePickerDialog()
      }
      R.id.btn_submit -> {
        // The checks run in order and stop at the first failure, which shows a toast: garden, then
        // name, then mobile format, then visit date.
        if (mAdapter.data.size == 0) return ToastUtils.showShortToast("请选择报备楼盘")
        // 姓名
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text)) return ToastUtils.showShortToast(
            "请输入姓名"
        )
        // 手机号码
        if (!VerifyUtils.isMobile(findViewById<EditText>(R.id.et_mobile).text)) return ToastUtils.showShortToast(
            "请输入手机号"
        )
        // 到访时间
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_visit).text)) return ToastUtils.showShortToast(
            "请选择到访时间"
        )
        // 1 男, 2 女
        val sex = if (findViewById<RadioButton>(R.id.rb_man).isChecked) {
          // Any state other than rb_man checked gives 2, including neither button checked.
          1
        } else {
          2
        }
        mViewModel.handlerReport(
            mAdapter.data,
            findViewById<EditText>(R.id.et_name).text.toString(),
            findViewById<EditText>(R.id.et_mobile).text.toString(),
            sex,
            findViewById<TextView>(R.id.tv_visit).text.toString(),
            findViewById<EditText>(R.id.et_remark).text.toString()
        )

      }
      R.id.tvAddressBook -> {
        // 先检查通讯录权限,有则建立意图，没有则打开设置页面
        RxPermissions(this).request(Manifest.permission.READ_CONTACTS)
            .subscribe(Consumer<Boolean> {
              if (it) {
                // This assigns the activity's own intent property, so later reads of intent return
                // this pick intent; initView has already copied the launch extras.
                intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                startActivityForResult(intent, 0x0101)
              } else {
                // If the permission is denied, PermissionSettingUtil is sent to the settings for
                // READ_CONTACTS instead of opening the picker.
                PermissionSettingUtil.jumpPermission(
                    this@CustomerReportActivity,
                    Manifest.permission.READ_CONTACTS
                )
              }
            })
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled results are ignored for both request codes, so the fields and garden list stay as
    // they were.
    if (resultCode != Activity.RESULT_OK) return
    when (requestCode) {
      16 -> {
        if (data == null) return
        val list = data.getParcelableArrayListExtra<GardenEntity>("garden_list")
        // A null list keeps the current gardens; an empty list clears them, and submit then asks
        // for a garden again.
        if (list != null) mAdapter.replaceData(list)
      }
      0x0101 -> {
        // 读取联系人信息成功，获取姓名及手机号码，给编辑框赋值
        // 获取联系人信息
        val contact = ContactsUtils.getContactForUri(this, data?.data)
        // 检查手机格式是否正确
        if (!VerifyUtils.isMobile(contact[1])) return showWarnDialog()
        // 赋值
        findViewById<EditText>(R.id.et_name).setText(contact[0])
        findViewById<EditText>(R.id.et_mobile).setText(contact[1])
      }
    }
  }

  fun showWarnDialog() {
    QMUIDialog.MessageDialogBuilder(this)
        .setMessage("你选择的手机号码格式错误,请重新选择。")
        .addAction("确定", object : QMUIDialogAction.ActionListener {
          override fun onClick(dialog: QMUIDialog?, index: Int) {
            dialog!!.dismiss()
          }
        })
        .create()
        .show()
  }

  /**
   * 显示日期选择器
   */
  fun showTimePickerDialog() {
    // The picker is built on first use and reused after that, so its range is fixed at build time,
    // from now to six months ahead; opened on 10 January, it ends on 10 July.
    if (timePickerView == null) {
      val end = Calendar.getInstance().apply {
        this.add(Calendar.MONTH, 6)
      }
      // The chosen date overwrites tv_visit in the same YYYY_MM_DD style that initView uses for
      // the default.
      timePickerView = TimePickerBuilder(this) { date, _ ->
        findViewById<TextView>(R.id.tv_visit).text = DateUtils.DateToString(
            date,
            DateUtils.DateStyle.YYYY_MM_DD
        )
      }
          .setRangDate(Calendar.getInstance(), end)
          .setDecorView(window.decorView.findViewById(android.R.id.content))
          .build()
    }
    timePickerView?.show()
  }
}
