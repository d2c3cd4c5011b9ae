/*
 * Checked exception PatchDependency throws when coordinates are missing or not numbers.
 */
package exception;

public class DependencyFormatException extends Exception{
    private static final long serialVersionUID = 1L;

    public DependencyFormatException(String msg) {
        super(msg);
    }
}
