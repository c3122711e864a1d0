/*
 * Groups a total ranking list, a new ranking list and a list of other Ranks behind getters only,
 * with no setters.
 */
package com.ximalaya.ting.kid.domain.model.rank;

import java.util.List;

public class RankHome {

    private Rank newRankList;

    private List<Rank> otherRankList;

    private Rank totalRankList;

    public Rank getNewRankList() {
        return newRankList;
    }

    public List<Rank> getOtherRankList() {
        return otherRankList;
    }

    public Rank getTotalRankList() {
        return totalRankList;
    }
}
