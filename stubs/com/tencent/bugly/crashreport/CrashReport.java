package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the crash reporter: its servers cannot be reached here, so each report is recorded
 * as a log line with all its parts, showing what would be uploaded.
 */
public class CrashReport {
    static final String TAG = "CrashReport";

    public static class UserStrategy {
        String packageName;
        String channel;
        String version;

        public UserStrategy(Context context) {
        }

        public void setAppPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setAppChannel(String channel) {
            this.channel = channel;
        }

        public void setAppVersion(String version) {
            this.version = version;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.i(TAG, "init " + appId + " package=" + strategy.packageName + " channel=" + strategy.channel
                + " version=" + strategy.version + " debug=" + isDebug);
    }

    public static void postException(int category, String errorType, String errorMessage, String stack,
                                     Map<String, String> extras) {
        Log.i(TAG, "postException category=" + category + " type=" + errorType + " message=" + errorMessage
                + " stack=" + stack + " extras=" + extras);
    }
}
