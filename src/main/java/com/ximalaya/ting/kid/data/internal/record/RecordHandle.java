/*
 * Contract for reading, storing and removing records by ResId, one at a time or as a list, plus
 * clearing all records and releasing the handle.
 */
package com.ximalaya.ting.kid.data.internal.record;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.record.Record;

import java.util.List;

public interface RecordHandle {
    Record get(ResId id);

    void put(Record record);

    void remove(ResId id);

    void remove(List<ResId> ids);

    void clear();

    void release();
}
