package com.ximalaya.audalgs.hisound;

/**
 * Static accessors for version details reported by the native library.
 */
public class Version {
    private static final String TAG = "Version";

    private static native String native_getVersion();

    /**
     * Retrieve the pipeline version.
     */
    public static String getVersion() {
        // Each getter binds the libraries before its native call, because a static native method
        // needs the library loaded. If a custom loader already loaded them through Pipeline, the
        // flag makes this a no-op.
        Pipeline.loadLibrariesOnce(Pipeline.sLocalLibLoader);
        return native_getVersion();
    }

    private static native int native_getVersionMajor();

    /**
     * Retrieve the pipeline major version number.
     */
    public static int getVersionMajor() {
        // Major, minor and patch are separate native calls. Combine them only from one library
        // instance.
        Pipeline.loadLibrariesOnce(Pipeline.sLocalLibLoader);
        return native_getVersionMajor();
    }

    private static native int native_getVersionMinor();

    /**
     * Retrieve the pipeline minor version number.
     */
    public static int getVersionMinor() {
        Pipeline.loadLibrariesOnce(Pipeline.sLocalLibLoader);
        return native_getVersionMinor();
    }

    private static native int native_getVersionPatch();

    /**
     * Retrieve the pipeline patch version number.
     */
    public static int getVersionPatch() {
        Pipeline.loadLibrariesOnce(Pipeline.sLocalLibLoader);
        return native_getVersionPatch();
    }

    private static native String native_getVersionPreRelease();

    /**
     * Retrieve the pipeline pre-release string.
     */
    public static String getVersionPreRelease() {
        // Returned as the native library gives it, with no formatting added here.
        Pipeline.loadLibrariesOnce(Pipeline.sLocalLibLoader);
        return native_getVersionPreRelease();
    }

    private static native String native_getReleaseDate();

    /**
     * Retrieve the pipeline release date.
     */
    public static String getReleaseDate() {
        // The date string and its year, month and day parts come from separate native calls.
        Pipeline.loadLibrariesOnce(Pipeline.sLocalLibLoader);
        return native_getReleaseDate();
    }

    private static native int native_getReleaseYear();

    /**
     * Retrieve the pipeline release year.
     */
    public static int getReleaseYear() {
        Pipeline.loadLibrariesOnce(Pipeline.sLocalLibLoader);
        return native_getReleaseYear();
    }

    private static native int native_getReleaseMonth();

    /**
     * Retrieve the pipeline release month.
     */
    public static int getReleaseMonth() {
        Pipeline.loadLibrariesOnce(Pipeline.sLocalLibLoader);
        return native_getReleaseMonth();
    }

    private static native int native_getReleaseDay();

    /**
     * Retrieve the pipeline release day.
     */
    public static int getReleaseDay() {
        Pipeline.loadLibrariesOnce(Pipeline.sLocalLibLoader);
        return native_getReleaseDay();
    }

    private static native String native_getGitCommit();

    /**
     * Retrieve the pipeline git commit.
     */
    public static String getGitCommit() {
        Pipeline.loadLibrariesOnce(Pipeline.sLocalLibLoader);
        return native_getGitCommit();
    }

    private static native String native_getFullConfiguration();

    /**
     * Retrieve the pipeline configuration.
     */
    public static String getFullConfiguration() {
        Pipeline.loadLibrariesOnce(Pipeline.sLocalLibLoader);
        // Returned as a String exactly as the native side builds it.
        return native_getFullConfiguration();
    }
}
