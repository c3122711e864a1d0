// Stands in for the live SDK's side of a PK (the SDK core, which no registry serves): the user and the
// votes the audience gave them.
package com.baijiayun.livecore.models;

public class LPVoteUserModel {

    public String number;
    public String name;
    public String avatar;
    public int voteCount;
}
