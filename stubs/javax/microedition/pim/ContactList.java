/*
 * Stand-in for the phone's contact store (JSR-75 javax.microedition.pim): only what
 * ContactsModify calls. Its contacts are the lines of the contacts file.
 */
package javax.microedition.pim;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * The contacts file, one contact a line.
 */
public class ContactList implements PIMList {

    private final File file;

    ContactList(File file) {
        this.file = file;
    }

    public Enumeration items() throws PIMException {
        List<String> lines = read();
        Vector<Contact> contacts = new Vector<Contact>();
        for (int i = 0; i < lines.size(); i++) {
            contacts.addElement(new Contact(this, i, lines.get(i).split(",")));
        }
        return contacts.elements();
    }

    /**
     * The file is open only while it is read or written, so nothing is left to release.
     */
    public void close() throws PIMException {
    }

    /**
     * Writes one contact's line back, leaving the other lines as they are.
     */
    void write(int line, String numbers) throws PIMException {
        List<String> lines = read();
        lines.set(line, numbers);
        try {
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new PIMException(ex.getMessage());
        }
    }

    private List<String> read() throws PIMException {
        try {
            return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new PIMException(ex.getMessage());
        }
    }
}
