package app.player;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.List;
import java.util.Map;

/**
 * ExoPlayer's default extractors, with flags given to the ones that take them (mp3, adts, amr):
 * flag 1 is their constant bitrate seeking.
 */
public class ProgressiveExtractors implements ExtractorsFactory {

    private final DefaultExtractorsFactory factory = new DefaultExtractorsFactory();

    public ProgressiveExtractors setFlags(int flags) {
        factory.setMp3ExtractorFlags(flags);
        factory.setAdtsExtractorFlags(flags);
        factory.setAmrExtractorFlags(flags);
        return this;
    }

    @Override
    public Extractor[] createExtractors() {
        return factory.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return factory.createExtractors(uri, responseHeaders);
    }
}
