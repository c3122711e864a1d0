/*
 * Empty interface extending Marker, which LeafMarker in turn extends.
 */
package markers;

public interface SubMarker extends Marker {
}
