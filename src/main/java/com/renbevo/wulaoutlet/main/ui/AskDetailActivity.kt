/*
 * Shows one question with its linked garden and its answers, and lets the user share or answer it.
 * The id passed to start is read once into askId. initView sets up the top bar, the answer list
 * and the submit button. initObserve subscribes to the view model's questionDetailObserver and
 * then calls getAnswerList(askId); each detail that arrives fills the header and the list. The
 * share button reads the latest detail, and onActivityResult passes results on to the share SDK.
 */
package com.renbevo.wulaoutlet.main.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.entity.QuestionDetailEntity
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.adapter.AskAnswersAdapter
import com.renbevo.wulaoutlet.main.mvvm.QuestionAnswerVM
import com.renbevo.wulaoutlet.provide.share.ShareManager
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.main_activity_ask_detail.*

class AskDetailActivity : BaseMvvmActivity<QuestionAnswerVM>() {
    companion object {
        /**
         * Puts the id under the "id" key, which askId reads back.
         */
        fun start(activity: Activity, id: Int) {
            activity.startActivity(Intent(activity, AskDetailActivity::class.java).apply {
                putExtra("id", id)
            })
        }
    }


    // This is 0 when the intent has no "id" extra. It is read lazily, on first use, once the
    // intent is available.
    private val askId: Int by lazy {
        intent.getIntExtra("id", 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_ask_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initRecyclerView()
        initListener()
    }

    private fun initListener() {
        // Opens the answer form for the same question id.
        btn_submit.setOnClickListener { CommentAnswerSubmitActivity.startActivity(this, askId) }
    }

    private lateinit var mAdapter: AskAnswersAdapter
    private fun initRecyclerView() {
        mAdapter = AskAnswersAdapter()
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.main_title_question_detail)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightImageButton(R.drawable.ic_share_dark, R.id.topbar_right_button_id).setOnClickListener {
            // Tapping share does nothing until a detail has loaded, because the value is null
            // before then.
            mViewModel.questionDetailObserver.value?.also {
                val title = it.question
                val url = WebConstants.getXFAnswers(it.bqId)
                ShareManager.doShare(this, title, "屋拉新房，你想了解的都在这里。", url, null, R.drawable.ic_luncher_share)
            }
        }
    }

    override fun initObserve() {
        mViewModel.questionDetailObserver.observe(this, androidx.lifecycle.Observer {
            initQuestionInfo(it)
        })

        // The request is made after the observer is registered. The data is shown only through
        // that observer.
        mViewModel.getAnswerList(askId)
    }

    private fun initQuestionInfo(detail: QuestionDetailEntity) {
        tv_question.text = detail.question
        detail.gardenInfo?.apply {
            // Only the first garden is shown. rl_garden is made visible only when a garden exists.
            this.getOrNull(0)?.also {
                iv_garden.loadRoundCornerImage(this@AskDetailActivity, it.imgUrl)
                tv_garden.text = it.gardenName
                // For example, district "A" with areaRange "80-100" gives "A/ 建面80-100㎡". A null
                // or empty areaRange gives just "A".
                tv_garden_district.text = "${it.district}${if (it.areaRange.isNullOrEmpty()) "" else "/ 建面${it.areaRange}㎡"}"
                tv_price.text = it.avgPrice + "元/㎡"
                rl_garden.visibility = View.VISIBLE
                rl_garden.setOnClickListener { _ ->
                    startActivity(Intent(this@AskDetailActivity, GardenDetailActivity::class.java).apply {
                        putExtra("id", it.gardenId)
                    })
                }
            }
        }

        // A null or empty answer list leaves the count text and the adapter unchanged.
        detail.anwserList?.takeIf { it.isNotEmpty() }?.apply {
            tv_answer_count.text = "共有${this.size}个回答"

            mAdapter.replaceData(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to the share SDK so it can finish share flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
