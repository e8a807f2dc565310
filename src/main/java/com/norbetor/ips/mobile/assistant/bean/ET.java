/*
 * Defines the string keys used to tag user click events, grouped by screen or action; each key's
 * value is its constant name in lower case. Interface fields are implicitly public, static and
 * final, so the explicit modifiers add nothing.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * 用户点击事件的键
 */
public interface ET {

    //登录
    public static final String D_USER_NAME = "d_user_name";
    /**
     * The avatar, gender and login keys belong to the login group above, alongside the name key.
     */
    public static final String D_USER_AVATAR = "d_user_avatar";
    public static final String D_USER_GENDER = "d_user_gender";
    public static final String D_USER_LOGIN_K = "d_user_login_k";

    //分享
    public static final String D_SHARE_K = "d_share_k";

    //收藏
    public static final String D_COLLECT_K = "d_collect_k";

    //取消收藏
    public static final String D_UNCOLLECT_k = "d_uncollect_k";

    //扫一扫
    public static final String D_SCAN = "d_scan";

    //评论
    public static final String D_COMMENT_K = "d_comment_k";

    //faxian
    public static final String F_M_M_K = "f_m_m_k";
    /**
     * The constant name starts with a lowercase f, so references must match that case exactly,
     * while its value follows the same lowercase style as its neighbours.
     */
    public static final String f_L_M_K = "f_l_m_k";
    public static final String F_MY_LOC = "f_my_loc";
    public static final String F_L_C_K = "f_l_c_k";
    public static final String F_L_D_K = "f_l_d_k";

    //item_k
    public static final String C_ITEM_K = "c_item_k";

    //dp_k
    public static final String C_DP_K = "c_dp_k";

    //dt_k
    public static final String C_DT_K = "c_dt_k";

    //清空痕迹
    public static final String C_CLEAR_SPACE = "c_clear_space";

    //清理缓存
    public static final String C_CLEAR_CACHE = "c_clear_cache";

    //意见反馈
    public static final String C_FEEDBACK = "c_feedback";

    //检查更新
    public static final String C_UPDATE = "c_update";

    //版本升级
    public static final String C_CHECK_UPDATE = "c_check_update";

    //关于我们
    public static final String C_ABOUT_US = "c_about_us";

    //电话
    public static final String C_PHONE = "c_phone";

    /**
     * This search key sits outside any labelled group.
     */
    public static final String DO_SEARCH_K = "do_search_k";

    //邀请好友
    public static final String C_INVITE_FRIENDS = "c_invite_friends";
    //新消息提示设置
    public static final String C_MSG_PROMPT = "c_msg_prompt";
}
