package task;

import com.fenvidor.golf.ui.fragment.HomeFragment;
import com.fenvidor.golf.ui.view.HomeCustomProgress;

/**
 * Runnable posted by the home screen: kind 5 scrolls the bottom tips one step, kind 6 retries
 * HomeCustomProgress.startAnim once the view has a width.
 */
public final class HomeRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public HomeRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                HomeFragment.autoScroll((HomeFragment) this.target);
                return;
            default:
                ((HomeCustomProgress) this.target).startAnim();
                return;
        }
    }
}
