/*
 * Wraps a block ID string; PatchInfo binary-searches StrUtil.BLOCKID with it, ordered by ID.
 */
package lib;

public class Block implements Comparable<Block>{
    String ID;
    public Block(String id) {
        ID = id;
    }
    @Override
    public int compareTo(Block o) {
        return ID.compareTo(o.ID);
    }
}
