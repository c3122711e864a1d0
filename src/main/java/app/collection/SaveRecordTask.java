/*
 * Stores the record field through the inherited userDataService and returns that same record as
 * the task result.
 */
package app.collection;

import com.ximalaya.ting.kid.domain.model.record.Record;

public class SaveRecordTask extends UserDataTask<Record> {

    public Record record;

    @Override
    public Record doInBackground() throws Throwable {
        userDataService.putRecord(record);
        return record;
    }
}
