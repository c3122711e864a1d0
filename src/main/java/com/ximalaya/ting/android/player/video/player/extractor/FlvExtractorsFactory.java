/*
 * Supplies FLV extractors to the player: the no-argument form returns
 * VideoFlvExtractor.newExtractors(), and the form that takes a URI and response headers passes
 * this factory, the URI and the headers to e_2.a.
 */
package com.ximalaya.ting.android.player.video.player.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.e_2;

import java.util.List;
import java.util.Map;

/** Creates an array of extractors for FLV. */
public final class FlvExtractorsFactory implements ExtractorsFactory {

    @Override
    public Extractor[] createExtractors() {
        return VideoFlvExtractor.newExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
        return e_2.a(this, uri, responseHeaders);
    }
}
