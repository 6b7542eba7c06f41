package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;

/**
 * System bar and corner helpers for screens and views.
 */
public final class NavBarHelper {

    /**
     * Clips the view to a rounded rectangle of the given radius in pixels.
     */
    public static void applyRadius(View view, final int radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Hides the navigation bar (immersive, shown again by a swipe) or shows it.
     */
    public static void hideNavBar(Activity activity, boolean hide) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int visibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(hide ? visibility | flags : visibility & ~flags);
    }

    /**
     * Lets the page draw under a transparent status bar, with dark icons when darkIcons is set.
     */
    public static void setStatusBarTranslucent(Activity activity, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        applyStatusBarMode(activity, darkIcons);
    }

    /**
     * Dark status bar icons for a light bar, light icons otherwise.
     */
    public static void applyStatusBarMode(Activity activity, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int visibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
