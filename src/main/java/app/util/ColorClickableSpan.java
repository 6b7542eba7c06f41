package app.util;

import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fenvidor.golf.bean.AppConstant;

public final class ColorClickableSpan extends ClickableSpan {
    public final int color;
    public final SpanUtil.SpanClickListener listener;

    public ColorClickableSpan(SpanUtil.SpanClickListener listener) {
        super();

        this.listener = listener;
        this.color = AppConstant.COLOR_PRIMARY;
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes taps do nothing.
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * Uses the fixed colour AppConstant.COLOR_PRIMARY with no underline, and clears bgColor and linkColor so the
     * default link look does not override it.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.bgColor = 0;
        ds.linkColor = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SpanPaintHelper.removeUnderline(ds);
        }
    }
}
