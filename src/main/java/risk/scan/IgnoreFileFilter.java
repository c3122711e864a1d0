/*
 * Decides which scanned files to skip. An optional delegate filter is checked first, then exact
 * absolute paths in allowedPaths, then size and extension for files that are not directories. A
 * file with an extension is kept only if that extension is in allowedExtensions, so an empty list
 * skips every file that has one; files without an extension are kept.
 */
package risk.scan;

import android.text.TextUtils;

import api.FileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IgnoreFileFilter implements FileFilter {
    public List<String> allowedExtensions;
    public List<String> allowedPaths;
    public FileFilter delegate;
    public int maxFileSize;

    public IgnoreFileFilter() {
        // The default limit is 100 MiB = 104,857,600 bytes, which fits in an int.
        this(100 * 1024 * 1024); //默认100M
    }

    public IgnoreFileFilter(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    @Override
    public boolean shouldIgnore(File file) {
        if (delegate != null && delegate.shouldIgnore(file)) {
            return true;
        }
        // Paths listed here are ignored, not admitted; matching is exact string equality on the
        // absolute path.
        if (!FileUtils2.isEmptyList(allowedPaths) && allowedPaths.contains(file.getAbsolutePath())) {
            return true;
        }
        // Directories are never filtered by size or extension.
        if (file.isDirectory()) {
            return false;
        }
        if (file.length() > maxFileSize) { //过滤大文件
            return true;
        }
        String fileExtension = FileUtils2.getExtension(file);
        if (!TextUtils.isEmpty(fileExtension)) {
            return FileUtils2.isEmptyList(allowedExtensions) || !allowedExtensions.contains(fileExtension);
        }
        return false;
    }

    public void addExtension(String extension) {
        // Null and empty extensions are dropped; duplicates are added again.
        if (TextUtils.isEmpty(extension)) {
            return;
        }
        if (allowedExtensions == null) {
            allowedExtensions = new ArrayList<>();
        }
        allowedExtensions.add(extension);
    }

    public void addExtensions(List<String> extensions) {
        if (FileUtils2.isEmptyList(extensions)) {
            return;
        }
        for (String extension : extensions) {
            addExtension(extension);
        }
    }
}
