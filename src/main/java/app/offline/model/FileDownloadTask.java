/*
 * DownloadTask for a BundleFile. shouldDownload skips the download when a file at the target path
 * already has the expected MD5, verifyFile checks a downloaded file against info.md5, and
 * assembleFile moves it to the target path. After a successful move, the file is handed to
 * LoadControl2 when ResourceEnv is enabled and LoadControl2 accepts its name.
 */
package app.offline.model;

import android.text.TextUtils;

import app.download2.BundleFile;
import app.env.ResourceEnv;
import app.offline3.BundleUpdateListener;
import i7.BaseState;
import app.util.Md5Utils;
import app.util.FileUtils2;
import i7.LoadControl2;

import java.io.File;

public final class FileDownloadTask extends DownloadTask<BundleFile> {

    public FileDownloadTask(BundleFile file, BundleUpdateListener listener) {
        super(file, listener, 0);
    }

    @Override
    public final boolean assembleFile(File file) {
        File file2 = new File(this.info.getFullPath());
        // Any file already at the target is deleted first so the rename does not collide with it.
        if (file2.exists()) {
            FileUtils2.delete(file2);
        }
        File parentFile = file2.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // A failed rename returns false and leaves the downloaded file where it was.
        boolean res = file.renameTo(file2);
        if (!res) {
            return res;
        }
        try {
            // Errors in this extra handling are printed and do not change the result: a successful
            // rename still returns true.
            if (ResourceEnv.isEnabled() && LoadControl2.shouldHandle(file2.getName())) {
                LoadControl2.handle(file2);
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public final boolean verifyFile(File file) {
        boolean verified = false;
        // Null file or info is a caller error and throws IllegalArgumentException.
        if (file == null || this.info == null) {
            throw new IllegalArgumentException();
        }
        // A missing or empty file, or no expected MD5, returns false rather than throwing.
        if (file.exists() && file.length() > 0 && !TextUtils.isEmpty(this.info.md5)) {
            String calculateMd5 = Md5Utils.fileMd5(file);
            if (TextUtils.isEmpty(calculateMd5)) {
                // An empty computed hash throws a checked Exception unchecked; the throw keyword
                // only satisfies the compiler, since sneakyThrow never returns.
                throw sneakyThrow(new Exception("fail to verify file:" + file.getAbsolutePath()));
            }
            verified = this.info.md5.equals(calculateMd5);
            if (!verified) {
                BaseState.logWarn("[down] fail to match " + this.info.url + " md5, " + calculateMd5 + " / " + this.info.md5);
            }
        }
        return verified;
    }

    @Override
    public final boolean shouldDownload() {
        File file = new File(this.info.getFullPath());
        if (file.exists()) {
            String calculateMd5 = Md5Utils.fileMd5(file);
            // A matching file is kept; a file with a different hash is deleted so the download
            // starts fresh, and no file also means download.
            if (calculateMd5 != null && calculateMd5.equals(this.info.md5)) {
                return false;
            }
            file.delete();
        }
        return true;
    }

    @Override
    public final boolean needsMd5() {
        return true;
    }

    @Override
    public final String getUrl() {
        return this.info.url;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so callers need no throws clause for
        // the checked exception.
        throw (T) thrown;
    }

}
