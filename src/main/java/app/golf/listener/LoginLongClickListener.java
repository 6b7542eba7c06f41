/*
 * Long-click handler that reports every long press as handled and does nothing else.
 */
package app.golf.listener;

import android.view.View;

public final class LoginLongClickListener implements View.OnLongClickListener{

    @Override
    public final boolean onLongClick(View v) {
        // Consume the long click
        return true;
    }

}
