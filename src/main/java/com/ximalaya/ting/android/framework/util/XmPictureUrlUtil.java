/*
 * Extracts the last path segment of a URL or file path, and the extension of that segment. getName
 * cuts off everything from the last '?', then everything from the last '!', and then keeps the
 * text after the last '/'. getFileSuffix takes what follows the last '.' of that name. main prints
 * getName results for sample inputs.
 */
package com.ximalaya.ting.android.framework.util;

import android.text.TextUtils;

import java.util.Locale;

public class XmPictureUrlUtil {

    public static String getFileSuffix(String source) {
        String name = getName(source);
        // getName already returns "" for null or empty input, so both of those give "" here.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // Only the final extension counts: "a.tar.gz" gives "gz", a trailing dot gives "", and
        // ".png" gives "png".
        int idx = name.lastIndexOf(".");
        if (idx < 0) {
            return "";
        }
        return name.substring(idx + 1);
    }

    public static String getName(String source) {
        if (source == null || source.isEmpty()) {
            return "";
        }
        // The test is idx > 0, not >= 0, so a '?' or '!' at position 0 is kept and the whole
        // string goes on to the '/' step.
        int idx = source.lastIndexOf('?');
        if (idx > 0) {
            source = source.substring(0, idx);
        }
        // This runs after the '?' cut, so in "a.jpg!x?y" the query is removed first and then "!x",
        // leaving "a.jpg".
        idx = source.lastIndexOf('!');
        if (idx > 0) {
            source = source.substring(0, idx);
        }
        // A source with no '/' is returned whole after the cuts: "a.png?x=1" gives "a.png".
        idx = source.lastIndexOf('/');
        if (idx >= 0) {
            source = source.substring(idx + 1);
        }
        return source;
    }

    public static void main(String[] args) {
        // The samples cover names with and without ".jpg", each followed by a '!' or '?' suffix,
        // and the last print uses a relative path.
        String s = XmPictureUrlUtil.getName("https://images.cdn.example/group47/M03/D0/63/wKgKk1uV9VqSZ9sUAAC0LfQHt6s573.jpg!op_type=5&upload_type=header&device_type=android&name=web_large");
        String name1 = XmPictureUrlUtil.getName("https://images.cdn.example/group47/M03/D0/63/wKgKk1uV9VqSZ9sUAAC0LfQHt6s573.jpg?op_type=5&upload_type=header&device_type=android&name=web_large");
        String name2 = XmPictureUrlUtil.getName("https://images.cdn.example/group47/M03/D0/63/wKgKk1uV9VqSZ9sUAAC0LfQHt6s573!op_type=5&upload_type=header&device_type=android&name=web_large");
        String name3 = XmPictureUrlUtil.getName("https://images.cdn.example/group47/M03/D0/63/wKgKk1uV9VqSZ9sUAAC0LfQHt6s573?op_type=5&upload_type=header&device_type=android&name=web_large");

        System.out.println(String.format(
                Locale.CHINA,
                "name1 = %s, url1 = %s",
                s, "https://images.cdn.example/group47/M03/D0/63/wKgKk1uV9VqSZ9sUAAC0LfQHt6s573.jpg!op_type=5&upload_type=header&device_type=android&name=web_large"));

        System.out.println(String.format(
                Locale.CHINA,
                "name2 = %s, url2 = %s",
                name1, "https://images.cdn.example/group47/M03/D0/63/wKgKk1uV9VqSZ9sUAAC0LfQHt6s573.jpg?op_type=5&upload_type=header&device_type=android&name=web_large"));
        System.out.println(String.format(
                Locale.CHINA,
                "name3 = %s, url3 = %s",
                name2, "https://images.cdn.example/group47/M03/D0/63/wKgKk1uV9VqSZ9sUAAC0LfQHt6s573!op_type=5&upload_type=header&device_type=android&name=web_large"));
        System.out.println(String.format(
                Locale.CHINA,
                "name4 = %s, url4 = %s",
                name3, "https://images.cdn.example/group47/M03/D0/63/wKgKk1uV9VqSZ9sUAAC0LfQHt6s573?op_type=5&upload_type=header&device_type=android&name=web_large"));
        System.out.println(String.format(
                Locale.CHINA,
                "name5 = %s, url5 = %s",
                XmPictureUrlUtil.getName("sdcard/group47/M03/D0/63/wKgKk1uV9VqSZ9sUAAC0LfQHt6s573?op_type=5&upload_type=header&device_type=android&name=web_large"), "sdcard/group47/M03/D0/63/wKgKk1uV9VqSZ9sUAAC0LfQHt6s573?op_type=5&upload_type=header&device_type=android&name=web_large"));
    }
}
