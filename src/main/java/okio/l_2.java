package okio;

import java.io.IOException;

/**
 * Throws an IOException with the message.
 */
public final class l_2 {
    public static void a(String msg) throws IOException {
        throw new IOException(msg);
    }
}
