package psa.gui.bilder;

import java.net.URL;

import javax.swing.ImageIcon;

public class PictureLoader
{

    /**
     * Loads an image resource relative to this class.
     * 
     * @param iconFileName
     * @return ImageIcon, or null if the resource could not be loaded
     **/

    public static ImageIcon getImageResource(String iconFileName) {
        ImageIcon icono= null;   // we return null if the getResource method fails.
        try {
			// Names without a leading slash resolve inside the psa/gui/bilder package.
			// A missing resource makes getResource return null and the ImageIcon constructor then
			// throws; the catch below turns that into a null result.
			icono = new ImageIcon(PictureLoader.class.getResource(iconFileName));
        }
        catch(Exception ve) {
            ve.printStackTrace();
        }
        return icono;
    }	
	
	public static URL getImageResourceAsURL(String iconFileName) {
        // Unlike getImageResource, a missing resource comes back as null without printing a stack
        // trace.
        return PictureLoader.class.getResource(iconFileName);
	}
	
}
