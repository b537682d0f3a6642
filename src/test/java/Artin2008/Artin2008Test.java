/*
 * These tests start the MIDlet once through MicroEmulator's headless launcher and keep reusing it:
 * setup restarts the canvas loop only when a previous test left it stopped or showed another
 * screen. A running loop is detected by watching the canvas countdown change, never by a flag.
 * Helpers act through DisplayAccess the way the host does, by finding commands on the current
 * screen, firing key codes and calling pause and start. Static fields on GameScreen and
 * PictureSprite persist from test to test. Tests that call canvas methods directly first pause the
 * loop so they do not race it.
 */
package Artin2008;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet in MicroEmulator without a window and drives it as the host does: menu
 * commands, keys, pause and start.
 */
public class Artin2008Test {

    /** Each test starts with the MIDlet current and its canvas loop running. */
    @BeforeEach
    void startMidlet() throws Exception {
        // Headless.main runs only when no Artin2008_2 is current, so later tests reuse the
        // instance left by earlier ones; after exitEndsTheMidlet the current MIDlet differs and a
        // fresh start follows.
        if (!(MIDletBridge.getCurrentMIDlet() instanceof Artin2008_2)) {
            Headless.main(new String[] {"--appclassloader", "system", "Artin2008.Artin2008_2"});
            // Pausing a first start that is still loading its gallery would leave two loops.
            await(() -> MIDletBridge.getCurrentMIDlet() instanceof Artin2008_2 && running());
        }
        // A paused loop or another current screen both fail running(); pausing once more and
        // waiting lets any winding-down loop stop before startApp begins one, so only one loop
        // runs.
        if (!running()) {
            stopLoop();
            host().startApp();
        }
        await(this::running);
    }

    static MIDletAccess host() {
        return MIDletBridge.getMIDletAccess();
    }

    static DisplayAccess display() {
        return host().getDisplayAccess();
    }

    static Artin2008_2 midlet() {
        return (Artin2008_2) MIDletBridge.getCurrentMIDlet();
    }

    static GameScreen canvas() {
        return (GameScreen) display().getCurrent();
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, then asserts the condition once more so a
     * timeout fails the test; a condition that turns true at the last moment still passes.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** True when the countdown of the canvas moves, that is when its render loop runs. */
    static boolean looping(GameScreen canvas) {
        // Two reads 150 ms apart; an interrupt cuts the sleep short and can make a running loop
        // look stopped.
        int before = canvas.countdown;
        try { Thread.sleep(150); } catch (InterruptedException ie) {}
        return canvas.countdown != before;
    }

    boolean running() {
        // The type check runs first and && short-circuits, so a List, Form or Alert yields false
        // instead of a ClassCastException from canvas().
        return display().getCurrent() instanceof GameScreen && looping(canvas());
    }

    static void stopLoop() throws InterruptedException {
        // The 150 ms sleep gives the loop time to notice the pause before a test touches canvas
        // fields directly.
        host().pauseApp();
        Thread.sleep(150);
    }

    /** Runs the command labelled label that the current screen shows. */
    static void command(String label) {
        Displayable current = display().getCurrent();
        // Only commands the current screen's UI lists are searched, and the first matching label
        // wins; commandAction receives the Displayable captured before the search.
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, current);
                return;
            }
        }
        fail("no command " + label);
    }

    static Alert alert(String title) throws InterruptedException {
        await(() -> display().getCurrent() instanceof Alert);
        Alert alert = (Alert) display().getCurrent();
        assertEquals(title, alert.getTitle());
        // Every alert these tests open must carry a ticker and an image as well as the expected
        // title.
        assertNotNull(alert.getTicker());
        assertNotNull(alert.getImage());
        return alert;
    }

    void dismiss(Alert alert) throws InterruptedException {
        // Uses the built-in dismiss command as the host would, then waits for the canvas to become
        // current again.
        display().commandAction(Alert.DISMISS_COMMAND, alert);
        await(() -> display().getCurrent() instanceof GameScreen);
    }

    static void press(GameScreen canvas, int gameAction) {
        // The canvas maps the game action to the device key code, so tests do not depend on the
        // keymap; press then release are sent in that order.
        int key = canvas.getKeyCode(gameAction);
        display().keyPressed(key);
        display().keyReleased(key);
    }

    @Test
    void startShowsTheSlideshow() throws Exception {
        GameScreen canvas = canvas();
        GalleryScreen gallery = canvas.manager;
        assertNotNull(gallery.picture);
        assertNotNull(gallery.textSprite);
        assertNotNull(gallery.exitButton);
        await(() -> gallery.getSize() > 0);
        // The title changes when the marquee wraps.
        canvas.marquee = "";
        // With an empty marquee and textX at -16, the loop is expected to wrap the marquee and
        // load title 1.
        canvas.textX = -16;
        await(() -> canvas.marquee.equals(GameScreen.getTitle(1)));
        // A logo that failed to load is left null, and the loading screen still draws.
        stopLoop();
        canvas.logo = null;
        // Called directly after stopLoop so no loop draws at the same time; the test only requires
        // that drawing without a logo throws nothing.
        canvas.drawLoading(canvas.graphics);
    }

    @Test
    void aboutShowsItsAlert() throws Exception {
        command("About");
        Alert about = alert("About");
        assertEquals(Alert.FOREVER, about.getTimeout());
        assertTrue(about.getString().startsWith("Artin2008 V1.0 MIDP2"));
        dismiss(about);
    }

    @Test
    void helpFollowsTheChosenLanguage() throws Exception {
        command("Help");
        Alert help = alert("Help");
        assertTrue(help.getString().contains("Just stay starring at the slideshow."));
        dismiss(help);

        command("Langue");
        await(() -> display().getCurrent() instanceof List);
        List list = (List) display().getCurrent();
        // Index 1 is chosen and the implicit SELECT_COMMAND fired; the French help text then
        // proves the choice reached the Help alert.
        list.setSelectedIndex(1, true);
        display().commandAction(List.SELECT_COMMAND, list);
        await(() -> display().getCurrent() instanceof GameScreen);
        command("Help");
        help = alert("Help");
        assertTrue(help.getString().startsWith("Regardez l'animation"));
        dismiss(help);
    }

    @Test
    void languageIsStoredOnTheMidlet() throws Exception {
        GameScreen canvas = canvas();
        command("Langue");
        await(() -> display().getCurrent() instanceof List);
        List list = (List) display().getCurrent();
        assertEquals("LANGUE", list.getTitle());
        assertEquals(9, list.size());
        // While the language list is shown the canvas loop must be stopped; choosing OK must bring
        // back the same canvas with its loop running.
        assertFalse(looping(canvas));
        list.setSelectedIndex(2, true);
        command("OK");
        await(() -> display().getCurrent() == canvas);
        assertEquals(2, midlet().languageIndex);
        assertTrue(looping(canvas));
    }

    @Test
    void exitEndsTheMidlet() throws Exception {
        Artin2008_2 midlet = midlet();
        GameScreen canvas = canvas();
        command("Exit");
        // Compared by identity with the captured instance; the next setup then sees no Artin2008_2
        // current and launches a new one.
        await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertFalse(looping(canvas));
    }

    @Test
    void returnOnTheLoadingFormRestartsTheCanvas() throws Exception {
        GameScreen canvas = canvas();
        stopLoop();
        // The loop is stopped first, so the loading form comes only from showLoading, and Return
        // must restart that same canvas.
        midlet().showLoading();
        await(() -> display().getCurrent() instanceof Form);
        assertEquals("LOADING WAIT...", display().getCurrent().getTitle());
        command("Return");
        await(() -> display().getCurrent() == canvas);
        assertTrue(looping(canvas));
    }

    @Test
    void keysChangeImageScenarioAndText() throws Exception {
        GameScreen canvas = canvas();
        // Keeps the marquee from wrapping, and so changing the titles, during the test.
        canvas.textX = 10000;
        // With the titles cleared the count shows what each key adds: FIRE brings it to 1, UP to
        // 2, and DOWN back to 1 with title 1 in the marquee.
        GameScreen.clearTitles();
        press(canvas, Canvas.FIRE);
        await(() -> GameScreen.titleCount == 1);
        assertEquals(0, canvas.mode);
        press(canvas, Canvas.RIGHT);
        await(() -> canvas.mode == 1);
        press(canvas, Canvas.LEFT);
        await(() -> canvas.mode == 0);
        int language = GameScreen.languageIndex;
        press(canvas, Canvas.UP);
        await(() -> GameScreen.titleCount == 2);
        // UP steps the static language index modulo 4, so for example 3 becomes 0.
        assertEquals((language + 1) % 4, GameScreen.languageIndex);
        canvas.marquee = "";
        press(canvas, Canvas.DOWN);
        await(() -> GameScreen.titleCount == 1);
        assertEquals(GameScreen.getTitle(1), canvas.marquee);
    }

    @Test
    void theLoopPushesTheHourWindow() throws Exception {
        GameScreen canvas = canvas();
        // An empty 0 to 0 window is replaced by the loop with 9 to 21; the current hour then
        // decides speed, for example 14 gives 45 and 21 gives 10.
        canvas.setTimeRange(0, 0);
        await(() -> canvas.startHour == 9 && canvas.endHour == 21);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        boolean inside = hour >= 9 && hour < 21;
        await(() -> canvas.inTimeRange == inside);
        assertEquals(inside ? 45 : 10, PictureSprite.speed);
    }

    @Test
    void pauseStopsTheLoopAndStartResetsTheLanguage() throws Exception {
        Artin2008_2 midlet = midlet();
        GameScreen canvas = canvas();
        // A nonzero language before the pause shows that startApp resets it to 0 and restores
        // title 0; this is checked without waiting, so the reset happens inside startApp.
        midlet.languageIndex = 3;
        stopLoop();
        assertFalse(looping(canvas));
        host().startApp();
        assertEquals(0, midlet.languageIndex);
        assertEquals("Example Studio wap.artin.example ^o^", GameScreen.titles[0]);
        await(() -> display().getCurrent() == canvas);
        assertTrue(looping(canvas));
    }

    @Test
    void modesStayWithinZeroToEight() throws Exception {
        GameScreen canvas = canvas();
        stopLoop();
        // setMode adds its argument: from 0, -1 stays at 0; eight steps of 1 reach 8, one more
        // wraps to 0, and two more give mode 2.
        canvas.setMode(0);
        canvas.setMode(-1);
        assertEquals(0, canvas.mode);
        for (int i = 1; i <= 8; i++) {
            canvas.setMode(1);
        }
        assertEquals(8, canvas.mode);
        canvas.setMode(1);
        assertEquals(0, canvas.mode);
        canvas.setMode(1);
        canvas.setMode(1);
        // Mode 2: no animation, the picture layer and not the text one; mode 0 the reverse.
        assertFalse(canvas.animate);
        assertTrue(canvas.manager.picture.active);
        assertFalse(canvas.manager.textSprite.visible);
        canvas.setMode(0);
        assertFalse(canvas.manager.picture.active);
        assertTrue(canvas.manager.textSprite.visible);
    }

    @Test
    void titlesWrapAtTheFifteenth() throws Exception {
        stopLoop();
        // Fourteen titles fit; the fifteenth wraps the count to 1 and overwrites slot 0.
        GameScreen.clearTitles();
        for (int i = 1; i <= 14; i++) {
            GameScreen.addTitle("t" + i);
        }
        assertEquals(14, GameScreen.titleCount);
        GameScreen.addTitle("t15");
        assertEquals(1, GameScreen.titleCount);
        assertEquals("t15", GameScreen.titles[0]);
    }

    @Test
    void galleryShowsPictureOrTextAndCountsHits() throws Exception {
        GalleryScreen gallery = canvas().manager;
        stopLoop();
        // Index 5 shows the picture at frame 5, while index 6 hides it and shows the text sprite
        // at frame 0.
        gallery.showAt(5);
        assertTrue(gallery.picture.isVisible());
        assertFalse(gallery.textSprite.isVisible());
        assertEquals(5, gallery.picture.getFrame());
        gallery.showAt(6);
        assertFalse(gallery.picture.isVisible());
        assertTrue(gallery.textSprite.isVisible());
        assertEquals(0, gallery.textSprite.getFrame());

        // The exit button over a hidden picture is no hit; over the visible one it hides.
        int hits = gallery.hitCount;
        // Placing the exit button on the picture's reference pixel makes them overlap; no hit is
        // counted while the picture is hidden.
        gallery.exitButton.setRefPixelPosition(gallery.picture.getRefPixelX(), gallery.picture.getRefPixelY());
        gallery.updateFrame(1);
        assertEquals(hits, gallery.hitCount);
        gallery.showAt(0);
        gallery.exitButton.setRefPixelPosition(gallery.picture.getRefPixelX(), gallery.picture.getRefPixelY());
        // Over the visible picture one update counts a hit and hides the button, and the next
        // update shows it again.
        gallery.updateFrame(1);
        assertEquals(hits + 1, gallery.hitCount);
        assertFalse(gallery.exitButton.isVisible());
        gallery.updateFrame(1);
        assertTrue(gallery.exitButton.isVisible());
    }

    @Test
    void hourWindowIncludesStartAndExcludesEnd() throws Exception {
        GameScreen canvas = canvas();
        stopLoop();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window includes its start and excludes its end: at hour 14, 14 to 15 contains now
        // and gives speed 45, while 13 to 14 does not and gives 10.
        canvas.setTimeRange(hour, hour + 1);
        canvas.updateTimeOfDay();
        assertEquals(45, PictureSprite.speed);
        canvas.setTimeRange(hour - 1, hour);
        canvas.updateTimeOfDay();
        assertEquals(10, PictureSprite.speed);
    }
}
