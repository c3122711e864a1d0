package com.ximalaya.ting.kid;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the backend stand-in (stubs/server/server.py) once per JVM and points the JVM's HTTP and
 * HTTPS proxy settings at it, so that the app's own clients reach it under their own host names.
 * The trust store that holds its CA is given at JVM launch (surefire's argLine). It stops with the JVM.
 */
public final class StandInServer {
    private static Process process;

    private StandInServer() {}

    public static synchronized void start() {
        if (process != null) {
            return;
        }
        try {
            process = new ProcessBuilder("python3", "stubs/server/server.py")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String line = new BufferedReader(new InputStreamReader(process.getInputStream(),
                    StandardCharsets.UTF_8)).readLine();
            if (line == null || !line.startsWith("PORT ")) {
                throw new IllegalStateException("the stand-in server did not start");
            }
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", line.substring(5).trim());
            }
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
