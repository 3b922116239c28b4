/*
 * Shows one comment or one answer, picked by the type extra, and lets the user share or delete it
 * from a top-bar popup. initView sets the title and click handlers for the chosen mode.
 * initObserve subscribes to the view model's comment or question-detail LiveData and starts one
 * fetch by the id extra; the observer then fills the text views and the garden/house card. Click
 * handlers and popup actions read the LiveData's current value, so they do nothing before data has
 * loaded. When successObserver emits, the activity returns RESULT_OK with the item's id and
 * finishes.
 */
package com.renbevo.wulaoutlet.main.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import androidx.lifecycle.Observer
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.common.entity.QuestionDetailEntity
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.mvvm.QuestionAnswerVM
import com.renbevo.wulaoutlet.provide.share.ShareManager
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.main_activity_comment_answer_self_detail.*

class CASelfDetailActivity : BaseMvvmActivity<QuestionAnswerVM>() {

    // Defaults to 0 when the extra is missing; 0 matches neither TYPE_COMMENT nor TYPE_ANSWER, so
    // no title, content observer or fetch is set up.
    private val type: Int by lazy {
        intent.getIntExtra(EXTRA_TYPE, 0)
    }
    // Used as the comment id for getCommentDetail in comment mode and passed to getAnswerList in
    // answer mode; defaults to 0.
    private val id: Int by lazy {
        intent.getIntExtra(EXTRA_ID, 0)
    }
    // Read only for the "view all answers" label, so the count comes from the caller, not from the
    // fetched data.
    private val answerCount:Int by lazy {
        intent.getIntExtra(EXTRA_COUNT, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_comment_answer_self_detail
    }

    // Built on the first tap of the menu button and reused for every later tap.
    private var customerPopup: QMUIPopup? = null

    override fun initView(savedInstanceState: Bundle?) {
        if (type == TYPE_COMMENT) {
            topbar.setTitle(R.string.main_title_comment_garden)
        } else if (type == TYPE_ANSWER) {
            tv_look_question.visibility = View.VISIBLE
            tv_answer_count.visibility = View.VISIBLE
            topbar.setTitle(R.string.main_title_question_detail)
            tv_answer_count.setOnClickListener {
                // Opens the full question using the loaded detail's bqId; a tap before the data
                // arrives does nothing.
                mViewModel.questionDetailObserver.value?.let {
                    AskDetailActivity.start(this@CASelfDetailActivity, it.bqId)
                }
            }
        }

        initTopbar()
        initListener()
    }

    private fun initListener() {

        // Both modes open only the first garden in gardenInfo; when that list is null or empty,
        // the tap does nothing.
        rl_garden.setOnClickListener {
            if (type == TYPE_COMMENT) {
                mViewModel.commentObserver.value?.let {
                    if (!it.gardenInfo.isNullOrEmpty()) {
                        RouterUtils.getInstance().build("/main/garden/detail")
                            .withInt("id", it.gardenInfo[0].gardenId)
                            .navigation()
                    }

                }
            } else if (type == TYPE_ANSWER) {
                mViewModel.questionDetailObserver.value?.let {
                    if (!it.gardenInfo.isNullOrEmpty()) {
                        RouterUtils.getInstance().build("/main/garden/detail")
                            .withInt("id", it.gardenInfo[0].gardenId)
                            .navigation()
                    }

                }
            }
        }

    }

    private fun initTopbar() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        topbar.addRightImageButton(R.drawable.ic_topbar_menu_more, R.id.topbar_right_button_id)
            .setOnClickListener { v: View -> showPopups(v) }

    }

    override fun initObserve() {
        // 点评
        if (type == TYPE_COMMENT) {
            mViewModel.commentObserver.observe(this, Observer {
                initCommentInfo(it)
            })
            // The fetched comment reaches the screen only through the observer registered just
            // above.
            mViewModel.getCommentDetail(id)
        } else if (type == TYPE_ANSWER) {
            // 回答
            mViewModel.questionDetailObserver.observe(this, Observer {
                initQuestionInfo(it)
            })
            mViewModel.getAnswerList(id, true)
        }

        // The id put in the result is commentId in comment mode and bqId in every other mode; if
        // no data has loaded, RESULT_OK is still returned but without an id extra.
        mViewModel.successObserver.observe(this, Observer {
            val intent = Intent()
            if (type == TYPE_COMMENT) {
                mViewModel.commentObserver.value?.let {
                    intent.putExtra("id", it.commentId)
                }
            } else {
                mViewModel.questionDetailObserver.value?.let {
                    intent.putExtra("id", it.bqId)
                }
            }
            setResult(RESULT_OK, intent)
            finish()
        })
    }

    /**
     * 初始化点评信息
     */
    private fun initCommentInfo(comment: CommentEntity?) {
        comment?.let {
            tv_answer.text = it.content
            tv_answer_date.text = DateUtils.StringToString(it.createDate, DateUtils.DateStyle.YYYY_MM_DD_HH_MM)
            tv_thumbs_up.text = it.good.toString()

            // The garden name becomes the headline, but the card shows garden data only when there
            // is no house. For example, district "A" with areaRange "80-120" gives "A/建面80-120㎡",
            // and an empty areaRange gives just "A".
            if (!it.gardenInfo.isNullOrEmpty()) {
                val gardenData = it.gardenInfo[0]
                tv_question.text = gardenData.gardenName
                if (it.houseInfo.isNullOrEmpty()) {
                    val district = "${gardenData.district}${if (gardenData.areaRange.isNullOrEmpty()) "" else "/建面${gardenData.areaRange}㎡"}"
                    initGardenHouseInfo(gardenData.gardenName, district, gardenData.imgUrl, "${gardenData.avgPrice}元/㎡")
                }

            }

            // A house appends " #name#" to the headline and fills the card with house data. This
            // covers the garden case skipped above, so the card always shows the most specific
            // item.
            if (!it.houseInfo.isNullOrEmpty()) {
                val houseData = it.houseInfo[0]
                tv_question.append(" #${houseData.hName}#")
                initGardenHouseInfo(houseData.hName, "建面${houseData.hArea}㎡", houseData.hImgUrl, houseData.totalPriceByUnit)
            }
        }
    }

    /**
     * 初始化回答信息
     */
    private fun initQuestionInfo(questionDetail: QuestionDetailEntity?) {
        questionDetail?.let { q ->
            tv_question.text = q.question
            // Uses answerCount from the intent, so the label does not change when the fetched list
            // has a different size.
            tv_answer_count.text = "查看全部${answerCount}个回答 >"
            if (!q.gardenInfo.isNullOrEmpty()) {
                // The safe call skips the card when the first garden entry itself is null.
                q.gardenInfo[0]?.run {
                    val district = "$district${if (areaRange.isNullOrEmpty()) "" else "/建面${areaRange}㎡"}"
                    initGardenHouseInfo(gardenName, district, imgUrl, "${avgPrice}元/㎡")
                }
            }
            if (!q.anwserList.isNullOrEmpty()) {
                q.anwserList[0].let {
                    tv_answer_date.text = DateUtils.StringToString(it.answerCreatTime, DateUtils.DateStyle.YYYY_MM_DD_HH_MM)
                    tv_thumbs_up.text = it.numLike.toString()
                    tv_answer.text = it.content
                }
            }
        }
    }

    /**
     * 初始化楼盘、楼栋信息
     */
    private fun initGardenHouseInfo(name: String, info: String, imgUrl: String? = null, price: String) {
        // The card is revealed only here, so it stays in its layout state when neither a garden
        // nor a house is present.
        rl_garden.visibility = View.VISIBLE
        iv_garden.loadRoundCornerImage(this, imgUrl)
        tv_garden.text = name
        tv_garden_district.text = info
        tv_price.text = price
    }

    /**
     * 点击下拉
     */
    private fun showPopups(v: View) {
        // Items and listener are built once. type comes from the intent and cannot change, so the
        // cached popup always matches the current mode.
        if (customerPopup == null) {

            val items = if (type == TYPE_COMMENT)
                listOf("分享点评", "删除点评")
            else
                listOf("分享问答", "删除回答")

            val adapter: BaseAdapter =
                ArrayAdapter<String>(this, R.layout.main_question_popup_item, items)


            // Position 0 shares and position 1 deletes. Data is read from LiveData at click time,
            // so the reused popup acts on whatever was loaded last.
            val onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                if (position == 0) {
                    // share
                    if (type == TYPE_COMMENT) {
                        mViewModel.commentObserver.value?.let {
                            // The house share link needs a garden too; without one the garden
                            // comment link is shared, and the share has no image.
                            val webUrl = if (!it.houseInfo.isNullOrEmpty() && !it.gardenInfo.isNullOrEmpty()) {
                                WebConstants.getXFHouseComment(it.commentId, it.gardenInfo[0].gardenId, it.houseInfo[0].hId)
                            } else {
                                WebConstants.getXFGardenComment(it.commentId)
                            }
                            // The share image is the first garden's imgUrl, or null when there is
                            // no garden.
                            ShareManager.doShare(this, "我发表了一条评论，快来看看吧", it.content, webUrl, it.gardenInfo?.firstOrNull()?.imgUrl)
                        }
                    } else {
                        mViewModel.questionDetailObserver.value?.let {
                            // The question text is the share title and the answer link is built
                            // from bqId.
                            ShareManager.doShare(this, it.question, it.content, WebConstants.getXFAnswerForSelf(it.bqId), it.gardenInfo?.firstOrNull()?.imgUrl)
                        }
                    }

                } else if (position == 1) {
                    // delete
                    if (type == TYPE_COMMENT) {
                        mViewModel.commentObserver.value?.let {
                            mViewModel.deleteComment(it.commentId)
                        }
                    } else {
                        mViewModel.questionDetailObserver.value?.let {
                            if (!it.anwserList.isNullOrEmpty()) {
                                // Deletes by the first answer's baId; when the answer list is null
                                // or empty, the menu item does nothing.
                                mViewModel.deleteAnswer(it.anwserList[0].baId)
                            }
                        }
                    }


                }
                // The popup is dismissed after either action, including when the action did
                // nothing because data was missing.
                customerPopup?.dismiss()
            }
            // The width and height are given in dp and converted to pixels for the current screen
            // density.
            customerPopup = QMUIPopups.listPopup(
                this,
                QMUIDisplayHelper.dp2px(this, 104),
                QMUIDisplayHelper.dp2px(this, 80), adapter,
                onItemClickListener
            )
                .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                .radius(12)
                .edgeProtection(QMUIDisplayHelper.dp2px(this, 10))
                .show(v)
        } else {
            customerPopup?.show(v)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the UMeng share SDK so it gets the callback from the platform screen
        // that doShare opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    // Callers put EXTRA_ID, EXTRA_COUNT and EXTRA_TYPE in the starting intent, and EXTRA_TYPE
    // holds TYPE_COMMENT or TYPE_ANSWER.
    companion object {
        const val EXTRA_ID = "id"
        const val EXTRA_COUNT = "count"
        const val EXTRA_TYPE = "type"
        const val TYPE_COMMENT = 1
        const val TYPE_ANSWER = 2
    }

}
