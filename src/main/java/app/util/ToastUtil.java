/*
 * Shows short centred toasts and guards handlers. showToast reuses one static Toast and gives it a
 * freshly styled TextView per message. showShortToast uses a plain framework toast through
 * App.instance. SafeHandler forwards to another Handler and prints exceptions thrown while
 * dispatching instead of letting them propagate.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvidor.golf.R;
import com.fenvidor.golf.app.App;

import java.lang.ref.WeakReference;

public final class ToastUtil {
    public static Toast toast;
    public static WeakReference<Toast> toastRef;

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }

        // One Toast is reused, created with the application context so that it holds no screen.
        // Each call swaps in a new TextView holding the message.
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        TextView textView = new TextView(context.getApplicationContext());
        textView.setText(message);
        textView.setBackgroundResource(R.drawable.bg_toast);
        textView.setTextSize(14.f);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        toast.setView(textView);
        toast.show();
    }

    public static final class SafeHandler extends Handler {
        /**
         * The handler that does the work; this wrapper's own looper is the one of the thread that
         * constructs it.
         */
        public final Handler target;

        public SafeHandler(Handler target) {
            super();

            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Catching Throwable keeps a failing callback from escaping to the looper of the
                // thread dispatching it.
                target.dispatchMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }

    public static void showShortToast(String s) {
        Toast.makeText(App.instance, s, Toast.LENGTH_SHORT).show();
    }
}
