/*
 * Makes the boss screen's texture check answer true for "cobblemon" paths that the datapack
 * texture loader holds, before the screen's own lookup runs; null paths, other paths and textures
 * the loader lacks fall through unchanged.
 */
package com.briletra.dbxcobblemon.mixin;

import com.briletra.dbxcobblemon.DatapackTextureLoader;
import com.pla.pladailyboss.client.screen.BossScreen;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BossScreen.class, remap = false)
public abstract class BossScreenMixin {

    /**
     * Setting a return value cancels the original method, and returning without one lets it run.
     */
    @Inject(method = "textureExists", at = @At("HEAD"), cancellable = true)
    private void dbxcobblemon$checkDynamicTextures(ResourceLocation path, CallbackInfoReturnable<Boolean> cir) {
        if (path == null) return;

        // We only care if it looks like a Pokemon boss texture request
        if (path.getPath().contains("cobblemon")) {
            // Only a hit is forced, so a miss here still reaches the original lookup.
            if (DatapackTextureLoader.hasTexture(path)) {
                cir.setReturnValue(true);
            }
        }
    }
}
