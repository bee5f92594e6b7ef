package okio;

/**
 * Throws an IllegalArgumentException whose message is the prefix followed by the name.
 */
public final class m_2 {
    public static void a(String prefix, String name) {
        throw new IllegalArgumentException(prefix + name);
    }
}
