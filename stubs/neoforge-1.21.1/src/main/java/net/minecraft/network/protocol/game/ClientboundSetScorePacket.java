// Stand-in for Minecraft 1.21.1, served by no registry here: the packet that sets a score.
package net.minecraft.network.protocol.game;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.network.protocol.Packet;

/** Sets a holder's score in an objective, with the text and number format the sidebar shows. */
public record ClientboundSetScorePacket(String owner, String objectiveName, int score, Optional<Component> display,
                                        Optional<NumberFormat> numberFormat) implements Packet<ClientGamePacketListener> {
}
