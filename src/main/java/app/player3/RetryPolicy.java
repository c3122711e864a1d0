package app.player3;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * How the players retry a failed load: as ExoPlayer does by default, a growing delay of one second
 * per failure up to five, and no retry for a missing file or data that cannot be parsed.
 */
public class RetryPolicy {

    public boolean shouldRetry(IOException exception, int errorCount) {
        return !(exception instanceof FileNotFoundException) && !(exception instanceof ParserException);
    }

    public long getRetryDelayMs(IOException exception, int errorCount) {
        return Math.min((errorCount - 1) * 1000L, 5000L);
    }

    public int getMinRetryCount() {
        return DefaultLoadErrorHandlingPolicy.DEFAULT_MIN_LOADABLE_RETRY_COUNT;
    }
}
