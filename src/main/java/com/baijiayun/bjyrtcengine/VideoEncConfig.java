/*
 * Base for a sorted list of supported video encoding options plus the currently selected one. The
 * constructor has the subclass fill lstVideoProps, sorts it ascending by pixel count, logs it and
 * selects the smallest; selection and lookup rely on that order and on a non-empty list. Updates
 * change the listed objects in place, so they reach selectedProp when it is the same object.
 */
package com.baijiayun.bjyrtcengine;

import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class VideoEncConfig {
    private static final String TAG = "VideoEncConfig";

    public static final int MIN_FRAME_RATE = 5;

    public VideoBaseProps selectedProp;
    public List<VideoBaseProps> lstVideoProps = new ArrayList<>();

    public VideoEncConfig() {
        // Runs from the superclass constructor, before subclass field initializers, so an override
        // cannot rely on its own fields yet.
        initSupportedVideoPropList();
        Collections.sort(lstVideoProps);
        printSupportedVideoProps();

        selectedProp = lstVideoProps.get(0);
        // if null, select default [320x240@15fps, 100kbps]
        if (null == selectedProp) {
            selectedProp = new VideoBaseProps(new VideoBaseProps.VideoResolution(320, 240), 15, 100);
        }
    }

    public abstract void initSupportedVideoPropList();

    public void printSupportedVideoProps() {
        LogUtil.i(TAG, "Supported video configuration: ");
        for (VideoBaseProps vp : lstVideoProps) {
            LogUtil.i(TAG, vp.toString());
        }
    }

    public boolean selectVideoByResolution(int width, int height) {
        boolean found = false;
        for (VideoBaseProps prop : lstVideoProps) {
            if(prop.resolution.width == width && prop.resolution.height == height){
                selectedProp = prop;
                found = true;
                break;
            }
        }
        if (!found) {
            // pick the largest resolution not exceeding the requested pixel count
            int pixels = width * height;
            // Relies on ascending order: keeps the last option not above the request and stops at
            // the first larger one, e.g. 800x600 (480000 pixels) over 320x240, 640x480, 1280x720
            // picks 640x480.
            for (VideoBaseProps prop : lstVideoProps) {
                if (prop.resolution.pixels <= pixels) {
                    selectedProp = prop;
                    found = true;
                } else {
                    break;
                }
            }
        }
        if (!found){
            selectedProp = lstVideoProps.get(0);// 最小的分辨率
        }
        // True on every path, including the fall back to the smallest option.
        return true;
    }

    public void updateVideoPropByName(int width, int height, int bitRate, int frameRate, int keyFrameInterval) {
        for (VideoBaseProps props : lstVideoProps) {
            if(props.resolution.width == width && props.resolution.height == height) {
                // A bit rate of 0 or less keeps the old value, frame rate is raised to at least
                // MIN_FRAME_RATE, and only the first exact match is changed.
                props.bitRate = bitRate > 0 ? bitRate : props.bitRate;
                props.frameRate = Math.max(frameRate, MIN_FRAME_RATE);
                props.updateProps();
                LogUtil.i(TAG, "Video param updated: " + props);
                break;
            }
        }
    }

    public VideoBaseProps getSelectedVideoProp() {
        return selectedProp;
    }

    public VideoBaseProps getVideoProp(int width, int height) {
        for (VideoBaseProps prop : lstVideoProps) {
            if (prop.resolution.width == width && prop.resolution.height == height){
                return prop;
            }
        }
        return lstVideoProps.get(0);
    }
}
