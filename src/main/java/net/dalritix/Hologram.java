/*
 * Builds a server-internal wither skull entity placed above the given location and gives it a
 * custom name parsed from a chat JSON string; the constructor only creates and positions that
 * entity object.
 */
package net.dalritix;

import net.minecraft.server.v1_13_R2.EntityWitherSkull;
import net.minecraft.server.v1_13_R2.IChatBaseComponent;
import net.minecraft.server.v1_13_R2.World;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;

class Hologram {
    	private final Location location;
	private final double dy;
	private final World world;
	private final EntityWitherSkull skull;
        private final IChatBaseComponent comp;
	
	public Hologram(	final Location location,
					final double dy) {
            this.location		= location;
            this.dy		= dy;
            comp= IChatBaseComponent.ChatSerializer.a("asd");
            // The cast reaches the server-internal world handle and throws ClassCastException for
            // any world that is not a CraftWorld.
            world	= ((CraftWorld) location.getWorld()).getHandle();
            skull		= new EntityWitherSkull(world);
            // Height is the location's Y plus dy plus 55, so Y 64 with dy 2 gives 121; yaw and
            // pitch are zero.
            skull.setLocation(this.location.getX(), this.location.getY() + this.dy+55, this.location.getZ(), 0.0F, 0.0F);
            skull.setCustomName(comp);

	}
        }
