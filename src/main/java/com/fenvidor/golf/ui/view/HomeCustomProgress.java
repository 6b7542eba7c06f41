package com.fenvidor.golf.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvidor.golf.R;

import app.util.NavBarHelper;

import util.ChannelUtil;

import task.HomeRunnable;
import task.ProgressRunnable;

/**
 * Progress bar with a seek thumb, a filled left part and a gif strip that shifts continuously.
 */
public class HomeCustomProgress extends FrameLayout {

    /**
     * Fraction of the width the gif moves over one cycle.
     */
    private static final float GIF_SHIFT_FRACTION = 0.2f;
    /**
     * Cycle length: 2200 ms.
     */
    private static final long CYCLE_MS = 1100 * 2;

    private View ivSeek;
    private View ivGif;
    private View rlLeftseek;

    private Handler mHandler;
    private boolean animating;


    public HomeCustomProgress(@NonNull Context context) {
        this(context, null);
    }

    public HomeCustomProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCustomProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_custom_progress, this);
        ivSeek = findViewById(R.id.iv_seek);
        ivGif = findViewById(R.id.iv_gif);
        View rightView = findViewById(R.id.v_right);
        rlLeftseek = findViewById(R.id.rl_leftseek);
        NavBarHelper.applyRadius(rightView, ChannelUtil.dp(getContext(), 6.5f));
        NavBarHelper.applyRadius(rlLeftseek, ChannelUtil.dp(getContext(), 6.5f));
        mHandler = new Handler();
    }

    /**
     * 设置进度 0-100
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Values outside 0..100 are ignored, and the previous layout stays.
        if (progress < 0 || progress > 100) {
            return;
        }
        int width = getWidth();
        // Width is 0 before the first layout pass, so ProgressRunnable is posted after 10 ms instead.
        if (width == 0) {
            mHandler.postDelayed(new ProgressRunnable(progress, 1, this), 10);
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivSeek.getLayoutParams();
        // The thumb sits at the progress point shifted left by ChannelUtil.dp(8.5f). It is clamped to [0,
        // width - ChannelUtil.dp(17f)], and 0 and 100 snap to the two ends.
        params.leftMargin = (int) ((width * progress) * 1.0f / 100 - ChannelUtil.dp(getContext(), 8.5f));
        if (params.leftMargin <= 0 || progress == 0) {
            params.leftMargin = 0;
        }
        if (params.leftMargin >= width - ChannelUtil.dp(getContext(), 17f) || progress == 100) {
            params.leftMargin = width - ChannelUtil.dp(getContext(), 17f);
        }
        ivSeek.setLayoutParams(params);

        RelativeLayout.LayoutParams leftSeekParams = (RelativeLayout.LayoutParams) rlLeftseek.getLayoutParams();
        // Integer math: width 1000 at progress 30 gives 300. Multiplying first avoids truncating
        // progress / 100 to 0.
        leftSeekParams.width = (width * progress) / 100;
        rlLeftseek.setLayoutParams(leftSeekParams);

        NavBarHelper.applyRadius(rlLeftseek, ChannelUtil.dp(getContext(), 6.5f));
    }

    public static void applyProgress(HomeCustomProgress view, int progress) {
        view.setProgress(progress);
    }

    /**
     * Needs a measured width; until then HomeRunnable is posted after 10 ms. The animation's tasks carry
     * this view as their token.
     */
    public void startAnim() {
        animating = true;
        int width = getWidth();
        if (width <= 0) {
            mHandler.postAtTime(new HomeRunnable(6, this), this, SystemClock.uptimeMillis() + 10);
            return;
        } else {
            mHandler.postAtTime(new AnimStepTask(this, 1), this, SystemClock.uptimeMillis());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating) {
            startAnim();
        }
    }

    /**
     * The animation stops with the window and starts again when the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(this);
    }

    /**
     * 重新定位动画并安排下一步
     */
    private void doAnim() {
        // Clearing the animation's tasks keeps a single chain of steps alive; a pending setProgress
        // retry stays.
        mHandler.removeCallbacksAndMessages(this);
        nextState();
        // Each step reposts itself after 1 ms, so the animation loops continuously.
        mHandler.postAtTime(new AnimStepTask(this, 0), this, SystemClock.uptimeMillis() + 1);
    }

    public static void animateStep(HomeCustomProgress view) {
        view.doAnim();
    }

    /**
     * 按当前时间在动画周期中的位置设置动画图的偏移
     */
    private void nextState() {
        long time = System.currentTimeMillis();
        // The phase comes from the wall clock. Example: time % 2200 = 200 gives cycleTime 2000.
        // With width 500, distance = 2000 × 0.2 / 2200 × 500 = 90.
        long cycleTime = CYCLE_MS - time % CYCLE_MS;

        //这里计算应该 走到 的距离
        int width = getWidth();
        int distance = (int) (cycleTime * GIF_SHIFT_FRACTION / CYCLE_MS * width);

        //根据距离换算 需要的偏移量
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivGif.getLayoutParams();
        // The shift shrinks from 0.2 × width toward 0 over a cycle, then jumps back.
        params.leftMargin = -distance;
        ivGif.setLayoutParams(params);
    }
}
