/*
 * Stand-in for the phone's contact store (JSR-75 javax.microedition.pim), which MicroEmulator
 * does not implement: only what ContactsModify calls. The store is the plain text file named by
 * the system property "contacts": one contact a line, its numbers separated by commas.
 */
package javax.microedition.pim;

import java.io.File;

/**
 * Opens the contact store.
 */
public class PIM {

    public static final int CONTACT_LIST = 1;

    public static final int READ_WRITE = 3;

    private static final PIM instance = new PIM();

    public static PIM getInstance() {
        return instance;
    }

    /**
     * Opens the contacts file; throws, as a phone that refuses access does, when no file is set
     * or it can't be read and written.
     */
    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        String name = System.getProperty("contacts");
        if (name == null) {
            throw new PIMException("No contacts file is set.");
        }
        File file = new File(name);
        if (!file.canRead() || !file.canWrite()) {
            throw new PIMException("Can't read and write " + name);
        }
        return new ContactList(file);
    }
}
