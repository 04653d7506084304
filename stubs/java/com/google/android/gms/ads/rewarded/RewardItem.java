// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (play-services-ads).
package com.google.android.gms.ads.rewarded;

/**
 * The SDK's RewardItem is an interface.
 */
public class RewardItem {
    private final int amount;
    private final String type;

    RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
