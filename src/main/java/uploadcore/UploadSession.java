package uploadcore;

import app.upload.UploadUrls;
import app.upload.listener.EventReporter;
import app.upload2.HttpUploader;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Settings shared by all uploads of one dispatcher: block size, retry budget, where progress
 * records are kept, the HTTP client and the default upload host.
 */
public final class UploadSession {

    /**
     * Names the progress record of a file.
     */
    public interface FileNamer {
        String generateName(String key, File file);
    }

    public int chunkSize = 4 * 1024 * 1024;
    public int retryCount = 3;
    public RecordStore recordStorage;
    public HttpUploader httpUploader;
    public String uploadKey;
    public EventReporter errorHandler;
    // A record belongs to one version of the file: its path, size and last change.
    public FileNamer fileNamer = (key, file) -> key + "_" + file.length() + "_" + file.lastModified();

    public UploadSession(RecordStore recordStorage, OkHttpClient client, int ioTimeout) {
        this.recordStorage = recordStorage;
        this.httpUploader = new HttpUploader(client, ioTimeout);
        this.uploadKey = UploadUrls.getUploadHost();
    }
}
