// Stand-in for Minecraft 1.21.1, served by no registry here: what a command's messages go to.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Where a command's messages go: a player, or the console. */
public interface CommandSource {

    void sendSystemMessage(Component message);

}
