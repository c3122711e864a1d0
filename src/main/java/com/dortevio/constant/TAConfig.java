/*
 * Holds static URL paths for a user-auth service and a debug flag. The static block reads a
 * name=value text file from external storage once, when the class loads. Only the IS_DEBUG key is
 * applied, by reflection, and the result is then handed to ULog.
 */
package com.dortevio.constant;

import android.os.Environment;

import com.dortevio.util.ULog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.lang.reflect.Field;

public class TAConfig {
    public static boolean IS_DEBUG = false;

    private static final String TAG = TAConfig.class.getSimpleName();

    /*登錄認證平臺*/
    public static String CHK_HOST = "https://user.auth.example";

    /*登録認證接口根路徑*/
    public static String CHK_HOST_ROOT_INTERFACE = "/uc";

    /*获取userId接口*/
    public static String GET_USERID = "/third/app/getUserId";

    /**判断用户是否在uc绑定*/
    public static String THIRD_APP_CHECK="/third/app/check";
    /**登录后根据用户名获取userId*/
    public static String THIRD_APP_GETID="/third/app/getId";
    static {
        // Runs once per process, so editing the file takes effect only after a restart.
        readConfig("TAConfig.txt");
    }

    /**
     * Sets a static field by name, picking the conversion from the field's type: Strings take the
     * raw value, int or Integer goes through Integer.valueOf, and anything else becomes a boolean.
     */
    private static void config(String name, String value) {
        try {
            Field field = TAConfig.class.getDeclaredField(name);
            Class<?> type = field.getType();
            ULog.i(TAG, String.format("SET %s=%s,%s", name, value, type));
            if (String.class.equals(type)) {
                field.set(TAConfig.class, value);
            } else if (Integer.class.equals(type) || int.class.equals(type)) {
                // A non-numeric value throws NumberFormatException, which is an
                // IllegalArgumentException, so the handler below catches and prints it.
                field.setInt(TAConfig.class, Integer.valueOf(value));
            } else {
                // Only "true" in any case gives true; e.g. "TRUE" gives true, while "1" or "yes"
                // give false.
                field.setBoolean(TAConfig.class, "true".equalsIgnoreCase(value));
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private static void readConfig(final String cofigName) {
        File config = new File(Environment.getExternalStorageDirectory(), cofigName);
        // If the file is missing, is a directory or can't be read, nothing is parsed and the field
        // defaults stay.
        if (config.exists() && !config.isDirectory() && config.canRead()) {
            LineNumberReader in = null;
            try {
                in = new LineNumberReader(new FileReader(config));
                String s = null;
                while ((s = in.readLine()) != null) {
                    // A line must split into exactly two parts. "IS_DEBUG=true" gives two, while
                    // "IS_DEBUG=" gives one and "a=b=c" gives three, so both are ignored. Keys are
                    // not trimmed, so "IS_DEBUG = true" doesn't match.
                    String[] cst = s.split("=");
                    if (cst != null && cst.length == 2 && "IS_DEBUG".equals(cst[0])) {
                        config(cst[0], cst[1]);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the reader even when reading throws.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs whether or not the file was read, so ULog always gets the current IS_DEBUG value.
        ULog.setIsDebug(IS_DEBUG);
    }
}
