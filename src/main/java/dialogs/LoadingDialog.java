/*
 * Dialog that shows the dialog_loading layout, with its back-key and outside-touch cancelling
 * taken from a Builder.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;

import com.fenvidor.golf.R;

/**
 * A spinner shown while the one-key login page is being prepared.
 */
public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, Builder builder) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    /**
     * Both flags default to true, so the dialog can be dismissed unless a caller clears them.
     */
    public static final class Builder {
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
    }
}
