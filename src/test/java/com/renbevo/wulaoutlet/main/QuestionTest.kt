/*
 * Exercises the question screens. QuestionListActivity is tried in three modes chosen by extras:
 * all questions, a list handed over ready-made, and the agent's own answered questions. Answering
 * goes through AskDetailActivity and CommentAnswerSubmitActivity, and CASelfDetailActivity views
 * and deletes the agent's answer. Screens started for a result are built from the intent the
 * previous screen recorded. The deletion is replayed back with receiveResult so the list drops the
 * row. The repository is read directly to check server data apart from the screens.
 */
package com.renbevo.wulaoutlet.main

import android.content.Intent
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.QuestionDetailEntity
import com.renbevo.wulaoutlet.common.entity.QuestionEntity
import com.renbevo.wulaoutlet.main.mvvm.QuestionAnswerVM
import com.renbevo.wulaoutlet.main.ui.AskDetailActivity
import com.renbevo.wulaoutlet.main.ui.CASelfDetailActivity
import com.renbevo.wulaoutlet.main.ui.CommentAnswerSubmitActivity
import com.renbevo.wulaoutlet.main.ui.QuestionListActivity
import com.renbevo.wulaoutlet.text
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuestionTest {
    @get:Rule
    val app = AppRule()

    /**
     * Builds the list screen with whatever extras the block sets; the screen's mode follows from
     * those extras alone.
     */
    private fun questions(extras: Intent.() -> Unit) =
        launch(QuestionListActivity::class.java, Intent(RuntimeEnvironment.getApplication(), QuestionListActivity::class.java).apply(extras))

    /**
     * Gives the question texts of the rows in adapter order.
     */
    private fun QuestionListActivity.shown() = findViewById<RecyclerView>(R.id.recyclerview)!!.rows<QuestionEntity>().map { it.question }

    @Test
    fun allQuestions_aGardensQuestions_andMyAnsweredOnes() {
        app.login()
        val all = questions { putExtra("is_all_question", true) }
        waitFor("all questions") { all.shown().size == 3 }
        assertEquals(listOf("滨海花园离地铁站多远？", "翠湖苑是精装交付吗？", "龙城雅苑的学位情况怎样？"), all.shown())
        // Tapping the second row must open its detail with id 2, the id of the second question in
        // the list.
        all.findViewById<RecyclerView>(R.id.recyclerview)!!.tap(1)
        startedBy(all).let {
            assertEquals(AskDetailActivity::class.java.name, it.component!!.className)
            assertEquals(2, it.getIntExtra("id", 0))
        }
        // The top bar's right button starts another list screen. Its extras are copied into a
        // fresh launch, so that screen is tested exactly as the button configured it.
        all.click(R.id.topbar_right_button_id)
        val mine = questions { putExtras(startedBy(all)) }
        // An empty list can't be awaited by row count, so the wait is on the view model's LiveData
        // being set at all. Before any answer is given, the agent's answered list is empty.
        waitFor("my answered questions") { ViewModelProvider(mine).get(QuestionAnswerVM::class.java).questionListObserve.value != null }
        assertEquals(emptyList<String>(), mine.shown())
        // a garden's questions, as its detail page hands them over
        val ofGarden = DataRepository.getInstance().getQuestionList(2, 2, pageSize = 50).blockingFirst().data
        assertEquals(listOf("翠湖苑是精装交付吗？"), questions { putParcelableArrayListExtra("list", ofGarden) }.shown())
    }

    @Test
    fun answerAQuestion_thenFindAndDeleteMyAnswer() {
        app.login()
        val ask = launch(AskDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AskDetailActivity::class.java).putExtra("id", 2))
        waitFor("the question") { ask.text(R.id.tv_question) == "翠湖苑是精装交付吗？" }
        assertEquals("翠湖苑", ask.text(R.id.tv_garden))
        ask.click(R.id.btn_submit)
        // The submit screen is built from the intent AskDetailActivity started for a result.
        val submit = launch(CommentAnswerSubmitActivity::class.java, shadowOf(ask).nextStartedActivityForResult.intent)
        submit.findViewById<EditText>(R.id.et_content)!!.setText("是精装，品牌橱柜")
        submit.click(R.id.btn_submit)
        waitFor("the answer to be saved") { submit.isFinishing }
        assertEquals("回答成功", lastToast())
        // A fresh AskDetailActivity for the same id reads the answer count and rows anew from the
        // server.
        val again = launch(AskDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AskDetailActivity::class.java).putExtra("id", 2))
        waitFor("the answers") { again.text(R.id.tv_answer_count) == "共有1个回答" }
        assertEquals(listOf("是精装，品牌橱柜"),
            again.findViewById<RecyclerView>(R.id.recyclerview)!!.rows<QuestionDetailEntity.AnwserListBean>().map { it.content })

        val mine = questions { putExtra("is_self_question", true) }
        waitFor("my answered question") { mine.shown() == listOf("翠湖苑是精装交付吗？") }
        val rows = mine.findViewById<RecyclerView>(R.id.recyclerview)!!
        // The row shows the agent's own answer under the question.
        assertEquals("是精装，品牌橱柜", rows.row(0).text(R.id.tv_answer))
        rows.tap(0)
        val open = shadowOf(mine).nextStartedActivityForResult
        val detail = launch(CASelfDetailActivity::class.java, open.intent)
        waitFor("my answer") { detail.text(R.id.tv_answer) == "是精装，品牌橱柜" }
        assertEquals("查看全部1个回答 >", detail.text(R.id.tv_answer_count))
        // a question whose garden list came empty is shared without an image
        ViewModelProvider(detail)[QuestionAnswerVM::class.java].questionDetailObserver.value!!.gardenInfo = emptyList()
        detail.click(R.id.topbar_right_button_id)
        // Popup item 0 takes the share path; item 1 deletes the answer, after which the detail
        // screen finishes.
        tapPopupItem(0)
        detail.click(R.id.topbar_right_button_id)
        tapPopupItem(1)
        waitFor("the delete") { detail.isFinishing }
        // The detail's result code and intent are replayed into the list as if the screen had
        // returned, and the list must then drop the question.
        shadowOf(mine).receiveResult(open.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        assertEquals(emptyList<String>(), mine.shown())
        // The repository call confirms the deletion reached the server's data, not only the
        // screen.
        assertTrue(DataRepository.getInstance().getQuestionList(3).blockingFirst().data.isEmpty())
    }
}
