/*
 * Holds one Pokémon boss's settings, filled from defaults or from parsed datapack JSON, and turns
 * them into the argument string of the pokespawn command. The lootTable and fullNBT fields are
 * carried along but are not part of that string.
 */
package com.briletra.dbxcobblemon;

import com.google.gson.JsonObject;

public class CobblemonBossData {

    public String species;
    public int level = 50;
    public boolean shiny = false;
    public String nature;
    public String ability;
    public String gender;
    public String lootTable;
    public boolean uncatchable = false;

    public JsonObject fullNBT;

    public CobblemonBossData() {
    }

    public CobblemonBossData(String species) {
        this.species = species;
    }

    /**
     * Appends only the options that are set after the species. For example, species pikachu with
     * level 50, shiny and gender MALE gives 'pikachu level=50 shiny=true gender=male'. A level of
     * zero or below is omitted, and GENDERLESS in any case adds no gender.
     */
    public String buildPokeSpawnArgs() {
        StringBuilder args = new StringBuilder();
        args.append(species);

        if (level > 0) {
            args.append(" level=").append(level);
        }

        if (shiny) {
            args.append(" shiny=true");
        }

        if (nature != null && !nature.isEmpty()) {
            args.append(" nature=").append(nature);
        }

        if (ability != null && !ability.isEmpty()) {
            args.append(" ability=").append(ability);
        }

        if (gender != null && !gender.equalsIgnoreCase("GENDERLESS")) {
            args.append(" gender=").append(gender.toLowerCase());
        }

        if (uncatchable) {
            args.append(" uncatchable");
        }

        return args.toString();
    }

    @Override
    public String toString() {
        return "CobblemonBossData{" +
                "species='" + species + '\'' +
                ", level=" + level +
                ", shiny=" + shiny +
                ", nature='" + nature + '\'' +
                ", ability='" + ability + '\'' +
                ", lootTable='" + lootTable + '\'' +
                ", uncatchable=" + uncatchable +
                '}';
    }
}
