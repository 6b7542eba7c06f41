package task;

import com.fenvidor.golf.ui.view.HomeCustomProgress;

/**
 * Runnable posted by HomeCustomProgress: kind 1 retries setProgress once the view has a width.
 */
public final class ProgressRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public ProgressRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                HomeCustomProgress.applyProgress((HomeCustomProgress) this.target, this.value);
                return;
        }
    }
}
