/*
 * Specializes DownloadTask for DownloadBundle items: URL and priority come from the bundle, a
 * download passes only if its MD5 matches the expected one, and assembly hands the file to a new
 * BundleAssembler. After each run onFinished sends a download result to ReportModule, plus a
 * deploy result when the file was downloaded and verified.
 */
package app.offline.model;

import android.text.TextUtils;

import app.download2.DownloadBundle;
import app.env.ResourceEnv;
import app.offline3.BundleUpdateListener;
import app.offline3.OfflineBundleManager;

import app.report.ReportModule;

import i7.BaseState;
import app.util.Md5Utils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class BundleDownloadTask extends DownloadTask<DownloadBundle> {
    public BundleDownloadTask(DownloadBundle info, BundleUpdateListener listener) {
        super(info, listener, info.getWeight());
    }

    @Override
    public final boolean verifyFile(File file) {
        boolean verify = false;
        try {
            if (file == null || info == null) {
                // Within DownloadTask this lands in the attempt's catch and, with a file present,
                // counts as a failed verify, code 5.
                throw new IllegalArgumentException("");
            }
            // A file passes only if it exists and is non-empty, the expected MD5 is set, the
            // computed MD5 is non-empty and the two strings are equal; an empty expected MD5 fails
            // without hashing.
            verify = file.exists() && file.length() > 0
                    && !TextUtils.isEmpty(info.getMd5());

            if (verify) {
                String md5 = Md5Utils.fileMd5(file);
                if (TextUtils.isEmpty(md5)) {
                    throw new Exception("fail to verify file:" + file.getAbsolutePath());
                }
                // String.equals is case-sensitive, so both hashes must use the same letter case.
                verify = info.getMd5().equals(md5);
                if (!verify)
                    BaseState.warn("[down] fail to match " + info.getBundleName() + " md5, " + md5 + " / " + info.getMd5());
            }
        } catch (Throwable e) {
            // passed on unchanged to the caller, checked or not
            throw sneakyThrow(e);
        }
        return verify;
    }

    @Override
    public final void onFinished(boolean downloadSucceed, boolean verifySucceed,
                                 boolean assembleSucceed, long elapsedTime, UnzipException exception,
                                 String message) {
        boolean succeed = downloadSucceed && verifySucceed && assembleSucceed;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bundle", info.getBundleName());
        params.put("version", info.getVersion());
        params.put("url", info.getUrl());
        params.put("downsuc", downloadSucceed);
        params.put("verifysuc", verifySucceed);
        params.put("assemblesuc", assembleSucceed);
        params.put("suc", succeed);
        params.put("runloop", elapsedTime);
        if (!succeed) {
            params.put("note", message);
            if (exception != null) {
                params.put("errorcode", String.valueOf(exception.code));
                params.put("errormsg", exception.getDescription());
            }
        }
        try {
            JSONObject dwnldResult = new JSONObject();
            dwnldResult.put("id", info.getId());
            // Code 1 means downloaded and verified, else 2; msg is added whenever the whole run
            // failed, so a good download with a failed assembly reports code 1 with the assembly
            // error's text.
            dwnldResult.put("code", downloadSucceed && verifySucceed ? 1 : 2);
            if (!succeed && exception != null) {
                dwnldResult.put("msg", exception.getDescription());
            }
            ReportModule.ReportHolder.getInstance().report("offline_resource", "dldResult", dwnldResult.toString());
            // Through DownloadTask, a failed assembly at this point comes with an exception, since
            // assembleFile returns true or throws and non-Unzip exceptions are wrapped as code -1.
            if (downloadSucceed && verifySucceed) {
                JSONObject deploy = new JSONObject();
                deploy.put("id", info.getId());
                deploy.put("diff", info.diff);
                if (info.diff) {
                    deploy.put("lastVersion", info.tag);
                }
                deploy.put("code", assembleSucceed ? 1 : 2);
                if (!assembleSucceed) {
                    deploy.put("msg", exception.getDescription());
                }
                ReportModule.ReportHolder.getInstance().report("offline_resource", "deployResult", deploy.toString());
            }
        } catch (Exception e) {
            // Reporting errors are printed and dropped and do not change the task's result.
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldDownload() {
        DownloadBundle ob = OfflineBundleManager.SingletonHolder.getInstance().getBundle(info.getBundleIdString());
        // Downloads when no local bundle is known under this id, when it has no downloaded files,
        // or when this item is newer; an equal or older version is skipped.
        return ob == null || !ob.hasDownloadedFiles() || info.isNewerThan(ob);
    }

    @Override
    public final boolean assembleFile(File file) throws UnzipException {
        ResourceEnv.getApplication();
        BundleAssembler assembler = new BundleAssembler();
        // Failures reach the caller only as UnzipException, so a normal return is always success.
        assembler.assemble(file, info);
        return true;
    }

    @Override
    public final String getUrl() {
        return info.getUrl();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
