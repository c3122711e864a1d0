// Stand-in for SVGAPlayer's image view (SVGAPlayer is served on JitPack only): an ImageView that
// shows the drawable it is given and nothing more; the play settings are only kept.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private int loops;
    private boolean clearsAfterStop = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    /**
     * No frames are rendered, so the drawable already shown stays as it is.
     */
    public void startAnimation() {
    }
}
