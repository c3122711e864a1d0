/*
 * Immutable holder for an album's reading leaderboard: a list of ranked readers, a total read
 * count and an action URL, all set once by the constructor and read through getters. The nested
 * ReadRank holds one reader's nickname, avatar picture and position.
 */
package com.ximalaya.ting.kid.domain.model.album;

import java.util.List;

public class AlbumReadRankInfo {

    private List<ReadRank> ranks;

    private long readCount;

    private String actionUrl;

    public AlbumReadRankInfo(List<ReadRank> ranks, long readCount, String actionUrl) {
        this.ranks = ranks;
        this.readCount = readCount;
        this.actionUrl = actionUrl;
    }

    public List<ReadRank> getRanks() {
        return ranks;
    }

    public long getReadCount() {
        return readCount;
    }

    public String getActionUrl() {
        return actionUrl;
    }


    public static class ReadRank {
        private String nickName;
        private String logoPic;
        /**
         * RankShowLayout turns ranks 1 to 6 into a badge image and shows no badge for any other
         * value.
         */
        private int rank;

        public ReadRank(String nickName, String logoPic, int rank) {
            this.nickName = nickName;
            this.logoPic = logoPic;
            this.rank = rank;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLogoPic() {
            return logoPic;
        }

        public int getRank() {
            return rank;
        }
    }
}
