/*
 * Lists the purposes a captcha request can serve. Each constant pairs the integer code sent as the
 * request's "type" parameter with a Chinese description.
 */
package com.ralderia.merchant.android.captcha;

public enum CaptchaType {
    //注册账号
    REGISTER(1, "注册账号"),
    //修改密码
    UPDATE_PWD(2, "修改密码"),
    //重置密码
    RESET_PWD(3, "重置密码"),
    //更换手机号-->新手机
    UPDATE_PHONE(4, "更换手机号-->新手机"),
    // 随机码账户登录
    LOGIN_HATTED_CODE(5, "随机码账户登录"),
    //第三方绑定手机
    BIND_PHONE(6, "第三方绑定手机"),
    //随机码登录时设置默认用户密码
    DEFAULT_PWD(7, "随机码登录时设置默认用户密码"),
    //设置支付密码
    SET_PAY_PWD(8, "设置支付密码"),
    //找回支付密码
    RESET_PAY_PWD(9, "找回支付密码");

    private int value;
    private String desc;

    CaptchaType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }


    /**
     * Searches every constant in declaration order for a matching code. It returns null when none
     * matches, e.g. for 0 or 10, so callers must handle null.
     */
    public static CaptchaType valueOfInt(int type) {
        for (CaptchaType operation : values()) {
            if (operation.value == type) {
                return operation;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
