package com.dravaren.basesdk.service.log;

import com.dravaren.basesdk.service.base.IBaseService;
import com.dravaren.basesdk.service.log.callback.UploadLogCallback;

import java.io.File;
import java.util.List;

/**
 * Uploads the SDK's log files to the log server.
 */
public interface IUploadLogCloudService extends IBaseService {

    void uploadLog(File file, UploadLogCallback uploadLogCallback);

    void uploadLog(List<File> files, UploadLogCallback uploadLogCallback);
}
