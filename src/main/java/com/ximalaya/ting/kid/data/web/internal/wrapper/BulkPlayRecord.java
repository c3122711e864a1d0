package com.ximalaya.ting.kid.data.web.internal.wrapper;

import java.util.List;

/**
 * Request body carrying one child's local play records to merge into the server's.
 */
public class BulkPlayRecord {
    public long uid;
    public long babyId;
    public List<PlayRecordWrapper> recordList;
}
