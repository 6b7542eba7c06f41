/*
 * One-key login callback that LoginManager.init registers on OneKeyLoginHandler; it holds only a
 * reference to its manager.
 */
package login;

import sdk.OneKeyLoginHandler;

public final class OneKeyLoginListener implements OneKeyLoginHandler.LoginCallback
{
    public final LoginManager owner;
    
    public OneKeyLoginListener(final LoginManager owner) {
        super();
        this.owner = owner;
    }
}
