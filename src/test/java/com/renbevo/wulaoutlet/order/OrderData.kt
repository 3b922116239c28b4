package com.renbevo.wulaoutlet.order

import android.content.Context
import android.util.Base64
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.awt.image.BufferedImage
import java.io.File
import java.util.Date
import javax.imageio.ImageIO

/** Reports for the order tests, made through the app's own repository (after app.login()), and the back office's review. */
object OrderData {
    private val repository get() = DataRepository.getInstance()

    fun today(): String = DateUtils.DateToString(Date(), DateUtils.DateStyle.YYYY_MM_DD)

    /** A new report (status 10) of the customer at the garden; its zroId. */
    fun report(name: String, mobile: String, gardenId: Int = 1): Int =
        repository.reportOrder(name, mobile, 1, today(), intArrayOf(gardenId)).blockingFirst().data!![0].zroId

    fun detail(zroId: Int): OrderEntity = repository.getOrderDetail(zroId).blockingFirst().data!!

    /** Moves a report to visited (30). */
    fun visit(zroId: Int) {
        val base64 = Base64.encodeToString(png(File(System.getProperty("java.io.tmpdir"))).readBytes(), Base64.DEFAULT)
        val date = DateUtils.DateToString(Date(), DateUtils.DateStyle.YYYY_MM_DD_HH_MM)
        check(repository.orderVisit(zroId, date, 1, base64).blockingFirst().status == 200)
    }

    /** Moves a visited report to deposit (50). */
    fun deposit(zroId: Int) {
        val base64 = Base64.encodeToString(png(File(System.getProperty("java.io.tmpdir"))).readBytes(), Base64.DEFAULT)
        check(repository.submitOrderDeposit(zroId, today(), "", "3房2厅", "1栋", "1201", "98", "20000", listOf(base64))
            .blockingFirst().status == 200)
    }

    /** The back office's decision on a deposit, signing or check-out waiting for review (POST /admin/review). */
    fun review(app: AppRule, zroId: Int, action: String = "approve") {
        val body = """{"zroId":$zroId,"action":"$action"}""".toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url("http://localhost:${app.server.port}/admin/review").post(body).build()
        OkHttpClient().newCall(request).execute().use { check(it.body!!.string().contains("\"status\":200")) }
    }

    /** A small PNG in dir, as a gallery would hand back. */
    fun png(dir: File): File {
        val file = File.createTempFile("pick_", ".png", dir)
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file)
        return file
    }

    fun png(context: Context): File = png(context.cacheDir)
}
