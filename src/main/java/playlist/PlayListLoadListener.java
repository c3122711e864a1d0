package playlist;

/**
 * Told when the play list kept with the play history has been loaded.
 */
public interface PlayListLoadListener {
}
