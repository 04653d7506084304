package com.belmevik.library.model.master;

/**
 * Promotion banner from master data.
 */
public class Banner {
    private String bannerUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }
}
