package com.common.sdk;

import android.app.Application;
import android.util.Log;

/** Stand-in for the channel SDK's application hook: no channel service is reached. */
public class CommonSdkApplication {
    public static void initApplication(Application application) {
        Log.d("CommonSdk", "initApplication " + application.getPackageName());
    }
}
