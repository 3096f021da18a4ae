// Stand-in for LabyMod: the game client: its chat to the server, its window and its tick tasks.
package net.labymod.api.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.labymod.api.Laby;

public class Minecraft {

    private final ChatExecutor chatExecutor = new ChatExecutor();
    private final MinecraftWindow minecraftWindow = new MinecraftWindow();
    private final Queue<Runnable> nextTickTasks = new ConcurrentLinkedQueue<>();

    public ChatExecutor chatExecutor() {
        return this.chatExecutor;
    }

    public MinecraftWindow minecraftWindow() {
        return this.minecraftWindow;
    }

    public void executeNextTick(Runnable task) {
        // Tasks wait until runTickTasks is called in this stub, whereas LabyMod's client runs them
        // on its next game tick.
        this.nextTickTasks.add(task);
    }

    /**
     * Runs the tasks queued before this tick; those they queue wait for the next one.
     */
    public void runTickTasks() {
        for (int count = this.nextTickTasks.size(); count > 0; count--) {
            this.nextTickTasks.poll().run();
        }
    }

    public static class ChatExecutor {

        /**
         * Sends the message to the server, which here means printing it as "> message".
         */
        public void chat(String message, boolean remember) {
            Laby.labyAPI().print("> " + message);
        }
    }
}
