/*
 * Checked exception carrying only a message; PatchInfo's string constructor declares it.
 */
package exception;

public class NBTFormatException extends Exception{
    private static final long serialVersionUID = 1L;

    public NBTFormatException(String msg) {
        super(msg);
    }
}
