/*
 * Pairs a floor group id with its name. With only a private constructor and getters, other Java
 * code can read one but never build or change it.
 */
package com.norbetor.android.map;

/**
 * 楼层组信息，由引擎创建（见 FMSceneInfo.getGroups）
 */
public class FMGroupInfo {
    private int groupId;
    private String groupName;

    private FMGroupInfo(int groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
