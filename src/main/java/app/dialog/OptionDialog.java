/*
 * Shows the given message with two buttons: confirm dismisses the dialog and then passes TRUE to
 * callback when one is set, while cancel goes to a DispatchClickListener holding code 2.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.fenvidor.golf.R;

import app.callback.ResultCallback;
import app.golf.listener.DispatchClickListener;

/**
 * A yes/no question: cancel reports false, confirm reports true to callback.
 */
public final class OptionDialog extends Dialog {

    public ResultCallback<Boolean> callback;

    public OptionDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_option);
        ((android.widget.TextView) findViewById(R.id.tv_content)).setText(message);
        findViewById(R.id.tv_cancel).setOnClickListener(new DispatchClickListener(2, this));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onResult(Boolean.TRUE);
            }
        });
    }
}
