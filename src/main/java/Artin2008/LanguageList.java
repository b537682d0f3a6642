/*
 * Implicit list of nine language names, opened from the MIDlet's Language command. Picking an item
 * or pressing OK stores the selected position in the MIDlet's languageIndex. It then calls
 * startGame, which brings the canvas back.
 */
package Artin2008;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public class LanguageList extends List
    implements CommandListener {
    /**
     * Typed as BACK, so the device places it where it puts back actions.
     */
    static final Command okCommand = new Command ("OK", Command.BACK, 1);
    static final String[] languages = new String[] { //9
        "English", "Francais", "Chinese", "Italian", "Spanish", "German", "Brazileiro", "Polish", "Japan"
    };
    Artin2008_2 midlet;

    public LanguageList(Artin2008_2 midlet) {
        super("LANGUE", List.IMPLICIT, languages, null);//Type (EXCLUSIVE/MULTIPLE/IMPLICIT)
        this.midlet = midlet;
        setTicker(new Ticker("Other freewares WAP.artin.example"));
        addCommand(okCommand);
        setCommandListener(this);
    }

    public void refreshItems(int currentLanguageIndex) {
        // Rewrites every item's text and clears its image.
        for (int i=0; i < languages.length; i++) {
            set(i, languages[i], null);
        }
    }

    public void commandAction(Command c, Displayable s) {
        // In an implicit list, choosing an item fires SELECT_COMMAND, so it acts the same as OK.
        if (c == List.SELECT_COMMAND || c == okCommand) {
            midlet.languageIndex = getSelectedIndex();
            midlet.startGame();
        }
    }
}
