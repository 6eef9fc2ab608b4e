/*
 * Decodes predicates from JSON text through Gson and checks what test returns for TestKit players
 * or for no player. The class setup registers an echo placeholder first, so the JSON itself
 * chooses the placeholder's value. Cases cover namespaced and upper-case type names, unknown and
 * malformed input, nested any, all and negate trees with a toJson round trip, and numeric and
 * textual comparisons.
 */
package dev.sbs.core.predicate;

import com.google.gson.JsonParser;

import dev.sbs.core.TestKit;
import dev.sbs.core.placeholder.Placeholders;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Predicate decoding and testing: types, namespaces, nesting and comparisons. */
class PredicateTest {

    /**
     * Runs once before any test in the class, so every decode below can already resolve test:echo.
     */
    @BeforeAll
    static void placeholders() {
        TestKit.install();
        // Echoes its argument, so a predicate can name the value it gets back.
        Placeholders.register("test", "echo", (arg, p) -> arg);
    }

    /**
     * The tests expect null for an unknown type, a missing type or a JSON array, so a result must
     * be checked before test is called on it.
     */
    private static Predicate decode(String json) {
        return Predicate.decode(JsonParser.parseString(json));
    }

    /**
     * Example: player(1, 0, "sb.vip") has op level 1, latency 0 and the node sb.vip.
     */
    private static TestKit.Player player(int op, int ping, String... nodes) {
        TestKit.Player player = new TestKit.Player();
        player.op = op;
        player.latency = ping;
        player.nodes.addAll(List.of(nodes));
        return player;
    }

    @Test
    void typesNamespacesAndUnknowns() {
        // The "menu:" namespace and the upper-case type still decode to the permission check, and
        // a null player tests false.
        Predicate permission = decode("{\"type\": \"menu:PERMISSION\", \"permission\": \"sb.vip\"}");
        assertTrue(permission.test(player(0, 0, "sb.vip")));
        assertFalse(permission.test(player(4, 0)));
        assertFalse(permission.test(null));

        // With an operator level set, op level 2 passes without the node, while level 1 needs the
        // node.
        Predicate gated = decode("{\"type\": \"permission\", \"permission\": \"sb.vip\", \"operator\": 2}");
        assertTrue(gated.test(player(2, 0)));
        assertTrue(gated.test(player(1, 0, "sb.vip")));
        assertFalse(gated.test(player(1, 0)));

        assertTrue(decode("{\"type\": \"permission_option\", \"option\": \"a.b\"}").test(player(0, 0, "a.b")));
        Predicate operator = decode("{\"type\": \"operator\", \"operator\": 2}");
        assertTrue(operator.test(player(2, 0)));
        assertFalse(operator.test(player(1, 0)));

        // The echo makes the placeholder text the value: TRUE passes, yes fails, and an
        // unregistered placeholder fails, all with no player.
        assertTrue(decode("{\"type\": \"placeholder\", \"placeholder\": \"test:echo TRUE\"}").test(null));
        assertFalse(decode("{\"type\": \"placeholder\", \"placeholder\": \"test:echo yes\"}").test(null));
        assertFalse(decode("{\"type\": \"placeholder\", \"placeholder\": \"test:none\"}").test(null));

        // A namespaced unsupported type decodes to the shared ALWAYS instance, checked by
        // identity; a bare unknown type, a missing type and a non-object give null.
        assertSame(Predicate.ALWAYS, decode("{\"type\": \"x:statistic\"}"));
        assertNull(decode("{\"type\": \"weather\"}"));
        assertNull(decode("{\"permission\": \"a\"}"));
        assertNull(decode("[{\"type\": \"operator\"}]"));
    }

    @Test
    void nestingSkipsBadEntries() {
        // The bogus entry is skipped rather than failing the whole any, which passes on op level 3
        // or on node p.
        Predicate any = decode("{\"type\": \"any\", \"values\": [{\"type\": \"bogus\"},"
            + " {\"type\": \"operator\", \"operator\": 3}, {\"type\": \"permission\", \"permission\": \"p\"}]}");
        assertTrue(any.test(player(3, 0)));
        assertTrue(any.test(player(0, 0, "p")));
        assertFalse(any.test(player(2, 0)));

        // player(0, 0) fails the operator branch and player(1, 0, "muted") fails the negated
        // branch.
        Predicate all = decode("{\"type\": \"all\", \"values\": [{\"type\": \"operator\", \"operator\": 1},"
            + " {\"type\": \"negate\", \"value\": {\"type\": \"entity\", \"value\": {\"type\": \"permission\", \"permission\": \"muted\"}}}]}");
        assertTrue(all.test(player(1, 0)));
        assertFalse(all.test(player(1, 0, "muted")));
        assertFalse(all.test(player(0, 0)));
        // Written back and read again, the tree tests the same.
        Predicate again = Predicate.decode(all.toJson());
        assertTrue(again.test(player(1, 0)));
        assertFalse(again.test(player(1, 0, "muted")));

        // An empty any tests false, an all whose values is not an array tests true, and a negate
        // whose child fails to decode tests false.
        assertFalse(decode("{\"type\": \"any\"}").test(null));
        assertTrue(decode("{\"type\": \"all\", \"values\": 5}").test(null));
        assertFalse(decode("{\"type\": \"negate\", \"value\": {\"type\": \"bogus\"}}").test(null));
    }

    @Test
    void comparisonsResolvePlaceholders() {
        // more_than is strict: ping 150 over 99 passes, ping 99 fails, and so does the copy
        // decoded from toJson.
        Predicate laggy = decode("{\"type\": \"more_than\", \"value_1\": {\"placeholder\": \"player:ping_colored\"}, \"value_2\": \"99\"}");
        assertTrue(laggy.test(player(0, 150)));
        assertFalse(laggy.test(player(0, 99)));
        assertFalse(Predicate.decode(laggy.toJson()).test(player(0, 99)));

        // Both sides numeric: 10 is above 9.5, though "10" sorts below "9.5" as text.
        assertTrue(decode("{\"type\": \"more_or_equal\", \"value_1\": \"10\", \"value_2\": {\"value\": \" 9.5 \"}}").test(null));
        assertTrue(decode("{\"type\": \"less_than\", \"value_1\": {\"placeholder\": \"test:echo 2\"}, \"value_2\": 10}").test(null));
        // 5 and 5.0 compare as equal numbers, so less_or_equal passes while less_than on 5 and 5
        // fails.
        assertTrue(decode("{\"type\": \"less_or_equal\", \"value_1\": \"5\", \"value_2\": \"5.0\"}").test(null));
        assertFalse(decode("{\"type\": \"less_than\", \"value_1\": \"5\", \"value_2\": \"5\"}").test(null));
        // Text that is no number orders as text.
        assertTrue(decode("{\"type\": \"less_than\", \"value_1\": \"apple\", \"value_2\": \"pear\"}").test(null));
        assertFalse(decode("{\"type\": \"more_than\", \"value_1\": \"apple\", \"value_2\": \"pear\"}").test(null));

        Predicate named = decode("{\"type\": \"EQUAL\", \"value_1\": {\"placeholder\": \"player:name\"}, \"value_2\": {\"value\": \"Steve\"}}");
        assertTrue(named.test(player(0, 0)));
        // Without a player the placeholder compares as empty text.
        assertFalse(named.test(null));
        // With value_2 missing and no player, both sides compare as equal.
        assertTrue(decode("{\"type\": \"equal\", \"value_1\": {\"placeholder\": \"player:name\"}}").test(null));
    }

}
