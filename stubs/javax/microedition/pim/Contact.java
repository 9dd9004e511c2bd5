/*
 * Stand-in for the phone's contact store (JSR-75 javax.microedition.pim): only what
 * ContactsModify calls. A contact is one line of the contacts file, which holds phone numbers
 * alone, so every field reads as TEL and no number has attributes.
 */
package javax.microedition.pim;

/**
 * One contact and its phone numbers.
 */
public class Contact {

    public static final int TEL = 115;

    private final ContactList list;

    private final int line;

    private final String[] numbers;

    Contact(ContactList list, int line, String[] numbers) {
        this.list = list;
        this.line = line;
        this.numbers = numbers;
    }

    public int countValues(int field) {
        return numbers.length;
    }

    public int getAttributes(int field, int index) {
        return 0;
    }

    public String getString(int field, int index) {
        return numbers[index];
    }

    public void setString(int field, int index, int attributes, String value) {
        numbers[index] = value;
    }

    /**
     * Writes this contact's line back to the contacts file.
     */
    public void commit() throws PIMException {
        list.write(line, String.join(",", numbers));
    }
}
