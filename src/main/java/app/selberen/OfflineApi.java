package app.selberen;

import app.lang.VoidType;
import app.util5.Func1;

import com.galtefen.android.selberen.bean.Result;

import java.io.File;

/**
 * Config request and file download, each reporting its Result through the callback.
 */
public interface OfflineApi {

    void requestConfig(Func1<? super Result, VoidType> cb);

    void downloadFile(String url, File targetFile, Func1<? super Result, VoidType> cb);
}
