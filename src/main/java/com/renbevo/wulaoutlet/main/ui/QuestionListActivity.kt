/*
 * Lists questions in one of three modes chosen by intent extras: all questions, the user's own
 * questions, or a list passed in under "list". The first two modes load from QuestionAnswerVM and
 * replace the adapter's rows on each emission; the passed-in mode only shows the extra's items. In
 * own-question mode a tap opens CASelfDetailActivity for a result, and a returned id removes that
 * question from the list; in the other modes a tap opens AskDetailActivity.
 */
package com.renbevo.wulaoutlet.main.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wulaoutlet.common.entity.QuestionEntity
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.adapter.AskAdapter
import com.renbevo.wulaoutlet.main.mvvm.QuestionAnswerVM
import kotlinx.android.synthetic.main.main_activity_question_list.*

class QuestionListActivity : BaseMvvmActivity<QuestionAnswerVM>() {

    // Null when no "list" extra was sent; then nothing is pre-filled.
    private val questionList: ArrayList<QuestionEntity>? by lazy {
        intent.getParcelableArrayListExtra<QuestionEntity>("list")
    }
    private val isAllQuestion by lazy { intent.getBooleanExtra("is_all_question", false) }
    private val isSelfQuestion by lazy { intent.getBooleanExtra("is_self_question", false) }
    private lateinit var mAdapter: AskAdapter
    override fun getLayoutId() = R.layout.main_activity_question_list

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initRecyclerview()
    }

    private fun initTopbar() {
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // isAllQuestion is checked first, so it decides the title and the right button when both
        // flags are set.
        if (isAllQuestion) {
            topbar.setTitle(R.string.main_title_question_answer)
            // Opens this same activity again in own-question mode, with no list extra.
            topbar.addRightTextButton(R.string.main_menu_question_self, R.id.topbar_right_button_id).setOnClickListener {
                startActivity(Intent(this,QuestionListActivity::class.java)
                        .putExtra("is_self_question",true))
            }
        } else if (isSelfQuestion) {
            topbar.setTitle(R.string.main_menu_question_self)
        } else {
            topbar.setTitle(R.string.main_title_question_garden)
        }
    }

    private fun initRecyclerview() {
        mAdapter = AskAdapter(isSelfQuestion)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if(isSelfQuestion){
                // Request code 16 is matched in onActivityResult; the detail screen gets the
                // question's answer count and id.
                startActivityForResult(Intent(this,CASelfDetailActivity::class.java)
                        .putExtra(CASelfDetailActivity.EXTRA_TYPE, CASelfDetailActivity.TYPE_ANSWER)
                        .putExtra(CASelfDetailActivity.EXTRA_COUNT,mAdapter.getItem(position).answerNum)
                        .putExtra(CASelfDetailActivity.EXTRA_ID,mAdapter.getItem(position).bqId),16)
            }else{
                AskDetailActivity.start(this,mAdapter.getItem(position).bqId)
            }
        }
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        questionList?.let {
            mAdapter.addData(it)
        }
    }

    override fun initObserve() {
        // The passed-in-list mode registers no observer and requests nothing, so its rows come
        // only from the extra.
        if (isAllQuestion||isSelfQuestion) {
            mViewModel.questionListObserve.observe(this, Observer {
                mAdapter.replaceData(it)
            })
            if(isAllQuestion){
                mViewModel.getQuestionList(0)
            }else if(isSelfQuestion) {
                mViewModel.getQuestionList(3)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 16 && Activity.RESULT_OK == resultCode && data != null){
            val id = data.getIntExtra("id",0)
            // getIntExtra returns 0 when no id was sent, so in that case nothing is removed.
            if(id > 0){
                mAdapter.data.forEachIndexed { index, questionEntity ->
                    if(id == questionEntity.bqId){
                        mAdapter.remove(index)
                        // Returns after the first match, so the loop does not go on over the list
                        // it just changed; only one row is removed even if ids repeat.
                        return
                    }
                }
            }
        }
    }
}
