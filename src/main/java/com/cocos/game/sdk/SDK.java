/*
 * Static bridge between the Cocos script layer and one BaseSDK instance. initSDK stores the
 * activity, creates a UnionSDK, and listens for "__ScriptToNative__" messages. Each message is a
 * JSON string whose "action" picks an SDK call, and dispatch runs on the UI thread. Results go
 * back to the script on "__NativeToScript__" through callScript.
 */
package com.cocos.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.JsbBridgeWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK {
    /**
     * Set by initSDK and used to reach the UI thread, hide the loading image and open URLs.
     */
    public static CocosActivity mContext;
    static final String scriptEvent = "__ScriptToNative__";
    static final String nativeEvent = "__NativeToScript__";
    /**
     * The one instance that every static forwarder uses; it is null until initSDK runs.
     */
    public static BaseSDK sdk;


    public static void initSDK(CocosActivity context) {
        mContext = context;

        // 创建sdk对象
        sdk = new UnionSDK();
        // The activity is attached before the listener is registered, so the first script action
        // already has a context.
        sdk.setContext(context);

        // 注册脚本回调事件
        regScriptCallback();
    }

    public static void regScriptCallback(){
        JsbBridgeWrapper jsbBridgeWrapper = JsbBridgeWrapper.getInstance();
        jsbBridgeWrapper.addScriptEventListener(scriptEvent, args -> {
            System.out.println(args);
            parseEvent(args);
        });
    }

    // 解析脚本回调事件
    public static void parseEvent(String args){
        // Parsing and dispatch are posted to the UI thread, so the script listener returns without
        // waiting for the SDK call.
        mContext.runOnUiThread( new Runnable() {
            public void run() {
                try {
                    JSONObject json  = new JSONObject(args);
                    // A message without "action" throws JSONException, which is caught below, and
                    // nothing is dispatched.
                    String action = json.getString("action");
                    switch(action){
                        case "init":
                            // 初始化
                            SDK.init();
                            // The loading image is hidden as soon as sdk.init returns, whether or
                            // not the SDK has finished initializing.
                            mContext.hideLoadingImage();
                            break;
                        case "login":
                            // 登录
                            SDK.login();
                            break;
                        case "pay":
                            // 支付
                            SDK.pay(args);
                            break;
                        case "report":
                            // 上报角色数据
                            SDK.uploadRoleInfo(args);
                            break;
                        case "exitGame":
                            // 退出游戏
                            SDK.exitGame();
                            break;
                        case "switchAccount":
                            // 切换账号
                            SDK.switchAccount();
                            break;
                        case "logout":
                            // 登出
                            SDK.logout();
                            break;
                        case "initAD":
                            // 初始化广告
                            initAD(args);
                            break;
                        case "showAD":
                            // 显示广告
                            showAD(args);
                            break;
                        case "jumpUrl":
                            // A missing "url" throws JSONException, which is caught below.
                            String url = json.getString("url");
                            mContext.jumpUrl(url);
                        // Unknown actions are ignored without any log or reply to the script.
                        default:
                            break;

                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing required field is only printed; the script gets
                    // no error callback.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * res is dispatched unchanged, so callers must format it the way the script side expects.
     */
    public static void callScript(String res){
        JsbBridgeWrapper jsbBridgeWrapper = JsbBridgeWrapper.getInstance();
        jsbBridgeWrapper.dispatchEventToScript(nativeEvent, res);
    }

    /////////////////////////////////////////////////////////////
    // 初始化
    public static void init(){
        sdk.init();
    }

    // 用户登录
    public static void login(){
        sdk.login();
    }

    // 支付
    public static void pay(String args){
        sdk.pay(args);
    }

    // 退出游戏
    public static void exitGame(){
        sdk.exitGame();
    }

    // 上报角色数据
    public static void uploadRoleInfo(String args) throws JSONException {
        sdk.uploadRoleInfo(args);
    }

    // 切换账户
    public static void switchAccount(){
        sdk.switchAccount();
    }

    // 登出接口
    public static void logout(){
        sdk.logout();
    }

    /////////////////////////////////////////////////////////////
    // activity 生命周期
    public static void onCreate(Bundle savedInstanceState){
        // Every lifecycle forwarder dereferences sdk, so the host activity must call initSDK
        // before onCreate is forwarded.
        sdk.onCreate(savedInstanceState);
    }
    public static void onStart(){
        sdk.onStart();
    }
    public static void onRestart(){
        sdk.onRestart();
    }
    public static void onResume(){
        sdk.onResume();
    }
    public static void onPause(){
        sdk.onPause();
    }
    public static void onStop(){
        sdk.onStop();
    }
    public static void onDestroy(){
        sdk.onDestroy();
    }
    public static void onNewIntent(Intent intent){
        sdk.onNewIntent(intent);
    }
    public static void onConfigurationChanged(Configuration newConfig){
        sdk.onConfigurationChanged(newConfig);
    }
    public static void onBackPressed(){
        sdk.onBackPressed();
    }

    public static void onWindowFocusChanged(boolean hasFocus){
        sdk.onWindowFocusChanged(hasFocus);
    }
    public static void onSaveInstanceState(Bundle outState){
        sdk.onSaveInstanceState(outState);
    }
    public static void onRestoreInstanceState(Bundle savedInstanceState){
        sdk.onRestoreInstanceState(savedInstanceState);
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        sdk.onActivityResult(requestCode, resultCode, data);
    }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reached from parseEvent with the whole JSON message as args.
     */
    public static void initAD(String args){
        sdk.initAD(args);
    }
    public static void showAD(String args){
        sdk.showAD(args);
    }
}
