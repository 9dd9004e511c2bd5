/*
 * Runs ContactsModify in MicroEmulator without a window and checks each screen and the number
 * rewriting. start() launches the MIDlet with an in-memory record store and waits until its list
 * is shown. Tests press list entries through select(), then use await() to poll the display until
 * the expected screen is current. Contacts come from a temporary file whose path is set in the
 * "contacts" property; openPIMList reads that property.
 */
package hello;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives the MIDlet as the phone does: MicroEmulator runs it headless in this process.
 */
public class ContactsModifyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ContactsModify midlet;

    @Before
    public void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // A path left set by another test would let Start Edit open a file, so the no-contacts
        // test would not see its note.
        System.clearProperty("contacts");
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "hello.ContactsModify"});
        midlet = (ContactsModify) MIDletBridge.getCurrentMIDlet();
        // Every test starts from the list, so it must be current before any selection.
        await(midlet.getList());
    }

    @Test
    public void startShowsTheList() throws Exception {
        List list = midlet.getList();
        assertEquals("ContactsModify", list.getTitle());
        assertEquals(3, list.size());
        assertEquals(Arrays.asList("Start Edit", "Test a number", "About application"),
                Arrays.asList(list.getString(0), list.getString(1), list.getString(2)));
    }

    @Test
    public void startEditRewritesEveryContact() throws Exception {
        File contacts = folder.newFile();
        // Three contacts, one a line; the last number keeps its form. Traced: "0171234567" gets a
        // "2" after "01", giving "01271234567", and after "+20" the "16" becomes "106".
        Files.write(contacts.toPath(), Arrays.asList("0171234567,+20161234567,0221234567", "01501234567,0191234567", "0221234567"));
        System.setProperty("contacts", contacts.getPath());
        // Taken before Start Edit, whose thread would otherwise create a second alert beside it.
        Alert done = midlet.getDone();
        select(0);
        await(done);
        assertEquals(Arrays.asList("01271234567,+201061234567,0221234567", "01201234567,01091234567", "0221234567"),
                Files.readAllLines(contacts.toPath()));
    }

    @Test
    public void startEditWithoutContactsShowsTheNote() throws Exception {
        Alert note = midlet.getNote();
        select(0);
        await(note);
        assertEquals("Please set application access to add and edit data.", note.getString());
    }

    @Test
    public void testANumberShowsTheNewNumberAndBackReturns() throws Exception {
        select(1);
        await(midlet.getTest());
        midlet.getTextField().setString("0171234567");
        // The action is called on the test thread, and the next line reads the result at once
        // without awaiting.
        midlet.commandAction(midlet.getOkCommand(), midlet.getTest());
        assertEquals("01271234567", midlet.getStringItem2().getText());
        midlet.getTextField().setString("");
        midlet.commandAction(midlet.getOkCommand(), midlet.getTest());
        // An empty input leaves an empty result rather than failing.
        assertEquals("", midlet.getStringItem2().getText());
        midlet.commandAction(midlet.getBackCommand1(), midlet.getTest());
        await(midlet.getList());
    }

    @Test
    public void aboutApplicationShowsAndBackReturns() throws Exception {
        select(2);
        await(midlet.getAboutApplication());
        midlet.commandAction(midlet.getBackCommand2(), midlet.getAboutApplication());
        await(midlet.getList());
    }

    @Test
    public void exitDestroysTheMidlet() throws Exception {
        midlet.commandAction(midlet.getExitCommand1(), midlet.getList());
        // Exit must leave the bridge pointing at something other than this MIDlet.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void editTelNumberFollowsTheNewNumbering() {
        // Each pair is input then expected output. The last three stay unchanged: a "013" prefix,
        // a "0153" prefix, and a number one digit shorter.
        String[][] cases = {
            {"0121234567", "01221234567"}, {"0171234567", "01271234567"}, {"0181234567", "01281234567"},
            {"0101234567", "01001234567"}, {"0161234567", "01061234567"}, {"0191234567", "01091234567"},
            {"0111234567", "01111234567"}, {"0141234567", "01141234567"},
            {"01501234567", "01201234567"}, {"01511234567", "01011234567"}, {"01521234567", "01121234567"},
            {"+20171234567", "+201271234567"},
            {"0131234567", "0131234567"}, {"01531234567", "01531234567"}, {"017123456", "017123456"},
        };
        for (String[] c : cases) {
            // The input is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], midlet.editTelNumber(c[0]));
        }
    }

    private void select(int index) {
        // Setting the selection fires no command by itself, so SELECT_COMMAND is sent the way a
        // key press on the list sends it.
        midlet.getList().setSelectedIndex(index, true);
        midlet.commandAction(List.SELECT_COMMAND, midlet.getList());
    }

    /**
     * Waits, within a bound, until the display has run every event queued so far and shows the
     * given screen.
     */
    private void await(Displayable screen) throws InterruptedException {
        // The wait is bounded at 100 rounds, each up to five seconds for the queue plus 50 ms of
        // sleep.
        for (int i = 0; i < 100; i++) {
            CountDownLatch drained = new CountDownLatch(1);
            // callSerially runs the countdown only after the events queued before it, so the latch
            // opening means those events have run.
            midlet.getDisplay().callSerially(drained::countDown);
            assertTrue(drained.await(5, SECONDS));
            // Compared by identity, so the caller must pass the very object the MIDlet sets as
            // current.
            if (midlet.getDisplay().getCurrent() == screen) {
                return;
            }
            Thread.sleep(50);
        }
        fail("not shown: " + screen.getTitle());
    }
}
