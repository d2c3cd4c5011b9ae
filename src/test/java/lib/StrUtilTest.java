/*
 * Tests StrUtil's splitting, which ignores separators inside NBT braces, brackets and quotes,
 * along with its NBT bracket and quote checks and its boolean-word parsing.
 */
package lib;

import static org.junit.Assert.*;

import exception.NBTFormatException;
import exception.StringFormatException;

import org.junit.Test;

public class StrUtilTest {
    @Test
    public void splitIgnoreNBTKeepsBracketsAndQuotesWhole() throws Exception {
        assertArrayEquals(new String[]{"1", "stone@0@{a:[1,2],b:\"x,y\"}", "false"},
                StrUtil.splitIgnoreNBT("1,stone@0@{a:[1,2],b:\"x,y\"},false", ','));
        // The escaped quote does not close the string, so the ';' after it stays inside the middle
        // piece, and the escape is kept as written.
        assertArrayEquals(new String[]{"a", "\"b;\\\";c\"", "[d;e]"},
                StrUtil.splitIgnoreNBT("a;\"b;\\\";c\";[d;e]", ';'));
    }

    @Test
    public void unbalancedBracketsAndOpenQuoteAreRejected() {
        for (String s : new String[]{"{a:1", "{a:1}}", "[1,2", "1]", "{a:\"b}"}) {
            try {
                StrUtil.splitIgnoreNBT(s, ',');
                fail("split " + s);
            } catch (NBTFormatException e) {
            }
            try {
                // Input is wrapped in braces unless it already starts with one, so "[1,2" is
                // checked as "{[1,2}".
                StrUtil.CheckNBTFormat(s.startsWith("{") ? s : "{" + s + "}");
                fail("check " + s);
            } catch (NBTFormatException e) {
            }
        }
    }

    @Test
    public void asBooleanTakesTrueAndFalseWordsInAnyCase() throws Exception {
        // "Yes" and "DENY" show that the accepted words are matched without regard to case.
        assertTrue(StrUtil.AsBoolean("Yes"));
        assertFalse(StrUtil.AsBoolean("DENY"));
        try {
            StrUtil.AsBoolean("maybe");
            fail();
        } catch (StringFormatException e) {
        }
    }
}
