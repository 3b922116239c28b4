/*
 * Shows comments passed in by the caller and is the entry point for writing a new one. The garden,
 * house and list extras are read lazily from the intent. The list fills the adapter once, and the
 * house decides the title. Both entities decide which share text and link the share button uses.
 * The comment button opens CommentAnswerSubmitActivity in comment mode with the same garden and
 * house, and a successful post there is passed on as this screen's own RESULT_OK.
 */
package com.renbevo.wulaoutlet.main.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.common.entity.GardenBaseEntity
import com.renbevo.wulaoutlet.common.entity.GardenHouseEntity
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.adapter.GardenCommentsAdapter
import com.renbevo.wulaoutlet.provide.share.ShareManager
import kotlinx.android.synthetic.main.main_activity_comment_list.*

/**
 *  desc   : 点评列表
 */
class CommentListActivity : BaseActivity() {

    companion object {
        /**
         * Intent keys shared by start and the lazy readers below.
         */
        private var EXTRA_LIST = "list"
        private var EXTRA_GARDEN = "garden"
        private var EXTRA_HOUSE = "house"
        /**
         * The value must equal CommentAnswerSubmitActivity.REQUEST_CODE. That screen starts with
         * this code, and the check in onActivityResult depends on it.
         */
        const val REQUEST_CODE = 18

        /**
         * Every argument may be null: a null list leaves the adapter empty, and a null garden
         * makes the share button do nothing.
         */
        fun start(activity: Activity, list: ArrayList<CommentEntity> ?=null,
                  garden: GardenBaseEntity ?=null,
                  house: GardenHouseEntity ?=null) {
            val intent = Intent(activity, CommentListActivity::class.java)
            intent.putExtra(EXTRA_GARDEN, garden)
                    .putExtra(EXTRA_HOUSE, house)
                    .putParcelableArrayListExtra(EXTRA_LIST, list)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    private lateinit var mAdapter: GardenCommentsAdapter

    private val gardenEntity : GardenBaseEntity? by lazy {
        intent.getParcelableExtra<GardenBaseEntity>(EXTRA_GARDEN)
    }

    private val houseEntity : GardenHouseEntity? by lazy {
        intent.getParcelableExtra<GardenHouseEntity>(EXTRA_HOUSE)
    }

    // Each extra is read on first access, so the values stay those the screen was started with,
    // even after a new comment is posted.
    private val commentList : ArrayList<CommentEntity>? by lazy {
        intent.getParcelableArrayListExtra<CommentEntity>(EXTRA_LIST)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_comment_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initAdapter()

        btn_comment.setOnClickListener {
            // The submit screen gets this screen's garden and house; when either is set, it does
            // not make its picker rows visible.
            CommentAnswerSubmitActivity.startActivity(this, gardenEntity, houseEntity)
        }
    }

    private fun initTopbar() {
        if (houseEntity != null) {
            topbar.setTitle(R.string.main_title_comment_house)
        } else {
            topbar.setTitle(R.string.main_title_comment_garden)
        }

        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightImageButton(R.drawable.ic_share_dark, R.id.topbar_right_button_id)
                .setOnClickListener {
                    // House sharing needs both entities, because its link is built from gardenId
                    // and hId. A house without a garden matches neither branch, so the tap does
                    // nothing.
                    if (gardenEntity != null && houseEntity != null) {
                        ShareManager.doShare(this,
                                "#${houseEntity!!.hName}#大家都在讨论这个户型，快来看看吧",
                                "屋拉新房，你想了解的都在这里。",
                                WebConstants.getXFHouseCommentList(gardenEntity!!.gardenId, houseEntity!!.hId),
                                null,
                                R.drawable.ic_luncher_share,
                                null,
                                null)
                    } else if (gardenEntity != null) {
                        ShareManager.doShare(this,
                                "#${gardenEntity!!.gardenName}#大家都在讨论这个楼盘，快来看看吧",
                                "屋拉新房，你想了解的都在这里。",
                                WebConstants.getXFGardenCommentList(gardenEntity!!.gardenId),
                                null,
                                R.drawable.ic_luncher_share,
                                null,
                                null)
                    }
                }
    }

    private fun initAdapter() {
        mAdapter = GardenCommentsAdapter()
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter

        // The list is shown as it was passed; nothing here reloads it after a new comment is
        // posted.
        commentList?.let {
            mAdapter.addData(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK from the submit screen is forwarded. This screen stays open, so its
        // caller receives RESULT_OK when the user leaves it.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
        }
    }
}
