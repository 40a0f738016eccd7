package psa;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * DataManagement Object
 * Class for Data Management (saving / loading)
 */
public class DataManagement implements Serializable {
	
 private static final String FILENAME = "psaOptions.lrp";  /**< name of the preference-file */
	
	/**
	 * Method to save the preferences
	 * @param pref Preferences-Object
	 * @return true if preference-file can be saved with the given values, otherwise false
	 */
	public boolean save(Preferences pref){

		// The file is named relative to the working directory, so saved preferences depend on
		// where the program starts.
		File fileCheck = new File(DataManagement.FILENAME);
		if (!fileCheck.exists())
			try {
				fileCheck.createNewFile();
			} catch (IOException e) {
				System.out.println("fileCheck 1");
				System.err.println(e);
				return false;
			}
		// When the file is not writable, false is returned without writing anything.
		if(!fileCheck.canWrite())
			return false;
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(DataManagement.FILENAME));
			out.writeObject(pref);
			out.flush();
			out.close();
		} catch (Exception error) {
			System.out.println("käse");
			error.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Method to load the values of the preference-file
	 * @return information-object
	 */
	public Preferences load(){
		// Stays null when the file is missing or unreadable; Preferences then falls back to
		// defaults.
		Preferences pref = null;
		try (FileInputStream in = new FileInputStream(DataManagement.FILENAME)) {
			ObjectInputStream objectIn = new ObjectInputStream(in);
			pref = (Preferences) objectIn.readObject();
			objectIn.close();
		} catch (ClassNotFoundException e) {
		} catch (IOException e) {
		}
		return pref;
	}
	
}
