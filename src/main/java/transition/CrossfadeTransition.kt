package transition

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.size.Scale
import coil.transition.Transition
import coil.transition.TransitionTarget
import kotlinx.coroutines.suspendCancellableCoroutine
import util.scaleOf
import kotlin.coroutines.resume

/**
 * A [Transition] that uses a [CrossfadeDrawable] to animate between the [ImageResult.drawable]
 * and the current [Drawable] set on the target view.
 */
class CrossfadeTransition(
    val durationMillis: Int = 100,
    val preferExactIntrinsicSize: Boolean = false
) : Transition {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override suspend fun transition(target: TransitionTarget, result: ImageResult) {
        // Only a success from memory skips animation; an ErrorResult always goes on to the
        // visibility check.
        if (result is SuccessResult && result.metadata.dataSource === DataSource.MEMORY_CACHE) {
            // Results from the memory cache are set without animating.
            target.onSuccess(result.drawable)
            return
        }

        if (target.view.visibility != View.VISIBLE) {
            // Set the result drawable immediately if the target isn't visible.
            if (result is SuccessResult) {
                target.onSuccess(result.drawable)
            } else if (result is ErrorResult) {
                target.onError(result.drawable)
            }
            return
        }

        var crossfadeDrawable: CrossfadeDrawable? = null
        try {
            // Suspends until the animation-end callback resumes, so the transition completes only
            // after the fade finishes.
            suspendCancellableCoroutine<Unit> { continuation ->
                val oldDrawable = target.drawable
                val crossfade = CrossfadeDrawable(
                    start = oldDrawable,
                    end = result.drawable,
                    scale = (target.view as? ImageView)?.scaleOf() ?: Scale.FILL,
                    durationMillis = durationMillis,
                    fadeStart = result !is SuccessResult || !result.metadata.isSampled,
                    preferExactIntrinsicSize = preferExactIntrinsicSize
                )
                // Held outside the lambda so the catch block can stop the animation when the
                // coroutine is cancelled.
                crossfadeDrawable = crossfade

                // Resume once the animation has ended.
                crossfade.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        // Unregistering first keeps the continuation from being resumed twice,
                        // which would throw.
                        crossfade.unregisterAnimationCallback(this)
                        continuation.resume(Unit)
                    }
                })

                // Set the new drawable.
                if (result is SuccessResult) {
                    target.onSuccess(crossfade)
                } else if (result is ErrorResult) {
                    target.onError(crossfade)
                }
            }
        } catch (e: Throwable) {
            // Stop the crossfade animation if the transition fails or is cancelled.
            crossfadeDrawable?.stop()
            // Rethrowing passes cancellation and errors on to the caller after cleanup.
            throw e
        }
    }

    /**
     * Equality follows durationMillis and preferExactIntrinsicSize; hashCode uses durationMillis.
     */
    override fun equals(other: Any?) = this === other ||
            other is CrossfadeTransition &&
            durationMillis == other.durationMillis &&
            preferExactIntrinsicSize == other.preferExactIntrinsicSize

    override fun hashCode(): Int {
        return durationMillis
    }

    override fun toString() = "CrossfadeTransition(durationMillis=$durationMillis)"
}
