package reflect;

/**
 * Class look-ups by name, for picking an optional implementation at run time.
 */
public class ReflectUtils {

    public static boolean isPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * A new instance made with the public no-argument constructor; null when that fails.
     */
    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
