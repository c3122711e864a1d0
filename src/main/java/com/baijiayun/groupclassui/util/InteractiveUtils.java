/*
 * Static helpers for the group-class UI. They turn second counts into clock strings, map a client
 * end type to a display name and decide whether a user may draw. They also save a snapshot of a
 * view as a PNG file. The methods share no state and may be called in any order.
 */
package com.baijiayun.groupclassui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Set;

public class InteractiveUtils {

    /**
     * Pads only values below 10, e.g. 7 gives "07" and 123 stays "123".
     */
    private static String fillZeroToSize_2(long n) {
        if (n < 10) {
            return "0" + n;
        } else {
            return String.valueOf(n);
        }
    }

    /**
     * Uses the absolute value and adds a "- " prefix for negatives. Hours appear only when
     * nonzero: 3725 gives "01:02:05" and -75 gives "- 01:15".
     */
    public static String formatDuration(int duration) {
        int total = Math.abs(duration);
        int second = 0;
        int minute = 0;
        int hour = 0;
        hour = total / 3600;
        total %= 3600;
        minute = total / 60;
        second = total%60%60;
        String display = "";
        if (hour > 0) {
            display = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        } else {
            display = String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
        }
        if (duration < 0) {
            display = "- " + display;
        }

        return display;
    }

    /**
     * Output depends on range: 5 gives "5", 45 gives "00:45", 125 gives "02:05", and 3725 gives
     * "1:2:5" because the hour branch adds no zero padding.
     */
    public static String formatTime(int time) {
        if (time < 10) {
            return String.valueOf(time);
        } else if (time < 60){
            return "00:" + time;
        } else if (time < 3600) {
            int minute = time / 60;
            int second = time % 60;
            return new StringBuilder().append(minute < 10 ? "0" : "").append(minute).append(":").append(second < 10 ? "0" : "").append(second).toString();
        } else {
            int hour = time / 3600;
            int second = time % 3600;
            int minute = second / 60;
            second = second % 60;
            return new StringBuilder().append(hour).append(":").append(minute).append(":").append(second).toString();
        }
    }

    /**
     * 根据秒数格式化 **:**:**
     */
    public static String formatTimeByLong(long second) {
        // The sign is dropped, so negative input formats like its absolute value. The output is
        // always three colon-separated fields, and hours above 99 take more digits, e.g. 3725
        // gives "01:02:05".
        second = Math.abs(second);
        long hour = 0;
        long minute = 0;
        long rest = 0;
        rest = second % 60;
        minute = second % 3600 / 60;
        hour = second / 3600;
        String str = fillZeroToSize_2(hour) + ":" + fillZeroToSize_2(minute) + ":" + fillZeroToSize_2(rest);
        return str;
    }

    public static String getEndTypeName(LPConstants.LPEndType endType) {
        // A null endType throws NullPointerException at the switch; any type not listed falls
        // through to the generic desktop label.
        switch (endType) {
            case iOS:
                return "苹果手机";
            case PC_H5:
                return "网页";
            case PC_HTML:
                return "电脑网页";
            case PC_Client:
                return "电脑客户端";
            case Android:
                return "Android手机";
            case PC_MAC_Client:
                return "Mac客户端";

        }
        return "电脑";
    }

    public static boolean hasDrawingAuth(LiveRoom liveRoom, IUserModel iUserModel) {
        // Teachers and assistants always have drawing rights. Other users need their number in the
        // room's student drawing-auth set, and a null set means no rights.
        if (iUserModel == null) {
            return false;
        } else if (iUserModel.getType() != LPConstants.LPUserType.Teacher && iUserModel.getType() != LPConstants.LPUserType.Assistant) {
            Set<String> set = liveRoom.getSpeakQueueVM().getStudentsDrawingAuthSet();
            return set != null && set.contains(iUserModel.getNumber());
        } else {
            return true;
        }
    }

    public static void saveViewCapture(View view, String fileDir) {
        // RGB_565 has no alpha channel, so transparent areas of the view are not preserved. A view
        // with zero width or height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // The millisecond timestamp in the name keeps repeated captures from overwriting each
        // other.
        File file = new File(fileDir, "bjy_capture_" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 80 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
        } catch (IOException e) {
            // Write failures are only printed, so the caller gets no signal that the file was not
            // written. The finally block closes the stream whether or not the write succeeded.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
