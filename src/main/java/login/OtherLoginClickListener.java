package login;

import android.view.View;

/**
 * The auth page's "other login" view: closes the auth page, leaving the SMS login screen.
 */
public final class OtherLoginClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(final View view) {
        p1.a_2.b();
        p1.a_2.a();
    }
}
