/*
 * Holds a short code that identifies one kind of block.
 */
package lib;

public class BlockType {
    short type;
    public BlockType(short num) {
        type = num;
    }
}
