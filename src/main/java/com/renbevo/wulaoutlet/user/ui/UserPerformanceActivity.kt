/*
 * Shows a sales performance screen with customer counts, grade counts, a stage funnel with
 * conversion rates and a ranking list, all filled from one view-model result. initView sets up the
 * top bar and the list. initObserve then attaches the observer before asking the view model for
 * data, and each emitted result rewrites every view. registerLoadSir maps the integer page state
 * to loading, error or content layouts, and a reload from there repeats the same request.
 */
package com.renbevo.wulaoutlet.user.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.renbevo.wula.basic.base.BaseMvvmStateActivity
import com.renbevo.wula.basic.base.BaseStateViewModel
import com.renbevo.wulaoutlet.common.loadsir.LoadsirErrorCallback
import com.renbevo.wulaoutlet.common.loadsir.LoadsirLoadingCallback
import com.renbevo.wulaoutlet.user.R
import com.renbevo.wulaoutlet.user.adapter.PerformanceRankAdapter
import com.renbevo.wulaoutlet.user.mvvm.PerformanceVM
import kotlinx.android.synthetic.main.user_activity_performance.*
import java.math.BigDecimal
import java.math.RoundingMode

class UserPerformanceActivity : BaseMvvmStateActivity<PerformanceVM>() {

    /**
     * Built on first use in initView and reused, so every later result goes through replaceData on
     * the same adapter instance.
     */
    private val mAdapter by lazy { PerformanceRankAdapter() }

    override fun getLayoutId(): Int  = R.layout.user_activity_performance

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.user_title_performance)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    override fun initObserve() {
        mViewModel.dataObserve.observe(this, Observer {
            tv_total.text = "${it.custNum}"
            tv_c_new.text = "${it.nCustWeakNum}"
            tv_c_follow.text = "${it.followNum}"
            tv_c_not_follow.text = "${it.unfollowNum}"
            tv_ci_high.text = "${it.gradeANum}"
            tv_ci_normal.text = "${it.gradeBNum}"
            tv_ci_low.text = "${it.gradeCNum}"
            tv_ci_invalid.text = "${it.gradeDNum}"
            // The four grade counts are passed in A, B, C, D order, the same order as the four
            // grade text views above.
            dashboardLine.setCounts(it.gradeANum,it.gradeBNum,it.gradeCNum,it.gradeDNum)
            tv_report.text = "报备 ${it.orRepNum}"
            tv_see.text = "到访 ${it.orVisitNum}"
            tv_sign.text = "下定 ${it.orPayNum}"
            tv_deal.text = "成交 ${it.orDealNum}"
            // Each rate divides a funnel stage by the stage before it: visits over reports, down
            // payments over visits, deals over down payments.
            tv_rate_visit.text = convertRate(it.orVisitNum,it.orRepNum)
            tv_rate_sign.text = convertRate(it.orPayNum, it.orVisitNum)
            tv_rate_deal.text = convertRate(it.orDealNum, it.orPayNum)

            mAdapter.replaceData(it.rankList)
        })

        // The request runs only after the observer is attached, so its result reaches the views
        // set up above.
        mViewModel.getPerformanceData()
    }

    private fun convertRate(num1:Int,num2:Int):String{
        // A zero on either side returns early. A zero divisor would make the float Infinity or
        // NaN, and BigDecimal rejects both with NumberFormatException.
        if(num1 == 0 || num2 == 0){
            return "0%"
        }
        val rate:Float = (num1*1.0f/num2)
        // setScale rounds to two decimals HALF_UP. For 7/9, 0.777… becomes 0.78, so the
        // result is "78%". The ×100 product is rounded, as it can land just under a whole number.
        val showRate = BigDecimal(rate.toDouble()).setScale(2,RoundingMode.HALF_UP).toDouble()
        //换算成百分比
       return "${Math.round(showRate*100)}%"
    }

    override fun registerLoadSir(): LoadService<Int> {
        // Retrying from the error layout calls getPerformanceData again, and its result arrives
        // through the same observer.
        return LoadSir.getDefault()
            .register(this, Callback.OnReloadListener { mViewModel.getPerformanceData() },
                Convertor<Int?> {
                    // Any value other than loading or error, null included, shows the real
                    // content.
                    when (it) {
                        BaseStateViewModel.STATE_LOADING ->  LoadsirLoadingCallback::class.java
                        BaseStateViewModel.STATE_ERROR ->  LoadsirErrorCallback::class.java
                        else -> SuccessCallback::class.java
                    }
                }) as LoadService<Int>
    }
}
