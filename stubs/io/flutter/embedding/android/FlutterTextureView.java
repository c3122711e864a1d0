// Stands in for the Flutter embedding's FlutterTextureView (not served by any registry): the
// surface a FlutterView draws into. No engine renders here, so it stays empty.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.TextureView;

public class FlutterTextureView extends TextureView {
    public FlutterTextureView(Context context) {
        super(context);
    }
}
