/*
 * Adapts the localization interface onto one LocNativeAPI instance owned by the service.
 * initParams must run first to create the native handle, and locUnpack must then supply data
 * before locPoint returns anything; the other queries go straight to the native wrapper.
 */
package com.dravaren.basesdk.service.loc.impl;

import android.content.Context;
import android.util.Base64;

import com.dravaren.basesdk.service.loc.IAlgLocNativeService;
import com.dravaren.basesdk.service.loc.impl.alg.HitResult;
import com.dravaren.basesdk.service.loc.impl.alg.LocNativeAPI;
import com.dravaren.basesdk.service.loc.impl.alg.Point2f;

public class AlgLocNativeService implements IAlgLocNativeService {

    private static final String TAG = "AlgLocNativeService";

    /**
     * Decoded bytes from the last locUnpack; null until then and reset on every initParams, so it
     * doubles as a flag for whether data is loaded.
     */
    private byte[] mLocBuff;
    private String locLabel;

    private LocNativeAPI mLocNativeAPI = new LocNativeAPI();

    @Override
    public void start(Context context) {

    }

    @Override
    public void stop() {

    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public void initParams(String locAssetDataDir, String locLabel, String hotspotBinPath, int width, int height) {
        // Releases any handle from an earlier init before creating a new one; onDestory does
        // nothing when no handle exists.
        if (mLocNativeAPI != null) {
            mLocNativeAPI.onDestory();
        }
        mLocBuff = null;
        mLocNativeAPI.init(locAssetDataDir,   locLabel,  hotspotBinPath,  width,  height);
    }

    @Override
    public Point2f[] locPoint(Point2f[] p2f2Ds) {
        // Without unpacked data the native projection is skipped and callers get null instead of
        // an array.
        if (mLocBuff == null) {
            return null;
        }
        return mLocNativeAPI.locPoint(p2f2Ds);
    }

    @Override
    public byte[] getLocBuff() {
        return null;
    }

    @Override
    public void locUnpack(String altBytesBuff) {
        if (altBytesBuff == null) {
            return;
        }
        // Android Base64.decode throws IllegalArgumentException on malformed input, in which case
        // the previous buffer stays and nothing reaches the native side.
        mLocBuff = Base64.decode(altBytesBuff, Base64.DEFAULT);
        mLocNativeAPI.locUnpack(mLocBuff);
    }

    @Override
    public int[] getAvailableFDFrameIndexes(float[][] f2dS, int[] frameCount, float minTransStep, float minAngleStep) {
        return mLocNativeAPI.getAvailableFDFrameIndexes(f2dS, frameCount, minTransStep, minAngleStep);
    }

    @Override
    public HitResult getAvailableFDHitResult(float x, float y, int mode, float threshHold, boolean includeNearBy) {
        return mLocNativeAPI.getAvailableFDHitResult(x, y, mode, threshHold, includeNearBy);
    }

    @Override
    public void setLocHotSpot(float[][] f2dS, int[] i1dS) {
        mLocNativeAPI.setLocHotSpot(f2dS, i1dS);
    }
}
