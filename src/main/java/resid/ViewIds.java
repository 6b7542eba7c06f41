/*
 * Exposes the view id of the saved-state registry owner from the androidx savedstate resources as
 * a constant.
 */
package resid;

import androidx.savedstate.R;

public final class ViewIds
{
    public static final int view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;
}
