/*
 * Keeps the signed-in user's profile as a single app-wide LiveData. The profile is read once from
 * AppMmkvManager storage when the instance is built, and the getters read that cached copy;
 * setUserInfo updates the cache, the store and observers together. The session id is not cached:
 * it is read from storage on every call, so login state depends on both. Observers receive nothing
 * until the first setUserInfo or setImgFace, because the loaded profile is never posted when the
 * instance is built.
 */
package com.renbevo.wulaoutlet.common.bridge;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.renbevo.wulaoutlet.common.app.AppMmkvManager;
import com.renbevo.wulaoutlet.common.entity.UserInfoEntity;

/**
 * 单例数据<br/>
 * 用户信息LiveData统一维护<br/>
 */
public class UserLiveData extends MutableLiveData<UserInfoEntity> {
    /**
     * Loaded on the first getInstance call, when the holder class initializes; it is null when
     * storage holds no user.
     */
    private UserInfoEntity userInfoEntity = AppMmkvManager.getInstance().getUserInfo();

    public static UserLiveData getInstance() {
        return UserDataModelInstance.INSTANCE;
    }

    /**
     * Holder idiom: JVM class initialization creates INSTANCE exactly once, and only when
     * getInstance is first called.
     */
    private static class UserDataModelInstance {
        private static final UserLiveData INSTANCE = new UserLiveData();
    }

    private UserLiveData() {
    }

    public boolean isUserLogin() {
        // Both checks must pass, so after logout this is false even if a session id is still
        // stored.
        return !TextUtils.isEmpty(getSession())&&userInfoEntity!=null;
    }

    public String getSession() {
        return AppMmkvManager.getInstance().getUserSessionId();
    }

    /**
     * The string getters fall back to null and the int getters to 0 when no user is cached.
     */
    public String getImcode() {
        return userInfoEntity != null ? userInfoEntity.imCode : null;
    }

    public String getImUserSig() {
        return userInfoEntity != null ? userInfoEntity.imUserSig : null;
    }

    public UserInfoEntity getUserInfo() {
        return userInfoEntity;
    }

    public String getServiceMobile() {
        return userInfoEntity != null ? userInfoEntity.zxCustSerPhone : null;
    }

    public int getUserId() {
        return userInfoEntity != null ? userInfoEntity.uzId : 0;
    }

    public int getShopId() {
        return userInfoEntity != null ? userInfoEntity.shopId : 0;
    }

    public int getCity() {
        return userInfoEntity != null ? userInfoEntity.city : 0;
    }

    public String getImgFace() {
        return userInfoEntity != null ? userInfoEntity.imgface : null;
    }

    public void setImgFace(String imgFace) {
        // Changes the cached entity in place without writing it back to storage; it does nothing
        // when no user is cached.
        if (userInfoEntity != null) {
            userInfoEntity.imgface = imgFace;
            postValue(userInfoEntity);
        }
    }

    public void setUserInfo(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
        // Null removes the stored profile and anything else overwrites it; observers then get the
        // value asynchronously through postValue.
        if (this.userInfoEntity == null)
            AppMmkvManager.getInstance().removeUserInfo();
        else
            AppMmkvManager.getInstance().putUserInfo(this.userInfoEntity);
        postValue(userInfoEntity);
    }

    public boolean logout() {
        setUserInfo(null);
        return true;
    }

}
