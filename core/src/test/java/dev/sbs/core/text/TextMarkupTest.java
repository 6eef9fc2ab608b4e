package dev.sbs.core.text;

import dev.sbs.core.TestKit;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Markup parsing and rendering: style tags, gradients, click and hover, placeholders. */
class TextMarkupTest {

    private static final TestKit.Player STEVE = new TestKit.Player();

    private static String render(String markup) {
        return TestKit.render(markup, STEVE, Map.of("style", StyledText.plain("Pages")));
    }

    @Test
    void styleAndColourTags() {
        assertEquals("{#ff5555|a}{#ff5555 b|b}{#ff5555 !b|c}", render("<red>a<b>b<B>c"));
        assertEquals("{#00ff00|g}p", render("<#00FF00>g<reset>p"));
        assertEquals("{#55ffff i u|x}y", render("<c:'aqua'><i><u>x<r><c:nope>y"));
        // Closers of inline tags are swallowed, so bold lasts to the end.
        assertEquals("{b|xy}", render("<b>x</b>y"));
        assertEquals("{#ffaa00 s o|z}", render("<&orange><st><obf>z"));
        assertEquals("<red> <what> <> %% ${}", render("\\<red> <what> <> %% ${}"));
    }

    @Test
    void gradientsPaintEachCharacterAcrossTags() {
        assertEquals("{#ff0000|a}{b|{#800080|b}{#0000ff|c}}", render("<gr:#ff0000:#0000ff>a<b>bc</gr>"));
        // A closer of another group does not end the region.
        assertEquals("{#ff0000|a}{#0000ff|b}", render("<gradient:#ff0000:#0000FF>a</green>b</gradient>"));
        assertEquals("{#ff0000|a}{#ff0000|b}{#ff0000|c}{#0000ff|d}{#0000ff|e}", render("<hgr:#ff0000:#0000ff>abcde</hgr>"));
        // Any closer of the group ends the region; the text after it is left alone.
        assertEquals("{#123456|a}{#123456|b}c", render("<gr:#123456>ab</rainbow>c"));
        assertEquals("{#ffffff|a}{#ffffff|b}", render("<gr:nope>ab</gr>"));
        assertEquals("{#ffffff|a}", render("<hgr>a</hgr>"));
        // The last position gets the last colour, also when it is one code point of two chars.
        assertEquals("{#ff0000|a}{#0000ff|\uD83D\uDE00}", render("<gr:#ff0000:#0000ff>a\uD83D\uDE00</gr>"));
    }

    @Test
    void rainbowWalksTheHue() {
        assertEquals("{#ff0000|a}{#00ffff|b}", render("<rb>ab</rb>"));
        // The first argument is the frequency: twice round over four characters.
        assertEquals("{#ff0000|a}{#00ffff|b}{#ff0000|c}{#00ffff|d}", render("<rainbow:2>abcd</rainbow>"));
        // Saturation 0 gives white; an offset of 0.5 starts at cyan.
        assertEquals("{#ffffff|a}", render("<rb:1:0>a</rb>"));
        assertEquals("{#00ffff|a}", render("<rb:1:1:0.5>a</rb>"));
    }

    @Test
    void gradientEndsAndClamps() {
        Gradient three = Gradient.colors(List.of(0xFF0000, 0x00FF00, 0x0000FF));
        assertEquals(0xFF0000, three.colorAt(0, 5));
        assertEquals(0x00FF00, three.colorAt(2, 5));
        assertEquals(0x0000FF, three.colorAt(4, 5));
        assertEquals(0x0000FF, three.colorAt(9, 5));
        assertEquals(0xFF0000, three.colorAt(0, 0));
        assertEquals(0xFF0000, Gradient.colorsHard(List.of(0xFF0000, 0x0000FF)).colorAt(0, 0));
        assertEquals(Gradient.WHITE, Gradient.colors(List.of()).colorAt(1, 3));
        assertEquals(0x00FFFF, Gradient.rainbow(1, 1, -1, 0, 4).colorAt(2, 0));
    }

    @Test
    void clickAndHoverWrapTheirBody() {
        assertEquals("{#ff5555 click:run_command=/tp 1:2|{#ff5555|go}}{#ff5555|!}",
            render("<red><click:RUN_COMMAND:/tp 1:2>go</click>!"));
        assertEquals("{hover:show_text=Hi|x}y", render("<hover::Hi>x</hover>y"));
        // An escaped < in the body starts no tag, so the closer still ends the body.
        assertEquals("{hover:show_text=Hi|a<b}c", render("<hover::Hi>a\\<b</hover>c"));
        assertEquals("{hover:show_item=stone|{b|ab}}", render("<hover:show_item:stone><b>a</green>b"));
    }

    @Test
    void placeholdersAndDynamics() {
        assertEquals("Hi Steve in Pages!", render("Hi %Player:Name% in ${style}!"));
        assertEquals("{#55ff55|42}ms", render("%player:ping_colored%ms"));
        assertEquals("%nope:thing% left", render("%nope:thing% left"));
        // Values take the style in effect where they stand; a coloured value keeps its own colour.
        assertEquals("{#55ffff|Steve}{#55ffff| }{#55ffff|Pages}{#ffaa00|{#55ff55|42}}",
            render("<aqua>%player:name% ${style}<gold>%player:ping_colored%"));
        // Values under a gradient keep their own colour and move the position on by their length.
        assertEquals("{#ff0000|a}{#55ff55|42}{#8000ff|b}", render("<rb:1:1:0:4>a%player:ping_colored%b</rb>"));
    }

}
