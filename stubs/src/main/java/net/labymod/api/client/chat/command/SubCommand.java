// Stand-in for LabyMod: a command run by its parent when the first argument names it.
package net.labymod.api.client.chat.command;

public abstract class SubCommand extends Command {

    protected SubCommand(String prefix) {
        super(prefix);
    }
}
