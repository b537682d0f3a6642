/*
 * Builds and shows the About alert: it stays up until the user dismisses it and carries a
 * scrolling ticker. It shows the logo only on colour displays and lists the credits as its body
 * text. Showing it replaces whatever screen is current on the given Display.
 */
package Artin2008;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

public class AboutScreen {
    /**
     * The private constructor means the class is used only through its static method.
     */
    private AboutScreen() {}

        public static void showAbout(Display d) {
           Alert about = new Alert("About");
        about.setTimeout(Alert.FOREVER);
        about.setTicker(new Ticker("www.artin.example by Example Studio"));//setTicker
        // A count of 2 means a monochrome display, so the logo is skipped there. A failed image
        // load is rethrown unchecked, so showAbout ends before the alert is shown.
        if (d.numColors() > 2) {
            try {
                about.setImage(Image.createImage("/Yan1Logo.png"));
            } catch (IOException ex) {
                throw new RuntimeException("KO About Img: " + ex);
            }
        }
        about.setString(
        "Artin2008 V1.0 MIDP2,\n" +
        "Conceptual Art, virtual\n" +
        "Art gallery in your pocket\n" +
        "-----------------\n" +
        "By Example Studio\n" +
        "Copyright (c) 2008 Example Studio,\n" +
        "All rights reserved\n" +
        "Contact: contact@artin.example\n" +
        "www.artin.example\n" +
        "wap.artin.example\n" +
        "www.myspace.com/exampleartist\n" +
        "----------------------\n" +
        "My Art gallery : \n" +
        "www.artabus.com/exampleartist\n" +
        "www.artwanted.com/exampleartist\n" +
        "-----------------\n" +
        "Freeware Logiciel gratuit\n" +
        "-----------------\n" +
        "Built using Sun Java ToolKit"
        );
        d.setCurrent(about);
    }

}
