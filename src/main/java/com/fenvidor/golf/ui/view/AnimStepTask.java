package com.fenvidor.golf.ui.view;

/**
 * Runnable posted by HomeCustomProgress. Every kind runs one animation step, and each
 * step reposts a new task of kind 0.
 */
public final class AnimStepTask implements Runnable {
    public final int kind;
    public final HomeCustomProgress progressView;

    public AnimStepTask(HomeCustomProgress progressView, int kind) {
        this.kind = kind;
        this.progressView = progressView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                HomeCustomProgress.animateStep(this.progressView);
                return;
            default:
                HomeCustomProgress.animateStep(this.progressView);
                return;
        }
    }
}
