/*
 * The ad events AdvEvent reports; name() is sent as the "event" field.
 */
package com.meldaren.copy.adv;

public enum AdvEventType {
    REQUEST, SHOW, CLICK
}
