package com.renbevo.wulaoutlet.order

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import com.renbevo.wulaoutlet.order.ui.OrderActivity
import com.renbevo.wulaoutlet.order.ui.OrderFragment
import com.renbevo.wulaoutlet.waitFor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.util.Date
import javax.imageio.ImageIO

/** Reports for the order tests, made through the app's own repository (after app.login()), and the back office's review. */
object OrderData {
    /**
     * A getter, so the instance is asked for on every use instead of being kept from an earlier
     * call.
     */
    private val repository get() = DataRepository.getInstance()

    /**
     * Day-only date in the form the step calls send. The tests compare stored dates against it.
     */
    fun today(): String = DateUtils.DateToString(Date(), DateUtils.DateStyle.YYYY_MM_DD)

    /** A new report (status 10) of the customer at the garden; its zroId. */
    fun report(name: String, mobile: String, gardenId: Int = 1): Int =
        repository.reportOrder(name, mobile, 1, today(), intArrayOf(gardenId)).blockingFirst().data!![0].zroId

    /**
     * `!!` fails the test at once when the reply has no data.
     */
    fun detail(zroId: Int): OrderEntity = repository.getOrderDetail(zroId).blockingFirst().data!!

    /**
     * A fresh 8x8 PNG as Base64 text, the form the repository calls take photos in.
     */
    private fun photo() = Base64.encodeToString(png(RuntimeEnvironment.getApplication().cacheDir).readBytes(), Base64.DEFAULT)

    /** Moves a report to visited (30). */
    fun visit(zroId: Int) {
        // The visit time carries hours and minutes, unlike the day-only dates of the other steps.
        val date = DateUtils.DateToString(Date(), DateUtils.DateStyle.YYYY_MM_DD_HH_MM)
        // check throws on a status other than 200, so a refused step fails during setup and not at
        // a later assertion.
        check(repository.orderVisit(zroId, date, 1, photo()).blockingFirst().status == 200)
    }

    /** Moves a visited report to deposit (50). */
    fun deposit(zroId: Int) {
        check(repository.submitOrderDeposit(zroId, today(), "", "3房2厅", "1栋", "1201", "98", "20000", listOf(photo()))
            .blockingFirst().status == 200)
    }

    /** Signs an approved deposit (60 → 80). */
    fun sign(zroId: Int) {
        check(repository.submitOrderSign(zroId, today(), "HT-002", "1000000", "300000", "110101199001011234", listOf(photo()))
            .blockingFirst().status == 200)
    }

    /** The back office approves a deposit or signing waiting for review (POST /admin/review). */
    fun review(app: AppRule, zroId: Int) {
        val body = """{"zroId":$zroId,"action":"approve"}""".toRequestBody("application/json".toMediaType())
        // A new client posts straight to the server's port, outside the app's repository and its
        // login.
        val request = Request.Builder().url("http://localhost:${app.server.port}/admin/review").post(body).build()
        // use closes the response. A body without "status":200 fails the check.
        OkHttpClient().newCall(request).execute().use { check(it.body!!.string().contains("\"status\":200")) }
    }

    /** A small PNG in dir, as a gallery would hand back. */
    fun png(dir: File): File {
        // createTempFile picks a unique name, so repeated picks never overwrite each other.
        val file = File.createTempFile("pick_", ".png", dir)
        // A default 8x8 RGB image, so every pixel is zero, is enough to give a real PNG file.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file)
        return file
    }

    /** Answers the gallery that Matisse started with a small PNG. */
    fun returnPhoto(activity: Activity) {
        // This takes the pending result request instead of peeking at it, so each call needs a new
        // pick to have been started.
        val pick = shadowOf(activity).nextStartedActivityForResult
        check(pick.intent.action == Intent.ACTION_GET_CONTENT)
        // The reply is tied to that same request intent and hands back a file URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png(activity.cacheDir))))
    }

    /** Adds a photo through the image grid's add slot (ImageSelectAdapter), as a user does. */
    fun addPhoto(activity: Activity) {
        // Granted before the click so the tap opens the gallery instead of a permission request.
        grantGallery()
        // While the grid has no photos, position 0 is the add slot.
        activity.findViewById<RecyclerView>(R.id.recyclerview)!!.findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.iv_img)!!.performClick()
        returnPhoto(activity)
    }

    fun grantGallery() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)

    /** The customer's follow-up records on the server, newest first. */
    fun records(zroId: Int) = repository.getCustomerDetail(detail(zroId).custCode).blockingFirst().data!!.schCustList

    /** The list page of the orders screen's tab at position, once the pager has made it. */
    fun page(activity: OrderActivity, position: Int): OrderFragment {
        var found: OrderFragment? = null
        // The pager's pages carry the tag "f" plus their item id. This waits until the page at
        // position has been made.
        waitFor { (activity.supportFragmentManager.findFragmentByTag("f$position") as OrderFragment?)?.also { found = it } != null }
        return found!!
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
