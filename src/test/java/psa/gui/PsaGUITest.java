/*
 * Starts the machine once for the whole class through PsaStart and finds its showing PsaGUI
 * window. Tests press buttons found by action command and check the text shown in the window's
 * labels and text fields. Clicks and reads go through onEdt; assertShows and errorMessage poll,
 * because status texts and dialogs can appear after the click returns. After each test,
 * backToDefaults closes dialogs, deletes the settings file and resets the window, so every test
 * starts from the default tariff.
 */
package psa.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import psa.ParkAutomate;
import psa.Preferences;
import psa.PsaStart;

/**
 * Drives the machine as PsaStart opens it, by its buttons' action commands, and reads what the
 * windows show. Needs a display (Xvfb).
 */
public class PsaGUITest {

	private static PsaGUI gui;
	/**
	 * Records whether PsaStart wrote the settings file at start-up, for the first test to check.
	 */
	private static boolean optionsWrittenAtStart;

	@Rule
	public TemporaryFolder cards = new TemporaryFolder();

	/**
	 * The settings file is deleted before start-up so the window opens with defaults; the class
	 * fails here if no PsaGUI frame is showing.
	 */
	@BeforeClass
	public static void start() {
		new File("psaOptions.lrp").delete();
		PsaStart.main(new String[0]);
		optionsWrittenAtStart = new File("psaOptions.lrp").exists();
		for (Frame frame : Frame.getFrames())
			if (frame instanceof PsaGUI && frame.isShowing()) gui = (PsaGUI) frame;
		assertNotNull(gui);
	}

	@After
	public void backToDefaults() throws Exception {
		onEdt(() -> {
			// Dialogs are disposed before the reset so that a ticket or error message left over
			// from one test cannot match the next test's searches.
			for (Window window : Window.getWindows())
				if (window instanceof JDialog) window.dispose();
			new File("psaOptions.lrp").delete();
			gui.resetAll();
			gui.init();
			gui.refreshInfoText();
		});
	}

	@Test
	public void startShowsClockGreetingTariffAndWritesDefaults() throws Exception {
		assertTrue(optionsWrittenAtStart);
		assertEquals("LRP Parkscheinautomat", gui.getTitle());
		String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
		assertShows(today, "Guten ", "30", "0.25", "0.50", "120", "2:00", "8-19", "---");
		for (String command : new String[] { "CASH_PAYMENT", "MONEYCARD_PAYMENT", "PRINT", "CANCEL", "PREF_EDITOR" })
			assertTrue(command, enabled(command));
		// The card step button is disabled before any card has been read.
		assertFalse(enabled("MONEYCARD_PLUS"));
	}

	@Test
	public void cashCoinBooksUnitsShowsChangeAndRefusesOverpayment() throws Exception {
		press("CASH_PAYMENT");
		// A 200 coin books the full 120 minutes at 1.75 and leaves 0.25 as change; the coin of 1
		// afterwards is refused with a message.
		press("200");
		assertShows("120 Min.", "1.75", "Bar", "2.00", "0.25 Euro");
		press("1");
		assertShows("Ungültige Münze oder Überzahlung!");
	}

	@Test
	public void cardButtonReadsTheCardAndSaysWhenItCannotPay() throws Exception {
		File card = new File(cards.getRoot(), "cardInfo.lrp");
		ParkAutomate.getInstance().prefSetLrpCardPath(cards.getRoot().getPath() + File.separator);
		// The file holds cents, so 500 shows as 5.00; later, 10 is below the 0.25 first period,
		// and a deleted file counts as no card.
		Files.write(card.toPath(), "500\n".getBytes());
		press("MONEYCARD_PAYMENT");
		assertShows("Geldkarte", "5.00");
		assertEquals("", gui.psavo.getActionMessage());
		press("MONEYCARD_PLUS");
		assertShows("30 Min.", "0.25");
		press("CANCEL");
		Files.write(card.toPath(), "10\n".getBytes());
		press("MONEYCARD_PAYMENT");
		assertShows("Unzureichendes Guthaben auf Geldkarte!");
		card.delete();
		press("MONEYCARD_PAYMENT");
		assertShows("Karte nicht lesbar oder nicht eingelegt!");
	}

	@Test
	public void printNeedsBookedTimeThenShowsTicketThatClosesOnClick() throws Exception {
		press("PRINT");
		assertShows("Bitte erst Parkzeiten auswählen!");
		press("CASH_PAYMENT");
		press("200");
		press("PRINT");
		Window ticket = null;
		for (Window window : gui.getOwnedWindows())
			if (window instanceof VirtualTicket && window.isShowing()) ticket = window;
		assertNotNull(ticket);
		String text = text(ticket);
		assertTrue(text, text.contains("1.75 Euro") && text.contains("Geldr\u00fcckgabe") && text.contains("0.25 Euro"));
		JLabel label = (JLabel) ((JDialog) ticket).getContentPane().getComponent(0);
		// A press at (5, 5) on the ticket's first label closes the ticket and returns the main
		// window to its greeting.
		onEdt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
		assertFalse(ticket.isDisplayable());
		assertShows("Guten ", "---");
	}

	@Test
	public void cancelResetsTransactionAndEnablesButtons() throws Exception {
		press("CASH_PAYMENT");
		// Once a coin is in, card payment stays disabled until the transaction is cancelled.
		press("50");
		assertFalse(enabled("MONEYCARD_PAYMENT"));
		press("CANCEL");
		assertShows("Guten ", "---");
		assertTrue(enabled("MONEYCARD_PAYMENT") && enabled("CASH_PAYMENT") && enabled("PREF_EDITOR"));
		assertEquals(0f, ParkAutomate.getInstance().paymentGetCurrentBalance(), 0f);
	}

	@Test
	public void adminRefusesWrongEntryThenSavesAndRefreshesTariffPanel() throws Exception {
		// Dienstag is changed in the stored settings before the editor opens; after saving it is
		// still charged until 19.
		ParkAutomate.getInstance().prefSetNewParkingTimes(0, 19, "Dienstag");
		PreferencesEditor editor = editor();
		// Fields are found by their current text: "25" is the first-period price field, and once
		// emptied, the same field is found again by "".
		onEdt(() -> field(editor, "25").setText(""));
		// SAVE goes through invokeLater, leaving the test thread free to wait for the error dialog
		// and close it; meanwhile the stored price stays 25.
		SwingUtilities.invokeLater(() -> button(editor, "SAVE").doClick());
		Window message = errorMessage();
		assertTrue(text(message).contains("Bitte korrigieren Sie alle falschen Einstellungen."));
		onEdt(message::dispose);
		assertTrue(editor.isDisplayable());
		assertEquals(25, ParkAutomate.getInstance().prefGetPriceFirstPeriod());

		onEdt(() -> {
			field(editor, "").setText("30");
			// SETFREEOFCHARGE_0 belongs to Montag, which is index 1 in the stored times.
			button(editor, "SETFREEOFCHARGE_0").doClick();
			button(editor, "SAVE").doClick();
		});
		assertFalse(editor.isDisplayable());
		Preferences saved = new Preferences();
		assertEquals(30, saved.getPriceFirstPeriod());
		assertTrue(saved.getTimes()[1].getFreeOfCharge());
		assertFalse(saved.getTimes()[2].getFreeOfCharge());
		assertEquals(19, saved.getTimes()[2].getTo());
		assertShows("0.30", "Frei");
	}

	@Test
	public void adminSaysWhenTheNewIntervalDoesNotFitTheStoredMaxTime() throws Exception {
		PreferencesEditor editor = editor();
		onEdt(() -> {
			// Interval 45 does not divide the stored maximum of 120, so it is refused; maximum 90
			// is a multiple of the stored interval 30, so it is saved.
			field(editor, "30").setText("45");
			field(editor, "120").setText("90");
		});
		SwingUtilities.invokeLater(() -> button(editor, "SAVE").doClick());
		assertTrue(text(errorMessage()).contains("nicht alle"));
		assertEquals(30, ParkAutomate.getInstance().prefGetParkingInterval());
		assertEquals(90, ParkAutomate.getInstance().prefGetMaxParkingTime());
	}

	@Test
	public void weekWithoutChargeDisablesPaymentPrintAndCancel() throws Exception {
		PreferencesEditor editor = editor();
		onEdt(() -> {
			// Marking all seven days free disables payment, printing and cancelling.
			for (int day = 0; day < 7; day++) button(editor, "SETFREEOFCHARGE_" + day).doClick();
			button(editor, "SAVE").doClick();
		});
		assertTrue(ParkAutomate.getInstance().isAllDayChargeFree());
		for (String command : new String[] { "CASH_PAYMENT", "MONEYCARD_PAYMENT", "PRINT", "CANCEL" })
			assertFalse(command, enabled(command));
	}

	private static PreferencesEditor editor() throws Exception {
		// A one-element array carries the editor out of the lambda, which cannot assign a local
		// variable.
		PreferencesEditor[] editor = new PreferencesEditor[1];
		onEdt(() -> editor[0] = new PreferencesEditor(gui));
		return editor[0];
	}

	private static Window errorMessage() throws Exception {
		Window message = null;
		// Polls up to 60 times, 50 ms apart (about three seconds), for a showing dialog titled
		// Fehler.
		for (int i = 0; i < 60 && message == null; i++, Thread.sleep(50))
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && "Fehler".equals(((JDialog) window).getTitle()) && window.isShowing()) message = window;
		assertNotNull(message);
		return message;
	}

	private static void onEdt(Runnable work) throws Exception {
		// invokeAndWait wraps an exception thrown by the work in InvocationTargetException, so
		// failures on the event thread still fail the test.
		SwingUtilities.invokeAndWait(work);
	}

	private static void press(String command) throws Exception {
		onEdt(() -> button(gui, command).doClick());
	}

	private static boolean enabled(String command) throws Exception {
		boolean[] enabled = new boolean[1];
		onEdt(() -> enabled[0] = button(gui, command).isEnabled());
		return enabled[0];
	}

	/** Waits for the status thread and the queued refreshes, then fails with what is shown. */
	private static void assertShows(String... parts) throws Exception {
		// Up to 50 tries, 50 ms apart (about 2.5 seconds); every part must appear in the same
		// snapshot.
		String shown = "";
		for (int i = 0; i < 50; i++, Thread.sleep(50)) {
			shown = text(gui);
			boolean all = true;
			for (String part : parts) all &= shown.contains(part);
			if (all) return;
		}
		fail("shown: " + shown);
	}

	private static String text(Component root) throws Exception {
		StringBuilder text = new StringBuilder();
		onEdt(() -> collect(root, text));
		return text.toString();
	}

	private static void collect(Component c, StringBuilder text) {
		// Labels and text fields add one line each; owned windows count only while showing, so an
		// open ticket or dialog reads as part of the main window.
		if (c instanceof JLabel) text.append(((JLabel) c).getText()).append('\n');
		if (c instanceof JTextField) text.append(((JTextField) c).getText()).append('\n');
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) collect(child, text);
		if (c instanceof Window)
			for (Window owned : ((Window) c).getOwnedWindows())
				if (owned.isShowing()) collect(owned, text);
	}

	private static AbstractButton button(Component root, String command) {
		// Takes the first button with that action command, or null when none matches.
		return (AbstractButton) find(root, c -> c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()));
	}

	private static JTextField field(Component root, String text) {
		return (JTextField) find(root, c -> c instanceof JTextField && text.equals(((JTextField) c).getText()));
	}

	/** The first component below root, its owned windows included, that matches. */
	private static Component find(Component c, Predicate<Component> match) {
		// Searches depth-first, testing a component before its children and its children before
		// its owned windows.
		if (match.test(c)) return c;
		Component found = null;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				if (found == null) found = find(child, match);
		if (c instanceof Window)
			for (Window owned : ((Window) c).getOwnedWindows())
				if (found == null) found = find(owned, match);
		return found;
	}
}
