/*
 * Sets a fragment's arguments to a fresh Bundle built by onBind and returns the same fragment for
 * chaining.
 */
package app.util4

import android.os.Bundle
import androidx.fragment.app.Fragment

fun <T : Fragment> T.withArguments(onBind: Bundle.() -> Unit): T {
    this.arguments = Bundle().apply(onBind)
    return this
}
