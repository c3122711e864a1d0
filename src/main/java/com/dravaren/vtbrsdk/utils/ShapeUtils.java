/*
 * isRect returns true when two corner points differ in x or y, so (5,5) and (5,9) give true and
 * identical points give false. calDistanceFromPoint returns the absolute difference along one
 * axis, so 3 and 7 give 4.
 */
package com.dravaren.vtbrsdk.utils;

import com.dravaren.basesdk.service.base.book.FramesBean;

public class ShapeUtils {

    public static boolean isRect(FramesBean.Shape topLeft, FramesBean.Shape bottomRight) {
        if (topLeft.getX() != bottomRight.getX() || topLeft.getY() != bottomRight.getY()) {
            return true;
        }
        return false;
    }

    public static float calDistanceFromPoint(float a, float b) {
        float sub = Math.abs(a - b);
        return sub;
    }

}
