/*
 * Unpacks a downloaded bundle archive into a randomly named scratch folder under the app's files
 * directory, requires a top-level fileList.json, and then moves the result into the directory the
 * DownloadBundle names. An empty target, or one holding only a debug entry while ResourceEnv is
 * enabled, is replaced by renaming the whole scratch folder. A target with other files instead
 * receives each top-level entry one by one, over the old files. Errors surface as UnzipException
 * codes 6, 3, 4 or 9.
 */
package app.offline.model;

import app.download2.DownloadBundle;
import app.env.ResourceEnv;
import app.log2.LogManager;

import i7.BaseState;
import util.DebugFileUtils;
import app.util.FileUtils2;
import app.util5.ZipUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Random;

public final class BundleAssembler {
    /**
     * Scratch root, the files directory plus an off_tmp child; each assemble call extracts into
     * its own subfolder here, which keeps a half-extracted archive out of the bundle directory.
     */
    public File tmpDir = new File(
            ResourceEnv.getFilesDirectory()
                    + File.separator,
            "off"
                    + "_"
                    + "tmp"
    );

    /**
     * Returns normally once the target holds the new entries, even if some per-entry moves in the
     * update branch failed, as long as at least one succeeded.
     */
    public final synchronized void assemble(File srcFile, final DownloadBundle info) throws UnzipException {
        if (srcFile == null) {
            throw new UnzipException(6);
        }
        String bundleName = info.getBundleName();
        String version = info.getVersion();
        File targetPath = new File(info.getDir());
        // Only the parent is made here; the target itself is created after extraction succeeds, so
        // a bad archive leaves no empty bundle folder.
        if (!targetPath.exists() && targetPath.getParentFile() != null) {
            targetPath.getParentFile().mkdirs();
        }
        Random random = new Random(System.currentTimeMillis());
        // The suffix is 4096 plus a value in 0..61439, so it spans 4096..65535 and always prints
        // as four hex digits, 1000 to ffff; bundle a at version 2 with a draw of 0 gets a.2.1000.
        // A leftover folder with the same name is deleted before this one is made.
        File dest = new File(tmpDir, bundleName + "." + version + "." + Integer.toHexString(4096 + random.nextInt(61440)));
        FileUtils2.deleteFile(dest);
        dest.mkdirs();
        try {
            ZipUtils.unzip(srcFile.getAbsolutePath(), dest.getAbsolutePath());
        } catch (IOException e) {
            // The IOException message goes through the String constructor, which sets code 3.
            FileUtils2.deleteFile(dest);
            throw new UnzipException(e.getMessage());
        }
        File fileListFile = new File(dest, "fileList.json");
        if (!fileListFile.exists()) {
            FileUtils2.deleteFile(dest);
            throw new UnzipException(4);
        }
        BaseState.info("unzip comp package: " + bundleName + "(" + info.getVersion() + ") success");
        File[] decompressFileList = dest.listFiles();
        if (!targetPath.exists()) {
            targetPath.mkdirs();
        }
        if (decompressFileList != null && decompressFileList.length > 0) {
            if (targetPath.isDirectory()) {
                File[] curCopyedFileNames = targetPath.listFiles();
                // Fresh install case: the target is empty, or with ResourceEnv enabled it holds
                // only an entry named debug, so the target can be dropped and replaced whole.
                if (curCopyedFileNames == null || curCopyedFileNames.length == 0
                        || (ResourceEnv.isEnabled() && curCopyedFileNames.length == 1 && "debug".equals(curCopyedFileNames[0].getName()))
                        ) {
                    if (targetPath.exists()) {
                        FileUtils2.deleteFile(targetPath);
                    }
                    // The old target is already deleted at this point, so a failed rename leaves
                    // no bundle directory and ends in code 9.
                    if (!dest.renameTo(targetPath)) {
                        LogManager.getInstance().log("assembleBundle rename1 from " + dest.getAbsolutePath() + " --> " + targetPath.getAbsolutePath() + " failed");
                        BaseState.info("rename1 from " + dest.getAbsolutePath() + " --> " + targetPath.getAbsolutePath() + " failed");
                        FileUtils2.deleteFile(dest);
                        throw new UnzipException(9);
                    } else {
                        LogManager.getInstance().log("assembleBundle rename1 from " + dest.getAbsolutePath() + " --> " + targetPath.getAbsolutePath() + " succeed");
                        BaseState.info("rename1 from " + dest.getAbsolutePath() + " --> " + targetPath.getAbsolutePath() + " succeed");
                    }
                } else {
                    // Update case: only a failure of every entry is an error; with 3 entries and 1
                    // failed move, failCount 1 differs from copyCount 3 and the method carries on.
                    int failCount = 0;
                    int copyCount = decompressFileList.length;
                    LogManager.getInstance().log("差分包处理 : " + info.getBundleIdString());
                    for (File tmpFile : decompressFileList) {
                        try {
                            File dst = new File(targetPath, tmpFile.getName());
                            // The old fileList.json is removed first so the rename can put the
                            // archive's copy in its place.
                            if ("fileList.json".equals(dst.getName())) {
                                FileUtils2.deleteFile(dst);
                            }
                            boolean result = tmpFile.renameTo(dst);
                            // A rename onto an existing entry can fail, so that entry is deleted
                            // and the rename tried once more.
                            if (!result) {
                                FileUtils2.deleteFile(dst);
                                result = tmpFile.renameTo(dst);
                            }
                            if (result) {
                                String msg = "rename2  path" + dst.getAbsolutePath() + "  name = " + dst.getName() + " succeed";
                                LogManager.getInstance().log("assembleBundle rename2 from " + dest.getAbsolutePath() + " --> " + targetPath.getAbsolutePath() + " succeed");
                                BaseState.info(msg);
                            } else {
                                failCount++;
                                LogManager.getInstance().log("assembleBundle rename2 from " + dest.getAbsolutePath() + " --> " + targetPath.getAbsolutePath() + " fail");
                                BaseState.info("rename2 from " + tmpFile.getAbsolutePath() + " --> " + dst.getAbsolutePath() + " failed");
                            }
                        } catch (Exception e) {
                            failCount++;
                            e.printStackTrace();
                        }
                    }
                    if (failCount == copyCount) {
                        FileUtils2.deleteFile(dest);
                        throw new UnzipException(9);
                    }
                }


            } else {

                // Reached when targetPath is not a directory even after mkdirs. Entries whose
                // destination exists are skipped; the first failed move throws code 9 inside the
                // try, and the catch below deletes the scratch folder and throws a new code 9.
                LogManager.getInstance().log("assembleBundle not isDirectory");
                for (File file : decompressFileList) {
                    try {
                        File dst = new File(targetPath, file.getName());
                        if ("fileList.json".equals(dst.getName())) {
                            FileUtils2.deleteFile(dst);
                        }
                        if (!dst.exists()) {
                            if (!file.renameTo(dst)) {
                                LogManager.getInstance().log("assembleBundle rename3 from " + dest.getAbsolutePath() + " --> " + targetPath.getAbsolutePath() + " failed");
                                BaseState.info("rename3 from " + file.getAbsolutePath() + " --> " + dst.getAbsolutePath() + " failed");
                                throw new UnzipException(9);
                            } else {
                                LogManager.getInstance().log("assembleBundle rename3 from " + dest.getAbsolutePath() + " --> " + targetPath.getAbsolutePath() + " succeed");
                                BaseState.info("rename3 from " + file.getAbsolutePath() + " --> " + dst.getAbsolutePath() + " succeed");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileUtils2.deleteFile(dest);
                        throw new UnzipException(9);
                    }

                }
            }
            // With ResourceEnv enabled, target entries that DebugFileUtils.isDebugFile accepts are
            // removed after the move.
            if (ResourceEnv.isEnabled()) {
                FilenameFilter filter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return DebugFileUtils.isDebugFile(name);
                    }
                };
                String[] names = targetPath.list(filter);
                if (names != null && names.length > 0) {
                    for (String name : names) {
                        DebugFileUtils.deleteDebugFile(new File(targetPath, name));
                    }
                }
            }
        }
        // After a whole-folder rename nothing is left here; after per-entry moves this clears
        // skipped or failed entries.
        FileUtils2.deleteFile(dest);
    }

}
