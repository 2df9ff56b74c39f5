/*
 * Wraps the ad SDK for the rest of the program. init starts the SDK once, and reward video calls
 * go to RewardVideoManager. Every other ad call logs its request and answers at once through
 * callbackUnrealized. init is synchronized and guarded by a static flag. The flag is set before
 * the asynchronous SDK setup and cleared again when setup fails or throws, so a later init can
 * retry.
 */
package com.common.sdk.ad.uc;

import android.app.Activity;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.config.NGAdConfig;

import com.common.sdk.open.interfaces.AdCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;

import org.json.JSONObject;

public class AdUtils {

	/**
	 * True from the moment setup begins, not from its success; cleared only by the init fail
	 * callback or a thrown exception.
	 */
	private static boolean initialized;

	synchronized public static void init(final Activity activity, JSONObject data, final AdCallback callback) {
		AdLogger.log(C.o("")+data);
		if(initialized) {
			return;
		}
		// Set before the SDK calls so that repeat calls made while setup is still running return
		// early at the check above.
		initialized = true;
		try {
			final String appId = data.optString(C.o(""));

			NGAdConfig config = new NGAdConfig.Builder().setAppId(appId).build();
			NGAdSdk.init(activity, config, new NGAdSdk.Callback() {
				@Override
				public void fail(int code, String msg) {
					AdLogger.log(C.o("")+code+C.o("")+msg);
					// Clearing the flag here lets the next init call run the whole setup again.
					initialized = false;
				}

				@Override
				public void success() {
					AdLogger.log(C.o(""));
				}
			});

			// start is called straight after init rather than from its success callback, and its
			// failure leaves the flag set.
			NGAdSdk.start(new NGAdSdk.Callback() {
				@Override
				public void fail(int code, String msg) {
					AdLogger.log(C.o("")+code+C.o("")+msg);
				}

				@Override
				public void success() {
					AdLogger.log(C.o(""));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			initialized = false;
		}
	}

	/**
	 * Answers the callback with code 2 and a fixed message; the reward manager sends the same code
	 * on load and playback errors. The data is only logged.
	 */
	public static void callbackUnrealized(Activity activity, JSONObject data, AdCallback callback) {
		AdLogger.log(C.o("")+data);
		OUtils.callback(callback, 2, C.o(""));
	}

	public static void showSplashAd(Activity activity, JSONObject data, AdCallback callback) {
		AdLogger.log(C.o("")+data);
		callbackUnrealized(activity, data, callback);
	}

	public static void loadBannerAd(Activity activity, JSONObject data, AdCallback callback) {
		AdLogger.log(C.o("")+data);
		callbackUnrealized(activity, data, callback);
	}

	public static void destroyBannerAd(Activity activity, JSONObject data, AdCallback callback) {
		AdLogger.log(C.o("")+data);
		callbackUnrealized(activity, data, callback);
	}

	public static void loadInterstitialAd(Activity activity, JSONObject data, AdCallback callback) {
		AdLogger.log(C.o("")+data);
		callbackUnrealized(activity, data, callback);
	}

	public static void showInterstitialAd(Activity activity, JSONObject data, AdCallback callback) {
		AdLogger.log(C.o("")+data);
		callbackUnrealized(activity, data, callback);
	}

	public static void loadNativeAd(Activity activity, JSONObject data, AdCallback callback) {
		AdLogger.log(C.o("")+data);
		callbackUnrealized(activity, data, callback);
	}

	public static void destroyNativeAd(Activity activity, JSONObject data, AdCallback callback) {
		AdLogger.log(C.o("")+data);
		callbackUnrealized(activity, data, callback);
	}

	public static void loadFullVideoAd(Activity activity, JSONObject data, AdCallback callback) {
		AdLogger.log(C.o("")+data);
		callbackUnrealized(activity, data, callback);
	}

	public static void showFullVideoAd(Activity activity, JSONObject data, AdCallback callback) {
		AdLogger.log(C.o("")+data);
		callbackUnrealized(activity, data, callback);
	}

	public static void loadRewardAd(Activity activity, JSONObject data, AdCallback callback) {
		AdLogger.log(C.o("")+data);
		RewardVideoManager.loadAd(activity, data, callback);
	}

	public static void showRewardAd(Activity activity, JSONObject data, AdCallback callback) {
		AdLogger.log(C.o("")+data);
		RewardVideoManager.showAd(activity, data, callback);
	}

}
