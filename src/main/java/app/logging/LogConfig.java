/*
 * Holds log settings: name, per-file size, file count, age, total size, zip and encryption flags.
 * LogConfigBuilder supplies defaults of 20 MB per file, 3 files, 7 days, 300 MB total, no zip and
 * no encryption, with setters for name and size while the other builder fields are set directly.
 * The folder path and debug flag are read from the app context and AppUtils each time they are
 * asked for, not stored.
 */
package app.logging;

import android.content.Context;

import java.io.File;

import app.lifecycle.AppUtils;
import app.util2.AppContextHolder;

public class LogConfig {

    public String name;

    public long maxSize;

    public int maxFileCount;

    public long maxAge;

    public long maxTotalSize;

    public boolean encrypted;

    public boolean zipEnabled;

    public LogConfig(String name, long maxSize, int maxFileCount, long maxAge, long maxTotalSize, boolean zipEnabled, boolean encrypted) {
        this.name = name;
        this.maxSize = maxSize;
        this.maxFileCount = maxFileCount;
        this.maxAge = maxAge;
        this.maxTotalSize = maxTotalSize;
        this.zipEnabled = zipEnabled;
        this.encrypted = encrypted;
    }

    public String getName() {
        return name;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public long getMaxTotalSize() {
        return maxTotalSize;
    }

    public boolean isZipEnabled() {
        return zipEnabled;
    }

    /**
     * The folder named after this config in the app's files directory ("log" without a name), or
     * null before the app context is known.
     */
    public String getCacheFolderPath() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        // Example: name "net" gives the absolute path of the "net" folder under the app's files
        // directory.
        return new File(context.getFilesDir(), name == null ? "log" : name).getAbsolutePath();
    }

    /**
     * Follows the app's debug mode.
     */
    public boolean isDebugEnabled() {
        return AppUtils.isDebug();
    }

    public static final class LogConfigBuilder {
        public String name = null;
        /**
         * Sizes are in bytes: 20 * 1024 * 1024 = 20971520.
         */
        public long maxSize  = 20 * 1024 * 1024;
        public int maxFileCount = 3;
        /**
         * Seven days in milliseconds: 604800000.
         */
        public long maxAge = 7*24*60*60*1000L;
        /**
         * 300 * 1024 * 1024 = 314572800, computed in int and below the int limit before widening
         * to long.
         */
        public long maxTotalSize = 300 * 1024 * 1024;
        public boolean zipEnabled = false;
        public boolean encrypted = false;

        public LogConfig build() {
            return new LogConfig(
                    name,
                    maxSize,
                    maxFileCount,
                    maxAge,
                    maxTotalSize,
                    zipEnabled,
                    encrypted);
       }

        public LogConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        // size is given in megabytes
        public LogConfigBuilder setMaxSize(long maxSize) {
            // Example: 5 gives 5242880 bytes; the product is computed in long because maxSize is a
            // long.
            this.maxSize = maxSize * 1024 * 1024;
            return this;
        }
    }
}
