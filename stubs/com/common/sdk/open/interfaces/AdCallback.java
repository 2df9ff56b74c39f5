package com.common.sdk.open.interfaces;

import org.json.JSONObject;

/** Stand-in for the channel SDK's ad callback: each ad answer as JSON, its code under ARGS_CODE. */
public interface AdCallback {
    String ARGS_CODE = "code";
    String ARGS_MSG = "msg";
    String ARGS_SCENES = "scenes";
    String ARGS_REWARD_GOODS = "reward_goods";
    String ARGS_REWARD_AMT = "reward_amt";
    String ARGS_REWARD_EXTRA = "reward_extra";

    void callback(JSONObject res);
}
