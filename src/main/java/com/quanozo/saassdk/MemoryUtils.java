/*
 * Reports available system memory in bytes by reading /proc/meminfo. getAvailableMemory asks
 * readMemInfo for MemAvailable and, when that lookup yields -1, falls back to MemFree and Cached.
 * readMemInfo scans the file for the first line containing a label and converts its kB figure to
 * bytes.
 */
package com.quanozo.saassdk;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtils {

    public static long getAvailableMemory() {
        long availableMemory = readMemInfo("MemAvailable");
        // -1 comes from a read or parse failure, or from a label missing from the file.
        if(availableMemory != -1) {
            return availableMemory;
        }
        // 没有 MemAvailable 时按空闲与缓存之和的 90% 估算
        long freeMemory = readMemInfo("MemFree");
        long cacheMemory = readMemInfo("Cached");
        // Multiplying before dividing keeps integer precision: MemFree 1000000 kB and Cached
        // 500000 kB are 1024000000 and 512000000 bytes, giving 1382400000 bytes.
        return (freeMemory + cacheMemory) * 9 / 10;
    }

    private static long readMemInfo(String labelName)  {
        try {
            FileReader localFileReader =new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader =new BufferedReader(localFileReader, 4096);
            String lineStr;
            while ((lineStr = localBufferedReader.readLine()) != null)  {
                // Matching is by substring, so the first line that contains the label anywhere,
                // not only as its prefix, is taken.
                if(lineStr.contains(labelName)) {
                    break;
                }
            }
            localBufferedReader.close();
            if(lineStr == null) {
                // 未找到该项时返回 -1
                return -1;
            }
            // meminfo 中的数值单位为 kB，转换为字节
            return Long.valueOf(lineStr.split("\\s+")[1]) * 1024;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  -1;
    }
}
