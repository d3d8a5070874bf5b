/*
 * Single native entry point for Unity events: "getChannelId" returns AdvEvent's channel id, any
 * other id AdvEvent knows is forwarded to it, and the reply is otherwise empty.
 */
package com.meldaren.copy;

import android.util.Log;

import com.meldaren.copy.adv.AdvEvent;

public class Event {

    public static String SendEventToNative(String eventId, String eventData) {
        String backMessage = "";
        Log.i("Unity", "SendEventToNative eventId: " + eventId + "  eventData: " + eventData);
        if ("getChannelId".equals(eventId)) {
            backMessage = AdvEvent.getInstance().getChannelId();
        }
        else if (AdvEvent.getInstance().hasEventId(eventId)) {
            AdvEvent.getInstance().distributeEvent(eventId, eventData);
        }
        return backMessage;
    }
}
