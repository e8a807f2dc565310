/*
 * Describes one entry with a public name, category, phone, address and info set by the
 * constructor, plus a private resource id and small and big values reached through accessors.
 */
package com.norbetor.ips.mobile.assistant.bean;

import java.io.Serializable;

public class Old implements Serializable {
    private String resId;
    public String name;
    public String cate;
    private String small;
    private String big;
    public String tel;
    public String addr;
    public String info;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    /**
     * Leaves resId, small and big null until their setters are called.
     */
    public Old(String name, String cate, String tel, String addr,
               String info) {
        super();
        this.name = name;
        this.cate = cate;
        this.tel = tel;
        this.addr = addr;
        this.info = info;
    }


}
