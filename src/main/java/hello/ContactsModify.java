package hello;

import java.util.Enumeration;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

import org.netbeans.microedition.util.Executable;
import org.netbeans.microedition.util.SimpleCancellableTask;

public class ContactsModify extends MIDlet implements CommandListener {

    private boolean midletPaused = false;

    private Command exitCommand;
    private Command screenCommand;
    private Command exitCommand1;
    private Command backCommand;
    private Command backCommand1;
    private Command okCommand;
    private Command backCommand2;
    private Command okCommand1;
    private List list;
    private Form Test;
    private TextField textField;
    private StringItem stringItem2;
    private Alert Note;
    private Form AboutApplication;
    private StringItem stringItem3;
    private Alert Done;
    private Form Wait;
    private StringItem stringItem;
    private SimpleCancellableTask task;
    private SimpleCancellableTask task1;
    private SimpleCancellableTask task2;

    /**
     * The ContactsModify constructor.
     */
    public ContactsModify() {
    }

    /**
     * Initilizes the application.
     * It is called only once when the MIDlet is started. The method is called before the <code>startMIDlet</code> method.
     */
    private void initialize() {
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Started point.
     */
    public void startMIDlet() {
        switchDisplayable(null, getList());
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Resumed point.
     */
    public void resumeMIDlet() {
    }

    /**
     * Switches a current displayable in a display. The <code>display</code> instance is taken from <code>getDisplay</code> method. This method is used by all actions in the design for switching displayable.
     * @param alert the Alert which is temporarily set to the display; if <code>null</code>, then <code>nextDisplayable</code> is set immediately
     * @param nextDisplayable the Displayable to be set
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        // With an alert, the display shows it first and shows nextDisplayable after the alert is
        // dismissed.
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    /**
     * Called by a system to indicated that a command has been invoked on a particular displayable.
     * @param command the Command that was invoked
     * @param displayable the Displayable where the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {
        // Components and commands are compared by identity, which works because each getter
        // creates its instance once and returns the same one afterwards.
        if (displayable == AboutApplication) {
            if (command == backCommand2) {
                switchDisplayable(null, getList());
            }
        } else if (displayable == Test) {
            if (command == backCommand1) {
                switchDisplayable(null, getList());
            } else if (command == okCommand) {
                // Only numbers typed into the test form are converted here; nothing is written to
                // the contacts.
                String number = textField.getString();
                if (number != null) {
                    stringItem2.setText(editTelNumber(number));
                }
            }
        } else if (displayable == list) {
            if (command == List.SELECT_COMMAND) {
                listAction();
            } else if (command == exitCommand1) {
                exitMIDlet();
            }
        }
    }

    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command getExitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand;
    }

    /**
     * Returns an initiliazed instance of screenCommand component.
     * @return the initialized component instance
     */
    public Command getScreenCommand() {
        if (screenCommand == null) {
            screenCommand = new Command("Screen", Command.SCREEN, 0);
        }
        return screenCommand;
    }

    /**
     * Returns an initiliazed instance of list component.
     * @return the initialized component instance
     */
    public List getList() {
        if (list == null) {
            // IMPLICIT makes a selection fire List.SELECT_COMMAND, which commandAction hands to
            // listAction.
            list = new List("ContactsModify", List.IMPLICIT);
            list.append("Start Edit", null);
            list.append("Test a number", null);
            list.append("About application", null);
            list.addCommand(getExitCommand1());
            list.setCommandListener(this);
            // Starts with no entry selected.
            list.setSelectedFlags(new boolean[]{false, false, false});
        }
        return list;
    }

    /**
     * Performs an action assigned to the selected list element in the list component.
     */
    public void listAction() {
        // These strings must match the ones appended in getList exactly, or the selection does
        // nothing.
        String __selectedString = getList().getString(getList().getSelectedIndex());
        if (__selectedString != null) {
            if (__selectedString.equals("Start Edit")) {

                // edit the contacts in the background while the wait screen is shown
                Thread t = new Thread() {

                    public void run() {

                        try {
                            perform();
                        } catch (Exception ex) {
                            // Any exception escaping perform drops the user back on the main list.
                            switchDisplayable(null, getList());
                        }
                    }
                };

                // The display shows the wait screen first and only then starts the thread, so
                // the wait screen never replaces the alert that perform shows.
                switchDisplayable(null, getWait());
                getDisplay().callSerially(new Runnable() {

                    public void run() {
                        t.start();
                    }
                });
            } else if (__selectedString.equals("Test a number")) {
                switchDisplayable(null, getTest());
            } else if (__selectedString.equals("About application")) {
                switchDisplayable(null, getAboutApplication());
            }
        }
    }

    /**
     * Returns an initiliazed instance of exitCommand1 component.
     * @return the initialized component instance
     */
    public Command getExitCommand1() {
        if (exitCommand1 == null) {
            exitCommand1 = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand1;
    }

    /**
     * Returns an initiliazed instance of backCommand component.
     * @return the initialized component instance
     */
    public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 0);
        }
        return backCommand;
    }

    /**
     * Returns an initiliazed instance of Test component.
     * @return the initialized component instance
     */
    public Form getTest() {
        if (Test == null) {
            Test = new Form("ContactsModify", new Item[]{getTextField(), getStringItem2()});
            Test.addCommand(getOkCommand());
            Test.addCommand(getBackCommand1());
            Test.setCommandListener(this);
        }
        return Test;
    }

    /**
     * Returns an initiliazed instance of textField component.
     * @return the initialized component instance
     */
    public TextField getTextField() {
        if (textField == null) {
            // NUMERIC allows at most 32 characters and no '+', so the "+2" branch of editTelNumber
            // cannot be reached from this field.
            textField = new TextField("Enter a number", "", 32, TextField.NUMERIC);
        }
        return textField;
    }

    /**
     * Returns an initiliazed instance of okCommand component.
     * @return the initialized component instance
     */
    public Command getOkCommand() {
        if (okCommand == null) {
            okCommand = new Command("Ok", Command.OK, 0);
        }
        return okCommand;
    }

    /**
     * Returns an initiliazed instance of backCommand1 component.
     * @return the initialized component instance
     */
    public Command getBackCommand1() {
        if (backCommand1 == null) {
            backCommand1 = new Command("Back", Command.BACK, 0);
        }
        return backCommand1;
    }

    /**
     * Returns an initiliazed instance of stringItem2 component.
     * @return the initialized component instance
     */
    public StringItem getStringItem2() {
        if (stringItem2 == null) {
            stringItem2 = new StringItem("Results", "");
        }
        return stringItem2;
    }

    /**
     * Returns an initiliazed instance of Note component.
     * @return the initialized component instance
     */
    public Alert getNote() {
        if (Note == null) {
            Note = new Alert("Note", "Please set application access to add and edit data.", null, null);
            // FOREVER keeps the alert up until the user dismisses it.
            Note.setTimeout(Alert.FOREVER);
        }
        return Note;
    }

    /**
     * Returns an initiliazed instance of backCommand2 component.
     * @return the initialized component instance
     */
    public Command getBackCommand2() {
        if (backCommand2 == null) {
            backCommand2 = new Command("Back", Command.BACK, 0);
        }
        return backCommand2;
    }

    /**
     * Returns an initiliazed instance of AboutApplication component.
     * @return the initialized component instance
     */
    public Form getAboutApplication() {
        if (AboutApplication == null) {
            AboutApplication = new Form("About application", new Item[]{getStringItem3()});
            AboutApplication.addCommand(getBackCommand2());
            AboutApplication.setCommandListener(this);
        }
        return AboutApplication;
    }

    /**
     * Returns an initiliazed instance of stringItem3 component.
     * @return the initialized component instance
     */
    public StringItem getStringItem3() {
        if (stringItem3 == null) {
            stringItem3 = new StringItem("About application:", "this application will edit all your mobile contacts according to the new rules of the communications in Egypt.");
        }
        return stringItem3;
    }

    /**
     * Returns an initiliazed instance of Done component.
     * @return the initialized component instance
     */
    public Alert getDone() {
        if (Done == null) {
            Done = new Alert("Done", "Done", null, null);
            Done.setTimeout(Alert.FOREVER);
        }
        return Done;
    }

    /**
     * Returns an initiliazed instance of task component.
     * @return the initialized component instance
     */
    public SimpleCancellableTask getTask() {
        if (task == null) {
            task = new SimpleCancellableTask();
            task.setExecutable(new Executable() {

                public void execute() throws Exception {
                }
            });
        }
        return task;
    }

    /**
     * Returns an initiliazed instance of okCommand1 component.
     * @return the initialized component instance
     */
    public Command getOkCommand1() {
        if (okCommand1 == null) {
            okCommand1 = new Command("Ok", Command.OK, 0);
        }
        return okCommand1;
    }

    /**
     * Returns an initiliazed instance of task1 component.
     * @return the initialized component instance
     */
    public SimpleCancellableTask getTask1() {
        if (task1 == null) {
            task1 = new SimpleCancellableTask();
            task1.setExecutable(new Executable() {

                public void execute() throws Exception {
                }
            });
        }
        return task1;
    }

    /**
     * Returns an initiliazed instance of task2 component.
     * @return the initialized component instance
     */
    public SimpleCancellableTask getTask2() {
        if (task2 == null) {
            task2 = new SimpleCancellableTask();
            task2.setExecutable(new Executable() {

                public void execute() throws Exception {
                }
            });
        }
        return task2;
    }

    /**
     * Returns an initiliazed instance of Wait component.
     * @return the initialized component instance
     */
    public Form getWait() {
        if (Wait == null) {
            Wait = new Form("ContactsModify", new Item[]{getStringItem()});
        }
        return Wait;
    }

    /**
     * Returns an initiliazed instance of stringItem component.
     * @return the initialized component instance
     */
    public StringItem getStringItem() {
        if (stringItem == null) {
            stringItem = new StringItem("Please wait..", "");
        }
        return stringItem;
    }

    /**
     * Performs an action assigned to the Exit point.
     */
    public void exitMIDlet() {
        // Clears the screen and releases resources before telling the platform the MIDlet has
        // ended.
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    /**
     * Called when MIDlet is started. Checks whether the MIDlet have been already started and initialize/starts or resumes the MIDlet.
     */
    public void startApp() {
        // The flag tells a resume after pauseApp apart from the first start, so initialize and
        // startMIDlet run only once.
        if (midletPaused) {
            resumeMIDlet();
        } else {
            initialize();
            startMIDlet();
        }
        midletPaused = false;
    }

    /**
     * Called when MIDlet is paused.
     */
    public void pauseApp() {
        midletPaused = true;
    }

    /**
     * Called to signal the MIDlet to terminate.
     * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all resources has to be released.
     */
    public void destroyApp(boolean unconditional) {
    }

    /**
     * Converts a phone number to the new numbering scheme, keeping an optional "+2" country prefix.
     */
    public String editTelNumber(String num) {

        // A leading "+2" is removed before the length checks and restored at the end, so
        // "+20171234567" becomes "+201271234567". An empty string comes back empty; a null
        // argument throws, so callers check for null first.
        boolean haveCode = false;
        if (num.startsWith("+2")) {
            haveCode = true;
            num = num.substring(2);
        }

        // A 10-digit number keeps its digits after "01" and gets a three-digit prefix, so it grows
        // to 11 digits; "0171234567" becomes "012" + "71234567" = "01271234567". Other lengths
        // pass through unchanged.
        if (num.length() == 10) {
            if (num.startsWith("012") || num.startsWith("017") || num.startsWith("018")) {
                num = "012" + num.substring(2);
            } else if (num.startsWith("010") || num.startsWith("016") || num.startsWith("019")) {
                num = "010" + num.substring(2);
            } else if (num.startsWith("011") || num.startsWith("014")) {
                num = "011" + num.substring(2);
            }
        } else if (num.length() == 11) {
            if (num.startsWith("0150")) {
                num = "0120" + num.substring(4);
            } else if (num.startsWith("0151")) {
                num = "0101" + num.substring(4);
            } else if (num.startsWith("0152")) {
                num = "0112" + num.substring(4);
            }
        }

        if (haveCode) {
            num = "+2" + num;
        }

        return num;

    }

    /**
     * Rewrites every phone number of every contact with editTelNumber, then shows the Done alert,
     * or the Note alert when the contact list cannot be opened for reading and writing. Either
     * alert returns to the main list once dismissed.
     */
    public void perform() {

        PIM pim = PIM.getInstance();

        ContactList clist = null;
        boolean allowed = true;

        try {
            // Any failure here, including a refused permission, counts as denied access and leads
            // to the Note alert instead of editing.
            clist = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
        } catch (Exception ex) {
            allowed = false;
        }

        if (allowed) {

            Enumeration items = null;
            try {
                items = clist.items();
            } catch (PIMException ex) {
                // Contacts that can't be read can't be edited either, so the Note alert shows.
                switchDisplayable(getNote(), getList());
                return;
            } catch (Exception ex) {
                switchDisplayable(null, getList());
                return;
            }

            while (items.hasMoreElements()) {

                Contact contact = (Contact) items.nextElement();

                // TEL can hold several values per contact, so each index is converted separately.
                int telCount = contact.countValues(Contact.TEL);

                if (telCount > 0) {

                    boolean change = false;

                    for (int i = 0; i < telCount; ++i) {

                        int telAttributes = contact.getAttributes(Contact.TEL, i);

                        String telNumber = contact.getString(Contact.TEL, i);

                        if (telNumber != null) {

                            String newNumber = editTelNumber(telNumber);

                            if (!newNumber.equals(telNumber)) {

                                change = true;

                                // The attributes read at the same index are written back with the
                                // new number, so only the number text changes.
                                contact.setString(Contact.TEL, i, telAttributes, newNumber);

                            }

                        }

                    }

                    // Commit only contacts that really changed; a commit failure counts as denied
                    // access, and the loop moves on to the next contact.
                    if (change) {

                        try {
                            contact.commit();
                        } catch (Exception ex) {
                            allowed = false;
                        }

                    }
                }

            }

            try {
                clist.close();
            } catch (PIMException ex) {
            }

            // Done has no timeout, so it stays until the user dismisses it, and then the list
            // comes back; after a failed commit the Note alert shows instead.
            switchDisplayable(allowed ? getDone() : getNote(), getList());

        } else {

            switchDisplayable(getNote(), getList());

        }
    }
}
