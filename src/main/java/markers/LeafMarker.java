/*
 * Empty interface extending SubMarker, so any implementor also counts as a SubMarker and a Marker.
 */
package markers;

public interface LeafMarker extends SubMarker {
}
