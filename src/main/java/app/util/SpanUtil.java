/*
 * Wraps an entire string in a ColorClickableSpan so it draws in the primary colour and calls the
 * listener when tapped.
 */
package app.util;

import android.text.Spannable;
import android.text.SpannableString;

public final class SpanUtil {

    public static SpannableString buildClickableSpan(String content, SpanClickListener listener) {
        SpannableString spannableString = new SpannableString(content);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the span.
        spannableString.setSpan(new ColorClickableSpan(listener), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface SpanClickListener {
        void onClick();
    }
}
