package com.renbevo.wulaoutlet.provide.app;

import android.app.Application;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * 描述：SDK初始化
 */

public class AppProvideInit {

    /**
     * 初始化
     *
     * @param context
     * @param isDebug
     * @param handler
     */
    public static void init(Application context, boolean isDebug, AppProviderHolders handler) {
        // Every SDK setup below reads its keys from handler, so a missing handler fails at once
        // with a clear message.
        if (handler == null) {
            throw new NullPointerException("AppProvideInit need params AppProviderHolders");
        }

        // Bugly is set up first so crash reporting is active while the Umeng setup runs.
        initBugly(context, isDebug, handler);
        initUmeng(context, isDebug, handler);
    }

    /**
     * 初始化Im
     *
     * @param context
     * @param timAppId
     */
    public static void initIm(Application context, int timAppId) {
    }

    /**
     * 初始化友盟
     *
     * @param context
     * @param isDebug
     * @param handler
     */
    private static void initUmeng(Application context, boolean isDebug, AppProviderHolders handler) {
        // 友盟plus
        UMConfigure.init(context, handler.getUmengKey(), "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        // 微信
        PlatformConfig.setWeixin(handler.getShareWechatKey(), handler.getShareWechatSecret());
        // This authority must match a FileProvider declared for the app, or WeChat file sharing
        // cannot open shared files.
        PlatformConfig.setWXFileProvider("com.renbevo.wulaoutlet.fileprovider");
        // 钉钉
        PlatformConfig.setDing(handler.getShareDingKey());
    }

    /**
     * 初始化Bugly
     *
     * @param context
     * @param isUpload
     * @param handler
     */
    private static void initBugly(Application context, boolean isUpload, AppProviderHolders handler) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // isUpload is the isDebug flag passed to init and decides whether this process uploads
        // reports. It is separate from the log switch the handler supplies to Bugly.init.
        strategy.setUploadProcess(isUpload);
        Bugly.init(context, handler.getBuglyAppId(), handler.getBuglyIsDebug(), strategy);
    }

    /**
     * 数据提供者
     */
    public interface AppProviderHolders {
        /**
         * Bugly APPID
         */
        String getBuglyAppId();

        /**
         * Bugly 日志开关
         */
        boolean getBuglyIsDebug();

        /**
         * 友盟 key
         */
        String getUmengKey();

        /**
         * 分享 微信 key
         */
        String getShareWechatKey();

        /**
         * 分享 微信 secret
         */
        String getShareWechatSecret();

        /**
         * 分享 钉钉 key
         */
        String getShareDingKey();
    }
}
