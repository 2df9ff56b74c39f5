/*
 * Connects the game script to a channel SDK reached through the CommonSdk singleton. Game requests
 * arrive as JSON strings and are read into the key maps or JSON objects the SDK expects. SDK
 * results go back to the script as JSON strings passed to SDK.callScript, each with an "action"
 * field and in most cases a "code". The callback object registered in init receives every later
 * login, logout, switch, pay and exit result. Only its init-success handler sets isInited, and
 * login, switchAccount, logout, uploadRoleInfo, pay, initAD and showAD all return silently until
 * then. The lifecycle methods at the end pass each Activity event unchanged to the SDK.
 */
package com.cocos.game.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.m.model.constant.MsdkConstant;
import com.common.sdk.open.interfaces.AdCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionSDK extends BaseSDK{
    final String mGameKey = "YOUR_GAME_KEY";//游戏唯一标识
    final String TAG = "UnionSDK";
    /**
     * A constant true, so logDebug always writes to Logcat under TAG. Setting it false silences
     * only logDebug, not the Log.i in initAD or the printStackTrace calls.
     */
    final boolean isDebug = true;
    /**
     * Set to true only in onInitSuccess and never reset in this class. Every gated method reads
     * it, so a failed init leaves them all as no-ops.
     */
    boolean isInited = false;

    void logDebug(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * doInit returns before initialization finishes. The outcome arrives later through
     * onInitSuccess or onInitFail, so script calls made in between are dropped by the isInited
     * guards. The same callback object also handles every later user, exit and pay result.
     */
    @Override
    public void init() {
        logDebug("init");
        CommonSdk.getInstance().doInit(mContext, mGameKey, new CommonSdkCallback() {
            @Override
            public void onInitSuccess() {//初始化成功回调，通知游戏客户端
                logDebug("初始化成功");
                // The flag is set before the script is notified. A script that calls login while
                // handling init_callback therefore already passes the guard.
                isInited = true;
                try {
                    JSONObject result =  new JSONObject();
                    result.put("action", "init_callback");
                    result.put("code", "success");
                    // The script receives {"action":"init_callback","code":"success"}.
                    SDK.callScript(result.toString());
                } catch (JSONException e) {
                    // A JSON build failure is rethrown as unchecked, so it crashes rather than
                    // leaving the script waiting for an init_callback that never comes.
                    throw new RuntimeException(e);
                }
            }
            @Override
            public void onInitFail(String error) {//初始化失败回调，只记录日志
                // Nothing is sent to the script on failure and isInited stays false. The game only
                // learns of it by never receiving init_callback.
                logDebug("CP自行处理失败逻辑，如重新进入游戏等 " + error);

            }
            @Override
            public void onLoginSuccess(Bundle bundle) {//登录成功回调，把token等参数回调给游戏客户端
                try {
                    // If the bundle has no "token", getString returns null. Putting a null value
                    // then leaves the "token" key out of the message entirely.
                    String token = bundle.getString("token");
                    JSONObject result =  new JSONObject();
                    result.put("action", "login_callback");
                    result.put("code", "success");
                    result.put("token", token);

                    // These values are read from the SDK when the callback fires, so the script
                    // gets the ids and SDK version together with the token in a single
                    // login_callback.
                    String gid = CommonSdk.getInstance().getGid(mContext);
                    String pid = CommonSdk.getInstance().getPid(mContext);
                    String mid = CommonSdk.getInstance().getMid(mContext);
                    String sdkVer = CommonSdk.getInstance().getSdkVer(mContext);

                    result.put("gid", gid);
                    result.put("pid", pid);
                    result.put("mid", mid);
                    result.put("sdkVer", sdkVer);
                    SDK.callScript(result.toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            @Override
            public void onLoginFail(String error) {//登录失败回调，区分玩家取消和其它原因
                try {
                    // Calling equals on the constant means a null error does not throw; it falls
                    // into the login_fail branch.
                    if (MsdkConstant.CALLBACK_LOGIN_CANCEL.equals(error)) {
                        JSONObject result =  new JSONObject();
                        result.put("action", "login_callback");
                        result.put("code", "login_cancel");
                        SDK.callScript(result.toString());//玩家中途取消
                    } else {
                        JSONObject result =  new JSONObject();
                        result.put("action", "login_callback");
                        result.put("code", "login_fail");
                        SDK.callScript(result.toString());// 其它原因登录失败
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }
            @Override
            public void onExitGameSuccess() {//退出游戏成功，结束Activity并退出进程
                // finish only asks the Activity to close. System.exit(1) then ends the process at
                // once, so pending lifecycle callbacks may not run.
                mContext.finish();
                System.exit(1);
            }
            @Override
            public void onExitGameFail() {//退出游戏失败，不退出游戏
            }
            @Override
            public void onLogoutSuccess() {//登出成功，通知游戏客户端
                // The logout message carries only the action, with no "code" field, e.g.
                // {"action":"logout_callback"}.
                JSONObject result =  new JSONObject();
                try {
                    result.put("action", "logout_callback");
                    SDK.callScript(result.toString());
                } catch (JSONException e) {
                    // Unlike the init and login handlers, a JSON failure here is only printed, and
                    // the script receives nothing.
                    e.printStackTrace();
                }

            }
            @Override
            public void onLogoutFail(String error) {//登出失败，不做任何处理
            }
            @Override
            public void onUserSwitchSuccess(Bundle bundle) {//切换账号成功
                String token = bundle.getString("token");

            }
            @Override
            public void onUserSwitchFail(String error) {//切换账号失败，不做处理
                if (MsdkConstant.CALLBACK_SWITCH_CANCEL.equals(error)) {
                    //玩家中途取消
                } else {
                    // 其它原因切换失败
                }
            }
            @Override
            public void onPaySuccess(Bundle bundle) {//支付成功，不做处理
            }
            @Override
            public void onPayFail(String error) {//支付失败回调（包括用户取消、支付失败等），提示并回调游戏客户端

                // Each failure is reported both as a Toast and as a pay_callback. For example, the
                // cancel constant gives code "pay_cancel". An unrecognised error such as "timeout"
                // shows that text and sends
                // {"action":"pay_callback","code":"pay_fail_with_msg","message":"timeout"}.
                JSONObject result =  new JSONObject();
                try {
                    result.put("action", "pay_callback");
                    if (MsdkConstant.CALLBACK_PAY_CANCEL.equals(error)) {
                        //玩家中途取消
                        Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
                        result.put("code", "pay_cancel");
                    } else if (MsdkConstant.CALLBACK_PAY_FAIL.equals(error)) {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        result.put("code", "pay_fail");
                    } else {
                        // Only in this branch is the raw SDK error text shown to the player and
                        // forwarded, under "message".
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                        result.put("code", "pay_fail_with_msg");
                        result.put("message", error);
                    }
                    SDK.callScript(result.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Before init succeeds this returns without calling the SDK and without sending a
     * login_callback. The script should wait for init_callback before calling it. The result later
     * arrives through onLoginSuccess or onLoginFail.
     */
    @Override
    public void login() {
        logDebug("login");
        // This method should be called after the application initialization is complete
        if (!isInited){
            return;
        }
        CommonSdk.getInstance().userLogin(mContext); // login接口请在初始化成功回调执行后执行
    }

    /**
     * Once initialized, the SDK owns the exit flow, and onExitGameSuccess ends the process. Before
     * that, the local dialog from onBack is used instead.
     */
    @Override
    public void exitGame() {
        if (isInited) {
            CommonSdk.getInstance().doExitGame(mContext);
        } else {
            // SDK未初始化时使用本地的退出确认框
            onBack();
        }
    }

    /**
     * Choosing "是" only finishes the Activity and does not call System.exit, unlike the SDK exit
     * path. Choosing "否" does nothing beyond the dialog's automatic dismissal.
     */
    public void onBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("确认要退出吗？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mContext.finish();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Expects a JSON object with all fifteen SUBMIT_* fields plus "type". getString throws on any
     * missing key, and the catch below only prints it, so one absent field means nothing is
     * reported to the SDK. getString also converts numbers, so "SUBMIT_ROLE_LEVEL": 12 is read as
     * "12".
     */
    @Override
    public void uploadRoleInfo(String roleInfo) {
        // This method should be called after the application initialization is complete
        if (!isInited){
            return;
        }
        logDebug("uploadRoleInfo: " + roleInfo);
        try {
            JSONObject jsonObject = new JSONObject(roleInfo);

            String serverId = jsonObject.getString("SUBMIT_SERVER_ID"); // 当前角色所在的游戏服ID
            String serverName = jsonObject.getString("SUBMIT_SERVER_NAME"); // 当前角色所在的游戏服名称
            String roleId = jsonObject.getString("SUBMIT_ROLE_ID"); // 当前角色的ID
            String roleLevel = jsonObject.getString("SUBMIT_ROLE_LEVEL"); // 当前角色等级
            String roleName = jsonObject.getString("SUBMIT_ROLE_NAME"); // 当前角色名称
            String roleNameOld = jsonObject.getString("SUBMIT_ROLE_NAME_OLD"); // 角色变名前的角色名字
            String createTime = jsonObject.getString("SUBMIT_TIME_CREATE"); // 角色创建的时间
            String levelTime = jsonObject.getString("SUBMIT_TIME_LEVELUP"); // 角色升级的时间
            String roleGender = jsonObject.getString("SUBMIT_ROLE_GENDER"); // 角色性别
            String roleVip = jsonObject.getString("SUBMIT_ROLE_VIP"); // 角色vip 等级
            String roleBalance = jsonObject.getString("SUBMIT_ROLE_BALANCE"); // 角色拥有的货币数量
            String power = jsonObject.getString("SUBMIT_ROLE_FIGHTVALUE"); // 角色战斗力
            String roleProfession = jsonObject.getString("SUBMIT_ROLE_PROFESSION"); // 角色职业
            String roleParty = jsonObject.getString("SUBMIT_ROLE_PARTYNAME"); // 角色帮派
            String extra = jsonObject.getString("SUBMIT_EXTRA"); // 角色扩展字段


            // The map keys are the MsdkConstant field values, not the JSON key strings read above,
            // so each value is re-keyed for the SDK.
            HashMap<String, String> data = new HashMap<>();
            data.put(MsdkConstant.SUBMIT_SERVER_ID, serverId);
            data.put(MsdkConstant.SUBMIT_SERVER_NAME, serverName);
            data.put(MsdkConstant.SUBMIT_ROLE_ID, roleId);
            data.put(MsdkConstant.SUBMIT_ROLE_LEVEL, roleLevel);
            data.put(MsdkConstant.SUBMIT_ROLE_NAME, roleName);

            data.put(MsdkConstant.SUBMIT_ROLE_NAME_OLD, roleNameOld);
            data.put(MsdkConstant.SUBMIT_TIME_CREATE, createTime);
            data.put(MsdkConstant.SUBMIT_TIME_LEVELUP, levelTime);
            data.put(MsdkConstant.SUBMIT_ROLE_GENDER, roleGender);
            data.put(MsdkConstant.SUBMIT_ROLE_VIP, roleVip);
            data.put(MsdkConstant.SUBMIT_ROLE_BALANCE, roleBalance);
            data.put(MsdkConstant.SUBMIT_ROLE_FIGHTVALUE, power);
            data.put(MsdkConstant.SUBMIT_ROLE_PROFESSION, roleProfession);
            data.put(MsdkConstant.SUBMIT_ROLE_PARTYNAME, roleParty);
            data.put(MsdkConstant.SUBMIT_EXTRA, extra);

            // "type" is read only after all fifteen fields, so a bad role payload fails before any
            // SDK call. A type outside the five cases matches nothing and is dropped without a
            // log.
            String type = jsonObject.getString("type");
            switch (type){
                case "enter":
                    CommonSdk.getInstance().roleEnterGame(data); // 进入游戏
                    break;
                case "createrole": // 创建角色
                    CommonSdk.getInstance().roleCreate(data);
                    break;
                case "roleup":
                    CommonSdk.getInstance().roleLevelUp(data); // 角色升级
                    break;
                case "changename":
                    CommonSdk.getInstance().roleChangeName(data); // 角色变名
                    break;
                case "selectserver":
                    CommonSdk.getInstance().serverSelect(data); // 选择游戏服（登录）
                    break;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * The result arrives through onUserSwitchSuccess or onUserSwitchFail in the init callback, and
     * neither sends anything to the script.
     */
    @Override
    public void switchAccount() {
        // This method should be called after the application initialization is complete
        if (!isInited){
            return;
        }
        CommonSdk.getInstance().userSwitch(mContext); // userSwitch接口请在初始化成功回调执行后执行
    }

    /**
     * Only success sends a message, logout_callback from onLogoutSuccess; a failed logout is
     * silent toward the script.
     */
    @Override
    public void logout() {
        // This method should be called after the application initialization is complete
        if (!isInited){
            return;
        }
        CommonSdk.getInstance().userLogout(mContext);
    }

    /**
     * Requires the four ARGS_* keys as strings in params. These are copied under AdCallback's own
     * key names and passed to loadRewardAd. Each callback invocation is forwarded as
     * init_ad_callback carrying only the numeric code. The broad catch prints parse errors and any
     * exception thrown while the load call itself runs.
     */
    @Override
    public void initAD(String params) {
        // This method should be called after the application initialization is complete
        if (!isInited){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String scenes = jsonObject.getString("ARGS_SCENES"); // 场景
            String goodsId = jsonObject.getString("ARGS_REWARD_GOODS");  // 商品Id
            String amt = jsonObject.getString("ARGS_REWARD_AMT");  // 下发数量
            String extra = jsonObject.getString("ARGS_REWARD_EXTRA");  // 扩展字段

            JSONObject adParams = new JSONObject();
            // The values come from getString and are never null, so putOpt stores all four, just
            // as put would.
            adParams.putOpt(AdCallback.ARGS_SCENES, scenes);
            adParams.putOpt(AdCallback.ARGS_REWARD_GOODS, goodsId);
            adParams.putOpt(AdCallback.ARGS_REWARD_AMT, amt);
            adParams.putOpt(AdCallback.ARGS_REWARD_EXTRA, extra);

            CommonSdk.getInstance().loadRewardAd(mContext, adParams, new AdCallback() {
                @Override
                public void callback(JSONObject res) {
                    // optInt yields 0 when ARGS_CODE is missing or not numeric, so the script sees
                    // 0 in that case. msg is never forwarded and is logged only when the code
                    // equals 2.
                    int code = res.optInt(AdCallback.ARGS_CODE);
                    String msg = res.optString(AdCallback.ARGS_MSG);
                    if (code == 2) {
                        Log.i("ad", "callback: msg = " + msg);
                    }
                    // 每个广告回调都通知游戏客户端
                    try {
                        JSONObject  result =  new JSONObject();
                        result.put("action", "init_ad_callback");

                        // Example message for a callback with code 1:
                        // {"action":"init_ad_callback","init_ad_code":1}.
                        result.put("init_ad_code", code);
                        SDK.callScript(result.toString());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same four ARGS_* fields as initAD and calls showRewardAd. The script message
     * differs only in using action "show_ad_callback" and key "show_ad_code".
     */
    @Override
    public void showAD(String params) {
        // This method should be called after the application initialization is complete
        if (!isInited){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String scenes = jsonObject.getString("ARGS_SCENES"); // 场景
            String goodsId = jsonObject.getString("ARGS_REWARD_GOODS");  // 商品Id
            String amt = jsonObject.getString("ARGS_REWARD_AMT");  // 下发数量
            String extra = jsonObject.getString("ARGS_REWARD_EXTRA");  // 扩展字段

            JSONObject adParams = new JSONObject();
            adParams.putOpt(AdCallback.ARGS_SCENES, scenes);
            adParams.putOpt(AdCallback.ARGS_REWARD_GOODS, goodsId);
            adParams.putOpt(AdCallback.ARGS_REWARD_AMT, amt);
            adParams.putOpt(AdCallback.ARGS_REWARD_EXTRA, extra);

            CommonSdk.getInstance().showRewardAd(mContext, adParams, new AdCallback() {
                @Override
                public void callback(JSONObject res) {
                    int code = res.optInt(AdCallback.ARGS_CODE);
                    // 每个广告回调都通知游戏客户端
                    try {
                        JSONObject result = new JSONObject();
                        result.put("action", "show_ad_callback");
                        result.put("show_ad_code", code);
                        SDK.callScript(result.toString());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All nine PAY_* fields are required. A missing one throws, is printed, and skips userPay,
     * with no pay_callback sent. Failures reported by the SDK arrive through onPayFail in the init
     * callback.
     */
    @Override
    public void pay(String params) {
        // This method should be called after the application initialization is complete
        if (!isInited){
            return;
        }
        logDebug("pay: " + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            HashMap<String, String> data = new HashMap<>();
            // The amount stays a string. A JSON number such as 6 is converted by getString into
            // "6" before reaching the SDK map.
            String money = jsonObject.getString("PAY_MONEY"); // 充值金额
            String orderNo = jsonObject.getString("PAY_ORDER_NO"); // 游戏侧的商品唯一标识
            String orderName = jsonObject.getString("PAY_ORDER_NAME"); // 游戏侧商品名称
            String orderExtra = jsonObject.getString("PAY_ORDER_EXTRA"); // 游戏侧拓展字段
            String roleId = jsonObject.getString("PAY_ROLE_ID"); // 当前角色的唯一标识
            String roleName = jsonObject.getString("PAY_ROLE_NAME"); // 当前角色的名称
            String roleLv = jsonObject.getString("PAY_ROLE_LEVEL"); // 当前角色等级
            String serverId = jsonObject.getString("PAY_SERVER_ID"); // 当前角色所在的游戏服ID
            String serverName = jsonObject.getString("PAY_SERVER_NAME"); // 当前角色所在的游戏服名称

            data.put(MsdkConstant.PAY_MONEY, money);
            data.put(MsdkConstant.PAY_ORDER_NO, orderNo);
            data.put(MsdkConstant.PAY_ORDER_NAME, orderName);
            data.put(MsdkConstant.PAY_ORDER_EXTRA, orderExtra);
            data.put(MsdkConstant.PAY_ROLE_ID, roleId);
            data.put(MsdkConstant.PAY_ROLE_NAME, roleName);
            data.put(MsdkConstant.PAY_ROLE_LEVEL, roleLv);
            data.put(MsdkConstant.PAY_SERVER_ID, serverId);
            data.put(MsdkConstant.PAY_SERVER_NAME, serverName);

            CommonSdk.getInstance().userPay(mContext, data);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other lifecycle forwards, this one also passes the activity. None of them check
     * isInited, so the SDK receives these events even before or without a successful init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        CommonSdk.getInstance().onCreate(mContext, savedInstanceState);
    }

    @Override
    public void onStart() {

        CommonSdk.getInstance().onStart();
    }

    @Override
    public void onRestart() {

        CommonSdk.getInstance().onRestart();
    }

    @Override
    public void onResume() {

        CommonSdk.getInstance().onResume();
    }

    @Override
    public void onPause() {

        CommonSdk.getInstance().onPause();
    }

    @Override
    public void onStop() {

        CommonSdk.getInstance().onStop();
    }

    @Override
    public void onDestroy() {

        CommonSdk.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {

        CommonSdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        CommonSdk.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Only forwards the event; it does not call exitGame or show the onBack dialog.
     */
    @Override
    public void onBackPressed() {
        CommonSdk.getInstance().onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        CommonSdk.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        CommonSdk.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        CommonSdk.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Results are passed on without filtering by requestCode, so the SDK also sees results for
     * permission requests the game made itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CommonSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
