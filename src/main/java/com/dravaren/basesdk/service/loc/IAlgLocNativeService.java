/*
 * Declares the localization operations a caller drives: set up the native engine, load a Base64
 * packed data blob, then map points, filter key frames, test hits and assign hotspots against it.
 */
package com.dravaren.basesdk.service.loc;

import com.dravaren.basesdk.service.base.IBaseService;
import com.dravaren.basesdk.service.loc.impl.alg.HitResult;
import com.dravaren.basesdk.service.loc.impl.alg.Point2f;

 public interface IAlgLocNativeService extends IBaseService {

   void initParams(String locAssetDataDir, String locLabel, String hotspotBinPath, int width, int height);

   Point2f[] locPoint(Point2f[] p2f2Ds);

   byte[] getLocBuff();

   void locUnpack(String altBytesBuff);

   int[] getAvailableFDFrameIndexes(float[][] f2dS, int[] frameCount, float minTransStep, float minAngleStep);

   HitResult getAvailableFDHitResult(float x, float y, int mode, float threshHold, boolean includeNearBy);

   void setLocHotSpot(float[][] f2dS, int[] hotspotIndexes);
}
