package com.ximalaya.audalgs.hisound;

/**
 * Loads a native library of the pipeline by name.
 */
public interface LibLoader {

    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
