package com.common.sdk.m;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.common.sdk.ad.uc.AdUtils;
import com.common.sdk.m.model.constant.MsdkConstant;
import com.common.sdk.open.interfaces.AdCallback;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the channel SDK (sign-in, billing, role reports, exit and the host of its ad plug-in):
 * no channel service is reached. It answers on the callback that doInit keeps, as the service would;
 * billing answers unpaid. Role reports and activity callbacks leave a log line.
 */
public class CommonSdk {
    static final String TAG = "CommonSdk";
    static final String CHANNEL = "uc";
    static final String SDK_VER = "1.0.0";
    private static CommonSdk instance;

    /** The callback that doInit keeps; a test may reach it to play the service's other answers. */
    public CommonSdkCallback callback;
    private String gameKey;
    private String account;

    public static synchronized CommonSdk getInstance() {
        if (instance == null) {
            instance = new CommonSdk();
        }
        return instance;
    }

    public void doInit(Activity activity, String gameKey, CommonSdkCallback callback) {
        this.gameKey = gameKey;
        this.callback = callback;
        AdUtils.init(activity, new JSONObject(), null);
        callback.onInitSuccess();
    }

    public void userLogin(Activity activity) {
        callback.onLoginSuccess(signIn());
    }

    public void userSwitch(Activity activity) {
        callback.onUserSwitchSuccess(signIn());
    }

    private Bundle signIn() {
        account = UUID.randomUUID().toString();
        Bundle bundle = new Bundle();
        bundle.putString("token", UUID.randomUUID().toString());
        Log.d(TAG, "signed in " + account);
        return bundle;
    }

    public void userLogout(Activity activity) {
        account = null;
        callback.onLogoutSuccess();
    }

    public void userPay(Activity activity, Map<String, String> data) {
        Log.d(TAG, "userPay " + data);
        callback.onPayFail(MsdkConstant.CALLBACK_PAY_FAIL);
    }

    public void doExitGame(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitGameSuccess())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitGameFail())
                .show();
    }

    public String getGid(Context context) {
        return gameKey;
    }

    public String getPid(Context context) {
        return CHANNEL;
    }

    public String getMid(Context context) {
        return account;
    }

    public String getSdkVer(Context context) {
        return SDK_VER;
    }

    public void roleEnterGame(Map<String, String> data) {
        log("roleEnterGame " + data);
    }

    public void roleCreate(Map<String, String> data) {
        log("roleCreate " + data);
    }

    public void roleLevelUp(Map<String, String> data) {
        log("roleLevelUp " + data);
    }

    public void roleChangeName(Map<String, String> data) {
        log("roleChangeName " + data);
    }

    public void serverSelect(Map<String, String> data) {
        log("serverSelect " + data);
    }

    public void loadRewardAd(Activity activity, JSONObject data, AdCallback callback) {
        AdUtils.loadRewardAd(activity, data, callback);
    }

    public void showRewardAd(Activity activity, JSONObject data, AdCallback callback) {
        AdUtils.showRewardAd(activity, data, callback);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) { log("onCreate"); }
    public void onStart() { log("onStart"); }
    public void onRestart() { log("onRestart"); }
    public void onResume() { log("onResume"); }
    public void onPause() { log("onPause"); }
    public void onStop() { log("onStop"); }
    public void onDestroy() { log("onDestroy"); }
    public void onNewIntent(Intent intent) { log("onNewIntent " + intent); }
    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }
    public void onBackPressed() { log("onBackPressed"); }
    public void onWindowFocusChanged(boolean hasFocus) { log("onWindowFocusChanged " + hasFocus); }
    public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }
    public void onRestoreInstanceState(Bundle savedInstanceState) { log("onRestoreInstanceState"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    private static void log(String message) {
        Log.d(TAG, message);
    }
}
