/*
 * Loads and shows reward video ads, keeping per-ad state in four concurrent maps keyed by a string
 * read from the request JSON. loadAd records the callback and config, then requests an ad; once it
 * is cached, the ad is stored, code 1 is sent and any pending show runs. showAd plays a stored ad,
 * or marks a show pending and loads first. Listeners look up the callback by key when each event
 * fires, so the latest registered callback receives it.
 */
package com.common.sdk.ad.uc;

import android.app.Activity;
import android.os.Bundle;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;

import com.common.sdk.open.interfaces.AdCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class RewardVideoManager {

	private static Map<String, NGRewardVideoAd> rewardAds = new ConcurrentHashMap<String, NGRewardVideoAd>();
	private static Map<String, AdCallback> callbacks = new ConcurrentHashMap<String, AdCallback>();
	private static Map<String, JSONObject> configs = new ConcurrentHashMap<String, JSONObject>();
	private static Map<String, Boolean> showPending = new ConcurrentHashMap<String, Boolean>();

	/**
	 * Destroys the ad's mediation manager, then drops every map entry for the key; the separate
	 * try blocks let the removals run even if destroy throws.
	 */
	static void releaseAd(String key) {
		try {
			NGRewardVideoAd rewardVideoAd = rewardAds.get(key);
			if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
				rewardVideoAd.getMediationManager().destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			rewardAds.remove(key);
			configs.remove(key);
			showPending.remove(key);
			callbacks.remove(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadAd(final Activity activity, final JSONObject data, final AdCallback callback) {
		final String key = data.optString(C.o(""));
		callbacks.put(key, callback);
		configs.put(key, data);
		final String codeId = data.optString(C.o(""));

		AdPlacement slot = new AdPlacement.Builder()
				.setCodeId(codeId)
				.build();

		NGAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, new NGAdBase.RewardVideoAdListener() {
			@Override
			public void onError(int errorCode, String msg) {
				AdLogger.log(C.o("")+errorCode+C.o("")+msg);
				// Clearing the pending flag stops a failed load from being shown later; no ad is
				// stored and the callback entry remains.
				showPending.remove(key);
				OUtils.callback(callbacks.get(key), 2, msg);
			}

			@Override
			public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
				AdLogger.log(C.o("")+ad);
			}

			@Override
			public void onRewardVideoCached(NGRewardVideoAd ad) {
				AdLogger.log(C.o("")+ad);
				// Only the cached ad is stored, so a showAd arriving before this event starts
				// another load.
				rewardAds.put(key, ad);
				boolean isShowNow = OUtils.isShowNow(showPending, key);
				OUtils.callback(callbacks.get(key), 1);
				// Example: showAd finds no ad, sets the flag true and loads; here the flag reads
				// true, code 1 is sent, the flag is set false and showAd now finds the stored ad
				// and plays it.
				if (isShowNow) {
					showPending.put(key, false);
					showAd(activity, data, callbacks.get(key));
				}
			}
		});
	}

	public static void showAd(final Activity activity, final JSONObject data, final AdCallback callback) {
		final String key = data.optString(C.o(""));
		// Replaces the callback stored by loadAd, so later events for this key go to the caller of
		// show.
		callbacks.put(key, callback);
		configs.put(key, data);
		final NGRewardVideoAd rewardAd = rewardAds.get(key);
		if (rewardAd == null) {
			showPending.put(key, true);
			loadAd(activity, data, callbacks.get(key));
		} else {
			rewardAd.setRewardAdInteractionListener(new NGRewardVideoAd.RewardAdInteractionListener() {

				@Override
				public void onAdShow() {
					AdLogger.log(C.o(""));
					OUtils.callback(callbacks.get(key), 4);
				}

				@Override
				public void onAdVideoBarClick() {
					AdLogger.log(C.o(""));
					OUtils.callback(callbacks.get(key), 5);
				}

				@Override
				public void onAdClose() {
					AdLogger.log(C.o(""));
					OUtils.callback(callbacks.get(key), 37);
					// Releasing after close means the next show for the key has to load a new ad.
					releaseAd(key);
				}

				@Override
				public void onVideoComplete() {
					AdLogger.log(C.o(""));
					OUtils.callback(callbacks.get(key), 6);
				}

				@Override
				public void onVideoError() {
					AdLogger.log(C.o(""));
					OUtils.callback(callbacks.get(key), 2);
					releaseAd(key);
				}

				@Override
				public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
					AdLogger.log(C.o("")+isRewardValid+C.o("")+rewardType+C.o("")+extraInfo);
					if (isRewardValid) {
						String rewardName = data.optString(C.o(""));
						int rewardAmount = 1;
						String rewardMsg = C.o("");
						// The config comes from the latest load or show; if it is absent, the name
						// from data and an amount of 1 are kept.
						JSONObject config = configs.get(key);
						if (config != null) {
							rewardName = config.optString(C.o(""));
							rewardAmount = config.optInt(C.o(""), 1);
							rewardMsg = config.optString(C.o(""), rewardMsg);
						}
						OUtils.callback(callbacks.get(key), 7,
								C.o(""), rewardAmount,
								C.o(""), rewardMsg,
								C.o(""), rewardName);
					}
				}

				@Override
				public void onSkippedVideo() {
					AdLogger.log(C.o(""));
					OUtils.callback(callbacks.get(key), 35);
				}
			});
			rewardAd.showRewardVideoAd(activity);
		}
	}

}
