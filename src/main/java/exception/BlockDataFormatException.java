/*
 * Checked exception that PatchInfo throws for a bad damage value or unknown block ID.
 */
package exception;

public class BlockDataFormatException extends Exception{
    private static final long serialVersionUID = 1L;

    public BlockDataFormatException(String msg) {
        super(msg);
    }
}
