/*
 * Static helpers for the Swing GUI: three makeGbc overloads build GridBagConstraints for a grid
 * cell, each giving more control over weights, fill, anchor and insets, while the other helpers
 * turn the current time, minute counts and numbers into display strings. formatInEuro relies on
 * nround to cut a float to two decimals before DecimalFormat pads it. formatMinToHours returns an
 * HTML fragment with font tags once the span reaches a full day. No state is shared, and every
 * helper method is static.
 */
package psa.gui;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class GuiTools {

	public GuiTools() {
	}

	/**
	 * Sets only the cell position and span. Weights stay 0, fill NONE and anchor CENTER from the
	 * GridBagConstraints defaults, with a 1-pixel inset on every side.
	 */
	static public GridBagConstraints makeGbc(int c, int r, int w, int h) {
		GridBagConstraints constr = new GridBagConstraints();
		constr.gridx = c;
		constr.gridy = r;
		constr.gridwidth = w;
		constr.gridheight = h;
		constr.insets = new Insets(1, 1, 1, 1);
		return constr;
	}

	/**
	 * Adds weights, fill and anchor but keeps the fixed 1-pixel insets. The weights are ints, so
	 * only whole-number weights can be passed.
	 */
	static public GridBagConstraints makeGbc(int c, int r, int w, int h, int wx,
			int wy, int fill, int anc) {
		GridBagConstraints constr = new GridBagConstraints();
		constr.gridx = c;
		constr.gridy = r;
		constr.gridwidth = w;
		constr.gridheight = h;
		constr.weightx = wx;
		constr.weighty = wy;
		constr.fill = fill;
		constr.anchor = anc;
		constr.insets = new Insets(1, 1, 1, 1);
		return constr;
	}

	/**
	 * Full form with caller-chosen insets, given in the top, left, bottom, right order that Insets
	 * expects.
	 */
	static public GridBagConstraints makeGbc(int c, int r, int w, int h,
			int wx, int wy, int itop, int ileft, int ibottom, int iright,
			int fill, int anc) {
		GridBagConstraints constr = new GridBagConstraints();
		constr.gridx = c;
		constr.gridy = r;
		constr.gridwidth = w;
		constr.gridheight = h;
		constr.weightx = wx;
		constr.weighty = wy;
		constr.fill = fill;
		constr.anchor = anc;
		constr.insets = new Insets(itop, ileft, ibottom, iright);
		return constr;
	}

	/**
	 * The weekday name comes from a switch on DAY_OF_WEEK, because the date pattern holds no
	 * weekday. The result has the shape "Montag, dd.MM.yyyy HH:mm:ss". The Calendar and the Date
	 * are each read at the current moment, separately.
	 */
	static public String getDateAndTimeAsGermanString() {
		Date d = new Date();
		Calendar cal = GregorianCalendar.getInstance(Locale.GERMANY);
		String day = "";

		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			day = "Montag";
			break;
		case Calendar.TUESDAY:
			day = "Dienstag";
			break;
		case Calendar.WEDNESDAY:
			day = "Mittwoch";
			break;
		case Calendar.THURSDAY:
			day = "Donnerstag";
			break;
		case Calendar.FRIDAY:
			day = "Freitag";
			break;
		case Calendar.SATURDAY:
			day = "Samstag";
			break;
		case Calendar.SUNDAY:
			day = "Sonntag";
			break;
		default:
			break;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss",
				Locale.GERMANY);

		return day + ", " + sdf.format(d);
	}

	/**
	 * Parses the whole string as a decimal int. "5" gives true, while "0", "-3", "4.5", text or
	 * null give false, either because parsing throws NumberFormatException or because the value is
	 * not above zero.
	 */
	static public boolean isPositiveNotNullDigit(String zahl) {
		try {
			Integer i = new Integer(zahl);
			if (i.intValue() > 0)
				return true;
			else
				return false;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	static public String convertIntToCurrency(int in) {
		return "";		
	}

	/**
	 * For example, 2.499f rounds to 2.5 and the pattern pads it to "2.50". The decimal separator
	 * follows the default locale that DecimalFormat uses.
	 */
	static public String formatInEuro(float in) {
		double out = nround(in, 2);

		DecimalFormat numFormat = new DecimalFormat("###0.00");
		return numFormat.format(out);
	}

	/**
	 * The base date, day 0 of the first month, is rolled back by the lenient calendar to the last
	 * day of the previous month, and the minutes are added from there. For example, 65 gives d=31,
	 * h=1, m=5 and returns "1:05". 1500 (25 hours) rolls into day 1 and returns "1", the font-tag
	 * HTML with "Tage", then "1:00". Only the minutes ever get a leading zero.
	 */
	static public String formatMinToHours(int minutes) {
		// Day 31 of the base calendar date means less than one full day
		GregorianCalendar g = new GregorianCalendar(0, 0, 0, 0, 0, 0);
		g.add(Calendar.MINUTE, minutes);
		int d = g.get(Calendar.DAY_OF_MONTH);
		int h = g.get(Calendar.HOUR_OF_DAY);
		int m = g.get(Calendar.MINUTE);
		if (((d > 0) & (d != 31))) {
			if (m < 10) {
				return d
						+ "</font><font face=\"Verdana\" size=\"2\" color=000000> Tage </font></font><font face=\"Verdana\" size=\"2\" color=3366CC>"
						+ h + ":" + "0" + m;
			} else {
				return d
						+ "</font><font face=\"Verdana\" size=\"2\" color=000000> Tage </font></font><font face=\"Verdana\" size=\"2\" color=3366CC>"
						+ h + ":" + m;
			}
		} else {
			// A span under a day with minutes below 10 gets the padded form. Every other sub-day
			// case falls through to the unpadded return below.
			if ((m < 10) & (d == 31))
				return h + ":" + "0" + m;
		}
		return h + ":" + m;
	}

	/**
	 * Scales by 10^decimals, rounds half up to a whole number and scales back. For example,
	 * 3.14159 with 2 decimals becomes 314.159, then 314, then 3.14.
	 */
	static public double nround(float value, int decimals) {
		double factor = Math.pow(10, decimals);
		return Math.round(value * factor) / factor;
	}
}
