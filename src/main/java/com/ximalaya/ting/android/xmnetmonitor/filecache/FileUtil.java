/*
 * Static helpers for the file cache: they read a text file into one string, truncate it, overwrite
 * it, and estimate a list's size through Java serialization. Each method catches its own failures
 * and prints the stack trace. On failure a method returns 0 or an empty string, or leaves the file
 * in whatever state the write reached.
 */
package com.ximalaya.ting.android.xmnetmonitor.filecache;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

public class FileUtil {


    /**
     * 获取list的总字节数
     */
    public static int getByteSize(List<?> list){
        // Size is the whole serialized stream, including the serialization header and class
        // descriptors, so it exceeds the raw data size. 0 is returned if any element cannot be
        // serialized.
        int size = 0;
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(list);
            oos.close();
            size = bos.size();
            bos.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return size;
    }


    /**
     * 从指定目录的指定文件中读取出cache
     */
    public static String readFileCache(File file){
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            StringBuilder res = new StringBuilder();
            String str = null;
            // readLine strips line terminators and they are not added back, so multi-line content
            // comes back joined into one line.
            while ((str = bufferedReader.readLine()) != null){
                res.append(str);
            }
            return res.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(fileReader != null){
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Also the result when the file does not exist, because FileReader then throws
        // FileNotFoundException, an IOException.
        return "";
    }

    /**
     * 清除fileC的文件内容
     */
    public static void clearInfoForFile(File fileC) {
        FileWriter fileWriter = null;
        try {
            // Opening a FileWriter without append truncates the file, and writing the empty string
            // adds nothing.
            fileWriter = new FileWriter(fileC);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    // Closing the already closed writer again has no effect.
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将str写入到文件中
     */
    public static void writeToFileCache(File file, String str) {
        FileWriter writer = null;
        try {
            // Empty input returns before the file is opened, so existing contents are kept rather
            // than truncated.
            if(TextUtils.isEmpty(str)){
                return;
            }
            // Not in append mode, so str replaces the whole file.
            writer = new FileWriter(file);
            writer.write(str);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
