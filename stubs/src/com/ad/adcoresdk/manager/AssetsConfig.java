// Stand-in for the ad SDK's (com.ad.adcoresdk) configuration.
package com.ad.adcoresdk.manager;

public class AssetsConfig {
    public static String keyChannel;
    public static String keyProduct;

    public static void setKeyChannel(String channel) {
        keyChannel = channel;
    }

    public static void setKeyProduct(String product) {
        keyProduct = product;
    }
}
