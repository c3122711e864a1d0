/*
 * Upload strategy with an id and two int arrays, delays and blockSizes. toString uses
 * Arrays.toString, so the array contents show, and a null array prints as null.
 */
package com.ximalaya.ting.kid.domain.model.upload;

import java.util.Arrays;

public class Strategy {
    public long id;
    public int[] delays;
    public int[] blockSizes;

    @Override
    public String toString() {
        return "Strategy{" +
                "id=" + id +
                ", delays=" + Arrays.toString(delays) +
                ", blockSizes=" + Arrays.toString(blockSizes) +
                '}';
    }
}
