/*
 * Checks GuiTools' minute formatting (hours:minutes, and beyond a day an HTML-marked day count
 * with " Tage ") and its test for whole numbers above zero.
 */
package psa.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GuiToolsTest {

	@Test
	public void formatMinToHoursShowsHoursThenDays() {
		assertEquals("2:00", GuiTools.formatMinToHours(120));
		assertEquals("1:30", GuiTools.formatMinToHours(90));
		// One week plus five minutes gives 7 days, then 0:05.
		String week = GuiTools.formatMinToHours(60 * 24 * 7 + 5);
		assertTrue(week, week.startsWith("7</font>") && week.contains(" Tage ") && week.endsWith(">0:05"));
	}

	@Test
	public void isPositiveNotNullDigitTakesWholeNumbersAboveZero() {
		assertTrue(GuiTools.isPositiveNotNullDigit("5"));
		assertFalse(GuiTools.isPositiveNotNullDigit("0"));
		assertFalse(GuiTools.isPositiveNotNullDigit("1.5"));
	}
}
