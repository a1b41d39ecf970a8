/*
 * Cancels all incoming damage to entities whose UUID CobblemonBossManager.isBoss reports as a
 * boss. When that damage is credited to a player, it shows that player the boss shield message.
 */
package com.briletra.dbxcobblemon;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class EventHandler {

    @SubscribeEvent
    public void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity entity = event.getEntity();

        // Bosses are invulnerable
        if (CobblemonBossManager.isBoss(entity.getUUID())) {
            event.setCanceled(true);
            
            // Shield message
            if (event.getSource().getEntity() instanceof Player player) {
                // The true flag sends the message to the action bar instead of chat.
                player.displayClientMessage(Component.translatable("message.dbxcobblemon.boss_shield"), true);
            }
        }
    }
}
