/*
 * Builds the privacy text from a lead-in string, a clickable link string and a closing string,
 * then waits for one of the two buttons.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.fenvidor.golf.R;

import app.callback.ResultCallback;
import app.golf.listener.DispatchClickListener;
import app.golf.listener.UiActionListener;
import app.util.SpanUtil;

/**
 * First-launch privacy dialog: disagree reports 0, agree reports 1 to callback.
 */
public final class ListDialog extends Dialog {

    public ResultCallback<Integer> callback;

    public ListDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_list);
        // Neither back nor a tap outside closes it, so a button is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView content = findViewById(R.id.tv_content);
        content.setText(R.string.privacy_dialog_before);
        content.append(SpanUtil.buildClickableSpan(context.getString(R.string.privacy_dialog_link), new UiActionListener(this, 0)));
        content.append(context.getString(R.string.privacy_dialog_after));
        // LinkMovementMethod makes the span respond to taps, and the transparent highlight keeps a
        // coloured block off the link while it is pressed.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);
        findViewById(R.id.tv_disagree).setOnClickListener(new DispatchClickListener(3, this));
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // Dismisses before reporting, and reads callback at click time, so it may be set after
            // construction.
            dismiss();
            if (callback != null) {
                callback.onResult(Integer.valueOf(1));
            }
        });
    }
}
