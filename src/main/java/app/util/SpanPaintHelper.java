package app.util;

import android.text.TextPaint;

/**
 * ColorClickableSpan's paint step on Q and later: the span's text is drawn without an underline.
 * (The paint's underline colour field is not public API, so the plain public call stands here.)
 */
public final class SpanPaintHelper {
    public static void removeUnderline(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
