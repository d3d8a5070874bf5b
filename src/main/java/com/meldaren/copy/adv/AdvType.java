/*
 * The ad kinds; name() is sent as the "type" field of a statistics report.
 */
package com.meldaren.copy.adv;

public enum AdvType {
    SPLASH, BANNER, INTERSTITIAL, REWARD_VIDEO
}
