// Stands in for the live SDK's result of a roll call (the SDK core, which no registry serves): the
// students who answered and those who did not.
package com.baijiayun.livecore.models;

import java.util.List;

public class LPRoomRollCallResultModel {

    public List<User> ackList;
    public List<User> nackList;

    public static class User {
        public String name;
    }
}
