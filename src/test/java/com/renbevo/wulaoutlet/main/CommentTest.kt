/*
 * Exercises comments through the app's screens against AppRule's stub server: writing one on a
 * chosen garden and house, reading it back per house and in my comments, deleting it from its
 * detail, and paging my comments. Screens are started with launch. Results between screens are
 * passed by hand with receiveResult, using the intent a screen recorded as started for a result
 * together with the code and intent the next screen set. Server-bound steps wait with waitFor,
 * while validation toasts are read at once with lastToast.
 */
package com.renbevo.wulaoutlet.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.main.mvvm.QuestionAnswerVM
import com.renbevo.wulaoutlet.main.ui.CASelfDetailActivity
import com.renbevo.wulaoutlet.main.ui.CommentAnswerSubmitActivity
import com.renbevo.wulaoutlet.main.ui.CommentListActivity
import com.renbevo.wulaoutlet.main.ui.CommentSelfListActivity
import com.renbevo.wulaoutlet.main.ui.GardenSelectActivity
import com.renbevo.wulaoutlet.main.ui.HouseSelectActivity
import com.renbevo.wulaoutlet.text
import com.renbevo.wulaoutlet.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommentTest {
    @get:Rule
    val app = AppRule()

    /**
     * A getter, so each use reads DataRepository.getInstance() at that moment.
     */
    private val repository get() = DataRepository.getInstance()

    /**
     * Garden and house are picked through their own screens, and switching gardens must clear the
     * house.
     */
    @Test
    fun aCommentOnAChosenHouse_isRefusedEmpty_thenListedForTheHouseAndAsMine() {
        app.login()
        // as "my comments" opens it: garden and house still to be chosen
        val submit = launch(CommentAnswerSubmitActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CommentAnswerSubmitActivity::class.java).putExtra("type", 1))
        // Both refusals come before any garden is chosen: empty content is refused first, and the
        // house row asks for a garden instead of opening its picker.
        submit.click(R.id.btn_submit)
        assertEquals("请输入内容", lastToast())
        submit.click(R.id.ll_house)
        assertEquals("请选择楼盘", lastToast())

        submit.click(R.id.ll_garden)
        // The garden picker is never launched; its result is supplied with garden(1) under
        // garden_list.
        val gardenPick = shadowOf(submit).nextStartedActivityForResult
        assertEquals(GardenSelectActivity::class.java.name, gardenPick.intent.component!!.className)
        shadowOf(submit).receiveResult(gardenPick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("garden_list", arrayListOf(garden(1))))
        submit.click(R.id.ll_house)
        val housePick = shadowOf(submit).nextStartedActivityForResult.intent
        // The house picker is launched from the very intent submit started, so it lists the houses
        // of the garden carried in that intent.
        val houses = launch(HouseSelectActivity::class.java, housePick)
        val rows = houses.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("the garden's houses") { rows.adapter!!.itemCount == 2 }
        // Tapping row 1, B户型, sets the picker's result, which is handed back to submit.
        rows.tap(1)
        shadowOf(submit).receiveResult(housePick, shadowOf(houses).resultCode, shadowOf(houses).resultIntent)
        assertEquals(listOf("滨海花园", "B户型"), listOf(R.id.tv_garden, R.id.tv_house).map { submit.text(it) })
        // another garden drops the house of the first; then the first again, with its house
        shadowOf(submit).receiveResult(gardenPick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("garden_list", arrayListOf(garden(2))))
        assertEquals("", submit.text(R.id.tv_house))
        // After garden(2) emptied the house, garden(1) is chosen again and the same house result
        // replayed, so the comment is saved on B户型.
        shadowOf(submit).receiveResult(gardenPick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("garden_list", arrayListOf(garden(1))))
        shadowOf(submit).receiveResult(housePick, shadowOf(houses).resultCode, shadowOf(houses).resultIntent)

        submit.findViewById<EditText>(R.id.et_content)!!.setText("B户型的阳台很大")
        submit.click(R.id.btn_submit)
        // Saving is asynchronous, so the test waits until the screen finishes before checking its
        // result and toast.
        waitFor("the comment to be saved") { submit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(submit).resultCode)
        assertEquals("点评成功", lastToast())

        // Read straight from the repository and passed as the list extra, next to garden(1)'s
        // second house, which is B户型.
        val forHouse = repository.getCommentList(1, 102, 50).blockingFirst().data
        assertEquals(listOf("B户型的阳台很大"), forHouse.map { it.content })
        val list = launch(CommentListActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CommentListActivity::class.java)
            .putExtra("garden", garden(1)).putExtra("house", garden(1).houseImgList[1]).putParcelableArrayListExtra("list", forHouse))
        assertEquals(1, list.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter!!.itemCount)
        // My comments loads from the server itself, so its single row is waited for; the house is
        // shown wrapped as #B户型#.
        val mine = launch(CommentSelfListActivity::class.java, null)
        val mineRows = mine.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("my comments") { mineRows.adapter!!.itemCount == 1 }
        assertEquals(listOf("滨海花园", "#B户型#", "B户型的阳台很大"), listOf(R.id.tv_garden, R.id.tv_house, R.id.tv_content).map { mineRows.row(0).text(it) })
    }

    /**
     * A comment added through the repository opens from my comments as a detail started for a
     * result. Deleting there must remove it from the list, once the result is handed back, and
     * from the server.
     */
    @Test
    fun myCommentsDetail_deleteTakesItOffTheServerAndTheList() {
        app.login()
        repository.addComment(1, null, "物业服务不错").blockingFirst()
        val mine = launch(CommentSelfListActivity::class.java, null)
        val rows = mine.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("my comment") { rows.adapter!!.itemCount == 1 }
        rows.tap(0)
        // open.intent is used both to launch the detail and to return its result to the list.
        val open = shadowOf(mine).nextStartedActivityForResult
        val detail = launch(CASelfDetailActivity::class.java, open.intent)
        waitFor("the comment") { detail.text(R.id.tv_answer) == "物业服务不错" }
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.rl_garden)!!.visibility)
        assertEquals("滨海花园", detail.text(R.id.tv_garden))

        // a comment on a house whose garden list came empty is shared by its garden comment link
        ViewModelProvider(detail)[QuestionAnswerVM::class.java].commentObserver.value!!.apply {
            // The loaded comment is altered in the view model so the share runs with a house list
            // and an empty garden list.
            houseInfo = garden(1).houseImgList
            gardenInfo = emptyList()
        }
        detail.click(R.id.topbar_right_button_id)
        // Popup item 0 shares and item 1 deletes; the share only has to run without throwing.
        tapPopupItem(0)

        detail.click(R.id.topbar_right_button_id)
        tapPopupItem(1)
        waitFor("the delete") { detail.isFinishing }
        // The list changes only once it receives the detail's result, so that result is passed
        // back before its rows are counted.
        shadowOf(mine).receiveResult(open.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        assertEquals(0, rows.rows<CommentEntity>().size)
        // Neither repository list returns the deleted comment any more.
        assertTrue(repository.getCommentList().blockingFirst().data.isEmpty())
        assertFalse(repository.getCommentList(1, null, 50).blockingFirst().data.any { it.content == "物业服务不错" })
    }

    /**
     * Eleven comments fill a first page of ten. After app.failLoadMore arranges a failing
     * load-more, the load-more started next must still append the eleventh.
     */
    @Test
    fun myCommentsLoadTheNextPage_alsoAfterALoadThatFailed() {
        app.login()
        repeat(11) { repository.addComment(1, null, "点评$it").blockingFirst() }
        val mine = launch(CommentSelfListActivity::class.java, null)
        val rows = mine.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("the first page") { rows.adapter!!.itemCount == 10 }
        val refresh = mine.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!
        app.failLoadMore(refresh)
        refresh.autoLoadMore()
        waitFor("the second page") { rows.adapter!!.itemCount == 11 }
    }
}
