/*
 * Declares the JNI entry points into libtmeshield that TMEShield calls, plus one static Java
 * helper.
 */
package com.tencent.tme.shield;

// native 方法由 libtmeshield 实现，方法名与 JNI 符号对应
public class  TMEShieldBridge {
    /**
     * Goes through TMEShield.getInstance(), so it creates the singleton and triggers the library
     * load if neither has happened yet.
     */
    public static String getPhenixInfo() {
        return TMEShield.getInstance().getPhenix();
    }

    public static native String e(int useCase, byte[] tmeInfo);

    public static native String d(int useCase, String eventId1, String eventInfo);

    public static native String a(int useCase, String eventInfo1, String eventInfo2, String eventInfo3,
                                  String eventInfo4, String eventInfo5, String eventInfo6);

    public static native String c();

    public static native String f();

    public static native void b(int useCase);
}
