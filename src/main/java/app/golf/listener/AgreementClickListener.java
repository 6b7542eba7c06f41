/*
 * Span click handler that opens the user agreement page in a WebActivity, using the LoginActivity
 * it was built with as the context.
 */
package app.golf.listener;

import com.fenvidor.golf.ui.activity.LoginActivity;
import com.fenvidor.golf.ui.activity.WebActivity;

import app.util.SpanUtil;

public final class AgreementClickListener implements SpanUtil.SpanClickListener{

    public final LoginActivity activity;

    public AgreementClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        WebActivity.start(activity, "https://app.example/help/user-protocol");
    }

}
