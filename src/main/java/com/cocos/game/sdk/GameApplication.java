/*
 * Application class that runs the UC channel's application setup first and then initializes the
 * common SDK with this application.
 */
package com.cocos.game.sdk;

import android.util.Log;

import com.common.sdk.CommonSdkApplication;
import com.common.sdk.channel.uc.UcApplication;

public class GameApplication extends UcApplication {

    @Override
    public void onCreate() {
        Log.d("UnionSDK", "GameApplication onCreate");
        super.onCreate();

        CommonSdkApplication.initApplication(this);
    }
}
