/*
 * Shows a modal dialog for editing the parking machine's settings, read from and written back
 * through the ParkAutomate singleton: time unit length, the prices of the first and further units,
 * the maximum parking time, the card directory, and chargeable hours for each weekday. The text
 * fields are checked as the user types by document listeners, each of which swaps an OK or error
 * icon in errStateCancel. Hour boxes and "Frei" checkboxes go through DialogActionListener, which
 * keeps errState in step. On "Übernehmen", any error icon blocks saving; otherwise saveData writes
 * all values, reports refused ones and refreshes the parent window.
 */
package psa.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import psa.ChargeableTime;
import psa.ParkAutomate;
import psa.gui.bilder.PictureLoader;

public class PreferencesEditor extends JDialog{
	
	//Textfelder fuer die Zeitraum-Definierung
	private JTextField editInterval = new JTextField();
	private JTextField editPriceFirst = new JTextField();
	private JTextField editPriceAdditional = new JTextField();
	private JTextField editMaxParkingTime = new JTextField();
	//fehler-labels, damit man mitbekommt, wann auf uebernehmen gedrueckt werden kann
	private JLabel errStateCancel[];
	/**
	 * Read-only. It is filled by loadData or by the directory chooser, and its text is passed to
	 * prefSetLrpCardPath unchanged.
	 */
	private JTextField editDirMoneyCard = new JTextField();
	private JButton chooseDirMoneyCard = new JButton("Wählen");
	//Tage der Woche
	private String days[] = { "Montag", "Dienstag", "Mittwoch", "Donnerstag",
			"Freitag", "Samstag", "Sonntag" };
	//die dazugehoerigen Auswahlboxes fuer von und bis Zeiten
	private JComboBox timesFrom[] = new JComboBox[days.length];
	/**
	 * Both box arrays hold the items "0" to "24" in order, so a selected index is also the hour it
	 * shows.
	 */
	private JComboBox timesTo[] = new JComboBox[days.length];
	
	//Fehlerlabels fuer die Auswahl falscher Zeiten
	private JLabel errState[];
	//Checkbox, um einen der Zeitraeume auf kostenfrei zusetzen
	private JCheckBox setFree[] = new JCheckBox[days.length];
	//Uebernahme und Abbruch Schaltknoepfe
	private JButton saveChanges = new JButton("Übernehmen");
	private JButton cancel = new JButton("Abbrechen");
	/**
	 * These two icon instances are shared by every status label. The SAVE check compares a label's
	 * icon to iconError by reference, which works only because setIcon is always given one of
	 * these two objects.
	 */
	private static final ImageIcon iconOK = PictureLoader.getImageResource("stock_3d-apply-16.png");
	private static final ImageIcon iconError = PictureLoader.getImageResource("stock_stop-16.png");
	private DialogActionListener listener = new DialogActionListener();
	//referenz auf sich selbst und Elternobjekt
	private JDialog reference = this;
	private PsaGUI parent;

	/**
	 * Builds all three tabs and registers every listener before calling loadData as the last step.
	 * The order matters: loading the stored values then fires those listeners, so every status
	 * icon reflects the loaded data, not only its initial OK state.
	 */
	public PreferencesEditor(PsaGUI parent) {

		super(parent,"LRP Parkscheinautomat einstellen", true);
		this.parent=parent;
		
		//Unterelemente GUI fuer den Dialog
		JPanel ground = new JPanel();
		JTabbedPane chooser = new JTabbedPane();
		JPanel buttons = new JPanel();
		JPanel panelAllg = new JPanel();
		JPanel panelZeit = new JPanel();
		JPanel panelAbout = new JPanel();
		
		//LayoutManager + Kontraints: gridbag nutzen
		GridBagLayout gridLay = new GridBagLayout();
		GridBagConstraints gridCons = new GridBagConstraints();
		//tab
		gridCons = GuiTools.makeGbc(0, 0, 1, 1, 1000, 1000,
				3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
		gridLay.setConstraints(ground, gridCons);
		getContentPane().add(ground); 
		
		
		//Buttons
		ground.setLayout(gridLay);
		gridCons = GuiTools.makeGbc(0, 0, 1, 1, 100, 1000,
				3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.NORTH);
		gridLay.setConstraints(chooser, gridCons);
		ground.add(chooser);
		gridCons = GuiTools.makeGbc(0, 1, 1, 1, 100, 10,
				3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.SOUTH);
		gridLay.setConstraints(buttons, gridCons);
		ground.add(buttons);
		
		//Layout Manager:
		buttons.setLayout(gridLay);
		panelAllg.setLayout(gridLay);
		panelZeit.setLayout(gridLay);
		//panels zuordnen
		//einfuegen des Panels in den tabulator
		panelAbout.setLayout(gridLay);
		chooser.addTab("Abrechnung", panelAllg);
		chooser.addTab("Zeiträume", panelZeit);
		chooser.addTab("About", panelAbout);
		
		
		
		gridCons = GuiTools.makeGbc(0, 0, 1, 1, 100, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.EAST);
		gridLay.setConstraints(saveChanges, gridCons);
		buttons.add(saveChanges);
		gridCons = GuiTools.makeGbc(1, 0, 1, 1, 0, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.EAST);
		gridLay.setConstraints(cancel, gridCons);
		buttons.add(cancel);
		
		//action listener
		saveChanges.setActionCommand("SAVE");
		saveChanges.addActionListener(listener);
		
		cancel.setActionCommand("DISPOSE");
		cancel.addActionListener(listener);
		
		
		// Tab 1: Abrechnungseinstellungen
		JLabel infoA = new JLabel("<html>Einstellung der Abrechnungsdaten:</html>");
		JLabel textA = new JLabel("Länge Zeiteinheit:"); 
		JLabel textB = new JLabel("Preis erste Einheit:");
		JLabel textC = new JLabel("Preis weitere Einheiten:");
		JLabel textD = new JLabel("Maximale Parkdauer:");
		JLabel textE = new JLabel("Geldkarten-Verzeichnis:");
		
		JLabel textAddA = new JLabel("Minuten");
		JLabel textAddB = new JLabel("Cent");
		JLabel textAddC = new JLabel("Cent");
		JLabel textAddD = new JLabel("Minuten");
		
		//initialisieren als okay, dann muessen sie nur (bei Fehler) veraendert werden
		errStateCancel = new JLabel[4];
		// Index 0 is the time unit, 1 the first price, 2 the further price and 3 the maximum
		// parking time. They start as OK, and only the check methods change them afterwards.
		for(int i = 0; i<errStateCancel.length; i++ ) errStateCancel[i] = new JLabel(iconOK);

				
		//layout bzw. hinzufügen
		gridCons = GuiTools.makeGbc(0, 0, 4, 1, 10, 5,
				3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTHEAST);
		gridLay.setConstraints(infoA, gridCons);
		panelAllg.add(infoA);
		
		gridCons = GuiTools.makeGbc(0, 1, 1, 1, 5, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.WEST);
		gridLay.setConstraints(textA, gridCons);
		panelAllg.add(textA);
		
		gridCons = GuiTools.makeGbc(1, 1, 1, 1, 100, 10,
				3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.EAST);
		gridLay.setConstraints(editInterval, gridCons);
		panelAllg.add(editInterval);
		
		gridCons = GuiTools.makeGbc(2, 1, 1, 1, 10, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.WEST);
		gridLay.setConstraints(textAddA, gridCons);
		panelAllg.add(textAddA);
		
		gridCons = GuiTools.makeGbc(3, 1, 1, 1, 10, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.EAST);
		gridLay.setConstraints(errStateCancel[0], gridCons);
		panelAllg.add(errStateCancel[0]);

		
		gridCons = GuiTools.makeGbc(0, 2, 1, 1, 5, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.WEST);
		gridLay.setConstraints(textB, gridCons);
		panelAllg.add(textB);
		
		gridCons = GuiTools.makeGbc(1, 2, 1, 1, 100, 10,
				3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.EAST);
		gridLay.setConstraints(editPriceFirst, gridCons);
		panelAllg.add(editPriceFirst);
		
		gridCons = GuiTools.makeGbc(2, 2, 1, 1, 10, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.WEST);
		gridLay.setConstraints(textAddB, gridCons);
		panelAllg.add(textAddB);

		
		gridCons = GuiTools.makeGbc(3, 2, 1, 1, 10, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.EAST);
		gridLay.setConstraints(errStateCancel[1], gridCons);
		panelAllg.add(errStateCancel[1]);
		
		
		gridCons = GuiTools.makeGbc(0, 3, 1, 1, 5, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.WEST);
		gridLay.setConstraints(textC, gridCons);
		panelAllg.add(textC);
		
		
		gridCons = GuiTools.makeGbc(1, 3, 1, 1, 100, 10,
				3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.EAST);
		gridLay.setConstraints(editPriceAdditional, gridCons);
		panelAllg.add(editPriceAdditional);
		

		gridCons = GuiTools.makeGbc(2, 3, 1, 1, 10, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.WEST);
		gridLay.setConstraints(textAddC, gridCons);
		panelAllg.add(textAddC);

		
		gridCons = GuiTools.makeGbc(3, 3, 1, 1, 10, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.EAST);
		gridLay.setConstraints(errStateCancel[2], gridCons);
		panelAllg.add(errStateCancel[2]);
		
		
		gridCons = GuiTools.makeGbc(0, 4, 1, 1, 5, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.WEST);
		gridLay.setConstraints(textD, gridCons);
		panelAllg.add(textD);
		
		
		gridCons = GuiTools.makeGbc(1, 4, 1, 1, 100, 10,
				3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.EAST);
		gridLay.setConstraints(editMaxParkingTime, gridCons);
		panelAllg.add(editMaxParkingTime);
		

		gridCons = GuiTools.makeGbc(2, 4, 1, 1, 10, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.WEST);
		gridLay.setConstraints(textAddD, gridCons);
		panelAllg.add(textAddD);

		
		gridCons = GuiTools.makeGbc(3, 4, 1, 1, 10, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.EAST);
		gridLay.setConstraints(errStateCancel[3], gridCons);
		panelAllg.add(errStateCancel[3]);
		
		
		gridCons = GuiTools.makeGbc(0, 5, 1, 1, 5, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.WEST);
		gridLay.setConstraints(textE, gridCons);
		panelAllg.add(textE);
		
		gridCons = GuiTools.makeGbc(1, 5, 1, 1, 100, 10,
				3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.EAST);
		gridLay.setConstraints(editDirMoneyCard, gridCons);
		panelAllg.add(editDirMoneyCard);
		
		gridCons = GuiTools.makeGbc(2, 5, 1, 1, 10, 10,
				3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.WEST);
		gridLay.setConstraints(chooseDirMoneyCard, gridCons);
		panelAllg.add(chooseDirMoneyCard);

		
		//listener
		editInterval.getDocument().addDocumentListener(
				new DocumentListener(){
					// The unit length and the maximum time are validated as a pair, so editing
					// either field re-runs both checks. During loadData, the unit is set while the
					// maximum field is still empty, so the first check fails; the later check of
					// the maximum field corrects both icons.
					public void insertUpdate(DocumentEvent e){
						checkPeriode();
						checkMaxParkingTime();
					}
					public void removeUpdate(DocumentEvent e){
						checkPeriode();
						checkMaxParkingTime();
					}

					public void changedUpdate(DocumentEvent e){
						checkPeriode();
						checkMaxParkingTime();
					}
				});
		
		editPriceFirst.getDocument().addDocumentListener(
				new DocumentListener(){
					public void insertUpdate(DocumentEvent e){
						checkPriceFirstPeriode();
					}
					public void removeUpdate(DocumentEvent e){
						checkPriceFirstPeriode();
					}

					public void changedUpdate(DocumentEvent e){
						checkPriceFirstPeriode();
					}
				});
		
		editPriceAdditional.getDocument().addDocumentListener(
				new DocumentListener(){
					public void insertUpdate(DocumentEvent e){
						checkPriceAdditionalPeriode();
					}
					public void removeUpdate(DocumentEvent e){
						checkPriceAdditionalPeriode();
					}

					public void changedUpdate(DocumentEvent e){
						checkPriceAdditionalPeriode();
					}
				});
		
		// Mirrors the unit-length listener with the two checks in the opposite order. Both icons
		// end up recomputed against the current text of both fields.
		editMaxParkingTime.getDocument().addDocumentListener(
				new DocumentListener(){
					public void insertUpdate(DocumentEvent e){
						checkMaxParkingTime();
						checkPeriode();
					}
					public void removeUpdate(DocumentEvent e){
						checkMaxParkingTime();
						checkPeriode();
					}

					public void changedUpdate(DocumentEvent e){
						checkMaxParkingTime();
						checkPeriode();
					}
				});
		
		// Blocking typing means the path can only come from the chooser, which always ends it with
		// a separator, or from the stored preference.
		editDirMoneyCard.setEditable(false);
		
		chooseDirMoneyCard.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						JFileChooser fc = new JFileChooser();
				        fc.setDialogTitle("Stammverzeichnis für cardInfo.lrp auswählen");
				        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				        // The dialog is modal over this preferences dialog. Cancelling or closing
				        // it leaves the field unchanged.
				        int returnVal = fc.showSaveDialog(reference);
				        if (returnVal == JFileChooser.APPROVE_OPTION) {    
				        	String fName = fc.getSelectedFile().getPath();
				        	// A chosen folder path without a trailing separator gets one appended,
				        	// so the stored directory can be joined directly with a file name.
				        	if(!fName.endsWith(File.separator)) fName+=File.separator;
				        	editDirMoneyCard.setText(fName);
				        	editDirMoneyCard.setToolTipText(fName);
				        }
						
					}
				});
		
		
		// Tab 2: Zeitraumeinstellungen
		String[] zeiten = new String[25];
		// Builds 25 entries from "0" to "24", so a day can run up to midnight written as 24.
		for (int i = 0; i < zeiten.length; i++) {
			zeiten[i] = new StringBuffer().append(i).toString();
		}
		
		JLabel showTage[] = new JLabel[days.length];
		JLabel mitte[] = new JLabel[days.length];
		JLabel ende[] = new JLabel[days.length];
		
		//error
		errState = new JLabel[days.length];

		for (int i = 0; i < days.length; i++) {
			timesFrom[i] = new JComboBox(zeiten);
			timesTo[i] = new JComboBox(zeiten);
			showTage[i] = new JLabel(new StringBuffer().append(days[i]).append(":").toString());

			errState[i] = new JLabel(iconOK);
			
			mitte[i] = new JLabel(" - ");
			ende[i] = new JLabel(" Uhr");
			setFree[i] = new JCheckBox("Frei");
			
			// The row index is carried in the action command, so one shared listener serves all
			// seven checkboxes. For example, the Sunday box gets "SETFREEOFCHARGE_6".
			setFree[i].setActionCommand(new StringBuffer().append("SETFREEOFCHARGE_").append(i).toString());
			setFree[i].addActionListener(listener);
		}
		JLabel info = new JLabel("<html>Abrechnungszeiträume auswählen:<br><font size=\"2\">Hinweis: Zeitraum 0-0 Uhr bedeutet dass keine Abrechnung stattfindet.</font></html>");
		
		

		gridCons = GuiTools.makeGbc(0, 0, 6, 1, 10, 10,
				3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.NORTHEAST);
		gridLay.setConstraints(info, gridCons);
		panelZeit.add(info);
		for (int i = 0; i < days.length; i++) {
			
			gridCons = GuiTools.makeGbc(0, i + 1, 1, 1, 10, 10,
					3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.EAST);
			gridLay.setConstraints(showTage[i], gridCons);
			panelZeit.add(showTage[i]);
			
			gridCons = GuiTools.makeGbc(1, i + 1, 1, 1, 10, 10,
					3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.EAST);
			gridLay.setConstraints(timesFrom[i], gridCons);
			panelZeit.add(timesFrom[i]);
			
			gridCons = GuiTools.makeGbc(2, i + 1, 1, 1, 10, 10,
					3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.EAST);
			gridLay.setConstraints(mitte[i], gridCons);
			panelZeit.add(mitte[i]);
			
			
			gridCons = GuiTools.makeGbc(3, i + 1, 1, 1, 10, 10,
					3,3,3,3,GridBagConstraints.NONE,GridBagConstraints.EAST);
			gridLay.setConstraints(timesTo[i], gridCons);
			panelZeit.add(timesTo[i]);

			
			gridCons = GuiTools.makeGbc(4, i + 1, 1, 1, 10, 10,
					3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.EAST);
			gridLay.setConstraints(ende[i], gridCons);
			panelZeit.add(ende[i]);
			
			
			gridCons = GuiTools.makeGbc(5, i + 1, 1, 1, 10, 10,3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.EAST);
			gridLay.setConstraints(setFree[i], gridCons);
			panelZeit.add(setFree[i]);
			
			
			gridCons = GuiTools.makeGbc(6, i + 1, 1, 1, 10, 10,
					3,3,3,3,GridBagConstraints.HORIZONTAL,GridBagConstraints.EAST);
			gridLay.setConstraints(errState[i], gridCons);
			panelZeit.add(errState[i]);
			
			// Commands "VON_0" to "BIS_6" let DialogActionListener find the row. Its parser reads
			// only the last character, which is enough because days has seven entries, indices 0
			// to 6.
			timesFrom[i].setActionCommand(new StringBuffer().append("VON_").append(i).toString());
			timesTo[i].setActionCommand(new StringBuffer().append("BIS_").append(i).toString());
			
			timesFrom[i].addActionListener(listener);
			timesTo[i].addActionListener(listener);
		}
		
	
		      
		// Tab 3: about
		JLabel infoAboutA = new JLabel("<html><b><em><font size=\"4\">LRP Parkscheinautomat</font></em></b><br></html>");
		JLabel infoAboutB = new JLabel("<html><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td>&nbsp;von:</td><td>&nbsp;&nbsp;<font size=\"5\">The <font size=\"5\" color=3366CC>L</font>ast <font size=\"5\" color=3366CC>R</font>ow <font size=\"5\" color=3366CC>P</font>roject</td></tr><tr> <td>&nbsp;<br></td><td>&nbsp;<br></td></tr><tr> <td>&nbsp;</td><td>Anna Beispiel<br></td></tr><tr> <td>&nbsp;</td><td>Bernd Muster<br></td></tr><tr> <td>&nbsp;</td><td>Clara Platzhalter<br></td></tr></table></html>");
		
		gridCons = GuiTools.makeGbc(0, 0, 1, 1, 100, 10,
				3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
		gridLay.setConstraints(infoAboutA, gridCons);
		panelAbout.add(infoAboutA);
		
		gridCons = GuiTools.makeGbc(0, 1, 1, 1, 100, 100,
				3,3,3,3,GridBagConstraints.BOTH,GridBagConstraints.CENTER);
		gridLay.setConstraints(infoAboutB, gridCons);
		panelAbout.add(infoAboutB);
		
		infoAboutA. setHorizontalAlignment(JLabel.CENTER);
		
		//Sonstiges und Laden der Kommenhinterlegten Daten
		pack();
		setLocationRelativeTo(parent);
		// Triggers every document and combo listener once, through setText and setSelectedIndex.
		loadData();
	}


	/**
	 * Dispatches on the action command string: hour box changes, free-checkbox toggles, cancel and
	 * save. Hour changes only update icons and the free box; no value reaches ParkAutomate until
	 * SAVE passes its checks.
	 */
	private class DialogActionListener implements ActionListener{
		DialogActionListener(){
		}
		public void actionPerformed(ActionEvent e){
			//Fallunterscheidung, ob es beispielsweise von oder bis war
			if (e.getActionCommand().startsWith("VON_") || e.getActionCommand().startsWith("BIS_")) {
				// Takes the single trailing digit as the row, e.g. "BIS_3" gives 3, which is
				// Donnerstag in days.
				Integer c = new Integer(e.getActionCommand()
						.substring(e.getActionCommand().length() - 1));
				int tag = c.intValue();

				// A 0-0 range marks the day as not charged. The row counts as valid, its free box
				// is ticked and both boxes are locked, so the user must untick "Frei" to edit
				// hours again.
				if (timesFrom[tag].getSelectedIndex() == 0
						& timesTo[tag].getSelectedIndex() == 0) {
					// Bei demselben Start und demselben Ende bedeutet dies
					// dieser Tag ist nicht belegbar
					errState[tag].setIcon(iconOK);
					setFree[tag].setSelected(true);
					timesFrom[tag].setEnabled(false);
					timesTo[tag].setEnabled(false);
				} else if (timesFrom[tag].getSelectedIndex() >= timesTo[tag]
						.getSelectedIndex()) {
					// A start not strictly before the end is rejected, e.g. 18 to 9 or 10 to 10,
					// and the row blocks saving until it is fixed.
					errState[tag].setIcon(iconError);
				} else {
					errState[tag].setIcon(iconOK);
				}
				
			} else if (e.getActionCommand().startsWith("SETFREEOFCHARGE_")) {
				// 16 is the length of "SETFREEOFCHARGE_", so the rest is the row index.
				Integer i = new Integer(e.getActionCommand().substring(16));
				int t = i.intValue();
				
				if (setFree[t].isSelected()) {
					timesFrom[t].setEnabled(false);
					timesTo[t].setEnabled(false);
				} else {
					timesFrom[t].setEnabled(true);
					timesTo[t].setEnabled(true);
					
					//Wenn der Benutzer die Haekchen wegmacht,
					//wird der Zeitraum wieder eingetragen.
					if((timesFrom[t].getSelectedIndex()==0)& (timesTo[t].getSelectedIndex()==0)){
						//aktiviert, --> werte von naechsten nehmen etwas weiter nach oben
						int myInd=t+1;
						// Index t+1, wrapping 7 to 0, is the same stored entry that loadData shows
						// in row t. For example, row 6 (Sonntag) reads stored entry 0.
						if(myInd==7) myInd=0;
						// A stored hour of 0 is replaced by 9 for the start and 18 for the end, so
						// a day that was free reopens with the range 9 to 18. Each
						// setSelectedIndex fires the VON_/BIS_ check, which leaves an OK icon once
						// both are set.
						timesFrom[t].setSelectedIndex((ParkAutomate.getInstance().prefGetChargeableTimes()[myInd].getFrom() == 0) 
								? 9 : ParkAutomate.getInstance().prefGetChargeableTimes()[myInd].getFrom());
						timesTo[t].setSelectedIndex((ParkAutomate.getInstance().prefGetChargeableTimes()[myInd].getTo() == 0) 
								? 18 : ParkAutomate.getInstance().prefGetChargeableTimes()[myInd].getTo());
					}
				}
				
			} else if(e.getActionCommand().equals("DISPOSE")){
				reference.dispose();
				
			} else if (e.getActionCommand().equals("SAVE")) {
				//Ueberpruefen, ob uebernommen werden kann
				boolean checkOK=true;
				
				// Any error icon in either the text-field labels or the day labels blocks saving.
				// The dialog then stays open with a message and nothing is written.
				for(int i=0; i<errStateCancel.length; i++){
					if(errStateCancel[i].getIcon()==iconError){
						checkOK=false;
						break;
					}
				}
				
				for(int i=0; i<errState.length; i++){
					if(errState[i].getIcon()==iconError){
						checkOK=false;
						break;
					}
				}
				
				if(!checkOK) JOptionPane.showMessageDialog(reference, "Bitte korrigieren Sie alle falschen Einstellungen.", "Fehler",JOptionPane.INFORMATION_MESSAGE);
				else{
					saveData();
					reference.dispose();
				}	
			}
		}
	}
	
	//Ueberpruefe eingabe periode
	private void checkPeriode() {
		// Either field that is empty or not a whole number fails parsing and gives an error icon.
		// Otherwise ParkAutomate decides whether the unit length fits the entered maximum.
		boolean valid = true;
		try {
			Integer i = new Integer(editInterval.getText());
			Integer j = new Integer(editMaxParkingTime.getText());
			if (valid)
				valid = ParkAutomate.getInstance().prefIfValidParkingInterval(i,j);
		} catch (NumberFormatException ex) {
			valid = false;
		}
		if (valid) {
			errStateCancel[0].setIcon(iconOK);

		} else {
			errStateCancel[0].setIcon(iconError);
		}
		
	}
	
	//Ueberpruefe eingabe maximale Parkdauer
	private void checkMaxParkingTime() {
		// Same parsing as checkPeriode, with the arguments swapped: maximum first, then unit. The
		// result goes to icon 3 instead of icon 0.
		boolean valid = true;
		try {
			Integer i = new Integer(editMaxParkingTime.getText());
			Integer j = new Integer(editInterval.getText());
			if (valid)
				valid = ParkAutomate.getInstance().prefIfValidMaxParkingTime(i,j);
		} catch (NumberFormatException ex) {
			valid = false;
		}
		if (valid) {
			errStateCancel[3].setIcon(iconOK);

		} else {
			errStateCancel[3].setIcon(iconError);
		}
		
	}
	//Ueberpruefe eingabe preis erste Periode
	private void checkPriceFirstPeriode() {	
		// The icon follows GuiTools.isPositiveNotNullDigit for the raw text.
		if(GuiTools.isPositiveNotNullDigit(editPriceFirst.getText())) errStateCancel[1].setIcon(iconOK);
		else errStateCancel[1].setIcon(iconError);
	}
	//UEberpruefe eingabe preis weitere Periode
	private void checkPriceAdditionalPeriode() {	
		if(GuiTools.isPositiveNotNullDigit(editPriceAdditional.getText())) errStateCancel[2].setIcon(iconOK);
		else errStateCancel[2].setIcon(iconError);
	}
	
	private void loadData() {
		// Values are set in this order: unit, prices, maximum. Each setText fires its field's
		// checks as it is set.
		editInterval.setText(new StringBuffer().append(ParkAutomate.getInstance().prefGetParkingInterval()).toString());
		editPriceFirst.setText(new StringBuffer().append(ParkAutomate
				.getInstance().prefGetPriceFirstPeriod()).toString());
		editPriceAdditional.setText(new StringBuffer().append(ParkAutomate
				.getInstance().prefGetPriceAdditionalPeriod()).toString());
		editMaxParkingTime.setText(new StringBuffer().append(ParkAutomate.getInstance().prefGetMaxParkingTime()).toString());
		ChargeableTime[] times = ParkAutomate.getInstance().prefGetChargeableTimes();

		//Sonntag an erster Stelle
		//Also Sonntags refinden
		int index = 0;
		// The stored array is read one position ahead of the dialog rows, wrapping at the end. Row
		// 0 (Montag) gets times[1], row 5 (Samstag) gets times[6], and row 6 (Sonntag) gets
		// times[0].
		for (int i = 0; i < times.length; ++i) {
			if (i == times.length - 1) {
				index = 0;
			} else {
				index = i + 1;
			}
			timesFrom[i].setSelectedIndex(times[index].getFrom());
			timesTo[i].setSelectedIndex(times[index].getTo());
			
			//eintragen ob das ticket frei ist
			if(times[index].getFreeOfCharge()){
				// A free day is shown as 0-0 and locked whatever hours are stored for it. On save,
				// it is written as 0 to 0.
				timesFrom[i].setEnabled(false);
				timesTo[i].setEnabled(false);
				setFree[i].setSelected(true);
				timesFrom[i].setSelectedIndex(0);
				timesTo[i].setSelectedIndex(0);
			}
			else{
				timesFrom[i].setEnabled(true);
				timesTo[i].setEnabled(true);
				// From 0 fired the 0-0 check above while To was still 0 and ticked the box.
				setFree[i].setSelected(false);
			}
		}
		// The tooltip repeats the path so a long directory stays readable when the field is too
		// narrow.
		editDirMoneyCard.setText(ParkAutomate.getInstance().prefGetLrpCardPath());
		editDirMoneyCard.setToolTipText(ParkAutomate.getInstance().prefGetLrpCardPath());
	}
	
	private void saveData() {
		// Runs only after the SAVE check, so the numeric fields are expected to parse. Only the
		// setters for unit length, maximum time and the day ranges report refusal; the price and
		// path setters are not checked.
		boolean saved = ParkAutomate.getInstance().prefSetParkingInterval(new Integer(editInterval.getText()));
		ParkAutomate.getInstance().prefSetPriceFirstPeriod(new Integer(editPriceFirst.getText()));
		ParkAutomate.getInstance().prefSetPriceAdditionalPeriod(new Integer(editPriceAdditional.getText()));
		// The setter call comes before && saved, so it always runs even when the unit length was
		// already refused.
		saved = ParkAutomate.getInstance().prefSetMaxParkingTime(new Integer(editMaxParkingTime.getText())) && saved;
		ParkAutomate.getInstance().prefSetLrpCardPath(editDirMoneyCard.getText());
			
		//siehe loadData() hier ganzen spaß umgekehrt machen.
		// Interval and max time are each checked against the other's stored value, so a new pair
		// can be refused in part; that is reported like a refused day.
		boolean error = !saved;
		// Each row is written with its German day name and its selected hours, or 0 to 0 when
		// "Frei" is ticked. Because the call stands before || error, every day is still sent after
		// an earlier refusal.
		for (int i = 0; i < timesFrom.length; ++i) {
			error=(!ParkAutomate.getInstance().prefSetNewParkingTimes(
					 	setFree[i].isSelected() ? 0 : timesFrom[i].getSelectedIndex(),
					 	setFree[i].isSelected() ? 0 : timesTo[i].getSelectedIndex(), days[i]))
				 || error;
		}
		if(error) JOptionPane.showMessageDialog(reference, "Beim Speichern ist ein Fehler aufgetreten - Es wurden nicht alle Änderungen übernommen!", "Fehler",JOptionPane.INFORMATION_MESSAGE);
		// The parent is refreshed even when some values were refused, so it shows whatever
		// ParkAutomate actually kept.
		parent.refreshInfoText();
		parent.init();
	}	
}
