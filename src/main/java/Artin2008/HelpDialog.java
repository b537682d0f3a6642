/*
 * Shows a help alert for the gallery, with a scrolling ticker, an optional logo and keyboard
 * instructions in one of two languages, then makes it the current screen.
 */
package Artin2008;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

public class HelpDialog {
	/**
	 * Only the static method is used; no instances can be made.
	 */
	private HelpDialog() {
	}

	public static void showHelp(Display display, int lang) {
		Alert help = new Alert("Help");
		help.setTimeout(Alert.FOREVER); // modal
		help.setTicker(new Ticker("My Art gallery www.gallery.example/painter"));
		// The logo is added only on displays with more than two colours. A failed image load is
		// ignored, so the alert still appears without it.
		if (display.numColors() > 2) {
			try {
				help.setImage(Image.createImage("/Yan1Logo.png"));
			} catch (IOException ex) {
			}
		}
		// A value of 1 selects the French text; any other value gets the English text.
		if (lang == 1) {
			help.setString("Regardez l'animation,\nvous conduira t elle a rever?\n" + "reflexion, idees,\nSoyez spirituel...\n"
					+ "Visitez la gallerie virtuelle pour voir les peintures\n" + "Puis en vrai lors d'une exposition !\n"
					+ "------------------\n" + "* Action clavier:\n" + "- ok:Animation,\n - Gauche: Scenario -,\n"
					+ " - Droite: Scenario +,\n - Haut: Texte,\n - Bas: Nouv. image");
		} else {
			help.setString("\u00c4\u00e3 \u00ba\u00c5 \u00c2\u00ed\nJust stay starring at the slideshow.\nIt may help you to dream,\n"
					+ "have some reflexion,\nBe spiritual...\n" + "Visit the Art Gallery to see painting\n"
					+ "May be in real with an exhibition !\n" + "------------------\n" + "* Keyboard action:\n"
					+ " - ok:Animation,\n - Left:Scenario -,\n" + " - Right: Scenario +,\n - Up: Texte,\n"
					+ " - Down: New Image");

		}
		// Showing an Alert this way returns to the previous screen once the user dismisses it.
		display.setCurrent(help);

	}
}
