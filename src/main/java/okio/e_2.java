package okio;

/**
 * Throws an IllegalStateException with the message.
 */
public final class e_2 {
    public static void a(String msg) {
        throw new IllegalStateException(msg);
    }
}
