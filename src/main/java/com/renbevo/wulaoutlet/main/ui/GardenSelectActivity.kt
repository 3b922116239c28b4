/*
 * Shows a searchable list of gardens and returns the ones the user selects to the caller. ARouter
 * injection sets title, type and maxSelect from the intent before anything reads them. The adapter
 * is built with type and maxSelect, and its selection callback keeps the count on the submit label
 * in step. initObserve feeds gardenData into the adapter and requests a first load without a
 * keyword. Submit returns the selection as a "garden_list" extra with RESULT_OK, or shows a toast
 * when nothing is selected.
 */
package com.renbevo.wulaoutlet.main.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.SoftInputUtil
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.adapter.GardenAdapter
import com.renbevo.wulaoutlet.common.adapter.OnGardenItemListener
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.mvvm.SelectIntentVM
import kotlinx.android.synthetic.main.main_activity_garden_select.*
import java.util.ArrayList

class GardenSelectActivity : BaseMvvmActivity<SelectIntentVM>() {
    override fun getLayoutId() = R.layout.main_activity_garden_select

    lateinit var mAdapter: GardenAdapter

    @JvmField
    var title: String? = null

    @JvmField
    var type: Int = 0

    @JvmField
    var maxSelect: Int = 1/**最多选多少项*/

    override fun initView(savedInstanceState: Bundle?) {
        // Must run first, since initRecyclerView and the submit label below both read type and
        // maxSelect.
        ARouter.getInstance().inject(this)
        initTopbar()
        initRecyclerView()
        initListener()
        btn_submit.text = "确认（0/$maxSelect）"
    }

    private fun initTopbar(){
        // setTitle(title) is called as part of this check; the default title resource is used when
        // no title was passed.
        if (title == null || topbar.setTitle(title) == null){
            topbar.setTitle(R.string.main_title_select_garden)
        }
        topbar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun initListener(){
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    SoftInputUtil.hideSoftInput(view)
                    // The list is cleared before the request, so a search with empty text leaves
                    // the list empty instead of reloading it.
                    mAdapter.replaceData(emptyList())
                    if (!TextUtils.isEmpty(et_search.text)){
                        mViewModel.handlerGarden(et_search.text.toString())
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false
            }
        })
        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mAdapter.getSelectList().size > 0){
                    val intent = Intent()
                    // The selection is copied into an ArrayList because the parcelable-list extra
                    // requires that type.
                    intent.putParcelableArrayListExtra("garden_list", ArrayList(mAdapter.getSelectList()))
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }else{
                    ToastUtils.showShortToast("请选择楼盘")
                }
            }
        })
    }

    private fun initRecyclerView(){
        mAdapter = GardenAdapter(type,maxSelect)
        mAdapter.setOnGardenItemListener(object : OnGardenItemListener {
            override fun onDeleteItem(position: Int, item: GardenEntity) {

            }

            override fun onSelectChange(selectMap: Map<Int, GardenEntity>) {
                // With two gardens picked and maxSelect 3, the label reads "确认（2/3）".
                btn_submit.text = "确认（${selectMap.size}/$maxSelect）"
            }
        })
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    override fun initObserve() {
        mViewModel.gardenData.observe(this, object : Observer<List<GardenEntity>> {
            override fun onChanged(t: List<GardenEntity>) {
                mAdapter.replaceData(t)
            }

        })
        mViewModel.handlerGarden()
    }

}
