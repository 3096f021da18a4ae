// Stand-in for LabyMod: a chat command with aliases and subcommands.
package net.labymod.api.client.chat.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.labymod.api.Laby;
import net.labymod.api.client.component.Component;

public abstract class Command {

    private final String prefix;
    private final String[] aliases;
    private final List<SubCommand> subCommands = new ArrayList<>();

    protected Command(String prefix, String... aliases) {
        this.prefix = prefix;
        this.aliases = aliases;
    }

    public abstract boolean execute(String prefix, String[] arguments);

    public void withSubCommand(SubCommand subCommand) {
        this.subCommands.add(subCommand);
    }

    /**
     * Shows the message in the player's chat.
     */
    public void displayMessage(Component component) {
        // Only the plain text reaches the console in this stub, whereas LabyMod shows the whole
        // component in the chat.
        Laby.labyAPI().print("[chat] " + component.getPlainText());
    }

    /**
     * True when the name is this command's prefix or one of its aliases, in any case.
     */
    public boolean matches(String name) {
        return this.prefix.equalsIgnoreCase(name)
                || Arrays.stream(this.aliases).anyMatch(name::equalsIgnoreCase);
    }

    /**
     * Runs the subcommand that the first argument names with the rest, else this command.
     */
    public boolean dispatch(String prefix, String[] arguments) {
        if (arguments.length > 0) {
            for (SubCommand subCommand : this.subCommands) {
                if (subCommand.matches(arguments[0])) {
                    return subCommand.dispatch(arguments[0],
                            Arrays.copyOfRange(arguments, 1, arguments.length));
                }
            }
        }
        return this.execute(prefix, arguments);
    }
}
