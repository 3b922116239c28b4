/*
 * Checks that the performance screen reads its figures from the server: after seven reports for
 * one customer and four recorded visits it shows "1" in the total field, the four counts, the
 * three rates and the agents' ranking. The orders are made through the repository first, so the
 * screen only has to load and show them.
 */
package com.renbevo.wulaoutlet.user

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.user.adapter.PerformanceRankAdapter
import com.renbevo.wulaoutlet.user.ui.UserPerformanceActivity
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserPerformanceActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun showsTheCountsRatesAndRankingTheServerHolds() {
        app.login()
        // seven reports of one customer, four of them visited: 4/7 rounds to 57%
        val repository = DataRepository.getInstance()
        // blockingFirst waits for the server's first answer, so all seven orders exist before any
        // visit is recorded against them.
        val orders = repository.reportOrder("王先生", "13900000009", 1, "2030-01-01", intArrayOf(1, 2, 3, 4, 5, 6, 7))
            .blockingFirst().data
        orders.take(4).forEach {
            // Only the first four orders get a visit, and each must answer 200, or the counts and
            // rate below would not match.
            assertEquals(200, repository.orderVisit(it.zroId, "2030-01-01 10:00", 1, "aW1hZ2U=").blockingFirst().status)
        }

        // setup drives the activity through create, start and resume, which starts its loading.
        val screen = Robolectric.buildActivity(UserPerformanceActivity::class.java).setup().get()
        val text = { id: Int -> screen.findViewById<TextView>(id)!!.text.toString() }
        // The figures arrive asynchronously, so the report label filling in marks that the data
        // has been shown.
        waitFor { text(R.id.tv_report).isNotEmpty() }
        assertEquals("1", text(R.id.tv_total))
        // Each label holds its title and count, so nothing past the visit stage stays at 0.
        assertEquals(listOf("报备 7", "到访 4", "下定 0", "成交 0"), listOf(R.id.tv_report, R.id.tv_see, R.id.tv_sign, R.id.tv_deal).map(text))
        // The sign and deal rates are 0% because no order went beyond a visit.
        assertEquals(listOf("57%", "0%", "0%"), listOf(R.id.tv_rate_visit, R.id.tv_rate_sign, R.id.tv_rate_deal).map(text))
        val rank = screen.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter as PerformanceRankAdapter
        // The ranking is compared in order: the logged-in agent with the four visits comes first,
        // then the other agent with none.
        assertEquals(listOf("张晓明" to 4, "李佳" to 0), rank.data.map { it.uzName to it.totalVisitNum })
    }
}
