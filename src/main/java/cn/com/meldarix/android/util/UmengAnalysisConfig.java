/*
 * Custom event ID strings for click tracking. The TAB_ group covers the bottom tabs and the HOME_
 * group covers the home screen.
 */
package cn.com.meldarix.android.util;

/**
 * Class name: UmengAnalysisConfig
 * Functional description: 自定义ID
 */

public class UmengAnalysisConfig {
    //布局管理器选项卡
    //首页
    public static final String TAB_HOME_CLICK = "tab_home_click";
    /**
     * Each value is the constant's name in lowercase, so an ID seen in the event data maps
     * straight back to its constant.
     */
    public static final String TAB_CLASSIFY_CLICK = "tab_classify_click";
    public static final String TAB_SPECIAL_CLICK = "tab_special_click";
    public static final String TAB_CART_CLICK = "tab_cart_click";
    public static final String TAB_MEMBER_CLICK = "tab_member_click";

    //首页
    public static final String HOME_DELIVERY_CLICK = "home_delivery_click";
    public static final String HOME_RESERVED_CLICK = "home_reserved_click";
    public static final String HOME_FRESH_CLICK = "home_fresh_click";
    public static final String HOME_FOCUS_CLICK = "home_focus_click";
    public static final String HOME_RECOMMEND_CLICK = "home_recommend_click";
    public static final String HOME_SPECIAL_CLICK = "home_special_click";

    public static final String HOME_SEARCH_CLICK = "home_search_click";


}
