/*
 * Represents a file whose text is read once, in the constructor, and cached in content, so later
 * changes on disk are not seen. Instances are Parcelable as path plus content. The parcel
 * constructor restores both without reading the file again.
 */
package app.process;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ProcFile extends File implements Parcelable {

    public final String content;

    public ProcFile(String pathname) {
        super(pathname);
        this.content = readFile(pathname);
    }

    // Reads the whole file; an empty file yields an empty string.
    public static String readFile(String pathname) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(pathname));
            String first = br.readLine();
            if (first != null) {
                sb.append(first);
            }
            String temp;
            while (true) {
                temp = br.readLine();
                if (temp == null) {
                    break;
                }
                // Lines are joined with '\n' and the final line break is dropped, so a file
                // holding "a\nb\n" yields "a\nb"; readLine also turns "\r\n" endings into '\n'.
                sb.append('\n');
                sb.append(temp);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On a missing file or a read error, the stack trace is printed and the text gathered so
        // far is returned, which may be empty.
        return sb.toString();
    }

    /**
     * Returns the character count of the cached text, not the byte size on disk.
     */
    @Override
    public long length() {
        return content.length();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getAbsolutePath());
        parcel.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel parcel) {
            return new ProcFile(parcel);
        }

        @Override
        public ProcFile[] newArray(int i) {
            return new ProcFile[i];
        }
    };

    /**
     * Reads the path and then the content, in the order writeToParcel writes them.
     */
    public ProcFile(Parcel parcel) {
        super(parcel.readString());
        this.content = parcel.readString();
    }
}
