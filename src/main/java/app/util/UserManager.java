/*
 * Keeps the logged-in user as JSON under the userinfo key of the golf_data preferences. Every read
 * parses the stored JSON again, so a bean saved by saveLoginBean is what the next getLoginBean
 * returns, with no copy held in memory.
 */
package app.util;

import android.content.Context;

import com.fenvidor.golf.app.App;
import com.fenvidor.golf.entity.LoginBean;
import com.lordara.common.gson.JsonConverter;

public final class UserManager {

    public static UserManager instance;

    /**
     * Double-checked lazy creation; the instance has no fields, so its methods behave the same as
     * the static calls.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public static boolean isLoggedIn() {
        LoginBean loginBean = getLoginBean();

        // Counts as logged in only when the stored bean has both an auth value and an account.
        return loginBean != null
                && loginBean.getAuth() != null
                && loginBean.getAccount() != null;
    }

    public static LoginBean getLoginBean() {
        Context context = App.instance;
        String userJson = null;
        if (context != null) {
            userJson = context.getSharedPreferences("golf_data", Context.MODE_PRIVATE).getString("userinfo", null);
        }
        return (LoginBean) new JsonConverter().fromJson(LoginBean.class, userJson);
    }

    /**
     * Stored through apply, so later reads in the same process see it at once even before the disk
     * write ends.
     */
    public static void saveLoginBean(LoginBean loginBean) {
        JsonConverter gson = new JsonConverter();
        String userJson = gson.toJson(loginBean);
        PreferenceUtil.saveToPrefs(App.instance, "userinfo", userJson);
    }

}
