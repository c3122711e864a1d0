/*
 * A final class that declares no members, only the default constructor.
 */
package app.util3;

public final class PlaceholderUtils {
}
