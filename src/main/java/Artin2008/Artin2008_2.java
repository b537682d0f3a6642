/*
 * MIDlet entry point that wires the lifecycle and menu commands to a single GameScreen. startApp
 * shows a loading form, creates the canvas once with its four commands, then starts its animation
 * thread. Pausing or destroying stops that thread's loop through the canvas's paused flag. About
 * and Help go to static dialogs, and Language opens a LanguageList that later calls startGame.
 * Exit runs destroyApp and then notifyDestroyed. startHour and endHour are copied into the canvas
 * each time its loop calls updateTimeRange.
 */
package Artin2008;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Artin2008_2 extends MIDlet
    implements CommandListener {
    Display display;
    private GameScreen gameScreen;
    private Command exitCommand = new Command("Exit", Command.EXIT, 99);
    private Command helpCommand = new Command("Help", Command.HELP, 2);
    private Command aboutCommand = new Command("About", Command.SCREEN, 2);
    private Command languageCommand = new Command("Langue", Command.SCREEN, 1);
    Form mainForm = new Form("Artin2008");
    private Form loadingForm;//Loading
    private Command returnCommand = new Command("Return", Command.SCREEN, 1);
    public int mode = 0;
    public int languageIndex = 1;
    public int flag = 0;
    public String text = "";
    public int level = 0;
    public int state = 0;
    public int timer = 0;
    public int count = 0;
    public int index = 0;
    
    /**
     * These hours are read through updateTimeRange each time the canvas loop asks for them, so a
     * change here takes effect within one slow tick.
     */
    public int startHour = 9; //par defaut 9h a 21h
    public int endHour = 21;

    public void startApp() throws MIDletStateChangeException {
        display = Display.getDisplay(this);
        // Every start or resume resets the language to 0, replacing the field's initial 1 and any
        // choice made earlier.
        languageIndex = 0;
        showLoading();

        // The canvas survives pause and resume. It is rebuilt only after destroyApp has cleared
        // the reference.
        if (gameScreen == null) {
            gameScreen = new GameScreen(this, display);
            gameScreen.addCommand(exitCommand);
            gameScreen.addCommand(helpCommand);
            gameScreen.addCommand(aboutCommand);
            gameScreen.addCommand(languageCommand);

            gameScreen.setCommandListener(this);
        }
        // startRunning makes the canvas current at once, replacing the loading form, and starts a
        // new loop thread on each call.
        gameScreen.startRunning();

        // The title list is reset so that only this banner line scrolls after a start.
        gameScreen.clearTitles();
        gameScreen.addTitle("Example Studio wap.artin.example ^o^");
    }

    public void
    pauseApp() {
        gameScreen.pause();
    }

    public void
    destroyApp(boolean unconditional) throws
        MIDletStateChangeException {
        // Setting paused lets the running loop leave after its current frame. Dropping the
        // reference makes a later startApp build a fresh canvas.
        gameScreen.pause();
        gameScreen = null;
        System.gc();
    }

    public void commandAction(Command c, Displayable s) {
        if (c == aboutCommand) { //about
            AboutScreen.showAbout(display);
        } else if (c == languageCommand) {
            showLanguage();
        } else if (c == helpCommand) {
            HelpDialog.showHelp(display, languageIndex);
        } else if (c == exitCommand) {
            // destroyApp is called by hand because notifyDestroyed does not call it. If destroyApp
            // throws, notifyDestroyed is skipped and the MIDlet stays alive.
            try {
                destroyApp(true);
                notifyDestroyed();
            } catch (MIDletStateChangeException ex) {
            }
        } else if (c == returnCommand) {//Loading
            // The Return command on the loading form restarts the canvas, which starts another run
            // thread.
            gameScreen.startRunning();
        }
    }

    public void showLanguage() {
        LanguageList languageList = new LanguageList(this);
        languageList.refreshItems(languageIndex);
        // Pausing first stops the canvas loop while the list is shown. The list's commandAction
        // calls startGame to restart it.
        pauseApp();
        display.setCurrent(languageList);
    }

    public void
    startGame() { //back from Language List
        // startRunning already clears paused and starts a new thread, and resume then sets the
        // same flag again.
        gameScreen.startRunning();
        gameScreen.resume();
    }
    
    public void updateTimeRange() {
        gameScreen.setTimeRange(startHour, endHour);
    }
  
    void showLoading() { //Loading
        if (loadingForm == null) {
            loadingForm = new Form("LOADING WAIT...");
            loadingForm.append("LOADING GAME, PLEASE WAIT...\n");
        }
        loadingForm.addCommand(returnCommand);
        loadingForm.setCommandListener(this);
        display.setCurrent(loadingForm);
    }

}
