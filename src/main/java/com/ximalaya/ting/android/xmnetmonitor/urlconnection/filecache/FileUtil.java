/*
 * Plain text file helpers for the file cache: read a whole file, overwrite it, empty it, and
 * measure a list's serialized size. Every method catches I/O exceptions and prints them instead of
 * throwing, so callers see an empty string, an unchanged file or a size of zero.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.filecache;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.util.List;

public class FileUtil {
    /**
     * readLine drops line terminators and lines are joined with no separator, so "a\nb" reads back
     * as "ab"; an empty file or any read error gives "".
     */
    public static String readFileCache(File file) {
        Reader reader = null;
        try {
            reader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * FileWriter without append truncates the file first; null or empty content returns before the
     * file is opened, so the old content stays.
     */
    public static void writeToFileCache(File file, String content) {
        FileWriter fileWriter = null;
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            fileWriter = new FileWriter(file);
            fileWriter.write(content);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Truncates the file to zero length; the second close in finally has no effect because closing
     * a closed writer does nothing.
     */
    public static void clearInfoForFile(File file) {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Measures Java serialization output, stream header included, not the in-memory size; any
     * failure, such as an element that is not Serializable, gives 0.
     */
    public static int getByteSize(List<?> objectList) {
        int size = 0;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(objectList);
            objectOutputStream.close();
            size = byteArrayOutputStream.size();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }
}
