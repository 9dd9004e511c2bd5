/*
 * Stand-in for the phone's contact store (JSR-75 javax.microedition.pim): only what
 * ContactsModify calls.
 */
package javax.microedition.pim;

/**
 * The contact store could not be opened, read or written.
 */
public class PIMException extends Exception {

    public PIMException(String message) {
        super(message);
    }
}
