/*
 * Completes a finished load once the spinner's return animation ends, or at once when called with
 * null. It reaches the layout through the return task and the finish task, unlocks the footer,
 * applies no-more-data and resets LoadFinish to None.
 */
package com.fenvidor.golf.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenvidor.golf.ui.view.constant.RefreshState;

class LoadFinishReturnListener extends AnimatorListenerAdapter {
    final LoadFinishReturnTask parent;

    public LoadFinishReturnListener(LoadFinishReturnTask runnable) {
        super();
        parent = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Rebound animators are set to duration 0 before they are cancelled, so an animator ending
        // that way is ignored here; a null animator still completes.
        if(animator != null && animator.getDuration() == 0L) {
            return;
        }
        LoadFinishTask finishTask = parent.owner;
        GolfRefreshLayout layout = finishTask.owner;
        layout.mFooterLocked = false;
        if(finishTask.noMoreData) {
            layout.setNoMoreData(true);
        }
        // None is set only if the state is still LoadFinish, so a state reached in the meantime is
        // kept.
        if(layout.mState == RefreshState.LoadFinish) {
            layout.notifyStateChanged(RefreshState.None);
        }
    }
}
