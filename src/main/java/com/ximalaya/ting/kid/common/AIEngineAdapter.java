/*
 * Builds the fixed parameter objects for the speech evaluation engine: creation settings,
 * including an optional log file on external storage, and per-request start settings for recorded
 * audio.
 */
package com.ximalaya.ting.kid.common;

import android.content.Context;
import android.os.Environment;

import com.lanvatia.model.EngineAsk;
import com.lanvatia.model.EngineCreate;
import com.lanvatia.model.request.EngineRequest;
import com.ximalaya.ting.kid.system.test.TestEnvironment;

import java.io.File;
import java.io.IOException;

import app.util3.FileUtils2;

/**
 * 提供chivox sdk的约定参数。
 */
public class AIEngineAdapter {

    /**
     * Returns null when external storage isn't mounted or its state can't be read. Otherwise it
     * creates the log folder and file if they are missing, and returns the file path even if
     * creating them failed.
     */
    private static String getLogFilePath() {
        String state;
        try {
            state = Environment.getExternalStorageState();
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        if (!"mounted".equals(state)) {
            return null;
        }

        String logPath = Environment.getExternalStorageDirectory() + "/ting/Log";
        File logDir = new File(logPath);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        String logFilePath = logPath + File.separator + "log.txt";
        File logFile = new File(logFilePath);

        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return logPath + File.separator + "log.txt";
    }

    /**
     * 提供一些静态的参数值。
     */
    public static EngineCreate newEngineParams(Context context) {
        // Engine logging is on only outside the production environment, and only then is an output
        // path set; that path may be null.
        boolean needLog = !TestEnvironment.getInstance().isProd();
        String provisionPath = FileUtils2.getAssetFilePath(context, "aiengine.provision");

        EngineCreate.Builder builder = EngineCreate.builder()
                .appKey("YOUR_APP_KEY")
                .secretKey("YOUR_SECRET_KEY")
                .provision(provisionPath)
                .server("ws://cloud.lanvatia.com")
                .enable(needLog);

        if (needLog) {
            builder.output(getLogFilePath());
        }
        return builder.build();
    }


    public static EngineAsk startParams(EngineRequest request) {
        // Audio is described as mono 16 kHz WAV with 2-byte samples, which is 32000 bytes per
        // second of sound.
        return EngineAsk.builder()
                .audioType("wav")
                .channel(1)
                .request(request)
                .sampleBytes(2)
                .sampleRate(16000)
                .build();
    }

}
