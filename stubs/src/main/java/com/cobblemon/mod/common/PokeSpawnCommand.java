// Stand-in for Cobblemon's /pokespawn: "pokespawn <species> [level=N] [shiny=B] [nature=N] [ability=A] [gender=G] [uncatchable]"
// adds that Pokémon at the source's position.
package com.cobblemon.mod.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * Accepts only the species in SPECIES, where Cobblemon's command takes any registered species; a
 * bad word throws IllegalArgumentException, and the entity keeps the checked properties as
 * strings, a bare uncatchable stored as true.
 */
public final class PokeSpawnCommand {
    /** The species this stand-in knows. */
    private static final Set<String> SPECIES = Set.of(("bulbasaur ivysaur venusaur charmander charmeleon charizard squirtle"
            + " wartortle blastoise caterpie pidgey rattata pikachu raichu vulpix ninetales jigglypuff zubat oddish psyduck"
            + " growlithe arcanine abra kadabra alakazam machop geodude ponyta slowpoke magnemite gastly haunter gengar onix"
            + " cubone eevee vaporeon jolteon flareon snorlax articuno zapdos moltres dratini dragonite mewtwo mew lucario"
            + " gardevoir garchomp rayquaza").split(" "));
    private static final Set<String> GENDERS = Set.of("male", "female", "genderless");

    public static void register(Commands commands) {
        commands.register("pokespawn", PokeSpawnCommand::spawn);
    }

    private static void spawn(CommandSourceStack source, String args) {
        String[] words = args.trim().split("\\s+");
        if (!SPECIES.contains(words[0]))
            throw new IllegalArgumentException("Unknown species: " + words[0]);
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("species", words[0]);
        for (int i = 1; i < words.length; i++) {
            String[] property = words[i].split("=", 2);
            String key = property[0];
            String value = property.length > 1 ? property[1] : null;
            boolean valid = switch (key) {
                case "level" -> value != null && value.matches("\\d{1,3}") && Integer.parseInt(value) >= 1 && Integer.parseInt(value) <= 100;
                case "shiny" -> "true".equals(value) || "false".equals(value);
                case "nature", "ability" -> value != null && !value.isEmpty();
                case "gender" -> GENDERS.contains(value);
                case "uncatchable" -> value == null;
                default -> false;
            };
            if (!valid)
                throw new IllegalArgumentException("Invalid property: " + words[i]);
            properties.put(key, value == null ? "true" : value);
        }
        PokemonEntity pokemon = new PokemonEntity(source.getLevel(), properties);
        pokemon.setPos(source.getPosition());
        source.getLevel().addFreshEntity(pokemon);
    }
}
