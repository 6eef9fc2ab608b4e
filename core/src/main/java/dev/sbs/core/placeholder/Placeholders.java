package dev.sbs.core.placeholder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Global placeholder registry mapping a namespace-qualified id to an
 * {@code (arg, player)} resolver over the {@link PlayerView} context.
 *
 * <p>Ids are in {@code namespace:path} form (lower-cased). When no exact id matches, a
 * handler registered for the whole namespace is consulted with the path.
 */
public final class Placeholders {

    /** All registered resolvers keyed by {@code namespace:path} (lower-case). */
    private static final Map<String, BiFunction<String, PlayerView, Object>> HANDLERS = new HashMap<>();

    /** Optional per-namespace resolvers keyed by namespace (lower-case). */
    private static final Map<String, BiFunction<String, PlayerView, Object>> NAMESPACES = new HashMap<>();

    private Placeholders() {}

    /**
     * Registers the resolver for {@code namespace:path}. The resolver returns the value to draw,
     * or {@code null} when nothing is available.
     */
    public static void register(String namespace, String path, BiFunction<String, PlayerView, Object> handler) {
        // Keys are lower-cased here, but resolve and isRegistered look ids up unchanged, so
        // callers must pass lower-case ids. Registering the same id again replaces the earlier
        // handler.
        HANDLERS.put(namespace.toLowerCase(Locale.ROOT) + ":" + path.toLowerCase(Locale.ROOT), handler);
    }

    /** Registers a function consulted for a namespace when no exact id matches. */
    public static void registerNamespace(String namespace, BiFunction<String, PlayerView, Object> handler) {
        NAMESPACES.put(namespace.toLowerCase(Locale.ROOT), handler);
    }

    /** Clears all registrations. */
    public static void clear() {
        HANDLERS.clear();
        NAMESPACES.clear();
    }

    /** Whether an exact or namespace handler covers {@code id}. */
    public static boolean isRegistered(String id) {
        // An id without a colon maps to the "" namespace.
        return HANDLERS.containsKey(id) || NAMESPACES.containsKey(namespaceOf(id));
    }

    /** Number of exact-id registrations. */
    public static int size() {
        // Namespace handlers are not counted.
        return HANDLERS.size();
    }

    /**
     * Resolves {@code id} for {@code player}. Exact id first; otherwise the namespace handler with
     * the path; otherwise {@code null}.
     */
    public static Object resolve(String id, String param, PlayerView player) {
        BiFunction<String, PlayerView, Object> exact = HANDLERS.get(id);
        // Exact handlers receive param as their argument.
        if (exact != null) return exact.apply(param, player);

        BiFunction<String, PlayerView, Object> ns = NAMESPACES.get(namespaceOf(id));
        // A namespace handler receives the path in the argument slot, and param is not passed on.
        if (ns != null) return ns.apply(pathOf(id), player);
        return null;
    }

    /** Wraps {@code player} as a placeholder resolver for the renderer. */
    public static TextPlaceholderView resolverFor(PlayerView player) {
        return new TextPlaceholderView(player);
    }

    private static String namespaceOf(String id) {
        // Splits at the first colon, so any later colons stay in the path.
        int colon = id.indexOf(':');
        return colon < 0 ? "" : id.substring(0, colon);
    }

    private static String pathOf(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? id : id.substring(colon + 1);
    }

}
