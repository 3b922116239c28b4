/*
 * Lets the user pick gardens for the customer passed in the intent, write a recommendation text
 * and share a link to the result. The header is filled from the "customer" extra. The add button
 * opens the picker route, and onActivityResult replaces the adapter's list with the returned
 * "garden_list". Submitting checks that both the list and the text are non-empty, then asks
 * GardenPushVM to push the config. When successData emits, that value builds the shared URL, and
 * dismissing the share popup sets RESULT_OK and closes the screen.
 */
package com.renbevo.wulaoutlet.main.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.adapter.GardenAdapter
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.mvvm.GardenPushVM
import com.renbevo.wulaoutlet.provide.share.ShareManager
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.main_activity_garden_push.*

class GardenPushActivity : BaseMvvmActivity<GardenPushVM>() {
    override fun getLayoutId() = R.layout.main_activity_garden_push

    // Built in initRecyclerView; the click handlers from initListener only read it when clicked,
    // so it is set by then.
    private lateinit var mAdapter: GardenAdapter

    /**
     *客户信息
     */
    private val customer: CustomerEntity by lazy {
        // A missing extra, or one of another type, makes this cast throw on first access, which
        // happens in initCustomerInfo.
        intent.getParcelableExtra<Parcelable>("customer") as CustomerEntity
    }

    override fun initStatusbar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initListener()
        initRecyclerView()
        initCustomerInfo()
    }

    /**
     * 初始化显示客户信息
     */
    private fun initCustomerInfo() {
        customer?.let {
            iv_face.loadCircleImage(this, it.imgface)
            tv_name.text = "${it.czName}的购房需求"
            tv_intent.text = it.getCustomerIntent()
        }
    }

    private fun initTopbar(){
        topbar.setTitle(R.string.main_title_push)
        topbar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun initRecyclerView(){
        mAdapter = GardenAdapter(2)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    override fun initObserve() {
        mViewModel.successData.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                // The text field is read again at share time, so edits made after submitting are
                // what get shared; an empty field falls back to a fixed slogan.
                ShareManager.doShare(this@GardenPushActivity,"${UserLiveData.getInstance().getUserInfo()?.uzName}为您推荐的选房单",
                    if (et_content.text.toString().isEmpty()) "屋拉新房，你想了解的都在这里。" else et_content.text.toString()
                    ,WebConstants.getXFMainUrl(t),null, R.drawable.main_push_share,null,object : PopupWindow.OnDismissListener{
                        // Any dismissal of the share popup, shared or not, reports RESULT_OK to
                        // the caller and closes this screen.
                        override fun onDismiss() {
                            this@GardenPushActivity.setResult(Activity.RESULT_OK)
                            this@GardenPushActivity.finish()
                        }

                    })
            }

        })
    }

    private fun initListener(){
        btn_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The picker gets type 3 and max_select 3; its answer arrives in onActivityResult,
                // which checks only resultCode and not request code 16.
                RouterUtils.getInstance().build("/main/garden/intent").withInt("type",3).withInt("max_select",3).navigation(this@GardenPushActivity,16)
            }
        })
        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The garden list is checked before the text, so with both empty only the garden
                // toast appears.
                if (mAdapter.getData().isEmpty()){
                    ToastUtils.showShortToast("请选择推荐楼盘")
                    return
                }
                if (et_content.text.toString().isEmpty()){
                    ToastUtils.showShortToast("请输入推荐内容")
                    return
                }
                customer?.let {
                    mViewModel.handlerPushConfig(it.czCode,et_content.text.toString(),mAdapter.getData())
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the share SDK first, so its own activities still get their
        // callbacks whatever the result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            // A returned list replaces the current picks entirely, while an empty or missing list
            // leaves them as they were.
            data?.getParcelableArrayListExtra<GardenEntity>("garden_list")?.let {
                if (it.size > 0){
                    mAdapter.replaceData(it)
                }
            }
        }
    }
}
