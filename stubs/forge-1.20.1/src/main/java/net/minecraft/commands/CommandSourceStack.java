// Stand-in for Minecraft 1.20.1, served by no registry here: who runs a command (by SRG names).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: a player, or the console with no entity; the host prints what it receives. */
public class CommandSourceStack {

    private final MinecraftServer server;
    private final Entity entity;
    private final String textName;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, Entity entity, String textName, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.textName = textName;
        this.permissionLevel = permissionLevel;
    }

    /** getEntity(): the entity, or {@code null} for the console. */
    public Entity m_81373_() {
        return this.entity;
    }

    /** getPlayer(): the player, or {@code null}. */
    public ServerPlayer m_230896_() {
        return this.entity instanceof ServerPlayer player ? player : null;
    }

    /** hasPermission(level). */
    public boolean m_6761_(int level) {
        return this.permissionLevel >= level;
    }

    /** sendSuccess(message, allowLogging). */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        this.server.out.println(this.textName + " <- message: " + message.get());
    }

    /** sendFailure(message): the message in red. */
    public void m_81352_(Component message) {
        m_288197_(() -> Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED), false);
    }

    /** getServer(). */
    public MinecraftServer getServer() {
        return this.server;
    }

}
