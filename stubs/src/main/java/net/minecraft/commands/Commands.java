// Stand-in for Minecraft's Commands: the server's commands, dispatched by their first word.
package net.minecraft.commands;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;

public class Commands {
    public static final int LEVEL_OWNERS = 4;

    private final Map<String, BiConsumer<CommandSourceStack, String>> commands = new HashMap<>();

    /** The command gets the text after its name; an exception it throws is reported to the source. */
    public void register(String name, BiConsumer<CommandSourceStack, String> command) {
        commands.put(name, command);
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String[] words = (command.startsWith("/") ? command.substring(1) : command).split(" ", 2);
        try {
            BiConsumer<CommandSourceStack, String> found = commands.get(words[0]);
            if (found == null)
                throw new IllegalArgumentException("Unknown command: " + words[0]);
            found.accept(source, words.length > 1 ? words[1] : "");
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }
}
