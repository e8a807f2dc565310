/*
 * Carries one coupon's id, image path, name, source, insert and expiry times, redemption code and
 * QR code as plain fields read and written through getters and setters. The times are kept as
 * strings, so no date parsing or validation happens here.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * 优惠券实体类
 *
 */
public class CouponBean {
    /**id*/
    private int id;
    /**优惠券图片路径*/
    private String couponImgUrl;
    /**优惠券名称*/
    private String couponNam;
    /**优惠券来源*/
    private String couponSource;
    /**优惠券插入时间*/
    private String insertTime;
    /**优惠券过期时间*/
    private String expireTime;
    /**优惠券兑换码*/
    private String changeCode;
    /**优惠券二维码*/
    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    /**
     * Returns the int field boxed as an Integer, so the result is never null and reads 0 until
     * setId is called.
     */
    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCouponImgUrl() {
        return couponImgUrl;
    }

    public void setCouponImgUrl(String couponImgUrl) {
        this.couponImgUrl = couponImgUrl;
    }

    public String getCouponNam() {
        return couponNam;
    }

    public void setCouponNam(String couponNam) {
        this.couponNam = couponNam;
    }

    public String getCouponSource() {
        return couponSource;
    }

    public void setCouponSource(String couponSource) {
        this.couponSource = couponSource;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * Returned exactly as stored; since the value is text, comparing the expiry with the current
     * time is left to callers.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getChangeCode() {
        return changeCode;
    }

    public void setChangeCode(String changeCode) {
        this.changeCode = changeCode;
    }
}
