/*
 * Collects shared keys and codes. These are extra keys whose values repeat their own names,
 * frequency settings for the home page's first popup, two goods error codes kept as text, a type
 * marker string, and two event-tracking labels.
 */
package com.belnofen.handbag.common;

/**
 * 常量类
 */
public class NplusConstant {

    /**
     * Each key's value equals its own field name, so keys stay distinct as long as field names do;
     * a new key should follow the same pattern.
     */
    public static final String BUNDLE_TYPES = "BUNDLE_TYPES";
    public static final String BUNDLE_TYPE = "BUNDLE_TYPE";
    public static final String BUNDLE_BOOLEAN = "BUNDLE_BOOLEAN";
    public static final String BUNDLE_URL_TITLE = "BUNDLE_URL_TITLE";
    public static final String BUNDLE_AOTU = "BUNDLE_AOTU";
    public static final String BUNDLE_HINT = "BUNDLE_HINT";
    public static final String BUNDLE_TITLE = "BUNDLE_TITLE";
    public static final String BUNDLE_CONTENT = "BUNDLE_CONTENT";
    public static final String BUNDLE_ID = "BUNDLE_ID";
    public static final String BUNDLE_URL = "BUNDLE_URL";
    public static final String BUNDLE_ITEM_TITLE = "BUNDLE_ITEM_TITLE";
    public static final String BUNDLE_ITEM_ID = "BUNDLE_ITEM_ID";
    public static final String BUNDLE_IMAGE_URL = "BUNDLE_IMAGE_URL";
    public static final String BUNDLE_LEVEL = "BUNDLE_LEVEL";
    public static final String BUNDLE_SCHEME_URL = "BUNDLE_SCHEME_URL";
    public static final String BUNDLE_DATA = "BUNDLE_DATA";
    public static final String BUNDLE_ITEM_DETAIL = "BUNDLE_ITEM_DETAIL";
    public static final String BUNDLE_SHOW_TYPE = "BUNDLE_SHOW_TYPE";
    public static final String BUNDLE_SHARE_TYPE = "BUNDLE_SHARE_TYPE";
    public static final String BUNDLE_SAVE_SHARE_TYPE = "BUNDLE_SAVE_SHARE_TYPE";
    public static final String BUNDLE_SHARE_TITLE = "BUNDLE_SHARE_TITLE";
    public static final String BUNDLE_SHARE_DESC = "BUNDLE_SHARE_DESC";
    public static final String BUNDLE_SHARE_URL = "BUNDLE_SHARE_URL";
    public static final String BUNDLE_SHARE_URL_TYPE = "BUNDLE_SHARE_URL_TYPE";
    public static final String BUNDLE_SHARE_IMAGE = "BUNDLE_SHARE_IMAGE";
    public static final String BUNDLE_USER_INFO = "BUNDLE_USER_INFO";
    public static final String BUNDLE_POSITION = "BUNDLE_POSITION";
    public static final String BUNDLE_INDEX = "BUNDLE_INDEX";
    public static final String BUNDLE_TAB_INDEXS = "BUNDLE_TAB_INDEXS";
    public static final String BUNDLE_TAB_INDEX = "BUNDLE_TAB_INDEX";
    public static final String BUNDLE_ORDER_NUM = "BUNDLE_ORDER_NUM";
    public static final String BUNDLE_TAB_SUB_CLASSIFY = "BUNDLE_TAB_SUB_CLASSIFY";
    public static final String BUNDLE_CATEGORY = "BUNDLE_CATEGORY";
    public static final String BUNDLE_USER_UNIONID = "BUNDLE_USER_UNIONID";
    public static final String BUNDLE_SHOP_TYPES = "BUNDLE_SHOP_TYPES";
    public static final String BUNDLE_SHOP_TYPE = "BUNDLE_SHOP_TYPE";
    public static final String BUNDLE_SKU_ID = "BUNDLE_SKU_ID";
    public static final String BUNDLE_SEARCH_KEY = "BUNDLE_SEARCH_KEY";
    public static final String BUNDLE_IS_SEARCH = "BUNDLE_IS_SEARCH";
    public static final String BUNDLE_SERVER_INDEX = "BUNDLE_SERVER_INDEX";
    //首页第一次弹窗是否弹过   1: 一次 2: 一天  3: 每次
    public static final Integer FIRST_POPWINDOW_SHOW_ONCE = 1;
    /**
     * These are boxed Integers; compare them with equals, because == between Integers only happens
     * to work here through the small-value cache that holds 1, 2 and 3.
     */
    public static final Integer FIRST_POPWINDOW_SHOW_EVERYDAY = 2;
    public static final Integer FIRST_POPWINDOW_SHOW_EVERYTIME = 3;





    /**
     * The codes are strings, so they match only a textual code; an int code must be converted
     * before comparing.
     */
    public static final String GOODS_OFFLINE = "40013";//商品下线
    public static final String GOODS_NON_EXISTENT = "40012";//商品不存在

    /**
     * Holds the simple class name as plain text, used to mark TabSubClassify data.
     */
    public static final String TAB_SUBCLASSIFY_MODEL = "TabSubClassifyModel";//TabSubClassify类型

    /**
     * Lowercase event labels, unlike the uppercase keys above; renaming the field leaves the label
     * unchanged, while changing the value changes the label itself.
     */
    public static final String SPECIAL_CLICK_EVENT_TRACK = "choice_topic_click";// 精选专题、官方推数据标签
    public static final String BANNER_EXPOSURE_EVENT_TRACK = "banner_exposure";// 首页、专题banner曝光数据埋点

    /**
     * Follows the same name-equals-value pattern as the keys at the top, though it is declared
     * apart from them.
     */
    public static final String BUNDLE_PAY_RETRUN_URL = "BUNDLE_PAY_RETRUN_URL";
}
