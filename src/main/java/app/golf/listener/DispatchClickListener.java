package app.golf.listener;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvidor.golf.ui.activity.MainActivity;
import com.fenvidor.golf.ui.web.WebFragment;
import com.google.android.material.textfield.TextInputLayout;

import app.callback.ResultCallback;
import app.dialog.ConfirmDialog;
import app.dialog.ListDialog;
import app.dialog.OptionDialog;
import web.bridge.TitleBarUpdater;

/**
 * Click listener that runs one of several actions on its target, chosen by mode.
 */
public final class DispatchClickListener implements View.OnClickListener{

    public final int mode;
    public final Object target;

    /**
     * target must match the mode: 0 MainActivity, 1 ConfirmDialog, 2 OptionDialog, 3 ListDialog, 4
     * WebFragment, 5 TitleBarUpdater, 6 and any other TextInputLayout. A mismatch throws
     * ClassCastException on click.
     */
    public DispatchClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object target = this.target;
        switch (mode) {
            case 0:
                // Switch to the second page
                ((MainActivity) target).viewPager.setCurrentItem(1);
                break;

            case 1:
                // Dismiss confirmation dialog
                Dialog dialog = (ConfirmDialog) target;
                dialog.dismiss();
                break;

            case 2:
                // Dismiss options dialog, reporting false
                OptionDialog optionDialog = (OptionDialog) target;
                optionDialog.dismiss();
                // The dialog is dismissed before the callback runs; the stored callback must be a
                // UiActionListener for the cast to succeed.
                ResultCallback<Boolean> optionCallback = optionDialog.callback;
                if (optionCallback != null) {
                    ((UiActionListener) optionCallback).onResult(Boolean.FALSE);
                }
                break;

            case 3:
                // Dismiss list dialog, reporting 0
                ListDialog box = (ListDialog) target;
                box.dismiss();
                // Same order as mode 2: dismiss first, then report 0 through a callback that must
                // be a UiActionListener.
                ResultCallback<Integer> boxCallback = box.callback;
                if (boxCallback != null) {
                    ((UiActionListener) boxCallback).onResult(Integer.valueOf(0));
                }
                break;

            case 4:
                // Go back in the hosting activity
                WebFragment web = (WebFragment) target;
                // getActivity() is null once the fragment is detached; the click is then ignored.
                if (web.getActivity() != null) {
                    web.getActivity().onBackPressed();
                }
                break;

            case 5:
                // Tell the web page the right nav button was clicked
                ((TitleBarUpdater) target).fragment.webView.callHandler("navRightClick", new Object[0]);
                break;

            case 6:
                // Clear the text field
                TextInputLayout clearLayout = (TextInputLayout) target;
                EditText editText = clearLayout.getEditText();
                // With no field the click does nothing; the text is cleared before the end icon's
                // state is refreshed.
                if (editText != null) {
                    Editable editable = editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    clearLayout.refreshEndIconDrawableState();
                }
                break;

            default:
                // Toggle password visibility, keeping the cursor position
                TextInputLayout toggleLayout = (TextInputLayout) target;
                EditText field = toggleLayout.getEditText();
                if (field != null) {
                    // The selection end is read before the transformation method is swapped and
                    // restored afterwards, so the cursor keeps its place; -1 (no selection) skips
                    // the restore.
                    int len = field.getSelectionEnd();
                    TextView textView = field;
                    boolean flag = false;
                    if (textView != null) {
                        TransformationMethod method = textView.getTransformationMethod();
                        if (method instanceof PasswordTransformationMethod) {
                            flag = true;
                        }
                    }
                    // A masked field switches to plain text (null method); an unmasked one is
                    // masked again.
                    field.setTransformationMethod(flag ? null : PasswordTransformationMethod.getInstance());
                    if (len >= 0) {
                        field.setSelection(len);
                    }
                    toggleLayout.refreshEndIconDrawableState();
                }
        }
    }

}
