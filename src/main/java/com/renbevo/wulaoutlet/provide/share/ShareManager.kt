/*
 * Builds and launches social shares through the Umeng share SDK. doShare wraps a link in a web
 * card and opens a share board offering only WeChat, WeChat Moments and DingTalk. doMiniShare
 * sends a WeChat mini program card straight to WeChat, with no board. Both builders pick a
 * thumbnail by the same rule, image URL first and drawable resource second. The outcome goes to
 * the listener passed in, or by default to short toasts.
 */
package com.renbevo.wulaoutlet.provide.share

import android.app.Activity
import android.text.TextUtils
import android.widget.PopupWindow
import com.renbevo.wula.basic.util.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig

object ShareManager {

    const val MINI_APP_ID = "YOUR_MINI_APP_ID"

    const val MINI_SECRET = "YOUR_MINI_SECRET"

    const val MINI_USER_NAME = "YOUR_MINI_USER_NAME"

    const val MINI_URL_ADD_FRIEND = "pages/add-friends/add-friends?uzId="


    /**
     * Default callback for both share methods: success, cancel and error each show a toast, the
     * error toast with the throwable's message appended, and the start of a share is ignored.
     */
    private var defaultUMShareListener: UMShareListener = object : UMShareListener {
        override fun onResult(shareMedia: SHARE_MEDIA) {
            ToastUtils.showShortToast("分享成功")
        }

        override fun onError(shareMedia: SHARE_MEDIA, throwable: Throwable) {
            ToastUtils.showShortToast("分享${throwable.message}")

        }

        override fun onCancel(shareMedia: SHARE_MEDIA) {
            ToastUtils.showShortToast("分享已取消")
        }

        override fun onStart(shareMedia: SHARE_MEDIA) {

        }
    }

    /**
     * The dismiss listener is set on the board config only when one is given. Passing null as
     * callBack explicitly drops the default toasting listener, so no result is reported at all.
     */
    fun doShare(
        activity: Activity, title: String, desc: String, url: String, imgUrl: String? = null, imgRes: Int? = 0,
        callBack: UMShareListener? = defaultUMShareListener, dismissListener: PopupWindow.OnDismissListener? = null
    ) {
        val config = ShareBoardConfig()
        if (dismissListener != null) {
            config.setOnDismissListener(dismissListener)
        }

        ShareAction(activity)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.DINGTALK)
            .withMedia(generateUMWeb(activity, title, desc, url, imgUrl, imgRes))
            .setCallback(callBack)
            .open(config)

    }

    fun doMiniShare(
        activity: Activity, title: String, desc: String, url: String, path: String, imgUrl: String? = null, imgRes: Int? = 0,
        callBack: UMShareListener? = defaultUMShareListener
    ) {
        ShareAction(activity)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .withMedia(generateWechatMin(activity, title, desc, url, path, imgUrl, imgRes))
            .setCallback(callBack)
            .share()
    }

    private fun generateUMWeb(
        activity: Activity, title: String, desc: String, url: String, imgUrl: String?, imgRes: Int? = 0
    ): UMWeb {
        val web = UMWeb(url)
        web.setTitle(title)//标题
        // Thumbnail choice: a non-empty imgUrl wins even when imgRes is also set, and otherwise a
        // positive imgRes is used. For example, imgUrl null or "" with imgRes left at its default
        // 0 gives a card with no thumbnail.
        if (!TextUtils.isEmpty(imgUrl)) {
            web.setThumb(UMImage(activity, imgUrl))  //缩略图
        } else if (imgRes != null && imgRes > 0) {
            web.setThumb(UMImage(activity, imgRes))  //资源文件
        }
        web.setDescription(desc)//描述
        return web
    }

    private fun generateWechatMin(
        activity: Activity, title: String, desc: String, url: String, path: String, imgUrl: String? = null, imgRes: Int? = 0
    ): UMMin {
        //生成微信小程序分享UMMin对象
        val min = UMMin(url)
        // Same thumbnail rule as generateUMWeb: a non-empty URL first, then a positive resource
        // id.
        if (!TextUtils.isEmpty(imgUrl)) {
            min.setThumb(UMImage(activity, imgUrl))  //缩略图
        } else if (imgRes != null && imgRes > 0) {
            min.setThumb(UMImage(activity, imgRes))  //资源文件
        }
        min.setTitle(title)//设置小程序标题
        min.setDescription(desc)//设置小程序描述
        //设置小程序页面路径
        min.setPath(path)
        // The card targets the mini program named by MINI_USER_NAME; path picks the page inside
        // it, and url is passed to UMMin's constructor.
        min.setUserName(MINI_USER_NAME)//设置小程序的ID（原始ID）

        return min
    }

}
