// Stand-in for Minecraft's Player: shows messages by printing them.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Prints messages to standard output instead of showing them in game.
 */
public class Player extends LivingEntity {
    public Player(Level level) {
        super(new EntityType(ResourceLocation.fromNamespaceAndPath("minecraft", "player")), level);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
