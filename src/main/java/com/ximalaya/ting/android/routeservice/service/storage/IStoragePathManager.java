/*
 * Declares the storage service contract: reading and setting the current save location, image and
 * saved-photo paths, starting and stopping external-storage watching, clearing downloaded files,
 * and listing vold file paths.
 */
package com.ximalaya.ting.android.routeservice.service.storage;

import android.content.Context;

import com.ximalaya.ting.android.routeservice.base.IService;

import java.util.ArrayList;

public interface IStoragePathManager extends IService {

    interface ImagePathCallback {

    }

    void getCurImagePathAsync(ImagePathCallback imagePathCallback);

    String getCurImagePath();

    String getCurSavedPhotoPath();

    String getCurSavePath();

    void startWatchingExternalStorage();

    void stopWatchingExternalStorage();

    void cleanAllDownloadFile(Context context);

    void setCurSavePath(String path);

    void setShutDownDevices(boolean shutDownDevices);

    ArrayList<String> getVoldFilePaths();

}
