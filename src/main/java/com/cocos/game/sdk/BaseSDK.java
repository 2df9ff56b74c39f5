/*
 * Contract that a channel SDK implements so the game can drive init, login, payment, account
 * switching, role reporting, ads and exit. It also receives the host Activity's lifecycle, result
 * and permission callbacks. The static SDK class creates one instance, hands it the Activity
 * through setContext, and forwards script actions and lifecycle calls to these methods.
 */
package com.cocos.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class BaseSDK {
    /**
     * Null until setContext is called, so implementations should not use it before then.
     */
    public Activity mContext;
    public void setContext(Activity context) {
        mContext = context;
    }

    public abstract void init();
    public abstract void login();
    public abstract void logout();
    /**
     * Receives the whole script JSON string, including its "action" field, and must parse its own
     * fields.
     */
    public abstract void pay(String args);
    public abstract void exitGame();
    public abstract void switchAccount();
    public abstract void uploadRoleInfo(String args);
    public abstract void initAD(String args);
    public abstract void showAD(String args);

    public abstract void onCreate(Bundle savedInstanceState);
    public abstract void onStart();
    public abstract void onRestart();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onNewIntent(Intent intent);
    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onBackPressed();

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onSaveInstanceState(Bundle outState);
    public abstract void onRestoreInstanceState(Bundle savedInstanceState);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
