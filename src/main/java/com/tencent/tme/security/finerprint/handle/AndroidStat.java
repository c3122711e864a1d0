package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Locale;

class AndroidStat extends AndroidProcFile
{
    private final String[] fields;

    public static final Parcelable.Creator<AndroidStat> CREATOR = new Parcelable.Creator<AndroidStat>() {
        @Override
        public AndroidStat createFromParcel(Parcel in) {
            return new AndroidStat(in);
        }

        @Override
        public AndroidStat[] newArray(int size) {
            return new AndroidStat[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The superclass state is written first. The Parcel constructor reads in the same order.
        out.writeStringArray(fields);
    }

    private AndroidStat(String filename) throws IOException {
        super(filename);
        // Field index is the 'man proc' number minus one. For example, (2) comm is fields[1] and
        // (41) policy is fields[40].
        int open = content.indexOf('(');
        int close = content.lastIndexOf(')');
        if (open < 0 || close < open) {
            fields = content.split("\\s+");
        } else {
            // comm may contain spaces, so it is taken whole from the first '(' to the last ')'.
            String[] rest = content.substring(close + 1).trim().split("\\s+");
            fields = new String[rest.length + 2];
            fields[0] = content.substring(0, open).trim();
            fields[1] = content.substring(open, close + 1);
            System.arraycopy(rest, 0, fields, 2, rest.length);
        }
    }

    private AndroidStat(Parcel in) {
        super(in);
        fields = in.createStringArray();
    }

    public static AndroidStat get(int pid) throws IOException {
        // Locale.ENGLISH keeps the pid in ASCII digits whatever the device locale is.
        return new AndroidStat(String.format(Locale.ENGLISH, "/proc/%d/stat",pid));
    }

    /* From 'man proc':
     *  (2) comm  %s
     *          The filename of the executable, in parentheses.  This
     *          is visible whether or not the executable is swapped
     *          out.
     */
    public String getComm() {
        // Strips the parentheses, so "(app_process)" becomes "app_process".
        return fields[1].replace("(","").replace(")","");
    }

    /* From 'man proc':
     *  (41) policy  %d
     *          Scheduling policy (see sched_setscheduler(2)).  Decode
     *          using the SCHED_* constants in linux/sched.h.
     */
    public int policy() {
        // Throws if the file has fewer than 41 fields or the value is not an integer.
        return Integer.parseInt(fields[40]);
    }
}
