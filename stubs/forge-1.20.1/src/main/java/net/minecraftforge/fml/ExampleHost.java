// Example host, standing in for the loader and a Minecraft server: loads the mods found on the
// class path, runs a server for them and prints what each player and the console receive.
package net.minecraftforge.fml;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * Loads the mods as Forge does and runs a server for them: players join, leave and run commands,
 * the server ticks, stops and starts again with the data it saved. {@link #main} drives it from
 * standard input.
 */
public final class ExampleHost {

    private final PrintStream out;
    /** What the last stop saved, read back on the next start. */
    private final Map<String, CompoundTag> saved = new HashMap<>();
    private MinecraftServer server;
    private CommandDispatcher<CommandSourceStack> dispatcher;

    /**
     * Every class path root holding a {@code META-INF/mods.toml} is a mod: the list of mods is made
     * from those files, then the {@code @Mod} class of each is constructed.
     */
    public ExampleHost(Path configDir, PrintStream out) throws Exception {
        this.out = out;
        FMLPaths.CONFIGDIR.set(configDir);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<ModContainer> mods = new ArrayList<>();
        Map<String, Path> roots = new LinkedHashMap<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path root = root(toml.toURI());
            for (IModInfo info : read(Files.readString(root.resolve("META-INF/mods.toml")))) {
                mods.add(new ModContainer(info));
                roots.put(info.getModId(), root);
            }
        }
        ModList.of(mods);
        for (Map.Entry<String, Path> mod : roots.entrySet()) {
            construct(mod.getKey(), mod.getValue(), loader);
        }
    }

    /** The class path root of a {@code mods.toml}: a folder, or a jar opened as a file system. */
    private static Path root(URI toml) throws IOException {
        if (toml.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(toml, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // opened for an earlier mod
            }
        }
        return Path.of(toml).getParent().getParent();
    }

    /** The {@code [[mods]]} entries of a {@code mods.toml}, read as {@code key="value"} lines. */
    private static List<IModInfo> read(String toml) {
        List<Map<String, String>> entries = new ArrayList<>();
        Map<String, String> entry = null;
        for (String line : toml.split("\\R")) {
            line = line.trim();
            if (line.startsWith("[")) {
                entry = line.equals("[[mods]]") ? new HashMap<>() : null;
                if (entry != null) entries.add(entry);
            } else if (entry != null && line.contains("=")) {
                int equals = line.indexOf('=');
                entry.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim().replaceAll("^\"|\"$", ""));
            }
        }
        return entries.stream().<IModInfo>map(e -> new TomlModInfo(e.get("modId"), e.get("displayName"),
                e.get("description"), new DefaultArtifactVersion(e.get("version")))).toList();
    }

    /** Constructs the class in the root that {@code @Mod} marks with this mod id. */
    private static void construct(String modId, Path root, ClassLoader loader) throws Exception {
        try (Stream<Path> files = Files.walk(root)) {
            // module-info and package-info name no class.
            for (Path file : files.filter(f -> f.toString().endsWith(".class") && !f.getFileName().toString().contains("-")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    type.getDeclaredConstructor().newInstance();
                }
            }
        }
    }

    /** Starts a new server with the data the last stop saved, and builds its commands. */
    public void start() {
        this.server = new MinecraftServer(this.out, this.saved);
        ServerLifecycleHooks.handleServerStarting(this.server);
        this.dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(this.dispatcher));
    }

    /** A player joins with this op level. */
    public ServerPlayer join(String name, int opLevel) {
        ServerPlayer player = new ServerPlayer(this.server, name, opLevel);
        this.server.players().put(name, player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A player leaves. */
    public void leave(String name) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player(name)));
        this.server.players().remove(name);
    }

    /** The server ticks this many times; each tick posts its start and its end. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            this.server.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }
    }

    /**
     * Runs a command as the player, or as the console for a {@code null} name, and returns its
     * result; a syntax error is sent to the source as a failure and gives 0.
     */
    public int run(String name, String command) {
        CommandSourceStack source = source(name);
        try {
            return this.dispatcher.execute(strip(command), source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    /** The suggestions for a partial command typed by the player (or the console for {@code null}). */
    public List<String> complete(String name, String partial) {
        return this.dispatcher.getCompletionSuggestions(this.dispatcher.parse(strip(partial), source(name)))
                .join().getList().stream().map(Suggestion::getText).toList();
    }

    /** Stops the server and starts a new one. */
    public void restart() {
        stop();
        start();
    }

    /** Every player leaves, the saved data is kept, the stop is posted and no server runs. */
    public void stop() {
        List.copyOf(this.server.players().keySet()).forEach(this::leave);
        this.server.m_129783_().m_8895_().save();
        ServerLifecycleHooks.handleServerStopped(this.server);
        this.server = null;
    }

    /** The running server, or {@code null}. */
    public MinecraftServer server() {
        return this.server;
    }

    /** The online player with this name, or {@code null}. */
    public ServerPlayer player(String name) {
        return this.server.players().get(name);
    }

    private CommandSourceStack source(String name) {
        return name == null ? new CommandSourceStack(this.server, null, "console", 4) : player(name).createCommandSourceStack();
    }

    private static String strip(String command) {
        return command.startsWith("/") ? command.substring(1) : command;
    }

    /**
     * Runs a host on the config folder given (default {@code run/forge/config}) and reads lines
     * until standard input ends: {@code join NAME [OP_LEVEL]}, {@code leave NAME},
     * {@code tick [N]}, {@code NAME /command}, {@code /command} (the console),
     * {@code complete NAME /partial}, {@code restart} and {@code stop}.
     */
    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "run/forge/config"), System.out);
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

    /** A mod's metadata as its {@code mods.toml} gives it. */
    private record TomlModInfo(String getModId, String getDisplayName, String getDescription, ArtifactVersion getVersion)
            implements IModInfo {
    }

}
