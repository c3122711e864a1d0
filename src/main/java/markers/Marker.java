package markers;

/**
 * The root of the marker interfaces: it declares nothing, a type implements it to be tagged.
 */
public interface Marker {
}
