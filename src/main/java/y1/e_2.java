package y1;

/**
 * Builds the mac id that LoginActivity registers the device with, written there as
 * {@code e_2.U(e_2.T(20, "1.0.0")).toString()}. Read as an outlined string build: T starts a
 * builder with room for the given number of characters holding the given text (the app
 * version), and U hands the finished builder back for toString. The mac id sent is therefore the
 * app version text.
 */
public final class e_2 {
    private e_2() {}

    public static StringBuilder T(int capacity, String text) {
        return new StringBuilder(capacity).append(text);
    }

    public static StringBuilder U(StringBuilder builder) {
        return builder;
    }
}
