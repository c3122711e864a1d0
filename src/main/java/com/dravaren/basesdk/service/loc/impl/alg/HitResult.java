package com.dravaren.basesdk.service.loc.impl.alg;

import java.util.Arrays;

/**
 * What the native locator found at a finger point: HitId, or when it is negative the nearby ids
 * (HitIdseq) with their in-neighbourhood flags (HitInnb) and distances (HitNbdist).
 */
public class HitResult {
    public int HitId = -1;
    public int[] HitIdseq;
    public int[] HitInnb;
    public float[] HitNbdist;

    @Override
    public String toString() {
        return "HitResult{HitId=" + HitId + ", HitIdseq=" + Arrays.toString(HitIdseq)
                + ", HitInnb=" + Arrays.toString(HitInnb) + ", HitNbdist=" + Arrays.toString(HitNbdist) + "}";
    }
}
