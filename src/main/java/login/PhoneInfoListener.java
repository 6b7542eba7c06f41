/*
 * Phone-info callback that LoginManager.init registers on PhoneInfoHandler; it holds only a
 * reference to its manager.
 */
package login;

import sdk.PhoneInfoHandler;

public final class PhoneInfoListener implements PhoneInfoHandler.PhoneInfoCallback
{
    public final LoginManager owner;
    
    public PhoneInfoListener(final LoginManager owner) {
        super();
        this.owner = owner;
    }
}
