/*
 * Finds "Key:" lines in the cached text of a status file and parses the uid from one of them.
 */
package app.process;

import android.text.TextUtils;

import sdk.util.Logger2;

public final class StatusFile extends ProcFile{

    public final String tag = StatusFile.class.getSimpleName();

    public StatusFile(String pathname) {
        super(pathname);
    }

    /**
     * Takes the first number of the Uid value, the real uid; a missing or non-numeric value
     * returns -1.
     */
    public int getUid() {
        try {
            return Integer.parseInt(getField("Uid").split("\\s+")[0]);
        } catch (Exception e) {
            Logger2.logError(tag, e.getMessage());
            return -1;
        }
    }

    /**
     * Returns the trimmed text after the first line starting with "field:", or an empty string if
     * none matches.
     */
    public String getField(String field) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String[] statuses = content.split("\n");
        for (String status : statuses) {
            if (status.startsWith(field + ":")) {
                return status.split(field + ":")[1].trim();
            }
        }
        return "";
    }
}
