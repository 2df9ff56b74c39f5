package com.common.sdk.m;

import android.os.Bundle;

/** Stand-in for the channel SDK's callback: the answers of the sign-in, billing and exit service. */
public interface CommonSdkCallback {
    void onInitSuccess();
    void onInitFail(String error);
    void onLoginSuccess(Bundle bundle);
    void onLoginFail(String error);
    void onExitGameSuccess();
    void onExitGameFail();
    void onLogoutSuccess();
    void onLogoutFail(String error);
    void onUserSwitchSuccess(Bundle bundle);
    void onUserSwitchFail(String error);
    void onPaySuccess(Bundle bundle);
    void onPayFail(String error);
}
