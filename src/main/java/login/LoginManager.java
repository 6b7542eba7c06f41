/*
 * Process-wide login coordinator, created lazily as a singleton, that connects the auth SDK's
 * handler singletons to one shared Context and GenAuthnHelper. init must run first: it registers
 * this manager's callbacks, hands the context and helper to every handler, resets cached SDK state
 * when the stored version changes, and starts an OAID fetch on a thread pool. preLogin then queues
 * a PhoneInfoTask, using the SdkState.requestRunning and requestPending flags so only one request
 * runs at a time, and reportResult clears those flags when a result arrives. applyAuthTheme copies
 * the chosen ConfigData into ConfigStore and sets the login page theme on the helper.
 */
package login;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.sdk.base.api.ToolUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.golf.listener.AgreementClickListener;
import app.golf.listener.PrivacyClickListener;
import session.SessionState;
import state.SdkState;
import sdk.ConfigData;
import sdk.ConfigData.LoginClickListener;
import sdk.ConfigStore;
import sdk.LoginStateHolder;
import sdk.NumberAuthHandler;
import sdk.OneKeyLoginHandler;
import sdk.PhoneInfoHandler;
import sdk.ReportManager;
import sdk.SdkSettings;

import util.ChannelUtil;
import util.MainThreadUtil;
import util.PrefsUtil;

public final class LoginManager
{
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed manager.
     */
    public static volatile LoginManager instance;
    public Button loginButton;
    public Context context;
    public SessionState session;
    public boolean initialized;
    /**
     * reportResult uses this to dismiss the loading dialog and then sets it to null; while it is
     * null, reportResult neither dismisses nor forwards to ReportManager.
     */
    public PrivacyClickListener loadingHolder;
    public GenAuthnHelper authHelper;
    public ViewGroup container;
    /**
     * Candidate configurations that applyAuthTheme copies into ConfigStore by priority; all start
     * null.
     */
    public ConfigData configDefault;
    public ConfigData configPrimary;
    public ConfigData configSecondary;
    public ExecutorService executor;
    public ThreadPoolExecutor threadPool;
    public AgreementClickListener activityRef;
    public String statusCode;
    
    public LoginManager() {
        this.configDefault = null;
        this.configPrimary = null;
        this.configSecondary = null;
        this.statusCode = "0";
    }
    
    /**
     * Chooses ConfigStore contents by precedence: the secondary and primary configs together, then
     * the secondary alone, then the primary alone, then the default. The default survives only
     * when neither other config is set. For example, with the primary set and the secondary null,
     * the store holds only the primary, and defaultConfig is cleared even if configDefault was
     * set. authHelper is assigned in init, so this must run after init.
     */
    public final void applyAuthTheme() {
        final ConfigData configDefault = this.configDefault;
        final ConfigData configPrimary = this.configPrimary;
        final ConfigData configSecondary = this.configSecondary;
        if (configSecondary != null && configPrimary != null) {
            final ConfigStore store = ConfigStore.getInstance();
            store.defaultConfig = null;
            store.primaryConfig = configPrimary;
            store.secondaryConfig = configSecondary;
        }
        else if (configSecondary != null) {
            final ConfigStore store2 = ConfigStore.getInstance();
            store2.defaultConfig = null;
            store2.primaryConfig = null;
            store2.secondaryConfig = configSecondary;
        }
        else if (configPrimary != null) {
            final ConfigStore store3 = ConfigStore.getInstance();
            store3.defaultConfig = null;
            store3.primaryConfig = configPrimary;
            store3.secondaryConfig = null;
        }
        else if (configDefault == null) {
            final ConfigStore store5 = ConfigStore.getInstance();
            store5.defaultConfig = new ConfigData(new ConfigData.Builder());
            store5.primaryConfig = null;
            store5.secondaryConfig = null;
        }
        else {
            final ConfigStore store4 = ConfigStore.getInstance();
            store4.defaultConfig = configDefault;
            store4.primaryConfig = null;
            store4.secondaryConfig = null;
        }
        // The theme is built from fixed layout and color values. The login button's clicks go to a
        // new LoginClickListener each time this runs, replacing the earlier theme on the helper.
        this.authHelper.setAuthThemeConfig(new GenAuthThemeConfig.Builder().setNavTextColor(-16250872).setNumberColor(-13421773).setNumFieldOffsetY(140).setNumFieldOffsetY_B(-1).setLogBtnText("\u672c\u673a\u53f7\u7801\u4e00\u952e\u767b\u5f55").setLogBtnOffsetY(220).setLogBtnOffsetY_B(-1).setLogBtnTextColor(-1).setPrivacyOffsetY(-1).setPrivacyOffsetY_B(30).setPrivacyState(true).setLogBtnClickListener(new LoginClickListener()).setClauseColor(-10066330, -16742960).build());
    }
    
    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second check stops two threads that both saw null from each creating a manager.
     */
    public static LoginManager getInstance() {
        if (LoginManager.instance == null) {
            synchronized (LoginManager.class) {
                if (LoginManager.instance == null) {
                    LoginManager.instance = new LoginManager();
                }
            }
        }
        return LoginManager.instance;
    }

    /**
     * Callers pass the context that every handler and the thread pool task will share; calling
     * init again overwrites the registered callbacks and handler fields with fresh ones.
     */
    public final void init(final Context context) {
        this.context = context;
        // Callbacks are registered before the handlers receive their context and helper, so each
        // handler already has a listener to report to.
        LoginStateHolder.getInstance().callback = new ClearSessionCallback(this);
        PhoneInfoHandler.getInstance().callback = new PhoneInfoListener(this);
        OneKeyLoginHandler.getInstance().callback = new OneKeyLoginListener(this);
        NumberAuthHandler.getInstance().callback = new NumberAuthListener(this);
        this.authHelper = GenAuthnHelper.getInstance(context);
        final LoginStateHolder loginStateHolder = LoginStateHolder.getInstance();
        loginStateHolder.appId = "YOUR_APP_ID";
        loginStateHolder.context = context;
        final PhoneInfoHandler phoneInfoHandler = PhoneInfoHandler.getInstance();
        phoneInfoHandler.context = context;
        phoneInfoHandler.authHelper = this.authHelper;
        phoneInfoHandler.mode = 0;
        final OneKeyLoginHandler oneKeyLoginHandler = OneKeyLoginHandler.getInstance();
        oneKeyLoginHandler.context = context;
        oneKeyLoginHandler.authHelper = this.authHelper;
        oneKeyLoginHandler.appId = "YOUR_APP_ID";
        final NumberAuthHandler numberAuthHandler = NumberAuthHandler.getInstance();
        numberAuthHandler.context = context;
        numberAuthHandler.authHelper = this.authHelper;
        numberAuthHandler.appId = "YOUR_APP_ID";
        final SdkSettings sdkSettings = SdkSettings.getInstance();
        sdkSettings.context = context;
        sdkSettings.appId = "YOUR_APP_ID";
        // When the stored "sdkVersion" is empty or differs from the hard-coded one, the version is
        // rewritten and the init flags and cache are reset, so pre-init data saved under another
        // version is not reused. On a first launch the stored value is "" and the reset runs; on
        // later launches the values match and it is skipped.
        final String savedVersion = PrefsUtil.getString(this.context, "sdkVersion", "");
        if (ChannelUtil.isEmpty(savedVersion) || !"2.3.4.3".equals(savedVersion)) {
            PrefsUtil.putString(this.context, "sdkVersion", "2.3.4.3");
            PrefsUtil.putLong(this.context, "initFlag", 0L);
            PrefsUtil.putBoolean(this.context, "isInitCache", false);
            final LoginManager manager = getInstance();
            final Context context2 = this.context;
            manager.getClass();
            // Failures while deleting the stored scrip or clearing the cache are printed and
            // swallowed, so init still goes on to configure reporting and the thread pool.
            try {
                GenAuthnHelper.getInstance(context2).delScrip();
                ToolUtils.clearCache(context2);
                PrefsUtil.putBoolean(context2, "preInitStatus", false);
                PrefsUtil.putLong(context2, "timeend", 0L);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        final ReportManager reportManager = ReportManager.getInstance();
        reportManager.context = context;
        reportManager.appId = "YOUR_APP_ID";
        final ThreadPoolExecutor threadPool = this.threadPool;
        // The pool is created only when missing or shut down, so repeated init calls reuse it.
        // Because the LinkedBlockingDeque is unbounded, ThreadPoolExecutor queues extra tasks
        // rather than adding threads, and the pool never grows past its 8 core threads.
        if (threadPool == null || threadPool.isShutdown()) {
            this.threadPool = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 120L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        }
        // The OAID lookup runs on the pool, so init returns without waiting for it.
        this.threadPool.execute(new OaidFetchTask(context));
    }
    
    /**
     * Clearing both request flags lets the next preLogin dispatch a new task. The dialog dismissal
     * and the ReportManager report happen only while loadingHolder is set.
     */
    public final void reportResult(final int code, final String result, final int type, final String deviceInfo, final String codeText, final String message, final String errorType, final long startTime, final long endTime, final String extra1, final String extra2, final boolean flag1, final boolean flag2) {
        ChannelUtil.getLogger();
        SdkState.requestPending.set(false);
        SdkState.requestRunning.set(false);
        if (this.loadingHolder != null) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    final LoginManager owner = LoginManager.this;
                    final PrivacyClickListener holder = owner.loadingHolder;
                    // Checked again on the main thread because loadingHolder may have been cleared
                    // after this runnable was posted, for example by an earlier reportResult.
                    if (holder != null) {
                        holder.activity.loadingDialog.dismiss();
                        // Codes other than 1000 are logged together with the message.
                        if (code != 1000) {
                            Log.e("com.fenvidor.golf.ui.activity.LoginActivity", String.format("open shanYanLogin failed [%d]:%s", code, message));
                        }
                        // Clearing it means a later reportResult skips both the dismissal and the
                        // report until a new holder is assigned.
                        owner.loadingHolder = null;
                    }
                }
            });
            ReportManager.getInstance().report(code, result, type, deviceInfo, codeText, message, errorType, startTime, endTime, extra1, extra2, flag1, flag2);
        }
    }

    /**
     * requestRunning acts as a gate: getAndSet(true) returns false only for the caller that finds
     * it clear, and that caller's task is executed. For two quick calls, the first runs
     * PhoneInfoTask and the second only sets requestPending. reportResult resets both flags.
     */
    public final void preLogin(final String token, final long startTime, final long endTime) {
        final PhoneInfoTask phoneInfoTask = new PhoneInfoTask(this, startTime, endTime, token);
        // Without a context or an executor, an error result with code 1014 is built and the method
        // returns early, leaving both request flags unchanged.
        if (this.context == null || this.executor == null) {
            ChannelUtil.buildError(1014, "\u672a\u521d\u59cb\u5316", "\u672a\u521d\u59cb\u5316");
            return;
        }
        if (!SdkState.requestRunning.getAndSet(true)) {
            this.executor.execute(phoneInfoTask);
        } else {
            SdkState.requestPending.set(true);
        }
    }
}
