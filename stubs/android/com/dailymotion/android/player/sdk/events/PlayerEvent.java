// Stand-in for Dailymotion player SDK's com.dailymotion.android.player.sdk.events.PlayerEvent:
// one event reported by the embedded player page (its name and raw "k=v&..." payload).
package com.dailymotion.android.player.sdk.events;

public class PlayerEvent {
    private final String name;
    private final String payload;

    public PlayerEvent(String name, String payload) {
        this.name = name;
        this.payload = payload;
    }

    public String getName() {
        return name;
    }

    public String getPayload() {
        return payload;
    }
}
