/*
 * Animated sprite cut as 120×88 frames from a gallery image and placed by its centre. Its sizes,
 * limits, frame sequence and animation state are static, so all instances share them. Building any
 * sprite recomputes those limits for every instance. animate advances the frame only while the
 * shared state equals 2.
 */
package Artin2008;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GallerySprite extends Sprite {
    static Random random = new Random();
    int x;
    int y;

    boolean visible = true;
    static int width = 120; static int height = 88;
    static int maxIndex = 7; //7 frames frame index starts at 0
    static int halfWidth; static int rightLimit; static int halfHeight; static int bottomLimit;
    static int fps = 40; static int state = 0; 
    static int delay = 0;
    static int spareCount = 0;
    static int spareLevel = 0;
    static int frames = 5; //unused
    static int[] sequence = new int[]{0, 1, 2, 3, 4, 5, 6};
    static int index = 0;

    /**
     * An image load failure propagates out of the constructor. The limits sit half a frame inside
     * the screen edges, e.g. a 240-pixel-wide screen gives rightLimit 240 - 60 = 180.
     */
    public GallerySprite(int x, int y, int screenWidth, int screenHeight) throws Exception {
  super(Image.createImage("/galleryh.png"), width, height);
    this.x = x;
    this.y = y;
    halfHeight = height / 2; 
    bottomLimit = screenHeight - height/2;
    halfWidth = width / 2;
    rightLimit = screenWidth - width / 2;

      defineReferencePixel(width/2, height/2); //center
      setRefPixelPosition(x, y);
      setFrameSequence(sequence);
    }

    void animate(int countdown, int tick) {
        // delay counts down one step per call and stops at 0.
        if (delay > 0)
            delay = delay - 1;
        // Advances one frame on every fourth countdown value, only while the shared state is 2.
        if (state == 2 && countdown % 4 == 0) {
            nextFrame();
        }
    }

    void setFrameIndex(int frameIndex) {

        // A negative index advances one frame, and 0 to 6 are set directly. Anything at or above
        // maxIndex (7) falls back to frame 0, which keeps the index inside the seven-entry
        // sequence.
        if (frameIndex < 0) {
            nextFrame();
        } else if (frameIndex < maxIndex) {
            setFrame(frameIndex);
        } else {
            setFrame(0);
        }
    }
}
