package cn.sirius.nga.ad;

/** Stand-in for the channel's ad SDK listener types. */
public interface NGAdBase {
    interface RewardVideoAdListener {
        void onError(int errorCode, String msg);
        void onRewardVideoAdLoad(NGRewardVideoAd ad);
        void onRewardVideoCached(NGRewardVideoAd ad);
    }
}
