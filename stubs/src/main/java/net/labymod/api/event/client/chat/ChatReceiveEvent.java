// Stand-in for LabyMod: a chat line from the server; a cancelled one is not shown.
package net.labymod.api.event.client.chat;

import net.labymod.api.client.component.Component;

public class ChatReceiveEvent {

    private final Component chatMessage;
    private boolean cancelled;

    public ChatReceiveEvent(Component chatMessage) {
        this.chatMessage = chatMessage;
    }

    public Component chatMessage() {
        return this.chatMessage;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
