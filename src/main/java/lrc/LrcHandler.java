package lrc;

/**
 * Options that a caller hands to LrcParser.parse. None of them is read yet.
 */
public class LrcHandler {
}
