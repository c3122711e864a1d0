/*
 * Empty interface extending Marker, with a nested empty ChildMarker interface that also extends
 * Marker.
 */
package markers;

public interface ParentMarker extends Marker {
    interface ChildMarker extends Marker{
    }
}
