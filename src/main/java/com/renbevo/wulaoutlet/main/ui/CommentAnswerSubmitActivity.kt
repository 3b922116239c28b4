/*
 * Lets the user write either a comment on a garden, optionally tied to a house, or an answer to a
 * question. The mode comes from the type extra, which one of the two startActivity overloads sets.
 * initView reads the type and the passed entities, sets the title and button text, and wires the
 * listeners. In comment mode the garden and house rows open picker screens, and onActivityResult
 * stores their results in gardenEntity and houseEntity. Submit checks the text and the selection,
 * then calls addComment or addAnswer on the view model; when successObserver fires, the screen
 * shows a toast, returns RESULT_OK to its caller and finishes.
 */
package com.renbevo.wulaoutlet.main.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.entity.GardenBaseEntity
import com.renbevo.wulaoutlet.common.entity.GardenHouseEntity
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.mvvm.QuestionACVM
import kotlinx.android.synthetic.main.main_activity_comment_answer_submit.*

/**
 *  desc   : 点评 / 回答 发布
 */
class CommentAnswerSubmitActivity : BaseMvvmActivity<QuestionACVM>() {

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_ID = "id"
        private const val EXTRA_GARDEN = "garden"
        private const val EXTRA_HOUSE = "house"

        /**
         * Callers match this code in their onActivityResult; CommentListActivity keeps its own
         * constant with the same value.
         */
        const val REQUEST_CODE = 18

        const val TYPE_COMMENT = 1
        const val TYPE_ANSWER = 2

        /**
         * Comment mode: garden and house may both be null, in which case the screen shows rows for
         * picking them.
         */
        fun startActivity(activity: Activity, garden: GardenBaseEntity? = null,
                          house: GardenHouseEntity? = null) {
            val intent = Intent(activity, CommentAnswerSubmitActivity::class.java)
            intent.putExtra(EXTRA_GARDEN, garden)
                    .putExtra(EXTRA_HOUSE, house)
                    .putExtra(EXTRA_TYPE, TYPE_COMMENT)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        /**
         * Answer mode: id is the question the answer belongs to and is read back as askId.
         */
        fun startActivity(activity: Activity, id: Int ?= null) {
            val intent = Intent(activity, CommentAnswerSubmitActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
                    .putExtra(EXTRA_TYPE, TYPE_ANSWER)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    // These are var, unlike the lazy extras, because the picker results in onActivityResult
    // replace them.
    private var gardenEntity: GardenBaseEntity? = null
    private var houseEntity: GardenHouseEntity? = null
    // Read from the intent once, on first access. An intent without the extra gives 0, which
    // matches neither mode, so only the back and submit listeners are set and submit sends
    // nothing.
    private val type : Int by lazy {
        intent.getIntExtra(EXTRA_TYPE, 0)
    }

    private val askId : Int by lazy {
        intent.getIntExtra(EXTRA_ID, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_comment_answer_submit
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (type == TYPE_COMMENT) {
            gardenEntity = intent.getParcelableExtra(EXTRA_GARDEN)
            houseEntity = intent.getParcelableExtra(EXTRA_HOUSE)
            topbar.setTitle(R.string.main_title_comment)
            // The picker rows are made visible only when the caller passed neither entity; with a
            // preset garden or house, their visibility stays as the layout sets it.
            if (gardenEntity == null && houseEntity == null) {
                ll_garden.visibility = View.VISIBLE
                ll_house.visibility = View.VISIBLE
            }
            btn_submit.setText(R.string.main_comment_now)
            initCommentListener()
        } else if (type == TYPE_ANSWER){
            topbar.setTitle(R.string.main_title_answer)
            btn_submit.setText(R.string.main_question_answer)
        }

        initNormalListener()
    }

    override fun initObserve() {
        // Fires after addComment or addAnswer succeeds; the Boolean it carries is not checked.
        mViewModel.successObserver.observe(this, Observer<Boolean> {
            ToastUtils.showShortToast(if (type == TYPE_COMMENT) "点评成功" else "回答成功")

            // RESULT_OK tells the opener, such as CommentListActivity, that something was posted.
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    private fun initCommentListener() {
        // 32: 选择楼盘, 33: 选择户型
        ll_garden.setOnClickListener {
            RouterUtils.getInstance()
                    .build("/main/garden/intent")
                    .withInt("type", 3)
                    .navigation(this, 32)
        }

        ll_house.setOnClickListener {
            // Houses are listed per garden, so a garden id is needed before the house picker can
            // open.
            if (gardenEntity != null) {
                RouterUtils.getInstance()
                        .build("/main/house/intent")
                        .withInt("id", gardenEntity!!.gardenId)
                        .navigation(this, 33)
            } else {
                ToastUtils.showShortToast("请选择楼盘")
            }
        }
    }

    private fun initNormalListener() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        btn_submit.setOnClickListener {
            // Only an empty string is rejected; text made only of spaces passes this check.
            if (et_content.text.toString().isNullOrEmpty()) {
                ToastUtils.showShortToast("请输入内容")
                return@setOnClickListener
            }

            if (type == TYPE_COMMENT) {
                // In comment mode a garden is required. The house is optional, and its hId goes to
                // addComment as null when none is chosen.
                if (gardenEntity == null) {
                    ToastUtils.showShortToast("请选择楼盘")
                    return@setOnClickListener
                }
                gardenEntity?.let {
                    mViewModel.addComment(it.gardenId, houseEntity?.hId, et_content.text.toString())
                }
            } else if (type == TYPE_ANSWER) {
                mViewModel.addAnswer(askId, et_content.text.toString())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker is ignored, so the current selection stays.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                32 -> {
                    if (data != null) {
                        data?.let {
                            val gardens: ArrayList<GardenBaseEntity>? = it.getParcelableArrayListExtra("garden_list")
                            if (gardens != null) {
                                // Only the first garden in the returned list is used. Another
                                // garden clears a house chosen for the old one.
                                if (gardenEntity?.gardenId != gardens[0].gardenId) {
                                    houseEntity = null
                                    tv_house.text = null
                                }
                                gardenEntity = gardens[0]
                                tv_garden.text = gardenEntity?.gardenName
                            }
                        }
                    }
                }

                33 -> {
                    // Replaces any earlier house; the label changes only when a house came back.
                    houseEntity = data?.getParcelableExtra("house")
                    houseEntity?.let {
                        tv_house.text = it.hName
                    }
                }
            }
        }
    }
}
