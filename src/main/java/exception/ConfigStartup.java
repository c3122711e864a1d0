package exception;

/**
 * Thrown when a configure item is read as a type other than the one it holds.
 */
public class ConfigStartup extends Exception {
}
