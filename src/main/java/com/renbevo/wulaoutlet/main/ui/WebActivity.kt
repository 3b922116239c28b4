package com.renbevo.wulaoutlet.main.ui

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import com.qmuiteam.qmui.widget.webview.QMUIWebView
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.provide.share.ShareManager
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.main_activity_web.*
import org.json.JSONObject
import java.net.URLDecoder

class WebActivity : BaseActivity() {

    /**
     * Title from the intent; while it is null or empty, onReceivedTitle puts the page's own title
     * in the top bar instead.
     */
    private var webTitle: String? = null
    private var webUrl: String? = null
    private var webview: QMUIWebView? = null
    /**
     * Read from the intent on first use; if null or empty no share button is added, and otherwise
     * it serves as both share title and share text.
     */
    private val shareTitle by lazy { intent.getStringExtra("shareTitle") }

    override fun getLayoutId(): Int = R.layout.main_activity_web

    /**
     * Order matters: the top bar reads webTitle, initWebViewSetting needs the view made in
     * initWebViewConfig, and loading last makes the clients and settings apply to the first page.
     */
    override fun initView(savedInstanceState: Bundle?) {
        webUrl = intent.getStringExtra("url")
        webTitle = intent.getStringExtra("title")
        initTopbar()
        initWebViewConfig()
        initWebViewSetting()
        webview?.loadUrl(webUrl)
    }

    private fun initTopbar() {
        topbar.setTitle(webTitle)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        if (!shareTitle.isNullOrEmpty()) {
            topbar.addRightImageButton(R.drawable.ic_share_dark, R.id.topbar_right_button_id).setOnClickListener {
                // webUrl is read at click time, and a null URL makes the click do nothing.
                webUrl?.let {
                    ShareManager.doShare(
                            this,
                            shareTitle,
                            shareTitle,
                            it,
                            null,
                            R.drawable.ic_luncher_share,
                            null,
                            null)
                }
            }
        }
    }

    private fun initWebViewConfig() {
        // The view is built in code and handed to the container, whose destroy() in onDestroy
        // releases it.
        webview = QMUIWebView(this)
        webviewContainer.addWebView(webview!!, true)
        webview?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // 如果没有title，则使用历史记录列表中当前item的title
                if (webTitle.isNullOrEmpty()) {
                    // The current history entry carries the title the loaded page reported; with a
                    // title from the intent this callback leaves the bar unchanged.
                    view?.copyBackForwardList()?.currentItem?.let {
                        topbar.setTitle(it.title)
                    }
                }
            }
        }
        webview?.webViewClient = object : QMUIWebViewClient(false, false) {
            // 证书错误时取消加载
            override fun onReceivedSslError(webView: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
                sslErrorHandler.cancel()
                super.onReceivedSslError(webView, sslErrorHandler, sslError)
            }

            // Both overloads funnel into myShouldOverrideUrlLoading, so every WebView version
            // follows the same routing rules.
            override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest): Boolean {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    myShouldOverrideUrlLoading(webView, request.url.toString())
                else
                    myShouldOverrideUrlLoading(webView, request.toString())
            }

            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                return myShouldOverrideUrlLoading(webView, url)
            }
        }
    }

    /**
     * Returns true when the URL is consumed outside the page, which stops the WebView loading it;
     * for example "tel:123" opens the dialer and returns true. Any other URL is loaded into the
     * given view here and false is returned. System prefixes are checked before app prefixes, and
     * a null URL skips both checks.
     */
    fun myShouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        if (url != null) {
            // 对系统调用的特殊处理
            if (isSystemPrefix(url)) {
                return true
            }
            // 接口调用
            if (isAppPrefix(url)) {
                return true
            }
        }
        if (webView != null) {
            webView.loadUrl(url)
        }
        return false
    }

    override fun onBackPressed() {
        // Back moves through the page history while there is any; only on the first page does the
        // activity itself handle back.
        if (webview?.canGoBack() ?: throw NullPointerException()) {
            webview?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun isAppPrefix(url: String) : Boolean {
        if (url.startsWith("fakerequest://")) {
            // A link with no "{", no valid JSON or a missing "type", "name", "price" or "district"
            // throws; it is taken and does nothing. optInt falls back to 0 for a missing "id".
            try {
                val startIndex = url.indexOf("{")
                val jsonData = url.substring(startIndex)

                val jsonObj = JSONObject(jsonData)

                val type = jsonObj.getString("type")
                val id = jsonObj.optInt("id")
                val name = URLDecoder.decode(jsonObj.getString("name"), "UTF-8")
                val price = URLDecoder.decode(jsonObj.getString("price"), "UTF-8")
                val district = URLDecoder.decode(jsonObj.getString("district"), "UTF-8")

                val garden = GardenEntity()
                garden.gardenId = id
                garden.gardenName = name
                garden.avgPrice = price
                garden.district = district

                // Only this type value navigates; a link of any other type still parses, returns
                // true and does nothing.
                if (type == "zhixiaobaobei") {
                    RouterUtils.getInstance()
                            .build("/customer/report")
                            .withParcelable("garden", garden)
                            .navigation()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
        return false
    }

    private fun isSystemPrefix(url: String): Boolean {
        // tel: and sms: links go unchanged to an ACTION_VIEW intent, so a dialer or messaging app
        // handles them instead of the page.
        if (url.startsWith("tel:") || url.startsWith("sms:")) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return true
        }
        return false
    }

    private fun initWebViewSetting() {
        webview?.settings?.apply {
            javaScriptEnabled = true

            useWideViewPort = true                         // 将图片调整到适合webView的大小
            loadWithOverviewMode = true                    // 缩放至屏幕的大小
            domStorageEnabled = true                       // 设置支持 DOM 存储
            // No cache, so each load fetches from the network; textZoom 100 keeps page text at its
            // designed size.
            cacheMode = WebSettings.LOAD_NO_CACHE
            textZoom = 100

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // mixedContentMode exists only from Lollipop, so older devices keep their default.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go on to the Umeng share SDK so a share started from the top bar can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying the container releases the view added in initWebViewConfig; nulling the field
        // makes later webview?. calls do nothing.
        webviewContainer.destroy()
        webview = null
    }
}
