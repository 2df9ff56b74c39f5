/*
 * Sets up Bugly crash reporting and passes error reports from the script layer on to it.
 * setContext must run before initSDK, because initSDK builds the report strategy from the stored
 * context. initSDK then registers two script listeners. "doBugly" takes a JSON report with
 * optional extras. "doLogError" takes newline-separated text and skips text identical to the one
 * before. Both listeners end in the postException overloads, and the four-argument overload passes
 * null extras.
 */
package com.cocos.game.bugly;

import android.content.Context;
import android.util.Log;

import com.cocos.lib.JsbBridgeWrapper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuglyAgent {
    /**
     * Set only by setContext and read by initSDK.
     */
    static Context mContext;

    static final String channelName = "android";

    static final boolean isDebugMode = false;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static void initSDK(String appId, String version) {
        Log.d("BuglyAgent", "init bugly " + appId + " ver " + version);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
        // Throws NullPointerException here if setContext has not been called.
        strategy.setAppPackageName(mContext.getPackageName());
        strategy.setAppChannel(channelName);
        strategy.setAppVersion(version);

        CrashReport.initCrashReport(mContext.getApplicationContext(), appId, isDebugMode, strategy);

        JsbBridgeWrapper jsbBridgeWrapper = JsbBridgeWrapper.getInstance();
        //上报js错误
        jsbBridgeWrapper.addScriptEventListener("doBugly", args -> {
            try {
                JSONObject json = new JSONObject(args);
                String location = json.optString("location");
                String message = json.optString("message");
                String stack = json.optString("stack");
                // optJSONObject gives null when "map" is absent or is not an object, which picks
                // the overload without extras.
                JSONObject map = json.optJSONObject("map");
                if(map != null){
                    Map<String, String> extras = new HashMap<String, String>();
                    Iterator<String> iterator = map.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Values are turned into text with toString, so numbers and nested objects
                        // reach Bugly as strings.
                        extras.put(key, map.get(key).toString());
                    }
                    // Every script report, from either listener, is posted with category 5.
                    postException(5, location, message, stack, extras);
                } else {
                    postException(5, location, message, stack);
                }

            } catch (JSONException e) {
                // Malformed JSON is rethrown unchecked out of the listener, so nothing is posted.
                throw new RuntimeException(e);
            }

        });
        //上报错误日志，与上一次相同的内容不重复上报
        jsbBridgeWrapper.addScriptEventListener("doLogError", args -> {
            // Only the previous text is remembered: the sequence A, B, A posts A twice, while A, A
            // posts it once.
            if(lastReportStr.equals(args)) {
                return;
            }
            String[] errorArr = args.split("\n");
            // Example: "TypeError\nbad\nat f\nat g" splits into 4 parts, giving type "TypeError",
            // message "bad" and stack "at f\r\nat g\r\n". Text with three or fewer lines is posted
            // whole as type, message and stack.
            if(errorArr.length > 3) {
                StringBuilder stack = new StringBuilder();
                for (int i = 2; i < errorArr.length; i++) {
                    stack.append(errorArr[i]).append("\r\n");
                }
                postException(5, errorArr[0], errorArr[1], stack.toString());
            } else {
                postException(5, args, args, args);
            }
            // Recorded only after posting, so a report whose post throws is not marked as already
            // seen.
            lastReportStr = args;
        });

    }

    /**
     * Shared by all doLogError calls, and starts empty so the first non-empty text is always
     * posted.
     */
    static String lastReportStr = "";

    public static void postException(int category, String errorType, String errorMessage, String stack) {
        Log.d("BuglyAgent", "post1: " +errorMessage);
        postException(category, errorType, errorMessage, stack, null);
    }

    /**
     * extras may be null, which is what the four-argument overload passes.
     */
    public static void postException(int category, String errorType, String errorMessage, String stack, Map<String, String> extras) {
        Log.d("BuglyAgent", "post2: " +errorMessage + String.valueOf(extras));
        CrashReport.postException(category, errorType, errorMessage, stack, extras);
    }
}
