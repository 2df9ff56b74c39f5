package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the channel's ad SDK reward video: showing it plays it to its end. */
public class NGRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
        void onSkippedVideo();
    }

    public interface MediationManager {
        void destroy();
    }

    private RewardAdInteractionListener listener;

    /** Its destroy() frees the ad: a later show plays nothing. */
    public MediationManager getMediationManager() {
        return () -> listener = null;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener shown = listener;
        if (shown == null) {
            return;
        }
        shown.onAdShow();
        shown.onVideoComplete();
        shown.onRewardArrived(true, 0, new Bundle());
        shown.onAdClose();
    }
}
