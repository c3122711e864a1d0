package lib.base.env.app.data;

/**
 * A status flag shared by the app; ManageFragment reads it when a fragment class cannot be made.
 */
public class StatusFlags {
    public static int value;
}
