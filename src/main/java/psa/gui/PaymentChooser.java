/*
 * Coin-payment window owned by the main PsaGUI frame. Eight image buttons each carry a numeric
 * action command from "1" to "200" and share this object as their listener. A click parses that
 * command and hands the value to the ParkAutomate singleton. It then updates the parent's message
 * area, money-back handling and data view, whether or not the coin was accepted. The enable and
 * reset methods switch all coin buttons together and set the parent's money-card buttons. The
 * owner must be a JFrame for rePositionFrame's cast to succeed.
 */
package psa.gui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import psa.ParkAutomate;
import psa.gui.bilder.PictureLoader;

public class PaymentChooser extends JWindow implements ActionListener {

	private JLabel txt1 = new JLabel("Verfügbare Münzen für Barzahlung:");

	private JButton cent1 = new JButton(PictureLoader
			.getImageResource("cent1.png"));

	private JButton cent2 = new JButton(PictureLoader
			.getImageResource("cent2.png"));

	private JButton cent5 = new JButton(PictureLoader
			.getImageResource("cent5.png"));

	private JButton cent10 = new JButton(PictureLoader
			.getImageResource("cent10.png"));

	private JButton cent20 = new JButton(PictureLoader
			.getImageResource("cent20.png"));

	private JButton cent50 = new JButton(PictureLoader
			.getImageResource("cent50.png"));

	private JButton cent100 = new JButton(PictureLoader
			.getImageResource("cent100.png"));

	private JButton cent200 = new JButton(PictureLoader
			.getImageResource("cent200.png"));

	/**
	 * Owning GUI, whose message area, money-back handling and data refresh are driven after every
	 * coin click.
	 */
	private PsaGUI parent;

	/**
	 * The caption spans all four columns of row 0 and takes the spare space through weights of
	 * 100. The eight coins fill rows 1 and 2, four per row, at their preferred size (weights 0,
	 * fill NONE), with small insets only along the outer edges.
	 */
	public PaymentChooser(PsaGUI parent) {
		super(parent);
		this.parent = parent;
		JPanel ground = new JPanel();
		ground.setBackground(Color.WHITE);

		ground.setBorder(BorderFactory.createEtchedBorder(Color.BLACK, Color.GRAY));
		GridBagLayout gridLay = new GridBagLayout();
		GridBagConstraints gridCons = new GridBagConstraints();
		gridCons = GuiTools.makeGbc(0, 0, 1, 1, 100, 100, 3, 3, 3, 3, GridBagConstraints.BOTH, GridBagConstraints.CENTER);
		gridLay.setConstraints(ground, gridCons);
		getContentPane().add(ground);
		ground.setLayout(gridLay);

		gridCons = GuiTools.makeGbc(0, 0, 4, 1, 100, 100, 3, 3, 3, 3, GridBagConstraints.BOTH, GridBagConstraints.NORTH);
		gridLay.setConstraints(txt1, gridCons);
		ground.add(txt1);

		gridCons = GuiTools.makeGbc(0, 1, 1, 1, 0, 0, 3, 3, 0, 0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		gridLay.setConstraints(cent1, gridCons);
		ground.add(cent1);

		gridCons = GuiTools.makeGbc(1, 1, 1, 1, 0, 0, 3, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		gridLay.setConstraints(cent2, gridCons);
		ground.add(cent2);

		gridCons = GuiTools.makeGbc(2, 1, 1, 1, 0, 0, 3, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		gridLay.setConstraints(cent5, gridCons);
		ground.add(cent5);

		gridCons = GuiTools.makeGbc(3, 1, 1, 1, 0, 0, 3, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		gridLay.setConstraints(cent10, gridCons);
		ground.add(cent10);

		gridCons = GuiTools.makeGbc(0, 2, 1, 1, 0, 0, 3, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		gridLay.setConstraints(cent20, gridCons);
		ground.add(cent20);

		gridCons = GuiTools.makeGbc(1, 2, 1, 1, 0, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		gridLay.setConstraints(cent50, gridCons);
		ground.add(cent50);

		gridCons = GuiTools.makeGbc(2, 2, 1, 1, 0, 0, 0, 0, 0, 0, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		gridLay.setConstraints(cent100, gridCons);
		ground.add(cent100);

		gridCons = GuiTools.makeGbc(3, 2, 1, 1, 0, 0, 0, 0, 0, 3, GridBagConstraints.NONE, GridBagConstraints.NORTH);
		gridLay.setConstraints(cent200, gridCons);
		ground.add(cent200);

		// Each coin button shows only its image: no border, no filled background and zero margin,
		// so the clickable area matches the picture.
		Insets defInset = new Insets(0, 0, 0, 0);

		cent1.setBorderPainted(false);
		cent1.setContentAreaFilled(false);
		cent1.setMargin(defInset);
		cent1.setActionCommand("1");
		cent1.addActionListener(this);

		cent2.setBorderPainted(false);
		cent2.setContentAreaFilled(false);
		cent2.setMargin(defInset);
		cent2.setActionCommand("2");
		cent2.addActionListener(this);

		cent5.setBorderPainted(false);
		cent5.setContentAreaFilled(false);
		cent5.setMargin(defInset);
		cent5.setActionCommand("5");
		cent5.addActionListener(this);

		cent10.setBorderPainted(false);
		cent10.setContentAreaFilled(false);
		cent10.setMargin(defInset);
		// Here the listener is added before the command is set. This is harmless, because the
		// command is read only when an event fires.
		cent10.addActionListener(this);
		cent10.setActionCommand("10");

		cent20.setBorderPainted(false);
		cent20.setContentAreaFilled(false);
		cent20.setMargin(defInset);
		cent20.setActionCommand("20");
		cent20.addActionListener(this);

		cent50.setBorderPainted(false);
		cent50.setContentAreaFilled(false);
		cent50.setMargin(defInset);
		cent50.setActionCommand("50");
		cent50.addActionListener(this);

		cent100.setBorderPainted(false);
		cent100.setContentAreaFilled(false);
		cent100.setMargin(defInset);
		cent100.setActionCommand("100");
		cent100.addActionListener(this);

		cent200.setBorderPainted(false);
		cent200.setContentAreaFilled(false);
		cent200.setMargin(defInset);
		cent200.setActionCommand("200");
		cent200.addActionListener(this);

		// Money-card buttons start disabled while this window is being built.
		parent.setMoneyCardButtonsEnabled(false);
		pack();
	}

	/**
	 * Places the window flush against the owner's right edge, centred vertically. An owner at
	 * x=100, y=50 sized 400×300 and a window 100 high give (500, 150). Both heights are read at
	 * call time, so call this after pack() and again after the owner moves.
	 */
	public void rePositionFrame() {
		JFrame parent = (JFrame) getParent();
		Rectangle rec = parent.getBounds();
		setLocation(rec.x + rec.width, rec.y + ((rec.height / 2) - this.getHeight() / 2));
	}

	public void actionPerformed(ActionEvent e) {
		// An empty command is skipped, and a non-numeric one is dropped by the catch below. Both
		// leave all state unchanged.
		if (!e.getActionCommand().equals("")) {
			try {
				Integer i = new Integer(e.getActionCommand());
				int val = i.intValue();
				// A false result rejects the coin and shows the invalid-coin-or-overpayment
				// message. In both branches getMoneyBack runs, and refreshPsaData follows.
				if (!(ParkAutomate.getInstance().cashCoinThrownIn(val))) {
					parent.psavo.setActionMessage("Ung\u00fcltige M\u00fcnze oder Überzahlung!");
					parent.getMoneyBack();
				} else {
					// An accepted coin keeps the session in cash mode. The coin buttons stay
					// enabled and visible, the money-card buttons stay off, and the parent's psavo
					// is flagged as an active cash transaction.
					enableCashPayment();
					parent.psavo.setActiveTransaction(true);
					parent.psavo.setCashPayment(true);
					parent.getMoneyBack();
				}
				parent.refreshPsaData();
			} catch (NumberFormatException nfe) {
			}
		}
	}

	/**
	 * Hides the window with every coin disabled, and also leaves the money-card buttons off.
	 */
	public void reset() {
		setCashPayment(false);
		setVisible(false);
		parent.setMoneyCardButtonsEnabled(false);
	}

	public void enableCashPayment() {
		setCashPayment(true);
		setVisible(true);
		
		parent.setMoneyCardButtonsEnabled(false);
	}

	/**
	 * Disables the coins and enables the money-card buttons, but does not change whether this
	 * window is visible.
	 */
	public void enableMoneyCardPayment() {
		setCashPayment(false);
		parent.setMoneyCardButtonsEnabled(true);
	}

	/**
	 * Enables or disables all eight coin buttons and the caption together, so they always share
	 * one state.
	 */
	private void setCashPayment(boolean aFlag) {
		cent1.setEnabled(aFlag);
		cent2.setEnabled(aFlag);
		cent5.setEnabled(aFlag);
		cent10.setEnabled(aFlag);
		cent20.setEnabled(aFlag);
		cent50.setEnabled(aFlag);
		cent100.setEnabled(aFlag);
		cent200.setEnabled(aFlag);
		txt1.setEnabled(aFlag);
	}
}
