package util;

public final class SessionState {
    public static String concat(String first, String second) {
        return first.concat(second);
    }
}
