/*
 * Requests a configuration and downloads a URL into a given file, each handing its Result to a
 * Kotlin function callback.
 */
package app.selberen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.galtefen.android.selberen.bean.Result;

import java.io.File;

public interface OfflineApi {

    void requestConfig(Function1<? super Result, Unit> cb);

    void downloadFile(String url, File targetFile, Function1<? super Result, Unit> cb);
}
