package com.meldaren.copy;

import android.util.Log;

import com.meldaren.copy.adv.AdvEvent;

public class Event {

    /**
     * Entry point for Unity events. Only getChannelId returns a value. Other known ids are
     * dispatched, and every other case returns an empty string.
     */
    public static String SendEventToNative(String eventId, String evenData) {
        String backMessage = "";
        Log.i("Unity", String.format("%s%s  %s%s", "SendEventToNative eventId: ", eventId, "eventData: ", evenData));
        if ("getChannelId".equals(eventId)) {
            backMessage = AdvEvent.getInstance().getChannelId();
        }
        else if (AdvEvent.getInstance().hasEventId(eventId)) {
            AdvEvent.getInstance().distributeEvent(eventId, evenData);
        }
        return backMessage;
    }
}
