/*
 * Static helpers for the scanner: splitting file names and extensions, checking for blank strings
 * and empty lists, regex tests for common personal-data formats, reading a whole file as text, and
 * storing the device's Android ID and IMEI in static fields. Every format check goes through
 * matchesPattern, which either keeps a pattern's ^ and $ anchors or strips them so the pattern can
 * match anywhere in the input. Failures while closing, looking up device ids or reading are
 * printed, not thrown.
 */
package risk.scan;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils2 {
    /**
     * readFile uses this to rejoin lines, so its output has the platform separator whatever line
     * endings the file itself used.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static String imei;
    public static String androidId;


    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getBaseName(File file) {
        String fileName = file.getName();
        // Splits at the last dot only: "a.tar.gz" gives "a.tar", and a leading-dot name such as
        // ".cfg" gives "".
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            return fileName.substring(0, index);
        }
        return fileName;
    }

    /**
     * @param file
     * @return 文件扩展名
     */
    public static String getExtension(File file) {
        if (file == null) {
            return "";
        }
        String absolutePath = file.getName();
        // Only the file name is searched, so dots in directory names don't count: "a.tar.gz" gives
        // "gz" and "README" gives "".
        int index = absolutePath.lastIndexOf(".");
        if (index == -1) {
            return "";
        }
        return absolutePath.substring(index + 1);
    }

    public static String substringAfter(String str, String match) {
        // If match is absent, the whole input comes back unchanged.
        int index = str.indexOf(match);
        if (index == -1) {
            return str;
        }

        return str.substring(index + match.length());
    }

    /**
     * Each id is read in its own try block, so if one lookup fails (for example, a missing
     * permission) the other can still be set; a field keeps its old value when its lookup fails.
     */
    public static void loadDeviceIds(Context context) {
        if (context == null) {
            return;
        }
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // getImei exists from API 26 (O); older versions fall back to getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = telephonyManager.getImei();
                } else {
                    imei = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLowerAndNumber(String str, boolean matchAll) {
        // With matchAll true this needs exactly 16 lowercase letters or digits; without anchors it
        // finds any 16-character run inside a longer string.
        return matchesPattern(str, "^[a-z0-9]{16}$", matchAll);
    }

    public static boolean isEmail(String str, boolean matchAll) {
        return matchesPattern(str, "^[0-9a-zA-Z_-]+@[\\.0-9a-zA-Z_-]+[.](com|cn)$", matchAll);
    }


    public static boolean isIdCard(String input, boolean matchAll) {
        // Matches 15 digits not starting with zero, or 18 characters whose last one may be a digit
        // or a lowercase x.
        return matchesPattern(input, "^[1-9]\\d{14}(\\d{2}[0-9x])?$", matchAll);
    }

    public static boolean isImei(String source, boolean matchAll) {
        return matchesPattern(source, "^[0-9]{15}$", matchAll);
    }

    public static boolean isLongitude(String source, boolean matchAll) {
        // Accepts magnitudes 0 to 179 with exactly six decimals, such as "121.473701" or
        // "-9.000000"; 180 itself allows only zeros, zero to six of them, after the point.
        return matchesPattern(source, "^(-)?([0-9][.][0-9]{6}|[1-9][0-9][.][0-9]{6}|1[0-7][0-9][.][0-9]{6}|180[.][0]{0,6})$", matchAll);
    }

    public static boolean isMacAddress(String str, boolean matchAll) {
        return matchesPattern(str, "^([A-Fa-f0-9]{2}[:-]){5}[A-Fa-f0-9]{2}$", matchAll);
    }

    public static boolean isPhoneNumber(String str, boolean matchAll) {
        return matchesPattern(str, "^1[3-9]\\d{9}$", matchAll);
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.size() == 0;
    }


    /**
     * Null, empty and all-whitespace strings all count as blank.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    public static boolean hasExtension(File file, String suffix) {
        String extension = getExtension(file);
        return extension.equals(suffix);
    }

    public static boolean matchesRegex(String input, String regex) {
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(input);
        // find, not matches, so the regex may hit any substring; only anchors inside the regex
        // force a whole-input match.
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    public static boolean matchesPattern(String input, String pattern, boolean matchAll) {
        // With matchAll false, the first and last characters are dropped, which relies on the
        // pattern starting with ^ and ending with $: "^[0-9]{15}$" becomes "[0-9]{15}", so a
        // 20-digit string passes.
        String regex = !matchAll ? pattern.substring(1, pattern.length() - 1) : pattern;
        return matchesRegex(input, regex);
    }

    public static boolean fileExists(File file) {
        if (file != null) {
            return file.exists();
        } else {
            return false;
        }
    }

    public static String readFileDefault(File file) {
        return readFile(file, null);
    }


    public static String readFile(File file, String encoding) {
        // Returns null when the file is missing or reading fails, and "" for an existing empty
        // file.
        if (fileExists(file)) {
            BufferedReader reader = null;
            try {
                StringBuilder data = new StringBuilder();
                // A blank encoding means the platform default charset is used.
                if (isBlank(encoding)) {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                } else {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
                }

                String line = null;
                // The first line is appended without a leading separator, and a trailing newline
                // in the file is not kept.
                if ((line = reader.readLine()) != null) {
                    data.append(line);
                    while ((line = reader.readLine()) != null) {
                        data.append(LINE_SEPARATOR).append(line);
                    }
                }
                return data.toString();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            } finally {
                // Runs on both success and failure, so the reader is closed before either return.
                closeQuietly(reader);
            }
        }


        return null;
    }
}
