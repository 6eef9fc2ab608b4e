// Stand-in for Forge 1.20.1, served by no registry here: the events that gather what the permission API serves.
package net.minecraftforge.server.permission.events;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.neoforged.bus.api.Event;

/** Posted while a server starts, before ServerStartingEvent. */
public class PermissionGatherEvent extends Event {

    /** Gathers the mods' permission nodes; the permission API answers for these alone. */
    public static class Nodes extends PermissionGatherEvent {

        private final Set<PermissionNode<?>> nodes = new LinkedHashSet<>();

        /** The nodes gathered so far. */
        public Collection<PermissionNode<?>> getNodes() {
            return Collections.unmodifiableSet(this.nodes);
        }

        public void addNodes(PermissionNode<?>... nodes) {
            Collections.addAll(this.nodes, nodes);
        }

    }

}
