/*
 * Number-auth callback that LoginManager.init registers on NumberAuthHandler; it holds only a
 * reference to its manager.
 */
package login;

import sdk.NumberAuthHandler;

public final class NumberAuthListener implements NumberAuthHandler.AuthCallback
{
    public final LoginManager owner;
    
    public NumberAuthListener(final LoginManager owner) {
        super();
        this.owner = owner;
    }
}
