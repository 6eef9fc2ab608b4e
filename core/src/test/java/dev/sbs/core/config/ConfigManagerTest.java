/*
 * Runs SidebarMod.reload twice on one temporary folder. The first reload, on an empty folder,
 * writes config.json and the five shipped style files and then loads them. The test then writes a
 * malformed style file and changes the default in config.json. The second reload must skip the bad
 * file and pick up the new default.
 */
package dev.sbs.core.config;

import dev.sbs.core.SidebarMod;
import dev.sbs.core.TestKit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The config job: a first load writes and reads the shipped styles, and a broken file is skipped. */
class ConfigManagerTest {

    @Test
    void firstLoadWritesDefaultsAndSkipsABrokenStyle(@TempDir Path dir) throws Exception {
        // Install comes first, because the test platform can be set only once per JVM; configDir
        // is then pointed at this test's folder before any reload.
        TestKit.install();
        TestKit.configDir = dir;
        Path root = dir.resolve(SidebarMod.ID);

        assertTrue(SidebarMod.reload());
        // The file names of the shipped styles; the disabled style is written as disable.json.
        for (String file : List.of("default", "right_text", "scrolling", "pages", "disable"))
            assertTrue(Files.exists(root.resolve("styles/" + file + ".json")), file);
        // config.json holds ConfigData's default value, "default".
        assertTrue(Files.readString(root.resolve("config.json")).contains("\"defaultStyle\": \"default\""));

        // Style ids are listed in alphabetical order, not in the order the files were written.
        assertEquals(List.of("default", "disable", "pages", "right_text", "scrolling"), ConfigManager.styleIds());
        assertEquals("default", ConfigManager.defaultStyle());
        assertEquals(2, ConfigManager.style("default").title.size());
        assertEquals(11, ConfigManager.style("default").lines.size());
        assertTrue(ConfigManager.style("right_text").lines.get(0).hasRight());
        Style scrolling = ConfigManager.style("scrolling");
        // MAX_LINES plus six, as DefaultStyles builds it.
        assertEquals(20, scrolling.lines.size());
        assertTrue(scrolling.definition.scrollLoop);
        assertEquals(2, scrolling.definition.scrollSpeed);
        assertEquals(3, ConfigManager.style("pages").pages.size());
        assertTrue(ConfigManager.style("disable").isEmpty());
        assertFalse(ConfigManager.style("default").isEmpty());

        // Truncated JSON; the reload still reports success, the id list is unchanged and broken
        // resolves to Style.FALLBACK.
        Files.writeString(root.resolve("styles/broken.json"), "{\"title\": [");
        Files.writeString(root.resolve("config.json"), "{\"defaultStyle\": \"pages\"}");
        assertTrue(SidebarMod.reload());
        assertEquals(List.of("default", "disable", "pages", "right_text", "scrolling"), ConfigManager.styleIds());
        assertEquals("pages", ConfigManager.defaultStyle());
        assertEquals(Style.FALLBACK, ConfigManager.style("broken"));
    }

}
