/*
 * Shows the confirm layout and wires its button to a DispatchClickListener holding code 1 and this
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.fenvidor.golf.R;

import app.golf.listener.DispatchClickListener;

/**
 * The home notice; its button closes it.
 */
public final class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.tv_confirm).setOnClickListener(new DispatchClickListener(1, this));
    }
}
