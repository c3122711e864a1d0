package app.file;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Reads the channel entry (a JSON object under id 0x71777777) from an APK's signing block.
 */
public final class PageSession {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    /**
     * Null when the APK has no readable channel entry. The key is null when the entry names no
     * channel.
     */
    public static LoadControl2 fromFile(File apk) {
        String json = FileEntryReader.readEntryString(apk, CHANNEL_BLOCK_ID);
        if (json == null) {
            return null;
        }
        try {
            return new LoadControl2(new JSONObject(json).optString("channel", null));
        } catch (JSONException e) {
            return null;
        }
    }
}
