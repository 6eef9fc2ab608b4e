// Stand-in for Minecraft 1.21.1, served by no registry here: the packet that shows a system message.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** A system message shown in the chat, or above the hotbar when {@code overlay}. */
public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<ClientGamePacketListener> {
}
