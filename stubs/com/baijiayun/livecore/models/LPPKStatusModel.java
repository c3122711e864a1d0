// Stands in for the live SDK's state of a PK between two users (the SDK core, which no registry
// serves): its stage, the two sides, the vote's start (epoch seconds) and length (seconds), and the
// side the local user voted for.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

import java.util.List;

public class LPPKStatusModel {

    public LPConstants.LPPKStatus status;
    public List<LPVoteUserModel> userList;
    public long beginTime;
    public int duration;
    public String voteUserNumber;
}
