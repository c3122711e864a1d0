package constants;

/**
 * Values the application sets once at start-up.
 */
public final class AppConstants {

    public static String primaryValue;

    public static String secondaryValue;
}
