/*
 * Unit tests of the name rules, run without loading the addon: normalize, prettify and vanillaPath
 * on item names, and isValid on server names.
 */
package dk.veldarel.transporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.veldarel.transporter.servers.ServerNames;
import dk.veldarel.transporter.state.ItemNames;
import dk.veldarel.transporter.state.TransporterState;

import org.junit.jupiter.api.Test;

/** The name rules the jobs rest on. */
class NamesTest {

    @Test
    void itemNamesNormalizeAndPrettifyToTheSameKey() {
        assertEquals("dna strand", TransporterState.normalize(" DNA__STRAND\t"));
        // A null name normalizes to an empty string instead of throwing.
        assertEquals("", TransporterState.normalize(null));
        assertEquals("Lapis Lazuli", ItemNames.prettify("LAPIS_LAZULI"));
        assertEquals("Diamond Block", ItemNames.prettify(" diamond  block"));
        assertEquals("diamond_block", ItemNames.vanillaPath("Diamond  Block"));
    }

    @Test
    void serverNamesAreOneTo32LettersDigitsUnderscoresOrDashes() {
        // Surrounding spaces are trimmed before the check, while a space inside the name fails it,
        // as does a name of only spaces.
        assertTrue(ServerNames.isValid(" Sky_block-2 "));
        assertTrue(ServerNames.isValid("a".repeat(32)));
        assertFalse(ServerNames.isValid("a".repeat(33)));
        assertFalse(ServerNames.isValid("sky block"));
        assertFalse(ServerNames.isValid("  "));
        assertFalse(ServerNames.isValid(null));
    }
}
