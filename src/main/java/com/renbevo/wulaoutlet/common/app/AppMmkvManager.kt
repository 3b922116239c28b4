package com.renbevo.wulaoutlet.common.app

import com.google.gson.Gson
import com.renbevo.wulaoutlet.common.entity.UserInfoEntity
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type

/**
 * The app's local storage on MMKV: the signed-in user (as JSON), the session id, the first-run
 * flags and the screens' own values. MMKV.initialize must have run first (the Application does it).
 */
class AppMmkvManager private constructor() {

    companion object {
        private const val KEY_USER_INFO = "user_info"
        private const val KEY_USER_SESSION = "user_session"
        private const val KEY_FIRST_PERMISSION = "app_first_permission"
        private const val KEY_GUIDE_MAIN = "guide_main"

        /**
         * lazy is synchronized by default, so only one instance is made even under concurrent
         * first calls.
         */
        private val INSTANCE by lazy { AppMmkvManager() }

        @JvmStatic
        fun getInstance(): AppMmkvManager = INSTANCE
    }

    private val gson = Gson()

    /**
     * A getter, so creating the manager does not touch MMKV. Each read asks MMKV.defaultMMKV().
     */
    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    /**
     * null when no user is stored.
     */
    fun getUserInfo(): UserInfoEntity? {
        val json = mmkv.decodeString(KEY_USER_INFO) ?: return null
        // Reads the JSON written by putUserInfo. Fields missing from the stored JSON keep Gson's
        // defaults.
        return gson.fromJson(json, UserInfoEntity::class.java)
    }

    fun putUserInfo(userInfo: UserInfoEntity) {
        mmkv.encode(KEY_USER_INFO, gson.toJson(userInfo))
    }

    fun removeUserInfo() {
        mmkv.removeValueForKey(KEY_USER_INFO)
    }

    fun getUserSessionId(): String? = mmkv.decodeString(KEY_USER_SESSION)

    fun putUserSession(sessionId: String?) {
        mmkv.encode(KEY_USER_SESSION, sessionId)
    }

    /**
     * The stored user's mobile; empty when no user is stored.
     */
    val userMobile: String
        get() = getUserInfo()?.uzMobile ?: ""

    /**
     * Whether the first-launch permission request has been made.
     */
    val appFirstPermission: Boolean
        get() = mmkv.decodeBool(KEY_FIRST_PERMISSION, false)

    fun putAppFirstPermission() {
        mmkv.encode(KEY_FIRST_PERMISSION, true)
    }

    /**
     * Whether the main screen's guide has been shown.
     */
    fun isGuideMain(): Boolean = mmkv.decodeBool(KEY_GUIDE_MAIN, false)

    fun setGuideMain() {
        mmkv.encode(KEY_GUIDE_MAIN, true)
    }

    /**
     * Reads a set of strings stored by setVal; null when the key is not stored.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getVal(key: String): T? = mmkv.decodeStringSet(key) as T?

    fun setVal(key: String, value: Set<String>) {
        // Stored as an MMKV string set, the only form getVal reads back.
        mmkv.encode(key, value)
    }

    fun removeVal(key: String) {
        mmkv.removeValueForKey(key)
    }

    /**
     * Reads a value stored by setListVal with the same type; null when the key is not stored.
     */
    fun <T> getListVal(key: String, type: Type): T? {
        val json = mmkv.decodeString(key) ?: return null
        // type must match the one given to setListVal, for example the TypeToken type of
        // List<String> for a stored list.
        return gson.fromJson<T>(json, type)
    }

    /**
     * Stores any value as JSON of the given type (e.g. a TypeToken's type).
     */
    fun setListVal(key: String, value: Any?, type: Type) {
        // Passing the type keeps generic element types in the JSON, which the value's runtime
        // class alone would lose.
        mmkv.encode(key, gson.toJson(value, type))
    }
}
