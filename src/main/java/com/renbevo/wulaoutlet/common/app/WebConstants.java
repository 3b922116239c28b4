/*
 * Every method joins AppRuntimeField.BaseWeb with a fixed page path and its query, so it must run
 * after the Application has set BaseWeb; before that, Java's string concatenation starts the URL
 * with the text null. Parameters are appended as given.
 */
package com.renbevo.wulaoutlet.common.app;

/**
 * URLs of the H5 pages the app opens in WebActivity or shares, all under AppRuntimeField.BaseWeb.
 */
public class WebConstants {

    /**
     * 用户协议
     */
    public static String getUserAgreementUrl() {
        return AppRuntimeField.BaseWeb + "agreement.html";
    }

    /**
     * 隐私政策
     */
    public static String getUserPolicyUrl() {
        return AppRuntimeField.BaseWeb + "policy.html";
    }

    /**
     * 贷款计算器
     */
    public static String getLoanUrl() {
        return AppRuntimeField.BaseWeb + "loan.html";
    }

    /**
     * 门店名片
     */
    public static String getStoreUrl(int shopId) {
        // shopId 12 gives BaseWeb followed by store.html?shopId=12.
        return AppRuntimeField.BaseWeb + "store.html?shopId=" + shopId;
    }

    /**
     * 资讯详情
     */
    public static String getInformation(String id) {
        // A null id produces id=null in the URL.
        return AppRuntimeField.BaseWeb + "information.html?id=" + id;
    }

    /**
     * 楼盘详情分享页, carrying the sharing agent's uzId
     */
    public static String getGardenUrl(int gardenId, int userId) {
        // userId is sent under the key uzId.
        return AppRuntimeField.BaseWeb + "garden.html?gId=" + gardenId + "&uzId=" + userId;
    }

    /**
     * 推荐选房单, by the ccgCode that zx/NewCustConfigGarden returned
     */
    public static String getXFMainUrl(String ccgCode) {
        return AppRuntimeField.BaseWeb + "xf/main.html?ccgCode=" + ccgCode;
    }

    /**
     * 问题及全部回答
     */
    public static String getXFAnswers(int bqId) {
        return AppRuntimeField.BaseWeb + "xf/answers.html?bqId=" + bqId;
    }

    /**
     * 问题及我的回答
     */
    public static String getXFAnswerForSelf(int bqId) {
        // Same page as getXFAnswers; only mySelf=1 is added.
        return AppRuntimeField.BaseWeb + "xf/answers.html?bqId=" + bqId + "&mySelf=1";
    }

    /**
     * 楼盘点评详情
     */
    public static String getXFGardenComment(int commentId) {
        return AppRuntimeField.BaseWeb + "xf/comment.html?commentId=" + commentId;
    }

    /**
     * 户型点评详情
     */
    public static String getXFHouseComment(int commentId, int gardenId, int houseId) {
        // Same comment.html as the garden comment, with gId and hId added after commentId.
        return AppRuntimeField.BaseWeb + "xf/comment.html?commentId=" + commentId + "&gId=" + gardenId + "&hId=" + houseId;
    }

    /**
     * 楼盘点评列表
     */
    public static String getXFGardenCommentList(int gardenId) {
        return AppRuntimeField.BaseWeb + "xf/comments.html?gId=" + gardenId;
    }

    /**
     * 户型点评列表
     */
    public static String getXFHouseCommentList(int gardenId, int houseId) {
        // Same comments.html as the garden list, narrowed by hId.
        return AppRuntimeField.BaseWeb + "xf/comments.html?gId=" + gardenId + "&hId=" + houseId;
    }

    /**
     * 户型详情
     */
    public static String getXFHouseDetail(int gardenId, int houseId) {
        // gardenId and houseId are sent as gId and hId, the same keys the comment pages get.
        return AppRuntimeField.BaseWeb + "xf/house.html?gId=" + gardenId + "&hId=" + houseId;
    }
}
