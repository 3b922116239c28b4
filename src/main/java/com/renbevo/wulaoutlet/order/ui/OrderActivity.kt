/*
 * Shows the order list as a tab strip over a ViewPager2, where each tab hosts an OrderFragment
 * built for one order status group. TITLE and STATES are parallel arrays read by tab position, and
 * the adapter and the TabLayoutMediator both index into them, so the two arrays must stay in step.
 */
package com.renbevo.wulaoutlet.order.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wulaoutlet.common.field.OrderEnums
import com.renbevo.wulaoutlet.order.R
import kotlinx.android.synthetic.main.order_activity_order.*

class OrderActivity : BaseActivity() {
    // Tab labels, read by position in the mediator. Their count also sets the page count, so
    // STATES needs at least as many entries.
    val TITLE = arrayOf("报备", "到访", "下定", "签约", "退房")
    // Status groups in the same order as TITLE, so position 2 pairs "下定" with
    // getOrderFullDeposit().
    val STATES = arrayOf(
        OrderEnums.getOrderFullReport(),
        OrderEnums.getOrderFullVisit(),
        OrderEnums.getOrderFullDeposit(),
        OrderEnums.getOrderFullSign(),
        OrderEnums.getOrderFullBack()
    )

    override fun getLayoutId(): Int {
        return R.layout.order_activity_order
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initTablayout()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.order_title)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightImageButton(R.drawable.order_ic_search_dark, R.id.topbar_right_button_id)
            .setOnClickListener {
                startActivity(Intent(this, OrderSearchActivity::class.java))
            }
    }

    private fun initTablayout() {
        viewPager2.adapter = object : FragmentStateAdapter(this) {

            override fun getItemCount(): Int {
                return TITLE.size
            }

            // Pages are built lazily by position, and FragmentStateAdapter may destroy and rebuild
            // them, so each page gets its state through getInstance rather than held references.
            override fun createFragment(position: Int): Fragment {
                return STATES[position].let {
                    OrderFragment.getInstance(it)
                }
            }
        }

        // attach() binds tabs to pages, so swiping and tapping stay in sync. The adapter must be
        // set before this call.
        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            tab.text = TITLE[position]
        }.attach()
    }
}
