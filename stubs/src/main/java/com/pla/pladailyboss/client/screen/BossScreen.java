// Stand-in for DailyBoss's BossScreen: its check that a poster texture exists.
package com.pla.pladailyboss.client.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class BossScreen {
    /** True when the client's resource packs hold that file. */
    public boolean textureExists(ResourceLocation path) {
        return Minecraft.getInstance().getResourceManager().getResource(path).isPresent();
    }
}
