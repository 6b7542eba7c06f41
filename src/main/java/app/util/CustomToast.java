/*
 * Toast subclass whose setText overloads write straight into the current view cast to TextView, so
 * a TextView must be set as the view before either is called.
 */
package app.util;

import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.golf.app.App;

public final class CustomToast extends Toast {
    public CustomToast(App app) {
        super(app);
    }

    @Override
    public void setText(int resId) {
        ((TextView)getView()).setText(resId);
    }

    @Override
    public void setText(CharSequence s) {
        ((TextView)getView()).setText(s);
    }
}
