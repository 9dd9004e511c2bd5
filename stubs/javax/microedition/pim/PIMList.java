/*
 * Stand-in for the phone's contact store (JSR-75 javax.microedition.pim): only what
 * ContactsModify calls.
 */
package javax.microedition.pim;

import java.util.Enumeration;

/**
 * A list that PIM opens.
 */
public interface PIMList {

    Enumeration items() throws PIMException;

    void close() throws PIMException;
}
