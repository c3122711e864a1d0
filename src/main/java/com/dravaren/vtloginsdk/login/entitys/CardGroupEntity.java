package com.dravaren.vtloginsdk.login.entitys;

/**
 * One card group from the server's card-group list; the store picks the first group's id when none is set.
 */
public class CardGroupEntity {

    private int groupId;

    public int getGroupId() {
        return groupId;
    }
}
