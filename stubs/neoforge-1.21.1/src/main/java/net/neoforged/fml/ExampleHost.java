// Example host, standing in for the loader and a Minecraft server: finds the mods on the class
// path, runs a server for them and prints what players and the console receive.
package net.neoforged.fml;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * Loads the mods as the loader does (a class path root holding {@code META-INF/neoforge.mods.toml}
 * is a mod, and its {@link Mod} class is constructed once), then runs a server for them: players
 * join and leave, ticks pass, commands run, and the saved data lives across restarts in memory.
 * Every message and packet a player or the console receives is printed.
 */
public final class ExampleHost {

    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private final PrintStream out;
    /** What the saved data held at the last stop, by name: the stand-in for the world folder. */
    private final Map<String, CompoundTag> saved = new HashMap<>();
    private MinecraftServer server;
    private CommandDispatcher<CommandSourceStack> dispatcher;

    /** Finds and constructs the mods, with the given config folder. */
    public ExampleHost(Path configDir, PrintStream out) {
        this.out = out;
        FMLPaths.CONFIGDIR.set(configDir);

        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<ModContainer> mods = new ArrayList<>();
        Map<String, Path> roots = new HashMap<>();
        try {
            for (URL url : Collections.list(loader.getResources(MODS_TOML))) {
                Map<String, String> toml = readToml(url);
                String root = url.toString().substring(0, url.toString().length() - MODS_TOML.length());
                URI uri = URI.create(root);
                roots.put(toml.get("modId"), "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()).getPath("/") : Path.of(uri));
                mods.add(new ModContainer(new TomlModInfo(toml.get("modId"), toml.get("displayName"),
                    toml.get("description"), new DefaultArtifactVersion(toml.get("version")))));
            }
            // The list is filled before any mod is constructed, so a mod can look the others up.
            ModList.of(mods);
            for (Map.Entry<String, Path> root : roots.entrySet()) construct(root.getKey(), root.getValue(), loader);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }

    /** The first {@code key="value"} of each key, quotes stripped. */
    private static Map<String, String> readToml(URL url) throws IOException {
        Map<String, String> values = new HashMap<>();
        try (InputStream in = url.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] pair = line.trim().split("=", 2);
                if (pair.length == 2) values.putIfAbsent(pair[0].trim(), pair[1].trim().replaceAll("^\"|\"$", ""));
            }
        }
        return values;
    }

    /** Constructs the class under the root whose {@link Mod} names the mod. */
    private static void construct(String modId, Path root, ClassLoader loader) throws IOException, ReflectiveOperationException {
        List<Path> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(file -> file.toString().endsWith(".class") && !file.endsWith("module-info.class")).toList();
        }
        for (Path file : classes) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
            Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) type.getDeclaredConstructor().newInstance();
        }
    }

    /** Starts a new server over the data saved at the last stop, and has the mods add their commands. */
    public void start() {
        this.server = new MinecraftServer(this.saved);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this.server));
        this.dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(this.dispatcher));
    }

    /** Logs in a player (offline-mode uuid) with the given op level. */
    public ServerPlayer join(String name, int opLevel) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(this.server, this.server.overworld(), new GameProfile(uuid, name), opLevel);
        player.connection = new ServerGamePacketListenerImpl(packet -> this.print(name, packet));
        this.server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    private void print(String name, Packet<?> packet) {
        // A system chat packet carries a message the player's command source received.
        this.out.println(packet instanceof ClientboundSystemChatPacket chat ? name + " <- message: " + chat.content() : name + " <- packet: " + packet);
    }

    public void leave(String name) {
        this.server.getPlayerList().remove(this.player(name));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) this.server.tickServer();
    }

    /**
     * Runs a command as the player, or as the console for a {@code null} name. A syntax error is
     * sent to the source as a failure; returns the command's result, 0 on failure.
     */
    public int run(String name, String command) {
        CommandSourceStack source = this.source(name);
        try {
            return this.dispatcher.execute(strip(command), source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }

    /** The suggestions for the last word of a partial command. */
    public List<String> complete(String name, String partial) {
        return this.dispatcher.getCompletionSuggestions(this.dispatcher.parse(strip(partial), this.source(name)))
            .join().getList().stream().map(Suggestion::getText).toList();
    }

    private CommandSourceStack source(String name) {
        return name == null
            ? new CommandSourceStack(message -> this.out.println("console <- message: " + message), 4, this.server, null)
            : this.player(name).createCommandSourceStack();
    }

    private static String strip(String command) {
        return command.startsWith("/") ? command.substring(1) : command;
    }

    public void restart() {
        this.stop();
        this.start();
    }

    /** Logs every player out, saves the saved data, and stops the server. */
    public void stop() {
        for (ServerPlayer player : List.copyOf(this.server.getPlayerList().getPlayers())) this.leave(player.getGameProfile().getName());
        this.server.overworld().getDataStorage().save();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this.server));
        this.server = null;
    }

    public MinecraftServer server() {
        return this.server;
    }

    /** The online player of that name, or {@code null}. */
    public ServerPlayer player(String name) {
        return this.server.getPlayerList().getPlayerByName(name);
    }

    /**
     * Starts a server with the config folder {@code args[0]} (default {@code run/neoforge/config})
     * and runs the lines of standard input: {@code join NAME [OP_LEVEL]}, {@code leave NAME},
     * {@code tick [N]}, {@code NAME /command}, {@code /command} (the console),
     * {@code complete NAME /partial}, {@code restart} and {@code stop}.
     */
    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "run/neoforge/config"), System.out);
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // A stop ends the run, as no server is left.
        for (String line = in.readLine(); line != null && host.server != null; line = in.readLine()) {
            if (!line.isBlank()) host.input(line);
        }
    }

    private void input(String line) {
        String[] words = line.trim().split(" +");
        // A partial command keeps its trailing space, which asks for the next word.
        String command = line.substring(line.indexOf('/') + 1);
        if (words[0].equals("join") && (words.length == 2 || words.length == 3 && words[2].matches("\\d{1,9}"))) {
            this.join(words[1], words.length == 3 ? Integer.parseInt(words[2]) : 0);
        } else if (words[0].equals("leave") && words.length == 2 && this.player(words[1]) != null) {
            this.leave(words[1]);
        } else if (words[0].equals("tick") && (words.length == 1 || words.length == 2 && words[1].matches("\\d{1,9}"))) {
            this.tick(words.length == 2 ? Integer.parseInt(words[1]) : 1);
        } else if (words[0].equals("complete") && words.length > 2 && words[2].startsWith("/") && this.player(words[1]) != null) {
            this.out.println("suggestions: " + String.join(", ", this.complete(words[1], command)));
        } else if (words[0].equals("restart") && words.length == 1) {
            this.restart();
        } else if (words[0].equals("stop") && words.length == 1) {
            this.stop();
        } else if (words[0].startsWith("/")) {
            this.run(null, command.trim());
        } else if (words.length > 1 && words[1].startsWith("/") && this.player(words[0]) != null) {
            this.run(words[0], command.trim());
        } else {
            this.out.println("unknown input: " + line);
        }
    }

    /** A mod's metadata as its {@code neoforge.mods.toml} gives it. */
    private record TomlModInfo(String getModId, String getDisplayName, String getDescription, ArtifactVersion getVersion)
        implements IModInfo {
    }

}
