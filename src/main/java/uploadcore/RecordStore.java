package uploadcore;

import com.ximalaya.ting.android.upload.model.UploadFileRecord;

/**
 * Keeps the progress record of each upload by its record key, so a later upload of the same file
 * resumes where the last one stopped.
 */
public interface RecordStore {

    void put(String key, UploadFileRecord record);

    void remove(String key);

    UploadFileRecord get(String key);
}
