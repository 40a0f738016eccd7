package psa;

import psa.gui.PsaGUI;

/**
 * PsaStart Object
 * Main class for start method calling the PSA
 */
public class PsaStart {

	public static void main(String [] args) {
		// Builds the shared state, including loading preferences, before the window opens.
		ParkAutomate.getInstance(); //initiate the system
		PsaGUI window = new PsaGUI();
		window.centerFrame();
		window.show();
	}
}
