// Stand-in for Minecraft 1.21.1, served by no registry here: who runs a command.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: where its messages go, its op level, the server and the entity (none for the console). */
public final class CommandSourceStack {

    private final CommandSource source;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, int permissionLevel, MinecraftServer server, Entity entity) {
        this.source = source;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
    }

    public Entity getEntity() {
        return this.entity;
    }

    /** The player running the command, or {@code null}. */
    public ServerPlayer getPlayer() {
        return this.entity instanceof ServerPlayer player ? player : null;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    public boolean hasPermission(int level) {
        return this.permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        this.source.sendSystemMessage(message.get());
    }

    /** Sends the message in red. */
    public void sendFailure(Component message) {
        this.source.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }

}
