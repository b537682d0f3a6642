/*
 * Full-screen canvas that runs the gallery's animation loop. startRunning loads the logo once,
 * makes the canvas current and starts a thread. About every 33 ms that thread reads keys and
 * decrements a countdown. It then draws a frame (colour-cycling background, optional random discs,
 * top marquee, GalleryScreen content and rising title lines) and passes the countdown to the
 * GalleryScreen. Every 61 frames it reads the hour range from the MIDlet, applies mode 0 once,
 * refreshes the in-range flag and may change the title. Titles, clip bounds and font are static
 * fields, and the loop ends once pause sets paused.
 */
package Artin2008;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameScreen extends GameCanvas
    implements Runnable {
    private Display display;
    Graphics graphics;
    Artin2008_2 midlet;
    GalleryScreen manager;
    private boolean imageLoaded = false;
    static Random random = new Random();
    static int clipX;
    static int clipY;
    static int clipWidth;
    static int clipHeight;
    static int fontHeight;
    static Font font;
    static int timeWidth;
    /**
     * Frames left until the slow update in run. It is reset to 60, so the update fires every 61
     * frames, about two seconds at 33 ms per frame. It starts at 3, so the first update fires on
     * the fourth frame.
     */
    static int frameCounter = 3;
    /**
     * Starts true, and startRunning clears it. The run loop tests it before each frame and exits
     * when pause sets it again.
     */
    private boolean paused = true;
    static boolean drawOk = true;
    static boolean debug = false;
    static boolean visible = true;
    //
    int startTime = 1900;
    int currentTime = startTime;
    /**
     * Decremented once per frame and wrapped to 90000 when it drops below zero. The sprites use
     * its remainders to pace their frame steps.
     */
    int countdown = currentTime;
    boolean fontReady;
    //Logo
    protected Image logo;
    /**
     * Cycles from 29 down to 0, one step per frame, refilled from blinkInterval whenever it
     * reaches 0.
     */
    int blinkTimer = 0;
    int blinkInterval = 30;
    static boolean finished = false;
    //titles
    String marquee = "Artin2008, wap.artin.example";
    /**
     * Holds at most 14 visible lines. addTitle restarts at slot 0 when a fifteenth would be added.
     */
    static String[] titles = new String[15];
    static int titleCount = 0;
    static int titleIndex = 0;
    static boolean scrolling = false;
    static int titleDrawX = 0;
    /**
     * The vertical position of the first title line. It rises 2 pixels per frame until it is above
     * 20, and then that line slides left.
     */
    static int titleY = 50;
    static int drawY = 0;
    static int lineHeight = 20;
    static int scrollX = 0;
    int spareOffsetX = 0;
    int spareOffsetY = 0;
    //mode
    int mode = 0;
    int hour = 0;
    int startHour = 0;
    int endHour = 24;
    int spareIndex = 0;
    int spareFrame = 0;
    int spareTick = 0;
    boolean inTimeRange = false;
    boolean animate = true;
    boolean drawSprites = true;
    boolean showImage = false;
    /**
     * Each step is +1 or -1 and flips at 0 and 255, so its colour channel bounces inside the valid
     * range.
     */
    int redStep = 1;
    int greenStep = 1;
    int blueStep = 1;
    static int spareState = 0;
    static int speed = 1;
    static int languageIndex = 0; //langue
    static int state = 2;
    boolean randomOrder = true;
    /**
     * Only the values 3, 8 and 5 cycle red, green and blue respectively. With the default 3, only
     * red changes.
     */
    static int animationType = 3;
    static int spareLevel = 0;
    /**
     * 0 draws no discs, 1 draws a disc in the rotated background colour, and 2 draws a disc in a
     * random colour.
     */
    static int shapeType = 0;

    /**
     * Starts below -15, so the first frame moves the marquee to the right edge.
     */
    int textX = -16;
    int red = 180;
    int green = 100;
    int blue = 200;

    static int currentIndex = 0;
    /**
     * The number of pictures that changeTitle picks from.
     */
    static int titleTotal = 13;

    public GameScreen(Artin2008_2 midlet, Display display) {
        super(false);//boolean suppressKeyEvents
        this.display = display;
        this.midlet = midlet;
    }

    /**
     * The logo is loaded only on the first call. A failure is only logged, so the loading screen
     * draws without it. Each call starts another thread running run.
     */
    void startRunning() {
        if (!imageLoaded) {
            imageLoaded = true;
            try {
                logo = Image.createImage("/ExampleStudioLogox120.png");
            } catch (IOException ex1) {
                System.err.println("Failed Load 1_Img");
            }
        }
        display.setCurrent(this);
        paused = false;
        new Thread(this).start();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void run() {
        // needsSetup is local, so each new loop thread applies mode 0 again on its first slow
        // tick.
        boolean needsSetup = true;
        graphics = getGraphics();
        clipX = graphics.getClipX();
        clipY = graphics.getClipY();
        clipWidth = graphics.getClipWidth();
        // The height comes from the canvas, not the clip, and drawLoading caches the same values.
        clipHeight = getHeight();

        // The gallery is built once per canvas. If construction fails, manager stays null and the
        // loop keeps running. drawFrame then catches the failing drawScreen call and paints an
        // error message on every frame.
        if (manager == null) {
            drawLoading(graphics);
            try {
                manager = new GalleryScreen(clipX, clipY, clipWidth, clipHeight);
            } catch (Exception ex) {
                drawMessage(graphics, "2_Manager KO");
            }
        }
	// Reading the key states once clears presses latched before the loop, so an early key press
	// does not act on the first frame.
	pollKeys();
        while(!paused) {
            handleKeys();
            
                countdown--;
                if (countdown < 0)
                    countdown = 90000;
		
                drawFrame(graphics);

                if (manager != null)
                    manager.updateFrame(countdown);

                frameCounter--;
                // The existing note counts frames at 33 ms, but drawing time makes each frame
                // somewhat longer.
                if (frameCounter < 0) {//Toutes les 2 seconds
                    frameCounter = 60;
                    
                    midlet.updateTimeRange();
                    
                    // Mode 0 is applied only after the gallery exists and only once per thread.
                    if (needsSetup) {
                        applyMode(0);
                        needsSetup = false;
                    }
                    updateTimeOfDay();
                    // In state 2 the title changes when the marquee wraps inside drawFrame. In any
                    // other state it changes on this slow tick instead.
                    if (state != 2)changeTitle();
                }
             
            try { Thread.sleep(33); } catch (InterruptedException ie) {}
        }
    }

  
    void pollKeys() {
        getKeyStates();
    }

    /**
     * The first call caches clip bounds and font metrics that drawMessage and the title list rely
     * on. The 120-pixel logo is centred, e.g. a 176-pixel-wide clip puts it at x = 88 - 60 = 28.
     */
    public void drawLoading(Graphics g) {
        if (!fontReady) {
            clipX = g.getClipX();
            clipY = g.getClipY();
            clipWidth = g.getClipWidth();
            clipHeight = getHeight();
            font = g.getFont();
            fontHeight = font.getHeight();
            timeWidth = font.stringWidth("11:00");
            fontReady = true;
        }

        g.setColor(0x00ffffbb);
        g.fillRect(clipX, clipY, clipWidth, clipHeight);
        g.setColor(0x00000000);
        g.drawString("Example Studio", 2, 10, Graphics.TOP | Graphics.LEFT);
        g.drawString("wap.artin.example", 2, 30, Graphics.TOP | Graphics.LEFT);
        g.drawString("Loading the Game", 2, 50, Graphics.TOP | Graphics.LEFT);
        if (logo != null)
            g.drawImage(logo, (clipWidth/2)-60, 70, Graphics.TOP | Graphics.LEFT);

        flushGraphics();
    }

    public void
    drawFrame(Graphics g) {
        // Example: red at 254 with step +1 becomes 255, which clamps it and flips the step to -1,
        // so the next frame gives 254.
        if (animate) {
            if (animationType == 3) {
                red = red + redStep;//red
                if (red <= 0) {red = 0; redStep = 1;}
                else if (red >= 255) {red = 255; redStep = -1;}
            }
            if (animationType == 8) {
                green = green + greenStep;
                if (green <= 0) {green = 0; greenStep = 1;}
                else if (green >= 255) {green = 255; greenStep = -1;}
            }
            if (animationType == 5) {
                blue = blue + blueStep;
                if (blue <= 0) {blue = 0; blueStep = 1;}
                else if (blue >= 255) {blue = 255; blueStep = -1;}
            }
          
            g.setColor(red, green, blue);
            g.fillRect(clipX, clipY, clipWidth, clipHeight);
            g.setColor(0x0066ddff);
            g.drawRect(0, 0, (clipWidth - 1), (clipHeight - 1));
        }

        // Shifting right by 1 clears the sign bit, so the modulo gives a position from 0 up to one
        // less than the clip size.
        if (shapeType==1) {  //Random shape background
            g.setColor(green, blue, red);
            g.fillArc((random.nextInt()>>>1) % clipWidth, (random.nextInt() >>> 1) % clipHeight, 25, 25, 0, 360);
        } else if (shapeType==2) {
            // The random colour value falls in 0 to 64999 and is used directly as an RGB value.
            g.setColor(((random.nextInt() >>> 1) % 65000) );
            g.fillArc((random.nextInt()>>>1) % clipWidth, (random.nextInt()>>>1) % clipHeight, 30, 30, 0, 360);
        }

        // scrolling marquee at the top
        if (textX < -15) {
            // Once the marquee passes x = -16 it restarts at the right edge, and in state 2 the
            // wrap also moves to another picture.
            textX = clipWidth;
            if (state==2) changeTitle();
        } else {
            textX--; 
        }
            // The band is repainted every frame over the background, so the moving text leaves no
            // trail.
            g.setColor(50, 60, 100);
            g.fillRect(1, 1, clipWidth-2, 20);
            g.setColor(0x00ffddff); g.drawString(marquee, textX, 2, 0);        
       
        if (blinkTimer <= 0)
            blinkTimer = blinkInterval;
        blinkTimer--;
        try {
            // Any exception from the gallery, including a missing manager, is drawn as a message
            // instead of ending the loop.
            manager.drawScreen(g);
        } catch(Exception ex) {
            drawError(g, ex);
        }

        // Trace: lines rise from titleY at 2 pixels per frame. Once titleY drops below 20, the top
        // line slides left 4 pixels per frame. Past -150 it is dropped: scrollX returns to 2,
        // titleY to 40 and the next line becomes the top. After the last line, scrolling stops and
        // titleY is parked at the bottom so the next addTitle rises from there.
        if (scrolling) {
            if (titleY < 20) {
                scrollX -= 4;
                if (scrollX < -150) {
                    scrollX = 2;
                    titleY = 20 + lineHeight;
                    titleIndex++;
                    if (titleIndex >= titleCount) {
                        titleIndex = 0;
                        scrolling = false;
                        titleY = clipHeight - 25;
                    }
                }
            }
            else //moving up
                titleY -= 2;
            drawY = titleY;
            g.setColor(0x00000001);
            g.setFont(font);
            // Only the top line uses scrollX, and the lines below it stay at x = 2.
            for (int i=titleIndex; i < titleCount; i++) {
                if (i == titleIndex) {
                    titleDrawX = scrollX;
                } else {
                    titleDrawX = 2;
                }
                g.drawString(titles[i], titleDrawX, drawY, Graphics.TOP | Graphics.LEFT);

                drawY = drawY + lineHeight;

                // Setting i beyond the bound ends the loop, so no line is drawn within 20 pixels
                // of the bottom.
                if (drawY > (clipHeight-20)) {
                    i=99;
                }
            }
        }

        flushGraphics();
    }

    /**
     * Random order gives (non-negative % 13) + 1, i.e. 1 to 13, and 13 wraps to 0, so every
     * picture index from 0 to 12 can come up. Sequential order steps and wraps at 13. The gallery
     * then shows that picture, the marquee takes its title, and the list restarts with one line in
     * the current language.
     */
    public void changeTitle() {
        if (randomOrder)
            currentIndex = ((random.nextInt() >>> 1) % titleTotal) + 1;
        else
            currentIndex++;
        if (currentIndex >= titleTotal) currentIndex = 0;
        if (manager != null)
            manager.showAt(currentIndex);
        marquee = getTitle(1);
        clearTitles();
        addTitle(getTitle(languageIndex));
    }

    public void
    handleKeys() {
        // Only one key acts per frame, checked in the order up, down, left, right, fire. A held
        // key is reported again on every frame, so holding it repeats its action. Up cycles
        // languageIndex through 0 to 3.
        int keys = getKeyStates();

        if ((keys & GameCanvas.UP_PRESSED) != 0) {
            languageIndex++;
            if (languageIndex >= 4) languageIndex = 0;
            addTitle(getTitle(languageIndex));
        } else if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
            changeTitle();
        } else if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
            setMode(-1);
        } else if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
            setMode(1);
        } else if ((keys & GameCanvas.FIRE_PRESSED) != 0) {
            addTitle(getTitle(languageIndex));
            setMode(0);
        }
    }
     
    /**
     * Shows the current mode's layers with sprites on and the image layer off.
     */
    void applyMode(int how) {
        if (manager != null)
            manager.showLayers(mode, true, false);
    }

   /**
    * An argument of 0 forces mode 0; otherwise the mode steps by i. Stepping outside 0 to 8 lands
    * on 0 in both directions, e.g. 8 + 1 and 0 - 1 both give 0. Modes 2 to 8 leave randomOrder as
    * modes 0 or 1 last set it.
    */
   public void setMode(int i) {
       if (i == 0)
           mode = 0;
       else {
           mode += i;
           if (mode < 0 || mode > 8)
               mode = 0;
       }
       switch (mode) {
           case 0:
               animate = true;
               shapeType = 0;
               speed = 1;
               drawSprites = true;
               showImage = false;
               randomOrder = true;
               break;
           case 1:
               animate = true;
               shapeType = 0;
               speed = 1;
               drawSprites = true;
               showImage = false;
               randomOrder = false;
               break;
           case 2:
               animate = false;
               shapeType = 0;
               speed = 1;
               drawSprites = false;
               showImage = true;
               break;
           case 3:
               animate = true;
               shapeType = 0;
               speed = 1;
               drawSprites = true;
               showImage = false;
               break;
           case 4:
               animate = false;
               shapeType = 2;
               speed = 1;
               drawSprites = true;
               showImage = true;
               break;
           case 5:
               animate = true;
               shapeType = 0;
               speed = 1;
               drawSprites = true;
               showImage = true;
               break;
           case 6:
               animate = true;
               shapeType = 0;
               speed = 1;
               drawSprites = true;
               showImage = false;
               break;
           case 7:
               animate = false;
               shapeType = 1;
               speed = 1;
               drawSprites = true;
               showImage = true;
               break;
           case 8:
               animate = true;
               shapeType = 0;
               speed = 1;
               drawSprites = true;
               showImage = false;
               break;
      
       }
        if (manager != null) {
            manager.showLayers(mode, drawSprites, showImage);
        }
    }
    public void updateTimeOfDay() {
        // The range is half-open: start 9 and end 21 count 9:00 through 20:59. A start later than
        // the end never counts as in range.
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);//24hour System
            if (hour >= startHour && hour < endHour)
                inTimeRange = true;
            else
                inTimeRange = false;
        if (manager != null) {
            manager.setSpeed(inTimeRange);
        }
    }
    void setTimeRange(int start, int end)  {
        startHour = start;
        endHour = end;
    }

    /**
     * Only the counters are reset, and the old strings stay in the array until they are
     * overwritten.
     */
    static void clearTitles() {
        titleCount = 0;
        titleIndex = 0;
    }

    /**
     * Example: with 14 lines stored, the count would reach 15, so it restarts at 1 and slot 0 is
     * overwritten. The list then rises again from the bottom with scrollX 0. Any call turns
     * scrolling back on.
     */
    static void addTitle(String s) {
        titleCount++;
        if (titleCount >= titles.length) {
            titleCount = 1;
            titleIndex = 0;
            titleY = clipHeight - 25;
            scrollX = 0;
        }
        titles[titleCount-1] = s;
        scrolling = true;
    }
   
    // 1: title of the current picture, 0, 2 and 3: a random verse
    static String getTitle(int i) {
        // The picture title is read one slot after currentIndex, so index 0 gives the list's
        // second entry. Verse picks are (non-negative % 45) + 1 with 45 wrapped to 0, giving
        // entries 0 to 44 of the poetry. Values of i other than 0 to 3 return a fixed word.
        String[] list = {
        "Art in mobile",
        "Tree life",
        "Yin Yang",
        "Rainbow",
        "Rice crise",
        "Miyajima Japanese tree ",
        "Elephant rose",
        "Girafe",
        "Madagascar baobab",
        "Bloody iceland",
        "Dodo Dove....",
        "Paint it black",
        "Ciao Baiji, pink dolphin",
        "Tennis",
        "",
        "",
        "",
        "",
        "",
        "",
        ""};
        
        
         String[] poetry = {
         
         "Couleurs",
         "Shape",
         "Spirit",
         "Mes pensees",
         "Where are you going to ?",
         "Silence",
         "Free yourself",
         "Imagine",
         "Temps et espace",
         "Carpediem",
         "Age quo vadis",
         "Ars in mobile",
         "Ars longa, vita brevis",
         "L'Art est long, la vie est courte",
         "Bis repetita placent",
         "Chi va piano, va sano",
         "De gustibus et colorius non disputandum",
         "Eureka...",
         "Aquila non capit muscas",
         "L'aigle ne prend pas de mouches",
         "Doctus cum libro",
         "Mehr licht !",
         "Eppur si muove",
         "Et pourtant, elle tourne !",
         "Errare humanun est",
         "Ex nihilo nihil",
         "Rien ne vient de rien",
         "Hatez vous lentement",
         "Festina lente",
         "Gnothi seauton",
         "Connais-toi toi meme",
         "Homo homini lupus",
         "L'homme est un loup pour l'homme",
         "Struggle for life",
         "Thalassa! Thalassa!",
         "Hiroshima mon Amour",
         "Tu ne sais rien",
         "Hiroshima c'est ton nom",
         "You know nothing",
         "Time is going away",
         "Origami cranes for peace",
         "A-Bomb nuclear destruction",
         "This is our cry, This is our prayer, Peace in the world",
         "Peace in the world",
         "Paix dans le monde",
         "",
         "",
         "",
         "",
         ""
        
        };
        int poemCount = 45;

        if (i == 1) {
            if (currentIndex <= list.length) {
               return list[currentIndex + 1];
            }
            return "No title...";
        } else if (i == 3) {
            int ss = ((random.nextInt() >>> 1) % poemCount)+1;
            if (ss >= poemCount)
                ss = 0;
            return poetry[ss];
        } else if (i == 0 || i == 2) {
            int ss = ((random.nextInt() >>> 1) % poemCount)+1;
            if (ss >= poemCount)
                ss = 0;
            return poetry[ss];
        }
        return "Silence";
        }
    
    /**
     * The message is the exception's class name, followed by its text when the exception has one.
     */
    void drawError(Graphics g, Exception ex) {
        if (ex.getMessage() == null) drawMessage(g, ex.getClass().getName());
        else drawMessage(g, ex.getClass().getName() + ":canvas:" + ex.getMessage());
    }
    /**
     * This relies on the font that drawLoading cached. It fills the whole clip and centres the
     * text by the width of the bare message. It also clears drawOk.
     */
    void drawMessage(Graphics g, String message) {
        g.setColor(0x00ffffff);
        g.fillRect(clipX, clipY, clipWidth, clipHeight);
        int width = font.stringWidth(message);
        g.setColor(0x00ee44dd);
        g.setFont(font);
        g.drawString("Ko3:" + message, (clipWidth - width) / 2, (clipHeight - fontHeight) / 2,
                     Graphics.TOP | Graphics.LEFT);
        drawOk = false;
    }
}
