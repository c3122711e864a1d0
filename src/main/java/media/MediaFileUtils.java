package media;

import android.net.Uri;

import java.util.Locale;

/**
 * Checks on audio files that the player downloads: which addresses name an audio file, and whether
 * the first bytes of a file look like the format its name gives.
 */
public final class MediaFileUtils {

    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a", ".aac", ".mp4", ".wav", ".ogg", ".flac"};

    /**
     * True when the path ends with an audio file extension, so a text or html answer, or a range
     * answer without its range, is an error rather than the file.
     */
    public static boolean needsResponseCheck(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        String path = uri.getPath().toLowerCase(Locale.US);
        for (String extension : AUDIO_EXTENSIONS) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An MP4 container starts with a box whose type, at bytes 4 to 7, is "ftyp".
     */
    public static boolean isM4a(byte[] head) {
        return head != null && head.length >= 8
                && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p';
    }

    /**
     * An MP3 file starts with an ID3 tag or straight with a frame sync (11 set bits).
     */
    public static boolean isMp3(byte[] head) {
        if (head == null || head.length < 3) {
            return false;
        }
        if (head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            return true;
        }
        return (head[0] & 0xFF) == 0xFF && (head[1] & 0xE0) == 0xE0;
    }
}
