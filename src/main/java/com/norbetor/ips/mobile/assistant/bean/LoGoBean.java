/*
 * Describes one logo placed on a mall floor: x and y coordinates, mall and floor numbers, the sid
 * and sbid strings and the logo image path. Fields are private; unset numbers read 0 and unset
 * strings read null.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * logo数据实体类
 *
 */
public class LoGoBean {
    /**x轴坐标*/
    private double x;
    /**y轴坐标*/
    private double y;
    /**mall编号*/
    private int mallId;
    /**楼层编号*/
    private int floorId;
    /**sid*/
    private String sid;
    /**sbid*/
    private String sbid;
    /**logo图片路径*/
    private String logoUrl;

    public int getMallId() {
        return mallId;
    }

    public void setMallId(int mallId) {
        this.mallId = mallId;
    }

    public int getFloorId() {
        return floorId;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSbid() {
        return sbid;
    }

    public void setSbid(String sbid) {
        this.sbid = sbid;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Coordinates are doubles while the mall and floor numbers are ints, so fractional positions
     * pass through unchanged.
     */
    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
