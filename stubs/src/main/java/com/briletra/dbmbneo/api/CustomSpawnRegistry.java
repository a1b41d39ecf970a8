// Stand-in for DBMB's CustomSpawnRegistry: the handlers of other mods, each under a boss id pattern.
package com.briletra.dbmbneo.api;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CustomSpawnRegistry {
    private static final Map<String, CustomBossSpawnHandler> HANDLERS = new LinkedHashMap<>();

    public static void register(CustomBossSpawnHandler handler, String pattern) {
        HANDLERS.put(pattern, handler);
    }

    /** A trailing * in a pattern matches the rest of the id. */
    public static CustomBossSpawnHandler getHandler(String bossId) {
        for (Map.Entry<String, CustomBossSpawnHandler> entry : HANDLERS.entrySet()) {
            String pattern = entry.getKey();
            if (pattern.endsWith("*") ? bossId.startsWith(pattern.substring(0, pattern.length() - 1)) : pattern.equals(bossId))
                return entry.getValue();
        }
        return null;
    }
}
