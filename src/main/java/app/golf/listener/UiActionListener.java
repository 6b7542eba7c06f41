/*
 * Shared callback whose meaning depends on the target it holds. As a RefreshListener it fills a
 * HomeFragment from the home config, and as a span listener it opens the user agreement using a
 * ListDialog's context. As a ResultCallback it handles a dialog answer: mode 0 for the
 * first-launch prompt on SplashActivity, and any other mode for logout on MineFragment. Each path
 * casts target to the type it expects, so a listener built for one use throws ClassCastException
 * if it is called for another.
 */
package app.golf.listener;

import android.content.Context;
import android.view.View;

import com.fenvidor.golf.R;
import com.fenvidor.golf.app.App;
import com.fenvidor.golf.bean.CloudConfig;
import com.fenvidor.golf.bean.HomeConfigBean;
import com.fenvidor.golf.ui.activity.SplashActivity;
import com.fenvidor.golf.ui.activity.WebActivity;
import com.fenvidor.golf.ui.fragment.HomeFragment;
import com.fenvidor.golf.ui.fragment.MineFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.BottomListModel;
import app.callback.ResultCallback;
import data.ConfigCache;
import app.data.RefreshListener;
import app.dialog.ListDialog;
import app.util.ImageLoadHelper;
import app.util.PreferenceUtil;
import app.util.SpanUtil;
import app.util.UserManager;
import task.ScreenRunnable;

/**
 * Callback shared by several screens; mode picks the action for the target.
 */
public final class UiActionListener implements RefreshListener, ResultCallback, SpanUtil.SpanClickListener{

    public final int mode;
    public final View.OnCreateContextMenuListener target;

    public UiActionListener(View.OnCreateContextMenuListener listener, int mode) {
        this.mode = mode;
        this.target = listener;
    }

    @Override
    public final void refreshHomeConfig() {
        HomeFragment fragment = (HomeFragment) target;
        ConfigCache repo = fragment.configRepo;
        CloudConfig key = CloudConfig.HOME_CONFIG;
        repo.getClass();
        // The static cache is read first, keyed by the config's code; the repository load runs
        // only when that entry is missing or is not a List.
        Object cached = ConfigCache.cache.get(key.getCode());
        List<?> list = null;
        if (cached instanceof List) {
            list = (List<?>) cached;
        }
        if (list == null) {
            list = repo.loadConfig(key);
        }
        HomeConfigBean config = null;
        // Only the first element is used; an empty or null list leaves config null, and the bottom
        // list is then hidden.
        if (list != null && !list.isEmpty()) {
            config = (HomeConfigBean) list.get(0);
        }
        if (config != null) {
            fragment.tipLeftText.setText(fragment.requireContext().getResources().getString(R.string.home_tip_left, config.getMaxorder()));
            ImageLoadHelper.load(fragment.cover, config.getCover());
            String[] items = config.getBottom_list();
            BottomListModel adapter = fragment.bottomAdapter;
            adapter.data = new ArrayList<>(Arrays.asList(items));
            // Notify the adapter's observers of the new items
            adapter.notifyDataSetChanged();
            // Clearing every pending callback and message first means each refresh leaves only
            // this one ScreenRunnable queued from here, due after 1000 ms.
            fragment.handler.removeCallbacksAndMessages(null);
            fragment.handler.postDelayed(new ScreenRunnable(5, fragment), 1000L);
        } else {
            fragment.bottomRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick() {
        ListDialog dialog = (ListDialog) target;
        WebActivity.start(dialog.getContext(), "https://app.example/help/user-protocol");
    }

    @Override
    public final void onResult(Object data) {
        View.OnCreateContextMenuListener target = this.target;
        switch (mode) {
            case 0:
                // Handle the first-launch dialog result
                SplashActivity act = (SplashActivity) target;
                int choice = ((Integer) data).intValue();
                // Only a choice of exactly 1 accepts: it marks the first install as done and goes
                // on to load the cloud config. Any other value, e.g. 0, finishes the screen and
                // exits the process.
                if (choice == 1) {
                    PreferenceUtil.saveToPrefs(App.context, "firstInstall", Boolean.FALSE);
                    act.loadCloudConfig();
                } else {
                    act.finish();
                    System.exit(0);
                }
                break;

            default:
                // Handle logout result: drop the stored user info
                MineFragment fragment = (MineFragment) target;
                Boolean confirmed = (Boolean) data;
                // A null or false answer does nothing; only true removes the stored userinfo entry
                // and then refreshes the fragment's user display.
                if (confirmed != null && confirmed) {
                    UserManager.getInstance();
                    Context context = App.context;
                    // With no app context the preference is left alone, but refreshUserInfo still
                    // runs.
                    if (context != null) {
                        context.getSharedPreferences("golf_data", Context.MODE_PRIVATE).edit().remove("userinfo").apply();
                    }
                    fragment.refreshUserInfo();
                }
        }
    }

}
