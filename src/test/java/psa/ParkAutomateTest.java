/*
 * Exercises the machine's tariff rules through the shared ParkAutomate instance: card steps, cash
 * booking with change, preference checks, saved settings and a ticket's end time. Each test starts
 * from defaults(), and card() writes the card balance into a per-test temporary folder. The
 * expected numbers follow from the default tariff: 25 for the first 30-minute period, 50 for each
 * further one, and a 120-minute maximum.
 */
package psa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The machine's rules through ParkAutomate, as the GUI calls it, on settings in the working
 * directory and a card file in a temporary folder.
 */
public class ParkAutomateTest {

	@Rule
	public TemporaryFolder cards = new TemporaryFolder();

	private ParkAutomate psa;

	/**
	 * The instance is shared across tests, so each test cancels any open transaction and deletes
	 * the settings file. The card path ends in a separator because card() puts cardInfo.lrp
	 * straight into the folder root.
	 */
	@Before
	public void defaults() {
		new File("psaOptions.lrp").delete();
		psa = ParkAutomate.getInstance();
		psa.cancelAll();
		psa.prefSetLrpCardPath(cards.getRoot().getPath() + File.separator);
	}

	/**
	 * The content is the balance in cents as text; a non-number such as kaputt makes the card
	 * unreadable, reported as -1.
	 */
	private void card(String content) throws IOException {
		Files.write(new File(cards.getRoot(), "cardInfo.lrp").toPath(), content.getBytes());
	}

	@Test
	public void cardStepsUpAndDownAndPrintWritesTheRestBack() throws IOException {
		card("500\n");
		assertEquals(500, psa.cardGetMaxAvailableAmount());
		// Two steps book 25 + 50 = 75, and one step back leaves 25 for 30 minutes; printing takes
		// that 25 off the card's 500, leaving 475.
		assertTrue(psa.cardIncreaseParkingTime());
		assertTrue(psa.cardIncreaseParkingTime());
		assertTrue(psa.cardDescreaseParkingTime());
		assertEquals(30, psa.ticketGetParkingTimeMinutes());
		assertEquals(25f, psa.paymentGetCurrentBalance(), 0f);
		assertTrue(psa.cardWriteNewBalance());
		assertEquals(475, psa.cardGetMaxAvailableAmount());
	}

	@Test
	public void cardStepsStayWithinBalanceAndMaxTime() throws IOException {
		card("60\n");
		psa.cardGetMaxAvailableAmount();
		// With 60 on the card the first period (25) fits, but a second step would need 75 in all
		// and is refused; stepping back empties the balance, and a further step back is refused.
		assertTrue(psa.cardIncreaseParkingTime());
		assertFalse(psa.cardIncreaseParkingTime());
		assertEquals(25f, psa.paymentGetCurrentBalance(), 0f);
		assertTrue(psa.cardDescreaseParkingTime());
		assertFalse(psa.cardDescreaseParkingTime());
		assertEquals(0f, psa.paymentGetCurrentBalance(), 0f);

		card("1000\n");
		psa.cardGetMaxAvailableAmount();
		// A card of 1000 allows four steps, 25 + 3 × 50 = 175 for 120 minutes, and the fifth step
		// is refused at the maximum time.
		for (int i = 0; i < 4; i++) assertTrue(psa.cardIncreaseParkingTime());
		assertFalse(psa.cardIncreaseParkingTime());
		assertEquals(120, psa.ticketGetParkingTimeMinutes());
		assertEquals(175f, psa.paymentGetCurrentBalance(), 0f);
		// At the maximum time nothing is booked, even when a dearer tariff raised the max amount.
		psa.prefSetPriceAdditionalPeriod(60);
		assertFalse(psa.cardIncreaseParkingTime());
		assertEquals(175f, psa.paymentGetCurrentBalance(), 0f);

		card("kaputt\n");
		assertEquals(-1, psa.cardGetMaxAvailableAmount());
	}

	@Test
	public void cashBooksFirstThenFurtherUnitsAndKeepsTheRestAsChange() {
		// A 20 coin is below the first-period price, so nothing is booked and all of it is change;
		// adding 10 makes 30, which books 25 and leaves 5.
		assertTrue(psa.cashCoinThrownIn(20));
		assertEquals(0f, psa.paymentGetCurrentBalance(), 0f);
		assertEquals(20f, psa.paymentGetMoneyBackAmount(), 0f);
		assertTrue(psa.cashCoinThrownIn(10));
		assertEquals(25f, psa.paymentGetCurrentBalance(), 0f);
		assertEquals(5f, psa.paymentGetMoneyBackAmount(), 0f);
		// The 100 coin joins the 5 of change to make 105, which books two further units of 50
		// (125, 90 minutes) and keeps 5; the 50 coin then reaches 175 at 120 minutes, after which
		// even a coin of 1 is refused.
		assertTrue(psa.cashCoinThrownIn(100));
		assertEquals(125f, psa.paymentGetCurrentBalance(), 0f);
		assertEquals(90, psa.ticketGetParkingTimeMinutes());
		assertEquals(5f, psa.paymentGetMoneyBackAmount(), 0f);
		assertTrue(psa.cashCoinThrownIn(50));
		assertEquals(175f, psa.paymentGetCurrentBalance(), 0f);
		assertFalse(psa.cashCoinThrownIn(1));
	}

	@Test
	public void preferenceChecksAndMaxAmount() {
		// An interval must divide the maximum time: 120 / 40 = 3 passes, while 50 and 0 fail. The
		// maximum must be a multiple of the interval, larger than it, and at most one week (10080
		// minutes).
		assertTrue(psa.prefIfValidParkingInterval(40, 120));
		assertFalse(psa.prefIfValidParkingInterval(50, 120));
		assertFalse(psa.prefIfValidParkingInterval(0, 120));
		assertTrue(psa.prefIfValidMaxParkingTime(60 * 24 * 7, 30));
		assertFalse(psa.prefIfValidMaxParkingTime(60 * 24 * 7 + 30, 30));
		assertFalse(psa.prefIfValidMaxParkingTime(30, 30));
		assertFalse(psa.prefIfValidMaxParkingTime(100, 30));
		assertFalse(psa.prefSetMaxParkingTime(30));

		// From and to both 0 mark a day free of charge, and Montag sits at index 1; from 19 to 8
		// is refused.
		assertTrue(psa.prefSetNewParkingTimes(0, 0, "Montag"));
		assertTrue(psa.prefGetChargeableTimes()[1].getFreeOfCharge());
		assertFalse(psa.prefSetNewParkingTimes(19, 8, "Dienstag"));
		assertTrue(psa.prefSetNewParkingTimes(9, 17, "Montag"));
		assertFalse(psa.prefGetChargeableTimes()[1].getFreeOfCharge());
		assertEquals(9, psa.prefGetChargeableTimes()[1].getFrom());

		// Interval 15 and maximum 60 give four periods, so the maximum amount is 40 + 3 × 20 =
		// 100.
		assertTrue(psa.prefSetParkingInterval(15));
		assertTrue(psa.prefSetMaxParkingTime(60));
		psa.prefSetPriceFirstPeriod(40);
		psa.prefSetPriceAdditionalPeriod(20);
		assertEquals(100, psa.prefGetMaxAmount());
	}

	@Test
	public void savedSettingsAreReadAgainAndMissingFileGivesDefaults() {
		// Setters save to psaOptions.lrp, so a new Preferences reads them back, with Sonntag at
		// index 0; once the file is deleted, a new Preferences gives the defaults and writes the
		// file again.
		psa.prefSetPriceFirstPeriod(40);
		psa.prefSetNewParkingTimes(0, 0, "Sonntag");
		Preferences next = new Preferences();
		assertEquals(40, next.getPriceFirstPeriod());
		assertTrue(next.getTimes()[0].getFreeOfCharge());
		assertEquals(psa.prefGetLrpCardPath(), next.getLrpCardPath());

		new File("psaOptions.lrp").delete();
		Preferences fresh = new Preferences();
		assertEquals(30, fresh.getParkingInterval());
		assertEquals(25, fresh.getPriceFirstPeriod());
		assertEquals(50, fresh.getPriceAdditionalPeriod());
		assertEquals(120, fresh.getMaxParkingTime());
		for (ChargeableTime day : fresh.getTimes())
			assertTrue(day.getFrom() == 8 && day.getTo() == 19 && !day.getFreeOfCharge());
		assertTrue(new File("psaOptions.lrp").exists());
	}

	@Test
	public void endTimeSkipsFreeDayAndCarriesPastTheWindowsEnd() {
		Calendar end = new GregorianCalendar();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so this index matches the Sunday-first order of
		// the times array; every other day charges only from 8 to 9.
		int today = end.get(Calendar.DAY_OF_WEEK) - 1;
		ChargeableTime[] times = new ChargeableTime[7];
		for (int i = 0; i < 7; i++) times[i] = new ChargeableTime("Tag" + i, 8, 9, false, i + 1);
		times[today] = new ChargeableTime("Heute", 0, 0, true, today + 1);
		Ticket ticket = new Ticket();
		ticket.setParkingTimeMinutes(90, "+");
		// Free today, 60 minutes in tomorrow's 8-9 window, the other 30 the day after.
		end.add(Calendar.DAY_OF_MONTH, 2);
		end.set(Calendar.HOUR_OF_DAY, 8);
		end.set(Calendar.MINUTE, 30);
		assertEquals(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(end.getTime()), ticket.getEndParkingTime(times));
	}
}
