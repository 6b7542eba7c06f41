/*
 * Runnable that clears the owning LoginManager's session field when one is set; when no session is
 * set, running it changes nothing.
 */
package login;

public final class ClearSessionTask implements Runnable
{
    public final LoginManager owner;
    
    @Override
    public final void run() {
        final LoginManager owner = this.owner;
        if (owner.session != null) {
            owner.session.getClass();
            owner.session = null;
        }
    }

    public ClearSessionTask(final LoginManager owner, final int resultCode, final String message) {
        super();
        this.owner = owner;
    }
}
