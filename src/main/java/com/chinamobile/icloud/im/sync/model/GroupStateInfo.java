/*
 * Plain holder for a group's sync state: id, version, and deleted and dirty markers kept as ints
 * rather than booleans. It has no logic beyond getters and setters and checks none of the values.
 */
package com.chinamobile.icloud.im.sync.model;

// 分组状态信息
public class GroupStateInfo {

    // 分组id
    long groupId;
    // 分组版本号
    int groupVersion;
    // 分组是否已经删除
    int groupDelete;
    // 分组是否已经修改
    int groupDirty;


    public int getGroupDelete() {
        return groupDelete;
    }

    public int getGroupDirty() {
        return groupDirty;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getGroupVersion() {
        return groupVersion;
    }

    public void setGroupDelete(int groupDelete) {
        this.groupDelete = groupDelete;
    }

    public void setGroupDirty(int groupDirty) {
        this.groupDirty = groupDirty;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupVersion(int groupVersion) {
        this.groupVersion = groupVersion;
    }
}
