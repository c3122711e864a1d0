package sdk.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs one shell command and gives back its exit code and its standard output, trimmed.
 */
public class ShellUtils {

    private static final String TAG = "ShellUtils";

    public static class ShellResult {
        /** -1 when the command could not be run or did not end. */
        public int exitCode = -1;
        public String output;
    }

    /**
     * Runs the command through "sh -c", or "su -c" when isRoot is true.
     */
    public static ShellResult exec(String command, boolean isRoot) {
        ShellResult result = new ShellResult();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{isRoot ? "su" : "sh", "-c", command});
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(line);
                }
            } finally {
                reader.close();
            }
            result.exitCode = process.waitFor();
            result.output = sb.toString().trim();
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }
}
