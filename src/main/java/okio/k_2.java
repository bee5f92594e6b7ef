package okio;

/**
 * Throws an IllegalArgumentException with the message.
 */
public final class k_2 {
    public static void a(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
