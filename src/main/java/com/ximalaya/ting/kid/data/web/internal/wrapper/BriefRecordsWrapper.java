package com.ximalaya.ting.kid.data.web.internal.wrapper;

import java.util.List;

/**
 * Request body naming the play records of one child to delete on the server.
 */
public class BriefRecordsWrapper {
    public long uid;
    public long babyId;
    public int offLineSign;
    public List<BriefRecordWrapper> albumIdList;

    public static class BriefRecordWrapper {
        public long itemId;
        public long trackId;
        public int type;
    }
}
