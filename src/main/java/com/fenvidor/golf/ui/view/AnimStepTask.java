package com.fenvidor.golf.ui.view;

/**
 * Runnable posted by HomeCustomProgress. Every channel value runs one animation step, and each
 * step reposts a new task with channel 0.
 */
public final class AnimStepTask implements Runnable {
    public final int channelId;
    public final HomeCustomProgress progressView;

    public AnimStepTask(HomeCustomProgress homeProgress, int tagType) {
        this.channelId = tagType;
        this.progressView = homeProgress;
    }

    @Override
    public final void run() {
        switch (this.channelId) {
            case 0:
                HomeCustomProgress.animateStep(this.progressView);
                return;
            default:
                HomeCustomProgress.animateStep(this.progressView);
                return;
        }
    }
}
