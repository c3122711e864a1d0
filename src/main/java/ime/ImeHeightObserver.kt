/*
 * Watches the input-method height for a view by building an ImeAnimationCallback from the two
 * height callbacks and attaching it to that view.
 */
package ime

import android.view.View
import imeanimation.ImeAnimationCallback

class ImeHeightObserver {

    /**
     * observe ime's height.
     * @param flutterViewContainer view for observe ime's height
     */
    fun observeImeHeight(
        flutterViewContainer: View,
        onImeHeightChanging: (Float) -> Unit,
        onImeHeightChangeFinally: (Float) -> Unit,
    ) {
        val callback = ImeAnimationCallback(
            onImeHeightChanging,
            onImeHeightChangeFinally
        )
        callback.attach(flutterViewContainer)
    }
}
