/*
 * Non-modal ticket dialog that renders the current parking session as an HTML label. makeInstance
 * is the only way to create one: it disposes any earlier ticket first. The private constructor
 * reads the start time, end time, balance and refund from the ParkAutomate singleton, builds the
 * table, centres the dialog on the parent and shows it. Pressing or clicking the ticket disposes
 * it and clears the shared static reference.
 */
package psa.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import psa.ParkAutomate;

public class VirtualTicket extends JDialog {

	private JLabel ticket;

	/**
	 * Written with HTML entities because it is inserted into the label's HTML.
	 */
	private static final String THANK_YOU_TEXT = "Wir w&uuml;nschen Ihnen einen sch&ouml;nen Tag!";

	/**
	 * The current ticket, or null. It is written by makeInstance and by the mouse listener.
	 */
	private static JDialog instance = null;

	/**
	 * Synchronized so that concurrent callers replace the reference one at a time. The earlier
	 * dialog is disposed first, so at most one ticket created here stays open.
	 */
	public static synchronized void makeInstance(JFrame parent) {
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
		instance = new VirtualTicket(parent);
	}

	private VirtualTicket(JFrame parent) {
		super(parent, "Ticket", false);
		setResizable(false);

		ticket = new JLabel();
		// Both amounts are divided by 100 before formatInEuro, so a value of 250 shows as "2.50".
		setTicketText(ParkAutomate.getInstance().ticketGetStartParkingTime(), ParkAutomate.getInstance().ticketGetEndParkingTime(), GuiTools
				.formatInEuro(ParkAutomate.getInstance().paymentGetCurrentBalance() / 100.0f),
				GuiTools.formatInEuro(ParkAutomate.getInstance().paymentGetMoneyBackAmount() / 100.0f));

		GridBagLayout gridLay = new GridBagLayout();
		GridBagConstraints gridCons = new GridBagConstraints();
		gridCons = GuiTools.makeGbc(0, 0, 1, 1, 100, 100, 10, 10, 10, 10, GridBagConstraints.BOTH,
				GridBagConstraints.CENTER);

		this.getContentPane().setLayout(gridLay);
		gridLay.setConstraints(ticket, gridCons);
		getContentPane().add(ticket);

		getContentPane().setBackground(Color.WHITE);

		// Pressing or clicking anywhere on the label closes the ticket and sets instance to null,
		// so the next makeInstance has nothing to dispose.
		ticket.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
				instance.dispose();
				instance = null;
			}

			public void mouseEntered(MouseEvent e) {

			}

			public void mouseExited(MouseEvent e) {

			}

			public void mousePressed(MouseEvent e) {
				instance.dispose();
				instance = null;
			}

			public void mouseReleased(MouseEvent e) {

			}

		});

		// pack() runs first so that getWidth and getHeight hold the real size used for centring. A
		// 600×400 parent at (0,0) and a 300×200 ticket give the position (150, 100).
		pack();
		Rectangle parentBounds = parent.getBounds();
		int x = parentBounds.x + parentBounds.width / 2 - getWidth() / 2;
		int y = parentBounds.y + parentBounds.height / 2 - getHeight() / 2;
		this.setLocation(x, y);
		this.show();
	}

	/**
	 * In each time string, the first ", " becomes ",<br>", which puts whatever precedes it on its
	 * own line. Strings without ", " pass through unchanged.
	 */
	private void setTicketText(String start, String ende, String preis, String backAmount) {

		StringBuffer data = new StringBuffer("<html>");
		data.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
		data.append("<tr> ");
		data.append("<td colspan=\"2\"><div align=\"center\"><font size=\"4\" face=verdana><b><em>LRP Parkscheinautomat</em></b></font></div><br></td>");
		data.append("</tr>");
		data.append("<tr>");
		data.append("<td><font size=\"3\" face=verdana>Parkzeitbeginn:&nbsp;</font></td>");
		data.append("<td><font size=\"4\" face=verdana>");
		data.append(start.replaceFirst(", ", ",<br>"));
		data.append(" Uhr</font></td></tr>");
		data.append("<tr>");
		data.append("<td>&nbsp;</td>");
		data.append("<td><font size=\"3\" face=verdana>&nbsp;</font></td>");
		data.append("</tr>");
		data.append("<tr>");
		data.append("<td><font size=\"3\" face=verdana>Parkzeitende:&nbsp;</font></td>");
		data.append("<td><font size=\"5\" face=verdana>");
		data.append(ende.replaceFirst(", ", ",<br>"));
		data.append(" </font><font size=\"5\" face=verdana>Uhr</font></td></tr>");
		data.append("<tr>");
		data.append("<td>&nbsp;</td>");
		data.append("<td><font size=\"3\" face=verdana>&nbsp;</font></td>");
		data.append("</tr>");
		data.append("<tr>");
		data.append("<td><font size=\"3\" face=verdana>Parkgeb\u00fchr:</font></td>");
		data.append("<td><font size=\"5\" face=verdana>");
		data.append(preis);
		data.append(" Euro </font></td></tr>");
		// The refund row appears only when the money-back amount is positive. That amount is read
		// fresh from ParkAutomate rather than taken from backAmount.
		if (ParkAutomate.getInstance().paymentGetMoneyBackAmount() > 0f){
			data.append("<tr>");
			data.append("<td><font size=\"3\" face=verdana>Geldr\u00fcckgabe:</font></td>");
			data.append("<td><font size=\"3\" face=verdana>");
			data.append(backAmount);
			data.append(" Euro </font></td></tr>");
		}
		data.append("<tr>");
		data.append("<td>&nbsp;</td>");
		data.append("<td>&nbsp;</td>");
		data.append("</tr>");
		data.append("<tr>");
		data.append("<td colspan=\"2\"><div align=\"center\"><font size=\"2\" face=verdana><b>");
		data.append(THANK_YOU_TEXT);
		data.append("</b></font></div></td>");
		data.append("</tr>");
		data.append("</table></html>");
		ticket.setText(data.toString());
	}
}
