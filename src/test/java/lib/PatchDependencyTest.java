/*
 * Tests parsing of patch ids by PatchInfo and coordinate dependencies by PatchDependency, which
 * read the static Main.patch and Main.isUnpatch. The @After reset clears both so one test's mode
 * does not leak into the next.
 */
package lib;

import static org.junit.Assert.*;

import exception.BlockDataFormatException;
import exception.DependencyFormatException;
import exception.NBTFormatException;
import exception.StringFormatException;

import main.Main;

import org.junit.After;
import org.junit.Test;

public class PatchDependencyTest {
    @After
    public void reset() {
        Main.isUnpatch = false;
        Main.patch = null;
    }

    /**
     * Only one input is used: a non-null patchInfo builds a PatchInfo, otherwise the dependency is
     * parsed. fail() throws an AssertionError, which is not an Exception, so it escapes the catch.
     * The exact class is compared, so a subclass of the expected exception still fails.
     */
    private static void assertThrows(Class<? extends Exception> expected, String patchInfo, String dependency) {
        try {
            if (patchInfo != null) new PatchInfo(patchInfo);
            else new PatchDependency(dependency);
            fail(patchInfo + " " + dependency);
        } catch (Exception e) {
            assertEquals(expected, e.getClass());
        }
    }

    @Test
    public void patchIdGivesIdDamageAndNBT() throws Exception {
        // The id is split on '@' into name, damage and NBT.
        PatchInfo info = new PatchInfo("stone@1@{auto:1b}");
        assertEquals("stone", info.getId());
        assertEquals(1, info.getDamage());
        assertEquals("{auto:1b}", info.getNBT());
        // A "minecraft:" prefix is dropped from the stored id.
        assertEquals("command_block", new PatchInfo("minecraft:command_block").getId());
    }

    @Test
    public void badPatchIdsAndDependenciesAreRejected() {
        assertThrows(BlockDataFormatException.class, "no_such_block", null);
        assertThrows(BlockDataFormatException.class, "stone@x", null);
        assertThrows(NBTFormatException.class, "stone@0@{auto:1b", null);
        // "1,2" has too few coordinates and "1,a,3" has a non-number, and both are dependency
        // format errors.
        assertThrows(DependencyFormatException.class, null, "1,2");
        assertThrows(DependencyFormatException.class, null, "1,a,3");
        // The fifth column must be a true or false word, so "maybe" raises StringFormatException.
        assertThrows(StringFormatException.class, null, "1,2,3,stone,maybe");
    }

    @Test
    public void filterIsAirInPatchAndPatchIdInUnpatch() throws Exception {
        Main.patch = new PatchInfo("lapis_block");
        PatchDependency dependency = new PatchDependency("1,2,3");
        // In patch mode a dependency with no filter column checks for minecraft:air and overwrites
        // by default, and a fifth column of false turns overwriting off.
        assertEquals("minecraft:air", dependency.getFilter().getId());
        assertTrue(dependency.getIsOverWrite());
        assertFalse(new PatchDependency("1,2,3,stone,false").getIsOverWrite());
        Main.isUnpatch = true;
        // In unpatch mode the filter is the very Main.patch object, even when the fourth column is
        // left empty and the fifth gives the replacement.
        assertSame(Main.patch, new PatchDependency("1,2,3").getFilter());
        assertSame(Main.patch, new PatchDependency("1,2,3,,emerald_ore").getFilter());
        assertEquals("emerald_ore", new PatchDependency("1,2,3,,emerald_ore").getReplaceWith().getId());
    }
}
