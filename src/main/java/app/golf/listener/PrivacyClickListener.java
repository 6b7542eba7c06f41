/*
 * Span click handler that opens the privacy policy page in a WebActivity, using the LoginActivity
 * it was built with as the context.
 */
package app.golf.listener;

import com.fenvidor.golf.ui.activity.LoginActivity;
import com.fenvidor.golf.ui.activity.WebActivity;

import app.util.SpanUtil;

public final class PrivacyClickListener implements SpanUtil.SpanClickListener{

    public final LoginActivity activity;

    public PrivacyClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        WebActivity.start(activity, "https://app.example/help/privacy-policy");
    }

}
