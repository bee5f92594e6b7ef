package okio;

/**
 * Throws an IllegalArgumentException with the message formatted from its arguments.
 */
public final class h {
    public static void a(String format, Object[] args) {
        throw new IllegalArgumentException(String.format(format, args));
    }
}
