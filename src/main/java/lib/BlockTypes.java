/*
 * Shared BlockType constants, one for each short code from -1 to 2.
 */
package lib;

public class BlockTypes {
    public final static BlockType
            STONE = new BlockType((short)-1)
        ,   IMPALSE = new BlockType((short)0)
        ,   CHAIN = new BlockType((short)1)
        ,   REPEATING = new BlockType((short)2);
}
