// Stand-in for Mojang's authlib, served by no registry here: a player's account.
package com.mojang.authlib;

import java.util.UUID;

/** A player's account: id and name. */
public class GameProfile {

    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

}
