package cn.sirius.nga;

import android.content.Context;

import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;

/**
 * Stand-in for the channel's ad SDK: no ad network is reached. Once started, a reward video loads
 * at once for any placement.
 */
public class NGAdSdk {
    public interface Callback {
        void fail(int code, String msg);
        void success();
    }

    private static boolean started;

    public static void init(Context context, NGAdConfig config, Callback callback) {
        callback.success();
    }

    public static void start(Callback callback) {
        started = true;
        callback.success();
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    public static class AdManager {
        public AdNative createAdNative(Context context) {
            return new AdNative();
        }
    }

    public static class AdNative {
        public void loadRewardVideoAd(AdPlacement placement, NGAdBase.RewardVideoAdListener listener) {
            if (!started) {
                listener.onError(-1, "ad sdk not started");
                return;
            }
            NGRewardVideoAd ad = new NGRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        }
    }
}
