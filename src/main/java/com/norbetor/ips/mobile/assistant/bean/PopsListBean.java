/*
 * Parses a JSON string holding a pops array into a list of Pop items, each with an add value,
 * type, image and description. The list is built on the first parse that finds the array and is
 * then cached in the bean.
 */
package com.norbetor.ips.mobile.assistant.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹窗列表解析Json的实体类
 *
 */
public class PopsListBean extends BaseBean {
    private List<Pop> pops = null;

    /**
     * Returns null for an empty string and throws NullPointerException for null. Once pops is
     * non-null, later calls return the cached list and ignore the json argument; if the pops key
     * is absent or null, pops stays null and the next call parses again. A JSONException is
     * printed, and any items added before it stay in the returned, cached list.
     */
    public List<Pop> getPops(String json) {
        if (json.length() == 0) {
            return null;
        } else {
            if (pops == null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (!jsonObject.isNull("pops")) {
                        if (pops == null) {
                            pops = new ArrayList<Pop>();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("pops");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Pop pop = new Pop();
                            pop.setAdd(jsonArray.getJSONObject(i).getInt("add"));
                            // Logs each add value under the tag "add" as it is parsed.
                            Log.i("add", "" + jsonArray.getJSONObject(i).getInt("add"));
                            pop.setType(jsonArray.getJSONObject(i).getInt("type"));
                            pop.setImg(jsonArray.getJSONObject(i).getString("img"));
                            pop.setDesc(jsonArray.getJSONObject(i).getString("desc"));
                            pops.add(pop);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return pops;
        }
    }

    private void setPops(List<Pop> pops) {
        this.pops = pops;
    }


    /**
     * Plain holder for one popup item, filled from the JSON fields add, type, img and desc.
     */
    public static class Pop {
        // 添加
        private int add;
        private String img;

        private int type;
        private String desc;

        public int getAdd() {
            return add;
        }

        public void setAdd(int add) {
            this.add = add;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

    }
}
