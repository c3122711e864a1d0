// Stands in for the live SDK's result of a lottery drawn in the room (the SDK core, which no registry
// serves): the prize, when the draw began and the winners.
package com.baijiayun.livecore.models;

import java.util.List;

public class LPLotteryResultModel {

    public String lotteryName;
    /** Start of the draw; it identifies the draw when a winner sends back contact details. */
    public long beginTime;
    public List<LotteryWinner> hitList;

    public static class LotteryWinner {
        public String name;
        public String number;
    }
}
