/*
 * Stand-in for com.nokia.mid.ui.FullCanvas of the Nokia UI API, which no
 * registry serves: a Canvas in full-screen mode, so that it paints the whole
 * screen and the soft keys reach keyPressed (-6 left, -7 right).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * addCommand doesn't throw, unlike Nokia's.
 */
public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
