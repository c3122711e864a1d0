package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.data.database.model.PlayRecordM;

import java.util.List;

/**
 * Response of the request for all play records of a child, read straight into database rows.
 */
public class PlayRecordsWrapper extends BaseWrapper<PlayRecordsWrapper.Data> {

    public static class Data {
        public List<PlayRecordM> content;
    }
}
