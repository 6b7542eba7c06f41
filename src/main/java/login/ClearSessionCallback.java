/*
 * Login-state callback that LoginManager.init registers on LoginStateHolder; it keeps only a
 * reference back to that manager.
 */
package login;

import sdk.LoginStateHolder;

public final class ClearSessionCallback implements LoginStateHolder.LoginStateCallback
{
    public final LoginManager owner;
    
    public ClearSessionCallback(final LoginManager owner) {
        super();
        this.owner = owner;
    }
}
