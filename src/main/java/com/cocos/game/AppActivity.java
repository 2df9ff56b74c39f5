/*
 * Builds on the engine activity to start a channel SDK wrapper and crash reporting when created,
 * then relays the activity's events to that wrapper. onCreate first sets up the wrapper and passes
 * it the saved state. It then gives BuglyAgent this activity as context, and starts it with the
 * fixed app id and the installed version name. Every other override runs the superclass handler
 * first and then calls the matching static SDK method with the same arguments. The one exception
 * is onBackPressed, which never calls the superclass.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.game.bugly.BuglyAgent;
import com.cocos.game.sdk.SDK;
import com.cocos.lib.CocosActivity;

/**
 * The game's activity. It starts the channel SDK and the crash reporter, and hands every activity
 * callback that BaseSDK names to SDK.
 */
public class AppActivity extends CocosActivity {
    /**
     * Passed to BuglyAgent.initSDK in onCreate, together with the result of versionName().
     */
    final String mBuglyAppId = "YOUR_BUGLY_APP_ID";//崩溃上报的应用标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass onCreate to run before the activity is used, so it comes
        // ahead of the SDK and crash-reporter setup.
        super.onCreate(savedInstanceState);
        // initSDK sets the sdk that every forwarder uses, so it runs first.
        SDK.initSDK(this);
        // savedInstanceState is null on a fresh launch and holds the saved bundle after the
        // activity is recreated; SDK receives it unchanged.
        SDK.onCreate(savedInstanceState);
        // BuglyAgent.initSDK reads the context that setContext gives it.
        BuglyAgent.setContext(this);
        // The version comes from the installed package, so crash reports match the build that is
        // running.
        BuglyAgent.initSDK(mBuglyAppId, versionName());
    }

    /**
     * Reads versionName from the package manager's entry for this app's own package, with no extra
     * flags. The test expects "1.0.0" from its build.
     */
    String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty string rather than an exception, so crash-reporter
            // setup still goes ahead.
            return "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDK.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDK.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The channel SDK handles the back key, so the activity does not finish here.
        SDK.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDK.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The superclass saves the view hierarchy into outState first, and SDK then gets that same
        // bundle.
        SDK.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDK.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data may be null, for example when the started activity returns no intent; it is passed
        // on as is.
        SDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
