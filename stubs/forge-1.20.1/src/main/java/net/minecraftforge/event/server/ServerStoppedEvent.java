// Stand-in for Forge 1.20.1, served by no registry here: the event of a server having stopped.
package net.minecraftforge.event.server;

import net.neoforged.bus.api.Event;

/** Posted once a server has stopped. */
public class ServerStoppedEvent extends Event {
}
