/*
 * Pairs a file path with its text content, which is read once in the constructor. This lets /proc
 * entries, whose on-disk size is not meaningful, be read and passed through a Parcel. The content
 * cannot change after construction, and length() reports the number of characters read instead of
 * the size on disk.
 */
package com.tencent.tme.security.finerprint.handle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class AndroidProcFile extends File implements Parcelable {
    public static final Parcelable.Creator<AndroidProcFile> CREATOR = new Parcelable.Creator<AndroidProcFile>() {
        @Override
        public AndroidProcFile createFromParcel(Parcel in) {
            return new AndroidProcFile(in);
        }

        @Override
        public AndroidProcFile[] newArray(int size) {
            return new AndroidProcFile[size];
        }
    };
    public final String content;

    public AndroidProcFile(String filename) throws IOException {
        super(filename);
        content = readFile(filename);
    }

    /**
     * Joins lines with "\n" and adds no trailing newline, so a file holding "a\nb\n" gives "a\nb"
     * and an empty file gives "". The reader is closed in finally even when reading throws, and
     * close failures are ignored so that the original exception propagates.
     */
    public static String readFile(String filename) throws IOException {
        BufferedReader in = null;
        try {
            StringBuilder s = new StringBuilder();
            in = new BufferedReader(new FileReader(filename));
            String line = in.readLine();
            String separator = "";
            while (line != null) {
                s.append(separator);
                s.append(line);
                separator = "\n";
                line = in.readLine();
            }
            return s.toString();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Ignore.
                }
            }
        }
    }

    @Override
    public long length() {
        return content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The path is written and then the content, in the order the Parcel constructor reads them
        // back. Subclasses append their own data after these two.
        out.writeString(getAbsolutePath());
        out.writeString(content);
    }

    public AndroidProcFile(Parcel in) {
        super(in.readString());
        content = in.readString();
    }
}
