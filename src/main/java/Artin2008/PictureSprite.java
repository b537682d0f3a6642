/*
 * Sprite that cuts a single image into 120 by 88 frames and centres each frame on the given point.
 * Timing, state and frame settings are static, so every picture shares them. animate counts the
 * cooldown down and steps frames in state 2, and showFrame jumps to a chosen frame.
 */
package Artin2008;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class PictureSprite extends Sprite {
	static Random random = new Random();
	int refX;
	int refY;
	boolean active = true;
	static int frameWidth = 120;
	static int frameHeight = 88;
	static int frameCount = 6;
	static int halfWidth;
	static int rightLimit;
	static int halfHeight;
	static int bottomLimit;
	static int speed = 40;
	static int state = 0;
	static int cooldown = 0;
	static int mode = 0;
	static int counter = 0;
	static int stepLimit = 5;
	static int[] frameSequence = { 0, 1, 2, 3, 4, 5 };
	static int index = 0;

	public PictureSprite(int x, int y, int screenWidth, int screenHeight) throws Exception {
		super(Image.createImage("/gallery.png"), frameWidth, frameHeight);
		refX = x;
		refY = y;
		halfHeight = frameHeight / 2;
		bottomLimit = screenHeight - frameHeight / 2;
		halfWidth = frameWidth / 2;
		rightLimit = screenWidth - frameWidth / 2;
		// Puts the reference pixel at the frame centre (60, 44), so the position set next is the
		// picture's centre. The limits keep the centre half a frame from the screen's right and
		// bottom edges.
		defineReferencePixel(frameWidth / 2, frameHeight / 2);

		setRefPixelPosition(refX, refY);
		// The image must hold at least six frames for this sequence to be accepted.
		setFrameSequence(frameSequence);
	}

	void animate(int countdown, int tick) {
		if (cooldown > 0)
			cooldown--;
		// Frames advance only in state 2, on every fourth countdown value.
		if ((state == 2) && countdown % 4 == 0) {
			nextFrame();
		}
	}

	/**
	 * A negative index advances one step in the sequence. An index past the last frame falls back
	 * to frame 0.
	 */
	void showFrame(int index) {
		if (index < 0)
			nextFrame();
		else if (index < frameCount) {
			setFrame(index);
		} else {
			setFrame(0);
		}
	}
}
