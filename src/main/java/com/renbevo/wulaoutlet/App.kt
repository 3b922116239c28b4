/*
 * The order in onCreate matters. Utils.init comes first so the context and activity tracking
 * exist, MMKV is initialised before storage is read, and AppRuntimeField is filled before any
 * screen reads it. isDebug is read once from resources and drives both the SDK holder and
 * ARouter's debug mode.
 */
package com.renbevo.wulaoutlet

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadSir
import com.renbevo.wula.basic.net.RetrofitManager
import com.renbevo.wula.basic.net.config.AbstractRetrofitConfig
import com.renbevo.wula.basic.net.config.IApiSignatureProvider
import com.renbevo.wula.basic.util.Utils
import com.renbevo.wulaoutlet.common.app.AppRuntimeField
import com.renbevo.wulaoutlet.common.loadsir.LoadSirEmptyOrderCallback
import com.renbevo.wulaoutlet.common.loadsir.LoadsirEmptyGardenCallback
import com.renbevo.wulaoutlet.common.loadsir.LoadsirErrorCallback
import com.renbevo.wulaoutlet.common.loadsir.LoadsirLoadingCallback
import com.renbevo.wulaoutlet.provide.app.AppProvideInit
import com.tencent.mmkv.MMKV

/**
 * Sets up what every screen expects before it starts: Utils' context and activity list, MMKV, the
 * network layer, the SDKs, ARouter and LoadSir. Addresses and keys are settings (res/values/settings.xml).
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        val isDebug = resources.getBoolean(R.bool.app_debug)
        Utils.init(this)
        MMKV.initialize(this)

        AppRuntimeField.AppKey = getString(R.string.app_key)
        AppRuntimeField.BaseWeb = getString(R.string.web_base_url)
        // These objects call getString each time a getter runs, so the base URL and keys are read
        // from resources on demand and not captured here.
        RetrofitManager.getInstance().init(object : AbstractRetrofitConfig() {
            override fun getBaseUrl(): String = getString(R.string.api_base_url)
        }, object : IApiSignatureProvider {
            override fun getAppKey(): String = getString(R.string.app_key)
            override fun getAppSecret(): String = getString(R.string.app_secret)
        })

        AppProvideInit.init(this, isDebug, object : AppProvideInit.AppProviderHolders {
            override fun getBuglyAppId(): String = getString(R.string.bugly_app_id)
            // Unlike the string getters, this returns the value captured at the start of onCreate.
            override fun getBuglyIsDebug(): Boolean = isDebug
            override fun getUmengKey(): String = getString(R.string.umeng_key)
            override fun getShareWechatKey(): String = getString(R.string.wechat_key)
            override fun getShareWechatSecret(): String = getString(R.string.wechat_secret)
            override fun getShareDingKey(): String = getString(R.string.ding_key)
        })

        // Logging and debug mode are switched on before ARouter.init so they apply from
        // initialisation onward.
        if (isDebug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(this)

        // Loading is the default callback, so a target registered with LoadSir shows loading until
        // the screen switches it; only the four callbacks added here can be shown.
        LoadSir.beginBuilder()
            .addCallback(LoadsirLoadingCallback())
            .addCallback(LoadsirErrorCallback())
            .addCallback(LoadsirEmptyGardenCallback())
            .addCallback(LoadSirEmptyOrderCallback())
            .setDefaultCallback(LoadsirLoadingCallback::class.java)
            .commit()
    }
}
