/*
 * Swing front end of a parking ticket machine. The constructor lays out a display area, payment
 * and time buttons, a tariff table and a change field, then starts two endless background threads.
 * Button presses go to FrameActionListener, which calls the ParkAutomate singleton and records the
 * outcome in psavo, the PsaViewingObject that buffers every displayed string. One thread re-reads
 * the machine and redraws the main display every 20 seconds; the other updates the clock and
 * status line every 900 ms and clears status messages after three seconds. Amounts from
 * ParkAutomate are in cents and are divided by 100 before formatting; choosing a payment mode sets
 * the active-transaction flag, and only then does getPsaData read any balance.
 */
package psa.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import psa.ChargeableTime;
import psa.ParkAutomate;
import psa.gui.bilder.PictureLoader;

/**
 * Die GUI Umgebung des LRP Parkscheinautomaten.
 */
public class PsaGUI extends JFrame {
	
	/**
	 * Referenz auf das Auswahlmenü des Bezahlvorganges.
	 */
	private PaymentChooser pC = null;
	
	/**
	 * One listener serves every button and tells them apart by the action command string each
	 * button is given in the constructor.
	 */
	private FrameActionListener listener = new FrameActionListener();
	
	//Buttons
	private JButton mcInc = new JButton(PictureLoader.getImageResource("knopfHoch.png"));
	private JButton mcDec = new JButton(PictureLoader.getImageResource("knopfRunter.png"));
	private JButton print = new JButton(PictureLoader.getImageResource("knopfGruen.png"));
	private JButton cancelB = new JButton(PictureLoader.getImageResource("knopfRot.png"));
	private JButton moneycardB = new JButton(PictureLoader.getImageResource("cardButton.png"));
	private JButton coinB = new JButton(PictureLoader.getImageResource("cashButton.png"));
	
	
	/**
	 * Placeholder only; the clock thread replaces it with the date and time on its first tick.
	 */
	private JLabel timeL = new JLabel("initalizing time-control...");
	/**
	 * Zeigt die aktuellen Account Daten an. 
	 */
	private JExtLabel psaData = new JExtLabel(this);
	/**
	 * Zeigt die Statusmeldungen des Parkscheinautomaten an.
	 */
	private JExtLabel status = new JExtLabel(this);
	/**
	 * Zeigt die aktuelle Parkzeitverordnung an.
	 */
	private JExtLabel info = new JExtLabel(this);
	
	/**
	 * Read-only field for the change amount; "---" is the idle text, which resetAll restores.
	 */
	private JTextField moneyBack = new JTextField("---");

	
	private JButton adminMenu = new JButton(PictureLoader.getImageResource("adminButton.png"));
	
	/**
	 * Lets the anonymous Runnable and the inner listener classes pass this frame on, since inside
	 * them "this" means the inner object.
	 */
	private PsaGUI reference = this;
	
	/**
	 * Viewing Object des PSA. Hier werden alle Daten bufferd. 
	 */
	protected PsaViewingObject psavo = new PsaViewingObject();
	/**
	 * Polling thread, started at the end of the constructor; its updateData also redraws psaData
	 * on demand through refreshPsaData.
	 */
	private PsaVOManagement psavom = new PsaVOManagement(this); 
	
	public PsaGUI(){
		
		super("LRP Parkscheinautomat");
		
		try {
			// Field initializers have already created the buttons and labels by now. A failure,
			// such as this look and feel missing on the platform, is ignored and the default look
			// and feel stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception exp) {
		}
		// The components above already exist under the old look and feel, so the whole tree is
		// re-skinned once construction has finished, on the event thread.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				SwingUtilities.updateComponentTreeUI(reference);
				
			}
		});
		
		
		Color c = new Color(63,80,112);
		Color psaBlue = new Color(148,174,226);
		Font verdana = new Font("Verdana",Font.BOLD,11);
		// Created before any layout or listener code, because centerFrame, show, resetAll, init
		// and the component listener all use pC.
		pC = new PaymentChooser(this);
		JPanel ground = new JPanel();
		JPanel panelLogo = new JPanel();
		JPanel panelAnzeige = new JPanel();
		JPanel panelInfo = new JPanel();
		JPanel panelButtons = new JPanel();
		
		JPanel panelBottom = new JPanel();

		
		ground.setBackground(c);  
		panelLogo.setBackground(c);
		panelAnzeige.setBackground(c);
		panelInfo.setBackground(c);
		panelButtons.setBackground(c);
		panelBottom.setBackground(c);
		

		setBackground(c);

		
		// A single GridBagLayout instance serves as the layout of every panel below;
		// setConstraints stores each component's constraints in it before the component is added.
		GridBagLayout	gridLay = new GridBagLayout();
		GridBagConstraints gridCons = new GridBagConstraints();
		
		
		
		gridCons = GuiTools.makeGbc(0,0,1,1,100,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
		gridLay.setConstraints(ground,gridCons);
		getContentPane().add(ground);
		
		
		
		ground.setLayout(gridLay);
		
		gridCons = GuiTools.makeGbc(0,0,1,1,200,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.NORTH);
		gridLay.setConstraints(panelAnzeige,gridCons);
		ground.add(panelAnzeige);
		
		gridCons = GuiTools.makeGbc(0,1,1,1,200,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.NORTH);
		gridLay.setConstraints(panelButtons,gridCons);
		ground.add(panelButtons);
		
		gridCons = GuiTools.makeGbc(0,2,1,1,600,150,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.NORTH);
		gridLay.setConstraints(panelInfo,gridCons);
		ground.add(panelInfo);
		
		gridCons = GuiTools.makeGbc(0,3,1,1,200,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.NORTH);
		gridLay.setConstraints(panelBottom,gridCons);
		ground.add(panelBottom);
		
		gridCons = GuiTools.makeGbc(0,4,1,1,100,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.NORTH);
		gridLay.setConstraints(panelLogo,gridCons);
		ground.add(panelLogo);
		
		
		
		panelAnzeige.setLayout(gridLay);
		gridCons = GuiTools.makeGbc(0,0,1,1,100,50,3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTH);
		gridLay.setConstraints(timeL,gridCons);
		panelAnzeige.add(timeL);
		
		gridCons = GuiTools.makeGbc(0,1,1,1,100,150,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
		gridLay.setConstraints(psaData,gridCons);
		panelAnzeige.add(psaData);
		
		gridCons = GuiTools.makeGbc(0,2,1,1,100,150,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
		gridLay.setConstraints(status,gridCons);
		panelAnzeige.add(status);
		
		
		panelAnzeige.setBorder(BorderFactory.createEtchedBorder());
		timeL.setHorizontalAlignment(JLabel.CENTER);
		status.setForeground(psaBlue);
		status.setFont(verdana);
		
		
		panelButtons.setLayout(gridLay);
		
		JLabel space1 = new JLabel();
		gridCons = GuiTools.makeGbc(0,0,1,1,100,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.NORTHWEST);
		gridLay.setConstraints(space1,gridCons);
		panelButtons.add(space1);
		
		
		gridCons = GuiTools.makeGbc(2,1,1,1,100,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.NORTH);
		gridLay.setConstraints(moneycardB,gridCons);
		panelButtons.add(moneycardB);
		
		gridCons = GuiTools.makeGbc(2,2,1,3,100,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.EAST);
		gridLay.setConstraints(coinB,gridCons);
		panelButtons.add(coinB);
		
		gridCons = GuiTools.makeGbc(0,1,1,1,100,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.WEST);
		gridLay.setConstraints(print,gridCons);
		panelButtons.add(print);
		
		gridCons = GuiTools.makeGbc(1,1,1,1,100,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.EAST);
		gridLay.setConstraints(mcInc,gridCons);
		panelButtons.add(mcInc);
		
		gridCons = GuiTools.makeGbc(0,2,1,1,100,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.WEST);
		gridLay.setConstraints(cancelB,gridCons);
		panelButtons.add(cancelB);
		
		gridCons = GuiTools.makeGbc(1,2,1,1,100,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.EAST);
		gridLay.setConstraints(mcDec,gridCons);
		panelButtons.add(mcDec);
		
		
		panelButtons.setBorder(BorderFactory.createEtchedBorder());
		
		
		print.setContentAreaFilled(false);
		print.setBorderPainted(false);
		print.setFocusPainted(false);
		print.setPressedIcon(PictureLoader.getImageResource("knopfGruen_M.png"));
		print.setToolTipText("Ticket lösen");
		print.setActionCommand("PRINT");
		print.addActionListener(listener);
		
		cancelB.setContentAreaFilled(false);
		cancelB.setBorderPainted(false);
		cancelB.setFocusPainted(false);
		cancelB.setPressedIcon(PictureLoader.getImageResource("knopfRot_M.png"));
		cancelB.setToolTipText("Vorgang abbrechen");
		cancelB.setActionCommand("CANCEL");
		cancelB.addActionListener(listener);
		
		mcInc.setContentAreaFilled(false);
		mcInc.setBorderPainted(false);
		mcInc.setFocusPainted(false);
		mcInc.setPressedIcon(PictureLoader.getImageResource("knopfHoch_M.png"));
		mcInc.setToolTipText("Parkdauer erhöhen");
		mcInc.setActionCommand("MONEYCARD_PLUS");
		mcInc.addActionListener(listener);
		
		mcDec.setContentAreaFilled(false);
		mcDec.setBorderPainted(false);
		mcDec.setFocusPainted(false);
		mcDec.setPressedIcon(PictureLoader.getImageResource("knopfRunter_M.png"));
		mcDec.setToolTipText("Parkdauer verringern");
		mcDec.setActionCommand("MONEYCARD_MINUS");
		mcDec.addActionListener(listener);
		
		moneycardB.setPressedIcon(PictureLoader.getImageResource("cardButton_M.png"));
		moneycardB.setToolTipText("Zahlung per Geldkarte");
		moneycardB.setActionCommand("MONEYCARD_PAYMENT");
		moneycardB.addActionListener(listener);
		moneycardB.setContentAreaFilled(false);
		moneycardB.setBorderPainted(false);
		moneycardB.setFocusPainted(false);
		moneycardB.setEnabled(true);
					
		coinB.setPressedIcon(PictureLoader.getImageResource("cashButton_M.png"));
		coinB.setToolTipText("Zahlung Bar");
		coinB.setActionCommand("CASH_PAYMENT");
		coinB.addActionListener(listener);
		coinB.setContentAreaFilled(false);
		coinB.setBorderPainted(false);
		coinB.setFocusPainted(false);
		coinB.setEnabled(true);
		
		
		
		JPanel infoP = new JPanel();
		infoP.setBackground(Color.WHITE);
		
		panelInfo.setLayout(gridLay);
		gridCons = GuiTools.makeGbc(0,0,1,1,100,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.NORTH);
		gridLay.setConstraints(infoP,gridCons);
		panelInfo.add(infoP);

	
		
		panelInfo.setBorder(BorderFactory.createEtchedBorder());
		infoP.setBorder(BorderFactory.createEtchedBorder());
		
		infoP.setLayout(gridLay);
		gridCons = GuiTools.makeGbc(0,0,1,1,100,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.NORTH);
		gridLay.setConstraints(info,gridCons);
		infoP.add(info);
		
	
		info.setBackground(Color.WHITE);

		
		
		panelBottom.setLayout(gridLay);
		gridCons = GuiTools.makeGbc(0,0,1,1,100,100,3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER);
		gridLay.setConstraints(moneyBack,gridCons);
		panelBottom.add(moneyBack);
		
		panelBottom.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Geldrückgabe", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, null, Color.WHITE));
		moneyBack.setHorizontalAlignment(JTextField.CENTER);
		moneyBack.setEditable(false);
		moneyBack.setBackground(Color.WHITE);
		
		panelLogo.setLayout(gridLay);
		JLabel logo = new JLabel(PictureLoader.getImageResource("logo.png"));
		gridCons = GuiTools.makeGbc(0,0,1,1,100,100,3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
		gridLay.setConstraints(logo,gridCons);
		panelLogo.add(logo);
		
		
		gridCons = GuiTools.makeGbc(1,0,1,1,100,100,0,0,0,0,GridBagConstraints.NONE,GridBagConstraints.NORTHEAST);
		gridLay.setConstraints(adminMenu,gridCons);
		panelLogo.add(adminMenu);
		
		
		adminMenu.setOpaque(false);
		adminMenu.setMargin(new Insets(2, 1, 2, 1));
		adminMenu.setPressedIcon(PictureLoader.getImageResource("adminButton_M.png"));
		adminMenu.setToolTipText("Administration des LRP Parkautomaten");
		adminMenu.setActionCommand("PREF_EDITOR");
		adminMenu.addActionListener(listener);
		adminMenu.setContentAreaFilled(false);
		adminMenu.setBorderPainted(false);
		adminMenu.setFocusPainted(false);
		
		
		// Started before the frame is shown; its work is posted with invokeLater, so it runs on
		// the event thread once that thread processes events.
		psavom.start(); 
		
		// The clock thread is not kept in a field; no code here stops it or refers to it again.
		new PsaTimeAndActionMessageManagement(this).start();
		
		Toolkit tk = Toolkit.getDefaultToolkit();
		setIconImage(tk.getImage(PictureLoader.getImageResourceAsURL("icon_anwendung.gif")));
		
		// The fixed sizes stop the HTML labels from resizing the layout whenever their text
		// changes length, for example between the greeting and the transaction table.
		psaData.setFixedSize(300,100);
		status.setFixedSize(300,15);
		info.setFixedSize(290,90);
		
		setSize(363,630);
		setResizable(false);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// Keeps the payment chooser window placed relative to this frame whenever the frame moves,
		// resizes, shows or hides.
		addComponentListener(new FrameComponentListern());
		// The tariff table is built once here from the machine's preferences; it changes only when
		// refreshInfoText is called again.
		refreshInfoText();
		System.out.println("\n GUI successfully started - ready for transaction.");
		
	}
	
	/**
	 * Aktualisiert die Daten in {@link #psavo}.
	 */
	protected void refreshPsaData(){
		// Reads the machine's values into psavo at once, on the calling thread, and schedules only
		// the HTML redraw for the event thread. getPsaData can call resetAll, which calls back
		// into this method; resetAll clears the transaction flag first, so the second getPsaData
		// reads nothing.
		getPsaData();
		SwingUtilities.invokeLater(new Runnable(){
	          public void run(){
	             psavom.updateData(); 
	          }
	       });
	}
	
	/**
	 * Verkürzte Variante um Daten zu aktualisieren.
	 */
	private void smartRefreshPsaData(){
		
		
		// Re-reads only the parking end time, without the balance and card checks of getPsaData.
		// The clock thread calls this once a minute. It also runs with no transaction active; the
		// value is then stored but not shown, because updateData only shows it in the transaction
		// view.
		psavo.setEndingTime(ParkAutomate.getInstance().ticketGetEndParkingTime());
		SwingUtilities.invokeLater(new Runnable(){
	          public void run(){
	             
	        	  psavom.updateData(); 
	          }
	       });
		
		
	}
	
	
	private void getPsaData(){
		// Nothing is read from ParkAutomate while no transaction is active. The polling thread and
		// refreshPsaData both call this method, always on the event thread.
		if(psavo.isActiveTransaction()){
			
			// The admin button stays disabled for the whole transaction; only resetAll enables it
			// again.
			adminMenu.setEnabled(false);
			
			// The balance is in cents: 150 becomes 1.5f before formatting. printTicket later
			// compares this formatted string with "0,00".
			psavo.setCost(GuiTools.formatInEuro(ParkAutomate.getInstance().paymentGetCurrentBalance()/100f));
			// Stored as a decimal string; printTicket treats "0" as nothing booked yet.
			psavo.setMinutes(new StringBuffer().append(ParkAutomate.getInstance().ticketGetParkingTimeMinutes()).toString());
			psavo.setEndingTime(ParkAutomate.getInstance().ticketGetEndParkingTime());
			
			if(psavo.isCashPayment()){
							

				// Re-enables only the button of the chosen mode; the listener disabled the other
				// mode's button when the mode was chosen, and it stays disabled.
				coinB.setEnabled(true);
				
				// For cash, the amount shown is balance plus change due, which is the total
				// inserted: 200 plus 50 cents shows as 2.50.
				psavo.setAvailable(GuiTools.formatInEuro((ParkAutomate.getInstance().paymentGetCurrentBalance()+ParkAutomate.getInstance().paymentGetMoneyBackAmount())/100f));
	
			}else{
				

				moneycardB.setEnabled(true);

				// The card's maximum available amount, converted from cents to euro.
				float cardVal = ParkAutomate.getInstance().cardGetMaxAvailableAmount()/100f;
				
				// cardVal is in euro: the machine reports an unreadable or absent card as -1 cent,
				// so -0.01, and an empty card as 0. Both comparisons are exact float equality, so a
				// sentinel computed differently would fall through to the normal branch.
				if(cardVal==-0.01f){
					// resetAll clears actionMessage through resetPsaVO, so the message must be set
					// after it or it would be lost.
					resetAll();
					psavo.setActionMessage("Karte nicht lesbar oder nicht eingelegt!");
				}else if(cardVal==0f){
					resetAll();
					psavo.setActionMessage("Kein Guthaben auf Karte vorhanden!");
				}else{
					// The card's amount is shown before the sufficiency check, so it is displayed
					// even when the check below fails.
					psavo.setAvailable(GuiTools.formatInEuro(cardVal));
					
					// Insufficient when nothing is booked yet and the card holds less than the
					// first period's price, or when the booked cost exceeds the card. With a
					// first-period price of 100 cents and a card of 0.80, a zero balance matches
					// the first case; a balance of 300 with a card of 2.50 matches the second. The
					// non-short-circuit & and | evaluate every ParkAutomate call each time.
					if((
							((ParkAutomate.getInstance().paymentGetCurrentBalance()==0)
									&(cardVal<(ParkAutomate.getInstance().prefGetPriceFirstPeriod()/100f))
							)
							|
							(
									(ParkAutomate.getInstance().paymentGetCurrentBalance()/100f)>cardVal
							)
					)){
							
						
						// The transaction is dropped only while nothing is booked; with a booked
						// amount it continues and only the warning is shown.
						if(ParkAutomate.getInstance().paymentGetCurrentBalance()==0){
							resetAll();
						}
						
						psavo.setActionMessage("Unzureichendes Guthaben auf Geldkarte!");
						
					}
					
				}
			}
			
			
		
		}
	}
	
	/**
	 * Zentriert das Frame.
	 */
	public void centerFrame(){
		// Centres the frame together with the payment chooser's width, so the pair is centred
		// across. On a 1280-pixel screen with 363 + 300 pixels, x = 640 - 331 = 309. Vertical
		// centring uses only this frame's height.
		int gesW = getWidth()+pC.getWidth();
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension size = tk.getScreenSize();
		setLocation(size.width/2-gesW/2,size.height/2-getHeight()/2);
	}
	
	
	public void show(){
		// Overrides the deprecated Component.show, so the code must call show() rather than
		// setVisible to get the chooser handling and init.
		super.show();
		// The chooser is shown and hidden at once, so its window becomes displayable but stays
		// invisible until a payment mode is chosen.
		pC.show();
		pC.setVisible(false);
		init();
	}
	
	public void resetAll(){

		// This must come first: with the transaction flag cleared, the refresh below reads nothing
		// from the machine and redraws the greeting.
		psavo.resetPsaVO();
		
		refreshPsaData();
		pC.reset();
		
		moneyBack.setText("---");
		// Cancels the transaction on the machine side as well; the display state was already
		// cleared above.
		ParkAutomate.getInstance().cancelAll();
		adminMenu.setEnabled(true);
		moneycardB.setEnabled(true);
		coinB.setEnabled(true);
		
		// Overrides the cashPayment = true that resetPsaVO just set, so after any reset the flag
		// is false and payment reads "Geldkarte.".
		psavo.setCashPayment(false);

	}
	
	public void init(){ 
		
		// Runs at every show. On an all-day free day it resets and disables print, cancel and both
		// payment buttons; on other days it enables them. It never changes the plus and minus
		// buttons or the admin button.
		pC.reset();
		if(ParkAutomate.getInstance().isAllDayChargeFree()){
			resetAll();
			print.setEnabled(false);
			cancelB.setEnabled(false);
			moneycardB.setEnabled(false);
			coinB.setEnabled(false);
		}else{
			moneycardB.setEnabled(true);
			coinB.setEnabled(true);
			print.setEnabled(true);
			cancelB.setEnabled(true);
		}
				
	}
	
	private void printTicket() {
		boolean canPrint = true;
		// Relies on the formatted strings from getPsaData: minutes "0" or cost "0,00" mean nothing
		// is booked. These are also the values resetPsaVO sets.
		if (!psavo.getMinutes().equals("0")&&psavo.isActiveTransaction()&&!psavo.getCost().equals("0,00")) {

			
			if(!psavo.isCashPayment()){
				
				// For card payment the new card balance is written before the ticket is made; if
				// the write fails, the transaction is reset and no ticket is produced. Cash
				// payment makes no machine call here.
				if(!ParkAutomate.getInstance().cardWriteNewBalance()){
						resetAll();
						psavo.setActionMessage("Fehler bei Kartentransaktion - Vorgang Abgebrochen!");
						canPrint = false;
				}
				
				
			}

			
		} else {
			psavo.setActionMessage("Bitte erst Parkzeiten auswählen!");
			canPrint = false;
		}
		
		if(canPrint){
			// The ticket is built before resetAll, so psavo and the machine still hold the
			// transaction's values while makeInstance runs.
			VirtualTicket.makeInstance(reference);
			resetAll();
		}
	}
	
	protected void getMoneyBack(){
		// The change is in cents, for example 50 shows as "0,50 Euro".
		moneyBack.setText(new StringBuffer(GuiTools.formatInEuro(ParkAutomate.getInstance().paymentGetMoneyBackAmount()/100f)).append(" Euro").toString());
		// Resets the field's UI delegate to the current look and feel.
		moneyBack.updateUI();
	}
	
	protected void refreshInfoText(){
		
		StringBuffer psaInfo = new StringBuffer();
		psaInfo.append("<html>");
		psaInfo.append("<div align=\"center\">");
		psaInfo.append("  <center>");
		psaInfo.append("  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\">");
		psaInfo.append("    <tr>");
		psaInfo.append("      <td width=\"95\"align=\"left\"><font face=\"Verdana\" size=\"2\" color=000000>Parkintervall:</font></td>");
		// Each row reads one preference from the machine when this method runs; the interval and
		// the maximum time are in minutes, and the prices are in cents and divided by 100.
		psaInfo.append(new StringBuffer("      <td align=\"left\"><b><font face=\"Verdana\" size=\"2\" color=3366CC>&nbsp;").append(ParkAutomate.getInstance().prefGetParkingInterval()).append("</font></b><font face=\"Verdana\" size=\"2\" color=000000> Minuten</font></td>").toString());
		psaInfo.append("    </tr>");
		psaInfo.append("    <tr>");
		psaInfo.append("      <td width=\"95\"align=\"left\"><font face=\"Verdana\" size=\"2\" color=000000>Erste Einheit:</font></td>");
		psaInfo.append(new StringBuffer("      <td align=\"left\"><font face=\"Verdana\" size=\"2\" color=3366CC>&nbsp;").append(GuiTools.formatInEuro(ParkAutomate.getInstance().prefGetPriceFirstPeriod()/100f)).append("</font><font face=\"Verdana\" size=\"2\" color=000000> Euro</font></td>"	).toString());
		psaInfo.append("    </tr>");
		psaInfo.append("    <tr>");
		psaInfo.append("      <td width=\"95\"align=\"left\"><font face=\"Verdana\" size=\"2\" color=000000>Weitere Einheit:</font></td>");
		psaInfo.append(new StringBuffer("      <td align=\"left\"><font face=\"Verdana\" size=\"2\" color=3366CC>&nbsp;").append(GuiTools.formatInEuro(ParkAutomate.getInstance().prefGetPriceAdditionalPeriod()/100f)).append("</font><font face=\"Verdana\" size=\"2\" color=000000> Euro</font></td>").toString());
		psaInfo.append("    </tr>");
		psaInfo.append("    <tr>");
		psaInfo.append("      <td width=\"95\"align=\"left\"><font face=\"Verdana\" size=\"2\" color=000000>Max Parkdauer:</font></td>");
		// The maximum time is shown twice, as raw minutes and as hours converted by
		// GuiTools.formatMinToHours.
		psaInfo.append(new StringBuffer("      <td align=\"left\"><font face=\"Verdana\" size=\"2\" color=3366CC>&nbsp;").append(ParkAutomate.getInstance().prefGetMaxParkingTime()).append("</font><font face=\"Verdana\" size=\"2\" color=000000> Minuten | </font><font face=\"Verdana\" size=\"2\" color=3366CC>").append(GuiTools.formatMinToHours(ParkAutomate.getInstance().prefGetMaxParkingTime())).append("</font><font face=\"Verdana\" size=\"2\" color=000000> Stunden</font></td>").toString());
		psaInfo.append("    </tr>");
		psaInfo.append("  </table>");
		psaInfo.append("  </center>");
		psaInfo.append("</div>");
		psaInfo.append("<div align=\"center\">");
		psaInfo.append("  <center>");
		psaInfo.append("  <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse: collapse\" bordercolor=\"#111111\" width=\"100%\">");
		psaInfo.append("    <tr>");
		psaInfo.append("      <td width=\"48\" align=\"center\"><font face=\"Verdana\" size=\"2\" color=000000>Mo</font></td>");
		psaInfo.append("      <td width=\"48\" align=\"center\"><font face=\"Verdana\" size=\"2\" color=000000>Di</font></td>");
		psaInfo.append("      <td width=\"48\" align=\"center\"><font face=\"Verdana\" size=\"2\" color=000000>Mi</font></td>");
		psaInfo.append("      <td width=\"48\" align=\"center\"><font face=\"Verdana\" size=\"2\" color=000000>Do</font></td>");
		psaInfo.append("      <td width=\"48\" align=\"center\"><font face=\"Verdana\" size=\"2\" color=000000>Fr</font></td>");
		psaInfo.append("      <td width=\"48\" align=\"center\"><font face=\"Verdana\" size=\"2\" color=000000>Sa</font></td>");
		psaInfo.append("      <td width=\"48\" align=\"center\"><font face=\"Verdana\" size=\"2\" color=000000>So</font></td>");
		psaInfo.append("    </tr>");
		psaInfo.append("    <tr>");
		
		// The header runs Mo to So, but the array starts with Sunday. Indices 1 to the end fill
		// the cells from Mo, and index 0 is appended last under So; a seven-entry array gives
		// exactly seven cells.
		ChargeableTime[] times = ParkAutomate.getInstance().prefGetChargeableTimes();
		for(int i = 1;i<times.length;i++){
			psaInfo.append("      <td width=\"48\" align=\"center\"><font face=\"Verdana\" size=\"2\" color=3366CC>");
			// Free days show "Frei" instead of a from-to range.
			if(!times[i].getFreeOfCharge()){
				psaInfo.append(new StringBuffer().append(times[i].getFrom()).append("-").append(times[i].getTo()).toString());
			}else{
				psaInfo.append("Frei");
			}
			
			psaInfo.append("      </font></td>");
		}	

		psaInfo.append("      <td width=\"48\" align=\"center\"><font face=\"Verdana\" size=\"2\" color=3366CC>");
		if(!times[0].getFreeOfCharge()){
			psaInfo.append(new StringBuffer().append(times[0].getFrom()).append("-").append(times[0].getTo()).toString());
		}else{
			psaInfo.append("Frei");
		}
		psaInfo.append("      </font></td>");
		psaInfo.append("    </tr>");
		psaInfo.append("  </table>");
		psaInfo.append("  </center>");
		psaInfo.append("</div>");
		psaInfo.append(" </html>");
		
		info.setText(psaInfo.toString());
		
	}
	
	/**
	 * Toggles only the parking-time plus and minus buttons; the payment buttons are handled
	 * elsewhere.
	 */
	protected void setMoneyCardButtonsEnabled(boolean aFlag){
		mcDec.setEnabled(aFlag);
		mcInc.setEnabled(aFlag);
	}
	
	
	private class FrameComponentListern implements ComponentListener{
		
		FrameComponentListern(){
		}

		/**
		 * All four events do the same thing: they move the payment chooser relative to the frame's
		 * new bounds.
		 */
		public void componentResized(ComponentEvent e) {
			pC.rePositionFrame();
		}

		public void componentMoved(ComponentEvent e) {
			pC.rePositionFrame();	
		}

		public void componentShown(ComponentEvent e){ 
			pC.rePositionFrame();
		}

		public void componentHidden(ComponentEvent e) {
			pC.rePositionFrame();
		}
		
	}
	
	
	private class FrameActionListener implements ActionListener{
		
		FrameActionListener(){
		}

		public void actionPerformed(ActionEvent e) {
			if(e.getActionCommand().equals("PRINT")){
				printTicket();
			}else if(e.getActionCommand().equals("CANCEL")){
				resetAll();
			}else if(e.getActionCommand().equals("MONEYCARD_PLUS")){
				
				// When the machine refuses another period, a message is shown, but the display is
				// refreshed either way so the numbers match the machine.
				if(!ParkAutomate.getInstance().cardIncreaseParkingTime()){
					psavo.setActionMessage("Erhöhung um weitere Einheit nicht möglich!");
				}
				
				refreshPsaData();
			}  else if (e.getActionCommand().equals("MONEYCARD_MINUS")) {
				
				if(!ParkAutomate.getInstance().cardDescreaseParkingTime()){
					psavo.setActionMessage("Einheit abziehen nicht möglich!");
				}
				
				refreshPsaData();
				
				
			} else if (e.getActionCommand().equals("PREF_EDITOR")) {
				// A new editor is created on each press; the admin button is disabled during a
				// transaction, so this can only happen when none is active.
				new PreferencesEditor(reference).show();
			} else if(e.getActionCommand().equals("MONEYCARD_PAYMENT")){
				// Both payment branches disable the other mode's button and set the transaction
				// flags before refreshPsaData; getPsaData reads nothing unless the active flag is
				// set.
				coinB.setEnabled(false);
				pC.enableMoneyCardPayment();
				psavo.setActiveTransaction(true);
				psavo.setCashPayment(false);
				refreshPsaData();
			} else if(e.getActionCommand().equals("CASH_PAYMENT")){
				moneycardB.setEnabled(false);
				psavo.setActiveTransaction(true);
				psavo.setCashPayment(true);
				pC.enableCashPayment();
				refreshPsaData();
			}
		}
		
	}
	
	/**
	 * Überschreibung des JLabel um die Maße von {@link psa.gui.PsaGUI#psaData},
	 * {@link psa.gui.PsaGUI#info} & {@link psa.gui.PsaGUI#status} 
	 * mit HTML - Code zu verhindern.
	 */
	private static class JExtLabel extends JLabel{
		
		/**
		 * A width or height of -1 means no fixed size has been set, and the label uses its normal
		 * preferred size.
		 */
		private Dimension dim;
		final PsaGUI gui;
		
		public JExtLabel(PsaGUI gui){
			this.gui = gui;
			dim = new Dimension(-1,-1);
		}
		
		public void setFixedSize(int w,int h){
			dim.setSize(w,h);
			// Makes the layout recompute positions with the new fixed size.
			revalidate();
		}
		
		public Dimension getPreferredSize(){
			// Either dimension still at -1 falls back to the text-based size; the
			// non-short-circuit | evaluates both comparisons.
			if(dim.width==-1|dim.height==-1)return super.getPreferredSize();
			return dim;
		}
		
		public Dimension getMinimumSize(){
			// Reports the preferred size as the minimum, so GridBagLayout will not shrink the
			// label below its fixed size.
			return getPreferredSize();
		}
		
	}
	
	/**
	 * Überwacht psaData.
	 */
	private static class PsaVOManagement extends Thread{
		
		final PsaGUI gui;
		
		public PsaVOManagement(PsaGUI gui){
			this.gui = gui;
		}
		
		public void run(){
				// Runs without end. Every 20 seconds it posts a task to the event thread that
				// re-reads the machine into psavo and redraws psaData.
				while(true){
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							gui.getPsaData();
							updateData();
						}
					});
					try {

						Thread.sleep(20000);
					} catch (InterruptedException e){
						// An interrupt is printed and the loop continues, so it cannot stop this
						// thread.
						e.printStackTrace();
					}
				}
		}
		
		/**
		 * Only this instance locks on itself. All calls come through invokeLater, on the event
		 * thread.
		 */
		private synchronized void updateData(){
			
			if(!gui.psavo.isActiveTransaction()){
				
				GregorianCalendar cal = new GregorianCalendar();
				String welcomeMsg = "";
				// Greeting by hour: 0 to 11 gives "Guten Morgen", 12 to 17 gives "Guten Tag", and
				// 18 to 23 the evening greeting. For example, 17:59 still counts as day.
				if(cal.get(GregorianCalendar.HOUR_OF_DAY)>=0&cal.get(GregorianCalendar.HOUR_OF_DAY)<=11){
					welcomeMsg = "Guten Morgen";
				}else if(cal.get(GregorianCalendar.HOUR_OF_DAY)>=12&cal.get(GregorianCalendar.HOUR_OF_DAY)<=17){
					welcomeMsg = "Guten Tag";
				}else{
					welcomeMsg = "Guten Abend";
				}
				
				gui.psaData.setText(new StringBuffer("<html><font size=\"5\" face=verdana color=FFFFFF><center>&nbsp;").append(welcomeMsg).append("</center></font></html>").toString());
			
			}else{
								
				// The transaction view shows only the values buffered in psavo; nothing is read
				// from the machine here.
				StringBuffer text = new StringBuffer("<html><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
				text.append("  <tr>");
				text.append("    <td><font size=\"3\" face=verdana color=FFFFFF>Parkzeitende: </font></td>");
				text.append(new StringBuffer("    <td><b><font size=\"4\" color=C0C0C0 face=verdana>").append(gui.psavo.getEndingTime()).append("</font><font size=\"4\" face=Verdana color=FFFFFF> Uhr</b></font></td>").toString());
				text.append("  </tr>");
				text.append("  <tr> ");
				text.append("    <td><font size=\"3\" face=verdana color=FFFFFF>Parkzeit: </font></td>");
				text.append(new StringBuffer("    <td><font size=\"4\" color=C0C0C0 face=verdana>").append(gui.psavo.getMinutes()).append(" Min.</font></td>").toString());
				text.append("  </tr>");
				text.append("  <tr> ");
				text.append("    <td><font size=\"3\" face=verdana color=FFFFFF>Parkgebühr: </font></td>");
				text.append(new StringBuffer("    <td><font size=\"4\" color=C0C0C0 face=verdana><b>").append(gui.psavo.getCost()).append("</b></font><font size=\"4\" face=verdana color=FFFFFF> Euro</font></td>").toString());
				text.append("  </tr>");
				text.append("  <tr> ");
				text.append("    <td><font size=\"3\" face=verdana color=FFFFFF>Zahlungsmittel: </font></td>");
				text.append(new StringBuffer("    <td><font size=\"3\" color=\"#999999\" face=verdana>").append((gui.psavo.isCashPayment()?"Bar":"Geldkarte")).append("</font></td>").toString());
				text.append("  </tr>");
				text.append("  <tr> ");
				
				// The last row's label depends on the mode: the inserted sum for cash, the card
				// balance for a card.
				text.append(new StringBuffer("    <td><font size=\"3\" face=verdana color=FFFFFF>").append((gui.psavo.isCashPayment()?"Eingezahlt":"Guthaben")).append(" </font></td>").toString());
				text.append(new StringBuffer("    <td><font size=\"3\" color=\"#999999\" face=verdana>").append(gui.psavo.getAvailable()).append(" Euro</font></td>").toString());
				
				text.append("  </tr>");
				text.append("</table></html>");
				
				gui.psaData.setText(text.toString());
			}
			
		}
	}
	
	/**
	 * Überwacht das Datum und die {@link psa.gui.PsaGUI.PsaViewingObject#actionMessage}.
	 */
	private static class PsaTimeAndActionMessageManagement extends Thread{
		
		final PsaGUI gui;
		
		PsaTimeAndActionMessageManagement(PsaGUI gui){
			this.gui = gui;
		}
		public void run(){
			// Each tick is posted to the event thread, so the psavo fields and labels it touches
			// are changed there too.
			while(true){
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							gui.timeL.setText(new StringBuffer("<html><font size=\"4\" face=\"verdana\" color=FFFFFF>").append(GuiTools.getDateAndTimeAsGermanString()).append("</font></html>").toString());
							// Messages expire DELAY seconds after setActionMessage: with DELAY 3,
							// a message set at t ms is cleared at the first tick after t + 3000.
							// Clearing calls setActionMessage("") again, which restarts the timer
							// on the empty text.
							if(System.currentTimeMillis()>(gui.psavo.getActionMessageLastRefresh()+(gui.psavo.getDELAY()*1000))){
								gui.psavo.setActionMessage("");
							}
							gui.status.setText(gui.psavo.getActionMessage()); 
							Calendar cal = Calendar.getInstance();
							// Ticks are about 900 ms apart, less than a second, so second 0 is
							// usually caught once a minute; it can also be caught twice in the
							// same minute.
							if(cal.get(Calendar.SECOND)==0){
								gui.smartRefreshPsaData();
							}
						}
					});
		
					try {
						// Interrupts are swallowed, so this loop keeps running.
						Thread.sleep(900);
					} catch (InterruptedException e) {
					}
			}
		}
		
	}
	
	/**
	 * Repräsentiert den Aktuellen Zustand des Ticket Vorganges.
	 */
	protected class PsaViewingObject{
		
		/**
		 * Timeout in Sekunden für die ActionMessages im JLabel
		 */
		private static final int DELAY = 3;

		/**
		 * Letzter Refresh des ActionMessages Labels. 
		 */
		private long actionMessageLastRefresh;
		
		/**
		 * True : Bezahlvorgang aktiv.
		 * False : Keine Bezahlung initalisiert
		 */
		private boolean activeTransaction = false;
		/**
		 * Flag für Barzahlung -> Default = true
		 */
		private boolean cashPayment = true;
		
		/**
		 * These display strings are filled by getPsaData and smartRefreshPsaData and read by
		 * updateData and printTicket.
		 */
		private String endingTime = "";
		private String minutes = "";
		private String cost = "";
		private String payment = "";
		private String available = "";
		
		/**
		 * Aktuelle Statusmeldung : Anzeige für Infos.
		 */
		private String actionMessage = "";
		
		
		public PsaViewingObject(){
			// The message timestamp starts at construction time; resetPsaVO does not change it.
			actionMessageLastRefresh = System.currentTimeMillis();
			resetPsaVO();
		}

		/**
		 * @return Returns the actionMessage.
		 */
		public String getActionMessage(){
			return actionMessage;
		}
		/**
		 * @param actionMessage The actionMessage to set.
		 */
		public void setActionMessage(String actionMessage){
			// Every call, including the clearing one, restarts the DELAY-second display window.
			actionMessageLastRefresh = System.currentTimeMillis();
			this.actionMessage = actionMessage;
		}
		/**
		 * @return Returns the available.
		 */
		public String getAvailable(){
			return available;
		}
		/**
		 * @param available The available to set.
		 */
		public void setAvailable(String available){
			this.available = available;
		}
		/**
		 * @return Returns the activeTransaction.
		 */
		public boolean isActiveTransaction(){
			return activeTransaction;
		}
		/**
		 * @return Returns the cashPayment.
		 */
		public boolean isCashPayment(){
			return cashPayment;
		}
		/**
		 * @return Returns the cost.
		 */
		public String getCost(){
			return cost;
		}
		/**
		 * @param cost The cost to set.
		 */
		public void setCost(String cost){
			this.cost = cost;
		}
		/**
		 * @return Returns the endingTime.
		 */
		public String getEndingTime(){
			return endingTime;
		}
		
		/**
		 * @param endingTime The endingTime to set.
		 */
		public void setEndingTime(String endingTime){
			this.endingTime = endingTime;
		} 
		

		/**
		 * @return Returns the actionMessageLastRefresh.
		 */
		public long getActionMessageLastRefresh(){
			return actionMessageLastRefresh;
		}

		/**
		 * @return Returns the minutes.
		 */
		public String getMinutes(){
			return minutes;
		}
		/**
		 * @param minutes The minutes to set.
		 */
		public void setMinutes(String minutes){
			this.minutes = minutes;
		}
		/**
		 * @return Returns the payment.
		 */
		public String getPayment(){
			return payment;
		}
		/**
		 * @param payment The payment to set.
		 */
		public void setPayment(String payment){
			this.payment = payment;
		}

		/**
		 * @param aFlag The activeTransaction to set.
		 */
		public void setActiveTransaction(boolean aFlag){
			this.activeTransaction = aFlag;
		}
		
		public void setCashPayment(boolean aFlag){
			this.cashPayment = aFlag;
			// Keeps the text of payment consistent with the flag whenever the mode is set.
			if(aFlag){
				payment = "Bar.";
			}else{
				payment = "Geldkarte.";
			}
		}
		
		/**
		 * Lets the clock thread read the timeout in seconds; it multiplies by 1000 to compare
		 * milliseconds.
		 */
		public int getDELAY(){
			return DELAY;
		}
		
		
		/**
		 * Löscht alle Werte.
		 */
		public void resetPsaVO(){
			actionMessage = "";
			// These values are the "nothing booked" markers: printTicket refuses to print while
			// cost is "0,00" or minutes is "0".
			available = "0,00"; 
			cost = "0,00"; 
			endingTime = ""; 
			minutes = "0"; 
			payment = "-"; 
			// Clearing the flag makes getPsaData skip every machine read and makes updateData show
			// the greeting.
			activeTransaction = false;
			// resetAll sets this flag to false again straight after this method returns.
			cashPayment = true;
		}
		
	}
	
}
