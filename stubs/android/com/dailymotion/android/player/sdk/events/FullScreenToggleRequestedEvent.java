// Stand-in for Dailymotion player SDK's FullScreenToggleRequestedEvent: the player's fullscreen
// button was pressed.
package com.dailymotion.android.player.sdk.events;

public class FullScreenToggleRequestedEvent extends PlayerEvent {
    public static final String NAME = "fullscreen_toggle_requested";

    public FullScreenToggleRequestedEvent(String payload) {
        super(NAME, payload);
    }
}
