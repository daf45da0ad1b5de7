/*
 * Holds endpoint addresses as strings, all built once when the class loads. Two bases are used:
 * SERVER_IP for the taitan/ paths, and SERVER, which getServer picks from the server index stored
 * in ConfigUtil, for the njia/ paths. System properties can replace both the main base and the
 * WeChat base. They must be set before this class is first used, because every field is computed
 * during static initialization. Many addresses carry %s slots that are filled in the order they
 * appear.
 */
package com.belnofen.handbag.common.http;

import com.belnofen.handbag.utils.ConfigUtil;

/**
 * 接口地址管理
 */
public class Urls {

    //测试服务
    private static final String DEGUG_SERVER_IP = "http://test.api.example";
    //开发服务
    private static final String DEV_SERVER_IP = "http://dev.api.example";
    //预上线服务
    private static final String PRE_SERVER_IP = "https://pre.api.example";

    //切换接口,当前默认,线上服务; the system property handbag.server replaces it (e.g. http://127.0.0.1:8090/ for the backend stand-in)
    private static String SERVER_IP = System.getProperty("handbag.server", "https://www.shop.example/");

    //微信开放平台接口 (WeChat's OAuth API); the system property handbag.wxapi replaces it, as handbag.server does the backend's
    private static final String WX_API = System.getProperty("handbag.wxapi", "https://api.weixin.qq.com/");
    /**
     * Slots in order are app id, app secret and authorization code; the reply carries the access
     * token and openid that URL_WX_USER_INFO takes as its two slots.
     */
    public static final String URL_WX_ACCESS_TOKEN = WX_API + "sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";//微信授权码换 openid
    public static final String URL_WX_USER_INFO = WX_API + "sns/userinfo?access_token=%s&openid=%s";//微信用户资料

    /**
     * These two pages use a fixed host and ignore the handbag.server property.
     */
    public static final String URL_PRIVACY = "https://www.shop.example/taitanH5/conceal.html";//隐私政策
    public static final String URL_USERRULE = "https://www.shop.example/taitanH5/userRule.html";//用户协议

    /**
     * Fallback that getServer uses when ConfigUtil reports index 0.
     */
    public static final int SERVER_INDEX = 1;// 线上服务 1  预上线 2   测试服务 3   开发服务 4

    /**
     * Static fields initialize in textual order, so this line must stay below SERVER_IP; if it
     * were placed above, getServer would read null and index 1 would give "nullnjia/".
     */
    private static String SERVER = getServer(false);// 切换服务

    /**
     * Same lookup with isSelf true, which gives the njia-self/ prefix, for example SERVER_IP +
     * "njia-self/" for index 1.
     */
    private static String SELF_SERVER = getServer(true);// 切换服务

    /**
     * Slots are filled pageSize first: the values 20 and 1 give
     * ...getChoiceGoods?pageSize=20&pageIndex=1.
     */
    public static final String URL_CHOICE_GOODS = SERVER_IP + "taitan/goods/getChoiceGoods?pageSize=%s&pageIndex=%s";//精选好货
    public static final String URL_GET_GOODS = SERVER_IP + "taitan/appRobot/convertTkl";//发机器人获取分享淘口令
    public static final String URL_GOODS_DETAIL = SERVER_IP + "taitan/goods/getGoodsDetail?itemId=%s";//商品详情
    public static final String URL_HOEM_HEAD = SERVER_IP + "taitan/goods/carouselInfo";//首页轮播图
    public static final String URL_HOEM_BANNER = SERVER_IP + "taitan/homePage/getHomeBannerInfo";//首页banner
    public static final String URL_H5_DETAIL = SERVER_IP + "taitan/tbk/getTemplateDetailUrls";//商品H5详情

    /**
     * Slots are subject, page size and page index; URL_SUBJECTGOODS below takes only the subject
     * slot.
     */
    public static final String URL_GOODS_LIST = SERVER_IP + "taitan/goods/subjectGoods?itemSubject=%s&pageSize=%s&pageIndex=%s";//专题商品列表
    /**
     * Two forms of the same address: this one takes a date slot, and the next one has no query at
     * all.
     */
    public static final String URL_GETTTQGACTIVITY = SERVER_IP + "taitan/activity/getTtqgActivity?date=%s";//限时抢购
    public static final String URL_GETTTQGACTIVITY_NODATE = SERVER_IP + "taitan/activity/getTtqgActivity";//限时抢购

    public static final String URL_GETUSERSIGN = SERVER_IP + "taitan/task/getUserSignTaskVo";//用户签到任务

    public static final String URL_SUBJECTGOODS = SERVER_IP + "taitan/goods/subjectGoods?itemSubject=%s";//专题商品
    public static final String URL_SEARCH_KEY = SERVER_IP + "taitan/goods/searchGoods";//搜索关键字
    /**
     * Slots are page size, page index and category code, so here the category comes last.
     */
    public static final String URL_CATEGORY_GOODS_KEY = SERVER_IP + "taitan/goods/categoryGoods?pageSize=%s&pageIndex=%s&categoryCode=%s";//分类商品


    //用户账户
    public static final String URL_ACCOUNT_SEND_CODE = SERVER_IP + "taitan/user/sendPhoneCode";//发送验证码
    public static final String URL_ACCOUNT_PNONE_LOGIN = SERVER_IP + "taitan/user/registerByPhone";//手机号登录
    public static final String URL_ACCOUNT_BIND_PHONE = SERVER_IP + "taitan/user/bindPhone";//绑定手机号
    public static final String URL_BING_WECHAT = SERVER_IP + "taitan/user/bindWx";//绑定微信
    public static final String URL_ACCOUNT_WECHAT_LOGIN = SERVER_IP + "taitan/user/registerByWx";//用户微信授权登录

    public static final String URL_HOME_CATRGORY = SERVER_IP + "taitan/goods/getCategoryList";//商品分类列表
    public static final String URL_ACCOUNT_BIND_PARENT = SERVER_IP + "taitan/user/bindParentCode";//绑定邀请码/用户
    public static final String URL_USER_INFO = SERVER_IP + "taitan/user/getUserInfo";//用户信息
    /**
     * Ends in sessionKey= with no slot, so the key value is appended directly to the string.
     */
    public static final String URL_BIND_RELATION_ID = SERVER_IP + "taitan/user/bindRelationId?sessionKey=";//淘宝授权绑定
    /**
     * Slots are rebate status, page size and page index.
     */
    public static final String Url_ORDER_LIST = SERVER_IP + "taitan/trade/queryOrderList?rebateStatus=%s&pageSize=%s&pageIndex=%s";//用户中心订单

    public static final String URL_ACCOUNT_PROFITS = SERVER_IP + "taitan/income/userIncomeInfo";//用户收益信息
    /**
     * Slots are page size, then page index.
     */
    public static final String URL_REVENUE_RECORD = SERVER_IP + "taitan/income/userIncomeDetail?pageSize=%s&pageIndex=%s";//用户中心我的收益明细

    /**
     * Slots are page size, then page index.
     */
    public static final String URL_PUTFORWARRD_DATEILS = SERVER_IP + "taitan/capitalOut/getCapitalOutList?pageSize=%s&pageIndex=%s";//用户中心我的提现明细

    public static final String URL_POSTER = SERVER_IP + "taitan/superIcon/getPosterList";//超级分享海报
    public static final String URL_ROBOT_POSTER = SERVER_IP + "taitan/superIcon/getRobotPosterList";//机器人分享海报


    /**
     * Slots are type list, page size and page index.
     */
    public static final String URL_MSG_LIST = SERVER_IP + "taitan/message/getCurrUserMessage?typeList=%s&pageSize=%s&pageIndex=%s";//消息列表
    public static final String URL_CREATE_PUT_FORWARD = SERVER_IP + "taitan/capitalOut/preCapitalOut";//创建提现
    public static final String URL_SUBMIT_PUT_FORWARD = SERVER_IP + "taitan/capitalOut/applyCapitalOut";//提交提现申请
    public static final String Url_FANS_DATA = SERVER_IP + "taitan/userLevel/getUserFans";//我的粉丝

    /**
     * Slots are type, page size and page index.
     */
    public static final String URL_MATERIAL_LIST = SERVER_IP + "taitan/share/getShareList?type=%s&pageSize=%s&pageIndex=%s";//素材列表接口
    /**
     * systemType is fixed inside the address, so this one needs no arguments.
     */
    public static final String URL_APP_CONFIG = SERVER_IP + "taitan/system/getVersionBySystemType?systemType=2";//配置接口
    public static final String URL_SEARCH_KEYWORDS = SERVER_IP + "taitan/goods/searchHotKeywords";
    public static final String URL_HELP_REDBAG = SERVER_IP + "taitan/redbag/getHelpRedbagList?pageSize=%s&pageIndex=%s";

    /**
     * Page size and page index are fixed at 2 and 1, unlike the paged addresses above.
     */
    public static final String URL_SHARER_REDBAG = SERVER_IP + "taitan/redbag/getHelpRedbagShareInfo?pageSize=2&pageIndex=1";
    public static final String URL_FIRST_DIALOG = SERVER_IP + "taitan/alertBox/getAlertBoxNearOnly";
    public static final String URL_TKL = SERVER_IP + "taitan/system/getTklRuleList";
    public static final String URL_CHECK_CODE = SERVER_IP + "taitan/user/getUserByRegisterCode";   //检测邀请码
    public static final String URL_GET_SHARE_SINGLEBYTYPE = SERVER_IP + "taitan/share/getShareSingleByType";  //按类型获取分享信息
    public static final String URL_GET_ADD_SHARE_SINGLEBYTYPE = SERVER_IP + "taitan/share/addShareRecordByType";  //添加分享记录接口

    public static final String URL_QUERYACCOUNTBALANCEBYTYPE = SERVER_IP + "taitan/task/getUserJinbiInfo"; // 查询金币信息
    public static final String URL_GETCUSTOMERWX = SERVER_IP + "taitan/task/getCustomerWx";  //客服微信
    public static final String URL_GETTASKLIST = SERVER_IP + "taitan/task/getTaskList"; // 根据任务类型查询任务列表
    public static final String URL_QUERYACCOUNTDETAIL = SERVER_IP + "taitan/account/queryAccountDetail"; // 查询账户收支明细
    public static final String URL_RECHARGEJINBI = SERVER_IP + "taitan/task/rechargeJinbi";  //兑换金币
    public static final String URL_COMPLETETASK = SERVER_IP + "taitan/task/completeTask"; // 完成任务


    /**
     * From here on the addresses hang off SERVER and so follow the server index, while the taitan/
     * addresses keep SERVER_IP.
     */
    public static final String Url_TEAM_USER_INFO = SERVER + "users/team/detail?userId=%s";//团队成员详情
    public static final String Url_TEAM_USER_POTENTIAL = SERVER + "users/team/v2/potential";//我的潜在粉丝列表
    /**
     * The category id is the only slot; page 0, size 4 and the sort order are fixed.
     */
    public static final String URL_GET_RECOMMEND = SERVER + "goods/search?page=0&size=4&cid=%s&sort=updateTime,desc";
    public static final String URL_MSG_NUM = SERVER + "messages/unReadNum";
    public static final String URL_MODIFY_READ = SERVER + "messages/modifyRead";
    public static final String URL_UPDATA_USER_INFO = SERVER + "users/info/modify";//用户信息更新
    public static final String URL_HINT = SERVER + "hint";//全局配置提示
    public static final String URL_TRANSMIT = SERVER + "discover/transmit";//转发发现
    public static final String URL_EVENT_TRACKING = SERVER + "util/track";//事件追踪
    /**
     * The single slot is the item id.
     */
    public static final String URL_COMMENT = SERVER + "discover/comment?itemId=%s";//评论
    public static final String URL_CONVERT_TKL = SERVER + "util/convert/tpwd";//转换淘口令
    public static final String URL_SENSORS_TRACK = SERVER + "sensors/track";//sensors事件追踪
    public static final String URL_SHOP_TKL = SERVER + "getShopTkl";
    /**
     * Uses SERVER_IP even though it sits among the SERVER addresses; its one slot is the item id.
     */
    public static final String URL_ITEM_TKL = SERVER_IP + "taitan/share/getShareTkl?itemId=%s";//商品淘口令


    /**
     * Returns the base for the njia/ or njia-self/ paths that matches the current server index.
     */
    private static String getServer(boolean isSelf) {
        String url = null;
        // Index 0 means no index was chosen, so the default SERVER_INDEX of 1 applies.
        int type = ConfigUtil.getInstance().getServerIndex();
        if (type == 0) {
            type = SERVER_INDEX;
        }
        switch (type) {
            case 1:
                // SERVER_IP already ends in a slash.
                url = SERVER_IP + (isSelf ? "njia-self/" : "njia/");
                break;
            case 2:
                // These bases have no trailing slash, so the slash is added here; for example,
                // index 2 gives PRE_SERVER_IP + "/njia/".
                url = PRE_SERVER_IP + (isSelf ? "/njia-self/" : "/njia/");
                break;
            case 3:
                url = DEGUG_SERVER_IP + (isSelf ? "/njia-self/" : "/njia/");
                break;
            case 4:
                url = DEV_SERVER_IP + (isSelf ? "/njia-self/" : "/njia/");
                break;
        }
        // Any index outside 1 to 4 falls through the switch, and null is returned.
        return url;
    }
}
