/*
 * Holds one shared device grade that starts at 1000 and is read through getGrade. getInstance
 * returns the instance the nested holder creates when that class is first loaded. getNativeType is
 * implemented in native code.
 */
package com.ximalaya.ting.android.detect;

import java.util.ArrayList;
import java.util.List;

public class PhoneGrade {
    public final String tag = "PhoneGrade";
    /**
     * Volatile, so a value written by one thread is seen by later getGrade calls on other threads.
     */
    public volatile int grade = 1000;
    public List<Object> items = new ArrayList<>();

    public PhoneGrade() {}

    public static PhoneGrade getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getGrade() {
        return grade;
    }

    public native int getNativeType();

    // Holds the shared instance
    public static class InstanceHolder {

        public static PhoneGrade instance = new PhoneGrade();

        public static PhoneGrade getInstance() {
            return instance;
        }
    }
}
