/*
 * Tests WebActivity and its WebFragment on Robolectric's shadow WebView. The areas covered are URL
 * query flags that hide the title and progress bar, title and progress callbacks, the JS bridge's
 * account, view and miner calls, back handling, downloads and outside links, the file chooser,
 * full-screen video across rotation, and the captcha screen posting its result on the EventBus.
 * launch starts the activity with a "url" extra. call invokes the "_dsbridge" interface the way
 * page script does and idles the looper before parsing the JSON answer. nextStarted takes the
 * application's next started intent.
 */
package com.fenvidor.golf.ui.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.fenvidor.golf.R;
import com.fenvidor.golf.bean.EventBean;
import com.fenvidor.golf.entity.CheckRotbotBean;
import com.fenvidor.golf.entity.LoginBean;
import com.fenvidor.golf.ui.activity.CaptchaActivity;
import com.fenvidor.golf.ui.activity.WebActivity;
import com.fenvidor.golf.util.dsbridge.DWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtil;
import app.util.UserManager;
import event.EventBus;
import event.EventHost;
import web.bridge.TitleBarUpdater;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * The base page. Tests append query flags such as hideTitle to it.
     */
    private static final String PAGE = "https://app.example/page";

    private static ActivityController<WebActivity> launch(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        // setup takes the activity through create, start and resume, so the fragment's views and
        // web view exist when this returns.
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    /** Calls "namespace.method" as dsbridge.js does: _dsbridge.call(method, '{"data":arg}'). */
    private static JSONObject call(WebView webView, String method, String argJson) throws Exception {
        // argJson is placed as raw JSON text, so a null argument becomes the literal
        // {"data":null,"_dscbstub":"dscb0"}, and "false" becomes a boolean.
        DWebView.JsBridge bridge = (DWebView.JsBridge) shadowOf(webView).getJavascriptInterface("_dsbridge");
        String answer = bridge.call(method, "{\"data\":" + argJson + ",\"_dscbstub\":\"dscb0\"}");
        // Idling runs the UI work the bridge posts to the main thread, so views have changed by
        // the time the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(answer);
    }

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // This returns null when nothing was started, which the download test relies on for an
        // empty URL.
        return shadowOf(app).getNextStartedActivity();
    }

    // --- url flags, title and progress

    @Test
    public void urlFlagsTitleAndProgress() {
        // A plain URL is loaded with the title bar shown. A received title fills the title view.
        // Progress 40 shows the bar at 40 and progress 100 hides it. hideTitle with hideProgress
        // hides both, and progress stays hidden when updated. hideNavBar also hides the title bar.
        // An empty URL finishes the screen.
        WebFragment plain = launch(PAGE).get().webFragment;
        assertEquals(PAGE, shadowOf(plain.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, plain.titleLayout.getVisibility());
        plain.chromeClient.onReceivedTitle(plain.webView, "Shop");
        assertEquals("Shop", plain.titleView.getText().toString());
        plain.chromeClient.onProgressChanged(plain.webView, 40);
        assertEquals(View.VISIBLE, plain.progressBar.getVisibility());
        assertEquals(40, plain.progressBar.getProgress());
        plain.chromeClient.onProgressChanged(plain.webView, 100);
        assertEquals(View.GONE, plain.progressBar.getVisibility());

        WebFragment hidden = launch(PAGE + "?hideTitle=true&hideProgress=true").get().webFragment;
        assertEquals(View.GONE, hidden.titleLayout.getVisibility());
        assertEquals(View.GONE, hidden.progressBar.getVisibility());
        hidden.chromeClient.onProgressChanged(hidden.webView, 40);
        assertEquals(View.GONE, hidden.progressBar.getVisibility());

        assertEquals(View.GONE, launch(PAGE + "?hideNavBar=true").get().webFragment.titleLayout.getVisibility());
        // no url: the screen closes at once
        assertTrue(launch("").get().isFinishing());
    }

    // --- the bridge: account, view, miner

    @Test
    public void accountAnswersAppAndLoginState() throws Exception {
        // Each bridge answer carries its value under "data". The device id is checked against
        // AppUtil and must be 32 characters long.
        WebView webView = launch(PAGE).get().webFragment.webView;
        assertEquals("golf", call(webView, "account.getAppId", null).getString("data"));
        assertEquals("1.0.0(1)", call(webView, "account.getVersionNo", null).getString("data"));
        assertEquals(1, call(webView, "account.getVersion", "{}").getInt("data"));
        assertEquals(AppUtil.getDeviceId(), call(webView, "account.getDeviceId", null).getString("data"));
        assertEquals(32, AppUtil.getDeviceId().length());
        assertFalse(call(webView, "account.isLogin", null).getBoolean("data"));

        // Saving a LoginBean with an auth value turns isLogin true, and getToken then answers that
        // auth.
        LoginBean user = new LoginBean();
        user.setAuth("auth-1");
        user.setAccount(new LoginBean.AccountBean());
        UserManager.saveLoginBean(user);
        assertTrue(call(webView, "account.isLogin", null).getBoolean("data"));
        assertEquals("auth-1", call(webView, "account.getToken", null).getString("data"));

        // unknown names answer code -1
        assertEquals(-1, call(webView, "account.getNothing", null).getInt("code"));
        // An unknown method, an unknown namespace and a name with no namespace all answer code -1.
        assertEquals(-1, call(webView, "shop.getAppId", null).getInt("code"));
        assertEquals(-1, call(webView, "getAppId", null).getInt("code"));
    }

    /**
     * On launch the page gets onAppPageShow, and pausing sends onHide. showNavBar false hides the
     * title bar and setSelfPageBar brings it back with its texts. The right item's click reaches
     * the page as navRightClick. startUri and openMallApp start new pages. view.finish closes the
     * screen.
     */
    @Test
    public void viewCallsReachTheScreen() throws Exception {
        ActivityController<WebActivity> controller = launch(PAGE);
        WebActivity activity = controller.get();
        WebFragment fragment = activity.webFragment;
        WebView webView = fragment.webView;
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"onAppPageShow\""));

        call(webView, "view.showNavBar", "false");
        assertEquals(View.GONE, fragment.titleLayout.getVisibility());
        call(webView, "view.setSelfPageBar", "{\"centerText\":\"Rules\",\"rightText\":\"Help\",\"background\":\"#ff0000\"}");
        assertEquals(View.VISIBLE, fragment.titleLayout.getVisibility());
        assertEquals("Rules", fragment.titleView.getText().toString());
        assertEquals("Help", fragment.moreTextView.getText().toString());
        // a right text color that does not parse leaves the text's color
        int textColor = fragment.moreTextView.getCurrentTextColor();
        // TitleBarUpdater is built and run directly on the test thread, so the colour parse
        // failure is checked without a bridge round trip.
        new TitleBarUpdater(fragment, new JSONObject("{\"rightText\":\"Help\",\"rightTextColor\":\"no color\"}"), activity).run();
        assertEquals(textColor, fragment.moreTextView.getCurrentTextColor());
        fragment.moreTextView.performClick();
        // the page's _handleMessageFromNative runs JSON.parse(info.data): the args go as a string
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Takes the text after the last '(' up to the final character, which is the argument of
        // the last call in the evaluated script.
        JSONObject message = new JSONObject(js.substring(js.lastIndexOf('(') + 1, js.length() - 1));
        assertEquals("navRightClick", message.getString("method"));
        // get returns the value as stored: a string "[]", not a JSON array.
        assertEquals("[]", message.get("data"));
        assertTrue(message.has("callbackId"));

        controller.pause();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"onHide\""));
        controller.resume();
        call(webView, "view.createNavRightItem", "{\"text\":\"Share\"}");
        assertEquals("Share", fragment.moreTextView.getText().toString());
        fragment.moreTextView.performClick();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"navRightClick\""));

        call(webView, "view.startUri", "\"https://app.example/next\"");
        Intent next = nextStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.example/next", next.getStringExtra("url"));
        // no app resolves the schema: the mobile page opens instead
        call(webView, "view.openMallApp", "{\"schemaUrl\":\"mallapp://item/7\",\"mobileUrl\":\"https://m.example/item/7\"}");
        // Only the next intent's url extra is checked here, and it is the mobile URL.
        assertEquals("https://m.example/item/7", nextStarted().getStringExtra("url"));

        assertFalse(activity.isFinishing());
        call(webView, "view.finish", null);
        assertTrue(activity.isFinishing());
    }

    /**
     * longPressCopy puts its text on the system clipboard and shows its msg as a toast.
     */
    @Test
    public void minerLongPressCopyFillsTheClipboard() throws Exception {
        WebActivity activity = launch(PAGE).get();
        call(activity.webFragment.webView, "miner.longPressCopy", "{\"text\":\"INV-42\",\"msg\":\"Copied\"}");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("INV-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    // --- back, downloads, out links, file chooser, captcha

    @Test
    public void backWalksTheHistoryBeforeClosing() throws Exception {
        // While the web view can go back, the back button and view.goBack each call goBack once,
        // making 2 calls, and the screen stays open. Once it cannot go back, the back button
        // finishes the screen.
        WebActivity activity = launch(PAGE).get();
        WebView webView = activity.webFragment.webView;
        shadowOf(webView).setCanGoBack(true);
        activity.webFragment.backButton.performClick();
        call(webView, "view.goBack", null);
        assertEquals(2, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.webFragment.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * A download with a URL starts an ACTION_VIEW intent for that URI, and one with an empty URL
     * starts nothing. goOutLink does the same ACTION_VIEW for its url.
     */
    @Test
    public void downloadsAndOutLinksOpenTheBrowser() throws Exception {
        WebView webView = launch(PAGE).get().webFragment.webView;
        shadowOf(webView).getDownloadListener().onDownloadStart("https://files.example/app.apk", "", "", "application/octet-stream", 10L);
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("https://files.example/app.apk"), download.getData());
        shadowOf(webView).getDownloadListener().onDownloadStart("", "", "", "", 0L);
        assertNull(nextStarted());

        call(webView, "view.goOutLink", "{\"url\":\"https://shop.example/deal\"}");
        Intent out = nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("https://shop.example/deal"), out.getData());
    }

    /**
     * The chooser starts an ACTION_CHOOSER intent. A result with request code 1 and RESULT_OK
     * hands the page an array holding the picked URI. A cancelled result hands it null, which is
     * recorded as the list's second entry.
     */
    @Test
    public void fileChooserResultReachesThePage() {
        WebFragment fragment = launch(PAGE).get().webFragment;
        List<Uri[]> received = new ArrayList<>();
        ValueCallback<Uri[]> callback = received::add;
        fragment.chromeClient.onShowFileChooser(fragment.webView, callback, null);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, received.get(0));

        // a cancelled chooser answers null
        fragment.chromeClient.onShowFileChooser(fragment.webView, callback, null);
        fragment.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertNull(received.get(1));
    }

    /**
     * Showing a custom view sets the requested orientation to SENSOR. assertSame after the
     * landscape change shows the activity handled the change without being recreated, with one
     * fragment and the video still in its container. Hiding the view returns to PORTRAIT and
     * empties the container.
     */
    @Test
    public void fullScreenVideoSurvivesRotation() {
        ActivityController<WebActivity> controller = launch(PAGE);
        WebActivity activity = controller.get();
        WebFragment fragment = activity.webFragment;
        View video = new View(activity);
        fragment.chromeClient.onShowCustomView(video, () -> { });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Width and height in dp are swapped so the new configuration describes the same screen
        // turned sideways.
        landscape.screenWidthDp = landscape.screenHeightDp;
        landscape.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertSame(fragment.videoContainer, video.getParent());

        fragment.chromeClient.onHideCustomView();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, fragment.videoContainer.getChildCount());
    }

    /**
     * After one recreate the screen still holds a single fragment. The bridge's onCaptchaResult
     * posts an EventBean with code 2 whose data is a CheckRotbotBean, with the numeric ret 0 read
     * back as the string "0". The screen then finishes.
     */
    @Test
    public void captchaResultPostsTheTicketAndCloses() throws Exception {
        // recreated (a configuration change), the screen keeps its one page
        CaptchaActivity activity = Robolectric.buildActivity(CaptchaActivity.class).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        WebFragment fragment = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        List<EventBean> events = new ArrayList<>();
        EventHost host = events::add;
        // The host is added straight to the bus's subscriber list and removed right after the
        // call, so only this call's events land in the list.
        EventBus.getInstance().subscribers.add(host);
        call(fragment.webView, "view.onCaptchaResult", "{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"r-1\",\"appid\":\"190\"}");
        EventBus.getInstance().subscribers.remove(host);

        assertEquals(2, events.get(0).getCode());
        CheckRotbotBean bean = (CheckRotbotBean) events.get(0).getData();
        assertEquals("0", bean.getRet());
        assertEquals("t-1", bean.getTicket());
        assertEquals("r-1", bean.getRandstr());
        assertTrue(activity.isFinishing());
    }
}
