/*
 * 7×7 sprite cut from an icon strip and given one of 17 fixed frame sequences by number.
 * animateFrame advances a frame on every sixth countdown value. For a sprite built with moving set
 * to 1, it also drifts up one pixel per call. On reaching the top, it jumps back to its starting
 * row at a random x. The movement bounds are the area size minus the sprite size.
 */
package Artin2008;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class IconSprite extends Sprite {
    static Random random = new Random();
    int x;
    int y;

    boolean visible = true;
    static int width = 7; static int height = 7;
    /**
     * The bounds keep the whole sprite inside the area, e.g. a 176-pixel-wide area gives maxX 176
     * - 7 = 169.
     */
    int minX; int maxX; int minY; int maxY;
    int posX = 0; int posY = 0;
    int spareStep = 1; 
    int moving = 0;
    int spareCount = 0; int spareWait = 0; int spareAction = 0; int spareLimit = 5; int spareExtra = 0;
    /**
     * The entries are frame numbers in the icon strip. Sprite rejects a sequence that names a
     * frame the image does not have.
     */
    static int[]
        walkDownSeq = new int[]{12,32},
        walkDownAltSeq = new int[]{13,33},
        walkUpSeq = new int[]{2,22,2,22},
        walkLeftSeq = new int[]{3,23, 2,25},
        walkRightSeq = new int[]{4,24, 3,24},
        turnSeq = new int[]{5,25, 4,25},
        standSeq = new int[]{6,26, 5,26},
        jumpSeq = new int[]{7,27, 8,27},
        sitSeq = new int[]{8,28, 9,28},
        lieSeq = new int[]{9,29, 10,29},
        spinSeq = new int[]{10,30, 11,30},
        bowSeq = new int[]{11,31, 11,31},
        waveSeq = new int[]{15,16, 15,35},
        clapSeq = new int[]{16,17, 16,36},
        kickSeq = new int[]{17,18, 17,37},
        danceSeq = new int[]{18,19, 18,38},
        faceSeq = new int[]{19,39, 19,39};

    public IconSprite(int x, int y, int areaWidth, int areaHeight, int moving, int sequence) throws Exception {
  super(Image.createImage("/Ticone.png"), width, height);
    this.x = x;
    this.y = y;
    minX = 0;
    maxX = areaWidth - width;
    minY = 0;
    maxY = areaHeight - height;
    // posX and posY are clamped into the bounds, and the starting posY of -10 always clamps to
    // minY. The sprite itself is placed at the given x and y.
    posX = (random.nextInt() * maxX) + 1;
    if (posX < minX) { posX = minX; }
    else if (posX > maxX) { posX = maxX; }

    posY = -10;
    if (posY < minY) { posY = minY; }
    else if (posY > maxY) { posY = maxY; }

    defineReferencePixel(width/2, height/2);
    setRefPixelPosition(this.x, this.y);
    // Sequence numbers 0 to 16 map to the tables above, and any other number leaves the current
    // sequence in place.
    setSequence(sequence);
    this.moving = moving;
    }

    /**
     * Returns the sprite to its constructor position and the standing sequence.
     */
    void resetFrames() {
        setRefPixelPosition(x, y);
        setFrameSequence(standSeq);
    }
    public void setSequence(int i) {
        switch (i) {
            case 0: setFrameSequence(walkDownSeq); break;
            case 1: setFrameSequence(walkDownAltSeq); break;
            case 2: setFrameSequence(walkUpSeq); break;
            case 3: setFrameSequence(walkLeftSeq); break;
            case 4: setFrameSequence(walkRightSeq); break;
            case 5: setFrameSequence(turnSeq); break;
            case 6: setFrameSequence(standSeq); break;
            case 7: setFrameSequence(jumpSeq); break;
            case 8: setFrameSequence(sitSeq); break;
            case 9: setFrameSequence(lieSeq); break;
            case 10: setFrameSequence(spinSeq); break;
            case 11: setFrameSequence(bowSeq); break;
            case 12: setFrameSequence(waveSeq); break;
            case 13: setFrameSequence(clapSeq); break;
            case 14: setFrameSequence(kickSeq); break;
            case 15: setFrameSequence(danceSeq); break;
            case 16: setFrameSequence(faceSeq); break;
        }
    }
    void animateFrame(int countdown, int tick) {
        // Advances one frame whenever countdown is a multiple of 6, including 0.
        if (countdown % 6 == 0) {
            nextFrame();
        }
        if (moving == 1) {
            wander();
        }
    }
    void wander() { //float upwards, then restart at a random x
        // The test uses the reference pixel, i.e. the sprite's centre, so the sprite climbs until
        // its centre reaches row 0.
        if ((getRefPixelY()) > 0) {
            move(0, -1);
        }

        if (getRefPixelY() <= 0) {
            // The shift makes the value non-negative, so the new x falls from 0 to maxX - 1. The
            // sprite restarts on its original row y.
            int posX = (random.nextInt() >>> 1) % maxX;
            if (posX < minX) { posX = 20; }
            else if (posX > maxX) { posX = maxX; }

            setRefPixelPosition(posX, y);
        }
    }
}
