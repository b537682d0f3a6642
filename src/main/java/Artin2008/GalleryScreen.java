/*
 * Manages the gallery view as a stack of layers. The first drawScreen call creates five icon
 * sprites, a picture sprite and a text sprite, paints the view window at a fixed screen offset and
 * sets the ready flag. updateFrame then animates the sprites once per frame. showLayers, showAt
 * and setSpeed choose which layers are stacked and shown. Offset, size and ready are static, so
 * all instances share them. setSpeed, hideAll and showLayers use the sprites without null checks,
 * so drawScreen must run first.
 */
package Artin2008;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;

public class GalleryScreen extends LayerManager {
	static int paintX;
	static int paintY;
	static int width;
	static int height;
	static Random random = new Random();
	IconSprite helpButton;
	IconSprite exitButton;
	IconSprite nextButton;
	IconSprite scenarioButton;
	IconSprite animationButton;
	PictureSprite picture;
	GallerySprite textSprite;

	boolean paused = false;
	/**
	 * Counts the exit button's collisions with the visible picture in updateFrame.
	 */
	int hitCount = 0;

	static boolean ready = false;
	boolean finished = false;

	int tick = 0;

	public GalleryScreen(int x, int y, int width, int height) {
		paintX = x;
		paintY = y;
		GalleryScreen.width = width;
		GalleryScreen.height = height;
		setViewWindow(0, 0, width, height);
	}

	public void drawScreen(Graphics g) throws Exception {
		// Each null check builds its sprites once, on the first draw, since the constructor
		// creates none.
		if (animationButton == null) {
			scenarioButton = new IconSprite(14, 4, width, height, 0, 12);
			animationButton = new IconSprite(22, 4, width, height, 0, 0);
			helpButton = new IconSprite(10, height - 40, width, height, 1, 2);
			nextButton = new IconSprite(50, height - 20, width, height, 1, 7);
			exitButton = new IconSprite(30, height - 10, width, height, 1, 6);
		}
		if (picture == null) {
			picture = new PictureSprite(width / 2, height / 2 - 20, width, height);
		}
		if (textSprite == null) {
			textSprite = new GallerySprite(width / 2, height / 2 - 20, width, height);
		}
		setViewWindow(0, 0, width, height);
		paint(g, paintX, paintY);
		// Set only once the sprites exist, so updateFrame does nothing until the first draw.
		ready = true;
	}

	/**
	 * Returns 0 on every path. While finished is false, a hidden exit button is shown again on the
	 * next call, so after a hit it stays hidden for one frame. The pixel-level collision test runs
	 * only while the picture is visible.
	 */
	int updateFrame(int countdown) {
		if (!ready)
			return 0;
		helpButton.animateFrame(countdown, tick);
		nextButton.animateFrame(countdown, tick);
		scenarioButton.animateFrame(countdown, tick);
		animationButton.animateFrame(countdown, tick);
		if (picture.active)
			picture.animate(countdown, tick);
		if (textSprite.visible)
			textSprite.animate(countdown, tick);
		if (!finished) {
			if (exitButton.visible) {
				exitButton.animateFrame(countdown, tick);
			} else {
				exitButton.visible = true;
				exitButton.setVisible(true);
			}

			if (picture.isVisible())
				if (exitButton.collidesWith(picture, true)) {
					exitButton.resetFrames();
					exitButton.visible = false;
					exitButton.setVisible(false);
					hitCount++;
				}
		}
		return 0;
	}

	/**
	 * The shared picture speed is set to 10 with animation sequence 1 when not fast, and to 45
	 * with sequence 0 when fast.
	 */
	void setSpeed(boolean fast) {
		if (!fast) {
			PictureSprite.speed = 10;
			animationButton.setSequence(1);
		} else {
			PictureSprite.speed = 45;
			animationButton.setSequence(0);
		}
	}

	void hideAll() {
		animationButton.visible = false;
		helpButton.visible = false;
		nextButton.visible = false;
		scenarioButton.visible = false;
		exitButton.visible = false;
		picture.active = false;
		picture.setVisible(false);
		textSprite.visible = false;
		textSprite.setVisible(false);
	}

	/**
	 * Indexes below frameCount pick a picture frame. Higher ones go to the text sprite, less
	 * frameCount, so index 8 with six frames shows text frame 2.
	 */
	void showAt(int index) {
		if (index < 0)
			index = 0;
		if (index < PictureSprite.frameCount) {
			if (textSprite != null)
				textSprite.setVisible(false);
			if (picture != null) {
				picture.setVisible(true);
				picture.showFrame(index);
			}
		} else {
			if (picture != null)
				picture.setVisible(false);
			if (textSprite != null) {
				textSprite.setVisible(true);
				textSprite.setFrameIndex(index - PictureSprite.frameCount);
			}
		}
	}

	/**
	 * LayerManager.append moves a layer already present to the back, so the buttons appended first
	 * draw over the picture and text. hideAll then clears these flags, and only image and text
	 * turn their layers back on.
	 */
	void showLayers(int mode, boolean text, boolean image) {
		animationButton.visible = true;
		append(animationButton);
		helpButton.visible = true;
		append(helpButton);
		nextButton.visible = true;
		append(nextButton);
		scenarioButton.visible = true;
		append(scenarioButton);
		exitButton.visible = true;
		append(exitButton);
		hideAll();
		if (image) {
			picture.active = true;
			append(picture);
			picture.setVisible(true);
		}
		if (text) {
			textSprite.visible = true;
			append(textSprite);
		}
	}
}
