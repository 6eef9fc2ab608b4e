/*
 * Turns predicate config JSON into a tree of condition objects, tests that tree against a viewer,
 * and writes it back to JSON. decode strips an optional namespace, lowercases the type token,
 * looks up a factory in the static registry and turns any runtime failure into null. The factories
 * build leaf checks (permission, operator level, boolean placeholder, comparison) or composites
 * (any, all, negate) that decode their children through the same decode. test walks the tree from
 * the root down. toJson rebuilds a "type" key plus each subclass's write payload. The registry is
 * filled once by the static initializer and only read afterwards.
 */
package dev.sbs.core.predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import dev.sbs.core.placeholder.Placeholders;
import dev.sbs.core.placeholder.PlayerView;
import dev.sbs.core.text.StyledText;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * A condition evaluated against a resolved {@link PlayerView}, with {@code %placeholder%} values resolved through {@link Placeholders}
 * before comparison.
 *
 * <p>An unknown / unparseable predicate decodes to {@code null}, and list decoding skips it, so a single bad entry never breaks the
 * enclosing predicate.
 */
public abstract class Predicate {

    /** The predicate type token (e.g. {@code "permission"}, {@code "equal"}). */
    public abstract String type();

    /**
     * Whether this predicate is satisfied by the viewer.
     *
     * @param player the resolved viewer context.
     * @return true if satisfied, false otherwise.
     */
    public abstract boolean test(PlayerView player);

    /**
     * Encodes this predicate back to a config-form JSON object: a {@code "type"} key plus whatever payload the type carries.
     *
     * @return the serialized predicate.
     */
    public JsonObject toJson() {
        JsonObject out = new JsonObject();
        // The key comes from type(), so ALWAYS writes "status", which decodes back to ALWAYS.
        // Compare writes its own comparison token.
        out.addProperty("type", this.type());
        // Runs after "type" is set, so subclasses only add their payload fields beside it.
        this.write(out);
        return out;
    }

    /** Writes this predicate's type-specific payload fields onto {@code out}. The base writes nothing. */
    protected void write(JsonObject out) { }

    // The predicate-type registry, keyed on the lowercased type token (the part after the namespace colon). Each entry turns a
    // config predicate object into a Predicate.
    private static final Map<String, Function<JsonObject, Predicate>> TYPES = new HashMap<>();

    static {
        // Keys must be lowercase, because decode lowercases the token before the lookup.
        register("permission", Predicate::permission);
        register("permission_option", Predicate::permissionOption);
        register("operator", Predicate::operator);
        register("any", Predicate::any);
        register("all", Predicate::all);
        register("negate", Predicate::negate);
        // Each comparison token passes its own name, so Compare.type() and its switch see the same
        // string that selected the factory.
        register("equal", json -> compare("equal", json));
        register("less_than", json -> compare("less_than", json));
        register("less_or_equal", json -> compare("less_or_equal", json));
        register("more_than", json -> compare("more_than", json));
        register("more_or_equal", json -> compare("more_or_equal", json));
        register("placeholder", Predicate::placeholder);
        register("entity", Predicate::entity);
        // These types are not evaluated here and always resolve to the always-true predicate.
        register("status", Predicate::always);
        register("compat_status", Predicate::always);
        register("unit", Predicate::always);
        register("generic_object", Predicate::always);
        register("statistic", Predicate::always);
    }

    /**
     * Uses HashMap.put, so registering an id a second time replaces the earlier factory.
     */
    private static void register(String id, Function<JsonObject, Predicate> factory) {
        TYPES.put(id, factory);
    }

    /**
     * Decodes a predicate config object. Returns {@code null} if the object is missing, has no recognised type token, is a type not
     * registered here, or fails to decode.
     *
     * @param element the predicate config json.
     * @return the decoded predicate, or {@code null}.
     */
    public static Predicate decode(JsonElement element) {
        // Arrays, primitives and JSON null all give null here, the same as an unknown type.
        if (element == null || !element.isJsonObject())
            return null;

        JsonObject object = element.getAsJsonObject();
        JsonElement typeElement = object.get("type");
        // A non-primitive "type" gives null. A numeric type such as 5 reads as "5" and then finds
        // no factory.
        if (typeElement == null || !typeElement.isJsonPrimitive())
            return null;

        String type = typeElement.getAsString();
        // Only the first colon counts: "menu:permission" gives "permission", but "a:b:c" keeps
        // "b:c", which matches no key.
        int colon = type.indexOf(':');
        if (colon >= 0)
            type = type.substring(colon + 1); // strip a namespace ("menu:permission" -> "permission")

        // Locale.ROOT keeps the lowercasing independent of the default locale, so "PERMISSION"
        // always finds the "permission" factory.
        Function<JsonObject, Predicate> factory = TYPES.get(type.toLowerCase(Locale.ROOT));
        if (factory == null)
            return null;

        // Any RuntimeException from a factory becomes null, so a broken entry looks to the caller
        // like an unknown type. Nested decodes catch their own failures first.
        try {
            return factory.apply(object);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Ignores its argument. ALWAYS is initialised after the static block but is only read here,
     * when decode runs after class initialisation.
     */
    private static Predicate always(JsonObject json) { return Predicate.ALWAYS; }

    /** The always-true predicate. */
    public static final Predicate ALWAYS = new Predicate() {
        @Override
        public String type() { return "status"; }

        @Override
        public boolean test(PlayerView player) { return true; }
    };

    private static Predicate permission(JsonObject json) {
        // A missing "permission" becomes "", and a missing or unreadable "operator" becomes -1,
        // which Permission treats as a plain node check.
        return new Permission(string(json, "permission", ""), integer(json, "operator", -1));
    }

    private static Predicate permissionOption(JsonObject json) {
        String option = string(json, "option", "");
        // the option is the full permission node; no operator-gate field.
        return new Permission(option, -1);
    }

    private static Predicate operator(JsonObject json) {
        // A missing or unreadable "operator" gives level 0.
        return new OperatorLevel(integer(json, "operator", 0));
    }

    private static Predicate any(JsonObject json) {
        // A "values" entry that is not an array, or that holds only bad entries, gives an empty
        // list, and an empty Any tests false.
        return new Any(decodeList(json.get("values")));
    }

    private static Predicate all(JsonObject json) {
        // An empty list makes All test true.
        return new All(decodeList(json.get("values")));
    }

    private static Predicate negate(JsonObject json) {
        // A missing or undecodable inner predicate becomes Negate(ALWAYS), which tests false for
        // every viewer.
        Predicate inner = decode(json.get("value"));
        return new Negate(inner != null ? inner : ALWAYS);
    }

    private static Predicate placeholder(JsonObject json) {
        String raw = string(json, "placeholder", "");
        // The limit of 2 keeps any further spaces in the argument: "stat kills total" gives id
        // "stat" and argument "kills total". A string with no space gives a null argument.
        String[] parts = raw.split(" ", 2); // "<identifier> [argument]"
        return new PlaceholderCheck(parts[0], parts.length > 1 ? parts[1] : null);
    }

    private static Predicate entity(JsonObject json) {
        // Returns the inner predicate itself, so re-encoding writes the inner type, not "entity".
        Predicate decoded = decode(json.get("value"));
        return decoded != null ? decoded : ALWAYS;
    }

    private static Predicate compare(String type, JsonObject json) {
        // A missing operand becomes the empty literal, so comparing it with "" counts as equal.
        return new Compare(type, Value.decode(json.get("value_1")), Value.decode(json.get("value_2")));
    }

    private static List<Predicate> decodeList(JsonElement element) {
        List<Predicate> out = new ArrayList<>();
        // The pattern match fails for null and for non-array elements, leaving the list empty.
        if (element instanceof JsonArray array) {
            for (JsonElement child : array) {
                Predicate decoded = decode(child);
                if (decoded != null)
                    out.add(decoded);
            }
        }
        return out;
    }

    private static String string(JsonObject json, String key, String fallback) {
        JsonElement element = json.get(key);
        // Numbers and booleans come back in their string form. Objects, arrays and JSON null give
        // the fallback.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : fallback;
    }

    private static int integer(JsonObject json, String key, int fallback) {
        JsonElement element = json.get(key);
        // A string primitive such as "3" parses to 3, while "abc" or true throws
        // NumberFormatException and gives the fallback.
        try {
            return element != null && element.isJsonPrimitive() ? element.getAsInt() : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * An operand of a value comparison: either a literal string or a {@code %placeholder%} (identifier + argument) resolved against the
     * viewer.
     */
    public static final class Value {

        /**
         * The operand is in placeholder mode when placeholderId is non-null; otherwise literal
         * holds its text. Decoded literals are never null.
         */
        private final String literal;
        private final String placeholderId;
        private final String placeholderArg;

        private Value(String literal, String placeholderId, String placeholderArg) {
            this.literal = literal;
            this.placeholderId = placeholderId;
            this.placeholderArg = placeholderArg;
        }

        /**
         * The checks run in order: JSON null becomes the empty literal; a primitive "placeholder"
         * becomes a placeholder operand; a "value" key is unwrapped; anything else becomes a
         * literal. Example: {"placeholder": "level mining"} gives id "level" and argument
         * "mining", and {"value": 5} gives literal "5".
         */
        static Value decode(JsonElement element) {
            if (element == null || element.isJsonNull())
                return new Value("", null, null);

            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                JsonElement placeholder = object.get("placeholder");
                if (placeholder != null && placeholder.isJsonPrimitive()) {
                    String[] parts = placeholder.getAsString().split(" ", 2);
                    return new Value(null, parts[0], parts.length > 1 ? parts[1] : null);
                }
                JsonElement value = object.get("value");
                // The recursion unwraps nesting, so {"value": {"value": "x"}} gives the literal
                // "x".
                if (value != null)
                    return decode(value);
            }

            // Arrays and objects without either key are kept as their JSON text, for example "{}".
            return new Value(element.isJsonPrimitive() ? element.getAsString() : element.toString(), null, null);
        }

        /** @return a literal value. */
        public static Value of(String literal) {
            return new Value(literal, null, null);
        }

        /**
         * The operand's string value for the viewer.
         *
         * @param player the resolved viewer context.
         * @return the resolved string.
         */
        public String resolve(PlayerView player) {
            if (this.placeholderId == null)
                return this.literal;

            // A null result becomes "", so an unresolved placeholder compares equal to an empty
            // literal. StyledText is reduced to its text, so its color plays no part in
            // comparisons.
            Object value = Placeholders.resolve(this.placeholderId, this.placeholderArg, player);
            if (value == null)
                return "";

            return value instanceof StyledText styled ? styled.text() : value.toString();
        }

    }

    // ==== predicate types ====

    private static final class Permission extends Predicate {

        private final String node;
        /**
         * Holds the operator level; -1 means the check uses only the node.
         */
        private final int operator; // -1 = none (plain permission gate)

        Permission(String node, int operator) {
            this.node = node;
            this.operator = operator;
        }

        @Override
        public String type() { return "permission"; }

        @Override
        public boolean test(PlayerView player) {
            // A null viewer fails here, while PlaceholderCheck passes null on to Placeholders.
            if (player == null)
                return false;

            // With an operator level set, either a high enough op level or the node is enough.
            // Example: operator 2 with opLevel 3 passes without the node; with operator -1, only
            // the node counts.
            return this.operator < 0
                ? player.hasNode(this.node, false)
                : player.opLevel() >= this.operator || player.hasNode(this.node, false);
        }

        @Override
        protected void write(JsonObject out) {
            out.addProperty("permission", this.node);
            // -1 is written too, so decoding reads it back as "no operator". A permission_option
            // entry re-encodes as type "permission" with the same behavior.
            out.addProperty("operator", this.operator);
        }

    }

    private static final class OperatorLevel extends Predicate {

        private final int level;

        OperatorLevel(int level) {
            this.level = level;
        }

        @Override
        public String type() { return "operator"; }

        @Override
        public boolean test(PlayerView player) {
            // Passes when opLevel is at least the level; a null viewer fails.
            return player != null && player.opLevel() >= this.level;
        }

        @Override
        protected void write(JsonObject out) {
            out.addProperty("operator", this.level);
        }

    }

    private static final class Any extends Predicate {

        private final List<Predicate> values;

        Any(List<Predicate> values) {
            this.values = values;
        }

        @Override
        public String type() { return "any"; }

        @Override
        public boolean test(PlayerView player) {
            // Stops at the first passing child, so later children are not tested.
            for (Predicate value : this.values)
                if (value.test(player))
                    return true;
            return false;
        }

        @Override
        protected void write(JsonObject out) {
            JsonArray array = new JsonArray();
            this.values.forEach(value -> array.add(value.toJson()));
            out.add("values", array);
        }

    }

    private static final class All extends Predicate {

        private final List<Predicate> values;

        All(List<Predicate> values) {
            this.values = values;
        }

        @Override
        public String type() { return "all"; }

        @Override
        public boolean test(PlayerView player) {
            // Stops at the first failing child, so later children are not tested.
            for (Predicate value : this.values)
                if (!value.test(player))
                    return false;
            return true;
        }

        @Override
        protected void write(JsonObject out) {
            JsonArray array = new JsonArray();
            this.values.forEach(value -> array.add(value.toJson()));
            out.add("values", array);
        }

    }

    private static final class Negate extends Predicate {

        private final Predicate inner;

        Negate(Predicate inner) {
            this.inner = inner;
        }

        @Override
        public String type() { return "negate"; }

        @Override
        public boolean test(PlayerView player) {
            // The same viewer, null included, goes to the inner predicate.
            return !this.inner.test(player);
        }

        @Override
        protected void write(JsonObject out) {
            out.add("value", this.inner.toJson());
        }

    }

    private static final class PlaceholderCheck extends Predicate {

        private final String id;
        private final String arg;

        PlaceholderCheck(String id, String arg) {
            this.id = id;
            this.arg = arg;
        }

        @Override
        public String type() { return "placeholder"; }

        @Override
        public boolean test(PlayerView player) {
            // The viewer is passed on unchecked, so handling a null viewer is left to
            // Placeholders.resolve.
            Object value = Placeholders.resolve(this.id, this.arg, player);
            if (value == null)
                return false;
            String string = value instanceof StyledText styled ? styled.text() : value.toString();
            // Only "true", in any letter case, passes; "1", "yes" or a number fails.
            return Boolean.parseBoolean(string);
        }

        @Override
        protected void write(JsonObject out) {
            // Joining with one space mirrors the split in the placeholder factory, so the id and
            // argument survive a round trip.
            out.addProperty("placeholder", this.arg != null ? this.id + " " + this.arg : this.id);
        }

    }

    private static final class Compare extends Predicate {

        private final String type;
        private final Value left;
        private final Value right;

        Compare(String type, Value left, Value right) {
            this.type = type;
            this.left = left;
            this.right = right;
        }

        @Override
        public String type() { return this.type; }

        @Override
        public boolean test(PlayerView player) {
            // Both operands are resolved again on every test, so placeholder values reflect the
            // viewer at that moment.
            String a = this.left.resolve(player);
            String b = this.right.resolve(player);

            // Example: "10" against "9.5" parses as 10.0 and 9.5 and orders numerically. "10"
            // against "abc" falls back to text. Text order is case-sensitive, so "Banana" sorts
            // before "apple".
            Double numberA = asNumber(a);
            Double numberB = asNumber(b);
            // Numeric order applies only when both sides parse: "10" vs "9.5" orders 10 above 9.5,
            // not as text. Otherwise the strings are ordered as text, a null first.
            int order = (numberA != null && numberB != null)
                ? Double.compare(numberA, numberB)
                : Objects.compare(a, b, Comparator.nullsFirst(Comparator.naturalOrder()));

            // Only the five registered comparison tokens reach here from decode; any other token
            // tests false.
            return switch (this.type) {
                case "equal" -> order == 0;
                case "less_than" -> order < 0;
                case "less_or_equal" -> order <= 0;
                case "more_than" -> order > 0;
                case "more_or_equal" -> order >= 0;
                default -> false;
            };
        }

        /**
         * Trims first, so " 7 " parses as 7.0. A null string throws NullPointerException, which
         * gives null, so that side is compared as text.
         */
        private static Double asNumber(String string) {
            try {
                return Double.valueOf(string.trim());
            } catch (NumberFormatException | NullPointerException e) {
                return null;
            }
        }

        @Override
        protected void write(JsonObject out) {
            // Each operand is written as an object, either {"placeholder": "id arg"} or {"value":
            // literal}, and Value.decode reads both forms back. A numeric literal comes back as a
            // string, but asNumber still compares it as a number.
            JsonObject valueA = new JsonObject();
            if (this.left.placeholderId != null)
                valueA.addProperty("placeholder", this.left.placeholderArg == null
                    ? this.left.placeholderId
                    : this.left.placeholderId + " " + this.left.placeholderArg);
            else
                valueA.add("value", new JsonPrimitive(this.left.literal));

            JsonObject valueB = new JsonObject();
            if (this.right.placeholderId != null)
                valueB.addProperty("placeholder", this.right.placeholderArg == null
                    ? this.right.placeholderId
                    : this.right.placeholderId + " " + this.right.placeholderArg);
            else
                valueB.add("value", new JsonPrimitive(this.right.literal));

            out.add("value_1", valueA);
            out.add("value_2", valueB);
        }

    }

}
