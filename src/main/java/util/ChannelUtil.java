package util;

import android.content.Context;

/**
 * The login screen's presenter and the size helpers that screens share (dp to px, status bar
 * height).
 */
public final class ChannelUtil {

    public static ChannelUtil instance;

    public final int mode;

    public ChannelUtil() {
        this(0);
    }

    public ChannelUtil(int mode) {
        this.mode = mode;
    }

    /**
     * dp to whole pixels, rounded to the nearest.
     */
    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The system status bar height in pixels; 0 when the system gives none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
