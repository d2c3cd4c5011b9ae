/*
 * Checked exception carrying only a message; PatchDependency's constructor declares it.
 */
package exception;

public class StringFormatException extends Exception{
    private static final long serialVersionUID = 1L;

    public StringFormatException(String msg) {
        super(msg);
    }
}
