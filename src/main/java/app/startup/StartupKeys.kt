/*
 * Keys a Startup class by a fixed prefix plus its canonical name. Local and anonymous classes have
 * no canonical name, so they throw.
 */
package app.startup

import com.galtefen.startup.Startup

fun Class<out Startup<*>>.getStartupKey(): String {
    val canonicalName = canonicalName
    if (canonicalName == null) throw IllegalArgumentException("Local and anonymous classes can not be Startup")
    return "com.ximalaya.startup:" + canonicalName
}
