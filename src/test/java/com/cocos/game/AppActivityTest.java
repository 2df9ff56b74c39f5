/*
 * Runs AppActivity under Robolectric and checks what the Java side answers to each action that the
 * script sends over the bridge. Before each test, start() empties the static reward-ad map and
 * builds a fresh, resumed activity; creating the activity clears the bridge's listeners. start()
 * then clears the log and records every __NativeToScript__ message in toScript as parsed JSON. The
 * helpers build action objects whose fields hold their own lower-cased names. They dispatch these
 * on __ScriptToNative__ and drain the main looper, so posted work finishes before any assertion.
 * Most tests call init() first, because the sign-in, pay, report and ad actions answer nothing
 * before init.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGRewardVideoAd;
import com.cocos.game.sdk.GameApplication;
import com.cocos.lib.JsbBridgeWrapper;
import com.common.sdk.ad.uc.AdUtils;
import com.common.sdk.ad.uc.RewardVideoManager;
import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.model.constant.MsdkConstant;
import com.common.sdk.open.interfaces.AdCallback;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as its manifest does and plays the game script through the engine's bridge. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Fields a pay action needs. action() fills each with its lower-cased name, for example
     * PAY_ROLE_ID becomes "pay_role_id". Tests override single values or remove one field to check
     * missing-field handling.
     */
    static final String[] PAY = {"PAY_MONEY", "PAY_ORDER_NO", "PAY_ORDER_NAME", "PAY_ORDER_EXTRA", "PAY_ROLE_ID",
            "PAY_ROLE_NAME", "PAY_ROLE_LEVEL", "PAY_SERVER_ID", "PAY_SERVER_NAME"};
    /**
     * Fields a report action carries. They reach the SDK map, where a test finds, for example,
     * SUBMIT_EXTRA=submit_extra in the log line.
     */
    static final String[] SUBMIT = {"SUBMIT_SERVER_ID", "SUBMIT_SERVER_NAME", "SUBMIT_ROLE_ID", "SUBMIT_ROLE_LEVEL",
            "SUBMIT_ROLE_NAME", "SUBMIT_ROLE_NAME_OLD", "SUBMIT_TIME_CREATE", "SUBMIT_TIME_LEVELUP",
            "SUBMIT_ROLE_GENDER", "SUBMIT_ROLE_VIP", "SUBMIT_ROLE_BALANCE", "SUBMIT_ROLE_FIGHTVALUE",
            "SUBMIT_ROLE_PROFESSION", "SUBMIT_ROLE_PARTYNAME", "SUBMIT_EXTRA"};
    /**
     * Fields that both initAD and showAD require; dropping ARGS_REWARD_EXTRA from either makes the
     * app answer nothing.
     */
    static final String[] AD = {"ARGS_SCENES", "ARGS_REWARD_GOODS", "ARGS_REWARD_AMT", "ARGS_REWARD_EXTRA"};

    /**
     * Kept so activityCallbacksReachTheSdk can drive the same activity through further lifecycle
     * steps.
     */
    ActivityController<AppActivity> controller;
    AppActivity activity;
    /**
     * Messages from Java to the script, in arrival order. init() and some tests clear it, so index
     * 0 is the answer to the action under test.
     */
    final List<JSONObject> toScript = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // The map is static and outlives each activity, so loads from an earlier test would
        // otherwise change the counts in the ad tests.
        rewardAds().clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Setup already made the SDK log lifecycle calls such as onCreate; clearing here lets
        // tests assert an empty CommonSdk log.
        ShadowLog.clear();
        // Registered after setup, whose onCreate emptied the bridge. When a test calls start()
        // again, as exitDialogsCancelOrConfirm does, the new activity drops the old listener, so
        // messages are never recorded twice.
        JsbBridgeWrapper.getInstance().addNativeEventListener("__NativeToScript__",
                message -> toScript.add(newJson(message)));
    }

    /**
     * Turns the checked JSON exception into an AssertionError so this can run inside the bridge
     * listener lambda, which may not throw checked exceptions.
     */
    static JSONObject newJson(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * For example, action("pay", "PAY_MONEY") gives {"action":"pay","PAY_MONEY":"pay_money"};
     * callers chain put() to override values.
     */
    static JSONObject action(String action, String... fields) throws Exception {
        JSONObject json = new JSONObject().put("action", action);
        for (String field : fields) {
            json.put(field, field.toLowerCase());
        }
        return json;
    }

    static void send(String event, Object arg) {
        // toString() lets both JSONObject and plain-string arguments go out as text.
        JsbBridgeWrapper.getInstance().dispatchEventToNative(event, arg.toString());
        // Draining the main looper runs the toasts, dialogs and callbacks that the handlers post,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void send(JSONObject arg) {
        send("__ScriptToNative__", arg);
    }

    void init() throws Exception {
        send(action("init"));
        // Drops the init_callback so the next answer sits at index 0.
        toScript.clear();
    }

    /**
     * Returns only the message text, in logging order, for one tag.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Reads one integer field from each message with the given action. optInt gives 0 where the
     * key is absent.
     */
    List<Integer> adCodes(String action, String key) {
        return toScript.stream().filter(m -> m.optString("action").equals(action))
                .map(m -> m.optInt(key)).collect(Collectors.toList());
    }

    /**
     * Reads the private static map of RewardVideoManager by reflection. It gains an entry when a
     * reward ad loads and loses it after the ad plays or fails, as the ad tests show.
     */
    @SuppressWarnings("unchecked")
    static Map<String, NGRewardVideoAd> rewardAds() throws Exception {
        Field field = RewardVideoManager.class.getDeclaredField("rewardAds");
        field.setAccessible(true);
        return (Map<String, NGRewardVideoAd>) field.get(null);
    }

    /**
     * Clicks a button of the most recently shown AlertDialog, then drains the looper so the
     * click's consequences run.
     */
    static void clickLatestDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsTheManifestsApplicationAndListensToTheScript() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertEquals("com.cocos.game", activity.getPackageName());
        assertEquals("1.0.0", activity.versionName());
        send(action("init"));
        // Exactly one answer shows the listener was added once and init replies once.
        assertEquals(1, toScript.size());
    }

    @Test
    public void initAnswersSuccessAndHidesTheLoadingImage() throws Exception {
        // The first child of the content frame is the loading view set up when the activity is
        // created.
        View loading = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, loading.getVisibility());
        send(action("init"));
        assertEquals("{\"action\":\"init_callback\",\"code\":\"success\"}", toScript.get(0).toString());
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void gatedActionsDoNothingBeforeInit() throws Exception {
        for (String gated : new String[] {"login", "logout", "switchAccount"}) {
            send(action(gated));
        }
        send(action("report", SUBMIT).put("type", "enter"));
        send(action("pay", PAY));
        send(action("initAD", AD));
        send(action("showAD", AD));
        // Neither a script answer nor any SDK log line may appear before init.
        assertTrue(toScript.isEmpty());
        assertTrue(logs("CommonSdk").isEmpty());
    }

    @Test
    public void loginAnswersTokenAndAccount() throws Exception {
        init();
        send(action("login"));
        JSONObject answer = toScript.get(0);
        assertEquals("login_callback", answer.getString("action"));
        assertEquals("success", answer.getString("code"));
        assertFalse(answer.getString("token").isEmpty());
        // The game key given to the SDK at init comes back as gid.
        assertEquals("YOUR_GAME_KEY", answer.getString("gid"));
        assertEquals(CommonSdk.getInstance().getPid(activity), answer.getString("pid"));
        assertEquals(CommonSdk.getInstance().getMid(activity), answer.getString("mid"));
        assertEquals(CommonSdk.getInstance().getSdkVer(activity), answer.getString("sdkVer"));
    }

    @Test
    public void loginCancelAndFailure() throws Exception {
        init();
        // These calls go straight to the callback kept at init to play answers the SDK never sends
        // by itself. The cancel constant maps to login_cancel, and any other reason, including
        // null, maps to login_fail.
        CommonSdk.getInstance().callback.onLoginFail(MsdkConstant.CALLBACK_LOGIN_CANCEL);
        CommonSdk.getInstance().callback.onLoginFail("network");
        CommonSdk.getInstance().callback.onLoginFail(null);
        assertEquals("login_cancel", toScript.get(0).getString("code"));
        assertEquals("login_fail", toScript.get(1).getString("code"));
        assertEquals("login_fail", toScript.get(2).getString("code"));
    }

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        init();
        // A numeric amount of 6 reaches the SDK's map as the text "6", as the log check shows. The
        // SDK always answers unpaid, which gives the failure toast and pay_fail.
        send(action("pay", PAY).put("PAY_MONEY", 6));
        assertTrue(logs("CommonSdk").get(0).contains(MsdkConstant.PAY_MONEY + "=6"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"action\":\"pay_callback\",\"code\":\"pay_fail\"}", toScript.get(0).toString());
    }

    @Test
    public void payCancelFailureWithMessageAndMissingField() throws Exception {
        init();
        JSONObject missing = action("pay", PAY);
        missing.remove("PAY_SERVER_NAME");
        // With one field missing, no pay_callback is sent, so the cancel answer below lands at
        // index 0.
        send(missing);
        assertTrue(toScript.isEmpty());
        CommonSdk.getInstance().callback.onPayFail(MsdkConstant.CALLBACK_PAY_CANCEL);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // A reason other than the cancel constant is shown as the toast text and returned in
        // message under pay_fail_with_msg.
        CommonSdk.getInstance().callback.onPayFail("card declined");
        assertEquals("card declined", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"action\":\"pay_callback\",\"code\":\"pay_cancel\"}", toScript.get(0).toString());
        assertEquals("{\"action\":\"pay_callback\",\"code\":\"pay_fail_with_msg\",\"message\":\"card declined\"}",
                toScript.get(1).toString());
    }

    @Test
    public void reportReachesTheMatchingSdkCall() throws Exception {
        init();
        // Each report type paired with the SDK method it must reach. Each log line starts with
        // that method's name and a space.
        String[][] types = {{"enter", "roleEnterGame"}, {"createrole", "roleCreate"}, {"roleup", "roleLevelUp"},
                {"changename", "roleChangeName"}, {"selectserver", "serverSelect"}};
        for (String[] type : types) {
            ShadowLog.clear();
            // A numeric level of 12 must show up as ROLE_LEVEL=12 in the map passed to the SDK.
            send(action("report", SUBMIT).put("type", type[0]).put("SUBMIT_ROLE_LEVEL", 12));
            String reached = logs("CommonSdk").get(0);
            assertTrue(reached, reached.startsWith(type[1] + " "));
            assertTrue(reached, reached.contains(MsdkConstant.SUBMIT_ROLE_LEVEL + "=12"));
            assertTrue(reached, reached.contains(MsdkConstant.SUBMIT_EXTRA + "=submit_extra"));
        }
    }

    @Test
    public void reportWithUnknownTypeOrMissingFieldSendsNothing() throws Exception {
        init();
        // The type match is case-sensitive, so "Enter" is rejected. A report with no type, or with
        // a field missing, is also rejected.
        send(action("report", SUBMIT).put("type", "Enter"));
        send(action("report", SUBMIT));
        JSONObject missing = action("report", SUBMIT).put("type", "enter");
        missing.remove("SUBMIT_ROLE_PARTYNAME");
        send(missing);
        assertTrue(logs("CommonSdk").isEmpty());
    }

    @Test
    public void logoutAnswersTheScript() throws Exception {
        init();
        send(action("logout"));
        assertEquals("{\"action\":\"logout_callback\"}", toScript.get(0).toString());
    }

    @Test
    public void switchAccountSignsInAnotherAccount() throws Exception {
        init();
        send(action("login"));
        String account = toScript.get(0).getString("mid");
        send(action("switchAccount"));
        // Each sign-in creates a new random account, so after switchAccount the SDK reports a
        // different mid.
        assertNotEquals(account, CommonSdk.getInstance().getMid(activity));
    }

    @Test
    public void exitAfterInitFinishesAndEndsTheProcess() throws Exception {
        init();
        send(action("exitGame"));
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so only checkExit throws. System.exit then becomes a
        // SecurityException that this test can catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
            fail("the process goes on");
        } catch (SecurityException e) {
            // Confirming the exit after init ends the process with status 1.
            assertEquals("exit 1", e.getMessage());
        } finally {
            // Restored in finally so later tests run without the throwing manager.
            System.setSecurityManager(previous);
        }
        // The activity was told to finish before the exit call.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogsCancelOrConfirm() throws Exception {
        send(action("exitGame"));
        // Before init, exitGame shows a dialog with this message. The negative button leaves the
        // activity running and the positive button finishes it.
        assertEquals("确认要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        send(action("exitGame"));
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // Rebuilds the activity, the bridge listener and the log, so the second half checks
        // cancelling after init on a fresh activity.
        start();
        init();
        send(action("exitGame"));
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void initAdLoadsTheRewardAd() throws Exception {
        init();
        send(action("initAD", AD));
        // One init_ad_code of 1 and one loaded ad in the map.
        assertEquals(List.of(1), adCodes("init_ad_callback", "init_ad_code"));
        assertEquals(1, rewardAds().size());
    }

    @Test
    public void adActionsWithAMissingFieldSendNothing() throws Exception {
        init();
        for (String ad : new String[] {"initAD", "showAD"}) {
            JSONObject missing = action(ad, AD);
            missing.remove("ARGS_REWARD_EXTRA");
            send(missing);
        }
        assertTrue(toScript.isEmpty());
    }

    @Test
    public void showAdLoadsFirstThenPlaysToTheReward() throws Exception {
        init();
        send(action("showAD", AD));
        // Without an earlier load, showAD loads first (code 1) and then plays. Code 4 is the show
        // and 37 the close, as videoErrorAndSkip shows. The played ad is removed from the map.
        assertEquals(List.of(1, 4, 6, 7, 37), adCodes("show_ad_callback", "show_ad_code"));
        assertTrue(rewardAds().isEmpty());
    }

    @Test
    public void showAdOfALoadedAdPlaysAtOnce() throws Exception {
        init();
        send(action("initAD", AD));
        send(action("showAD", AD));
        // The ad is already loaded, so the load code 1 does not appear.
        assertEquals(List.of(4, 6, 7, 37), adCodes("show_ad_callback", "show_ad_code"));
    }

    @Test
    public void videoErrorAndSkip() throws Exception {
        init();
        playLoadedAd(played -> {
            played.onAdShow();
            played.onVideoError();
        });
        // A video error gives code 2 after the show code and removes the ad.
        assertEquals(List.of(4, 2), adCodes("show_ad_callback", "show_ad_code"));
        assertTrue(rewardAds().isEmpty());

        toScript.clear();
        playLoadedAd(played -> {
            played.onAdShow();
            played.onSkippedVideo();
            played.onAdClose();
        });
        // A skip gives 35 and the close gives 37.
        assertEquals(List.of(4, 35, 37), adCodes("show_ad_callback", "show_ad_code"));

        toScript.clear();
        // The ad SDK's static started flag is switched off so loading fails through onError.
        // showAD then answers code 2.
        Field started = NGAdSdk.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(null, false);
        try {
            send(action("showAD", AD));
        } finally {
            // Restored in finally because the flag is static and would make later ad loads fail.
            started.set(null, true);
        }
        assertEquals(List.of(2), adCodes("show_ad_callback", "show_ad_code"));
    }

    /**
     * Loads an ad through initAD and drops that answer. Each loaded ad is then replaced with one
     * that keeps the listener the app sets and, on show, runs the given calls instead of a full
     * playback. replaceAll keeps the keys, so the following showAD finds the replacement.
     */
    void playLoadedAd(Consumer<NGRewardVideoAd.RewardAdInteractionListener> play) throws Exception {
        send(action("initAD", AD));
        toScript.clear();
        rewardAds().replaceAll((key, loaded) -> new NGRewardVideoAd() {
            NGRewardVideoAd.RewardAdInteractionListener listener;

            @Override
            public void setRewardAdInteractionListener(NGRewardVideoAd.RewardAdInteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                play.accept(listener);
            }
        });
        send(action("showAD", AD));
    }

    @Test
    public void otherAdFormatsAnswerCodeTwo() throws Exception {
        List<Integer> codes = new ArrayList<>();
        JSONObject data = new JSONObject();
        // Collects ARGS_CODE from each answer, in call order.
        AdCallback collect = res -> codes.add(res.optInt(AdCallback.ARGS_CODE));
        AdUtils.showSplashAd(activity, data, collect);
        AdUtils.loadBannerAd(activity, data, collect);
        AdUtils.destroyBannerAd(activity, data, collect);
        AdUtils.loadInterstitialAd(activity, data, collect);
        AdUtils.showInterstitialAd(activity, data, collect);
        AdUtils.loadNativeAd(activity, data, collect);
        AdUtils.destroyNativeAd(activity, data, collect);
        AdUtils.loadFullVideoAd(activity, data, collect);
        AdUtils.showFullVideoAd(activity, data, collect);
        // Each of the nine other ad calls answers code 2, the same code a video error gives.
        assertEquals(List.of(2, 2, 2, 2, 2, 2, 2, 2, 2), codes);
    }

    @Test
    public void jumpUrlOpensTheUrlAndNeedsOne() throws Exception {
        send(action("jumpUrl"));
        // Without a url no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        send(action("jumpUrl").put("url", "https://example.com/news"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/news", opened.getDataString());
    }

    @Test
    public void doBuglyReportsOneExceptionWithOrWithoutExtras() throws Exception {
        // The map object becomes the extras. Absent location and stack become empty strings and
        // absent extras null. Every report uses category 5.
        send("doBugly", new JSONObject().put("location", "main.js").put("message", "boom").put("stack", "at a")
                .put("map", new JSONObject().put("level", 3)));
        send("doBugly", new JSONObject().put("message", "plain"));
        assertEquals(List.of("postException category=5 type=main.js message=boom stack=at a extras={level=3}",
                "postException category=5 type= message=plain stack= extras=null"), logs("CrashReport"));
        try {
            // Malformed JSON ends in a RuntimeException at the sender, and nothing more is posted.
            send("doBugly", "{not json");
            fail("malformed JSON is dropped");
        } catch (RuntimeException e) {
            assertEquals(2, logs("CrashReport").size());
        }
    }

    @Test
    public void doLogErrorSplitsTheReportAndSkipsARepeat() throws Exception {
        // The first line becomes the type, the second the message, and the rest the stack, each
        // line ending in \r\n. A report identical to the previous one is not posted again. The
        // two-line report is posted whole as type, message and stack.
        String error = "TypeError\nx is undefined\nat main.js:10\nat boot.js:3";
        send("doLogError", error);
        send("doLogError", error);
        send("doLogError", "short\nerror");
        assertEquals(List.of(
                "postException category=5 type=TypeError message=x is undefined stack=at main.js:10\r\nat boot.js:3\r\n extras=null",
                "postException category=5 type=short\nerror message=short\nerror stack=short\nerror extras=null"),
                logs("CrashReport"));
    }

    @Test
    public void activityCallbacksReachTheSdk() throws Exception {
        Bundle state = new Bundle();
        // The controller drives these callbacks in lifecycle order. The three calls below are made
        // directly because this chain does not include them.
        controller.pause().saveInstanceState(state).stop().restart().start().restoreInstanceState(state).resume()
                .windowFocusChanged(true).newIntent(new Intent()).configurationChange(new Configuration());
        activity.onBackPressed();
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        // Ends the activity so onDestroy is forwarded as well.
        controller.pause().stop().destroy();
        // Each forwarded callback leaves a CommonSdk log line containing its name; joining the
        // lines lets one contains check per name do.
        String reached = String.join("\n", logs("CommonSdk"));
        for (String callback : new String[] {"onPause", "onSaveInstanceState", "onStop", "onRestart", "onStart",
                "onRestoreInstanceState", "onResume", "onWindowFocusChanged", "onNewIntent", "onConfigurationChanged",
                "onBackPressed", "onActivityResult", "onRequestPermissionsResult", "onDestroy"}) {
            assertTrue(callback, reached.contains(callback));
        }
    }
}
