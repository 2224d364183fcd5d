/*
 * Starts the game: on first launch it shows a loading form with a progress gauge while a
 * background thread fills the help and about text, loads the shared images, and builds the sound
 * player and the three game canvases, then creates a splash screen that makes itself current. The
 * canvases read images, sound and text from this object's package-visible fields, so the thread
 * must set those before constructing them. The splash hands over to the main canvas after three
 * seconds or on any key or tap, and later start calls simply redisplay the remembered screen.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class JacadoTiles extends MIDlet {
	Display display;
	private Displayable currentDisplayable;
	private Form loadingForm;
	SplashCanvas splashCanvas;
	JacadoTilesHelpAboutCanvas helpAboutCanvas;
	JacadoTilesCanvas jacadoTilesCanvas;
	JacadoTilesMainCanvas mainCanvas;
	JacadoTilesSound tilesSound;	
	private Thread thread;
	Gauge gauge;
	boolean firstTime;
	
	Image splashImg;
	Image[] strImg;
	Image backImg;
	Image pointerImg;
	
	/**
	 * Field initializers read the application descriptor attributes once, when the object is
	 * built.
	 */
	final String APP_VERSION = "version " + getAppProperty("MIDlet-Version");
	final String APP_NAME = getAppProperty("MIDlet-Name");
	
	// resources
	final String APP_SPLASH = "/JacadoTilesSplash.png";
	
	String[] Help;
	String[] About;
	
	public void exit() {
		destroyApp(true);
		notifyDestroyed();
	}
	
	public void startApp() {		
		// A null display marks the first start; destroyApp resets it to null.
		if (display == null) {
			display = Display.getDisplay(this);
			loadingForm = new Form("Loading...");
			currentDisplayable = loadingForm;

			
			// Non-interactive gauge with maximum 5; the loader thread advances it to 1, 2 and 3 as
			// each stage finishes.
			gauge = new Gauge("Please wait", false, 5, 0);
			loadingForm.append(gauge);
			gauge.setValue(0);
			
			display.setCurrent(loadingForm);
			// Loading runs off the lifecycle thread so startApp returns promptly and the loading
			// form can be painted.
			thread = new Thread() {
				public void run() {
					try {			
						
						Help = new String[5];						
						Help[0] = "Try to arrange the tiles in the";
						Help[1] = "ascending order so that the";
						Help[2] = "empty space is in the lower right";
						Help[3] = "corner. Use the joystick to move";
						Help[4] = "the tiles to the empty space.";
						
						About = new String[11];
						About[0] = APP_NAME + ", version " + getAppProperty("MIDlet-Version");
						About[1] = "Copyright 2003 Acme";
						About[2] = "Games, Ltd. All rights";
						About[3] = "reserved. Developed by " + getAppProperty("MIDlet-Vendor");
						About[4] = getAppProperty("MIDlet-Info-URL");
						About[5] = "Software is provided \"AS IS\"";
						About[6] = "without warranty of any kind. In";
						About[7] = "no event, shall we be liable for";
						About[8] = "any claim, damages or other";
						About[9] = "liability.";
						
						firstTime = true;
						
						gauge.setValue(1);
						splashImg = Image.createImage(APP_SPLASH);
						backImg = Image.createImage("/back.png");
						strImg = new Image[7];
						for (int i = 0; i < 7; i++) {
							strImg[i] = Image.createImage("/str" + i + ".png");
						}
						pointerImg = Image.createImage("/pointer.png");
						
						// Sound and backImg must exist before these constructors run, because they
						// copy them into their own fields.
						gauge.setValue(2);
						tilesSound = new JacadoTilesSound();
						jacadoTilesCanvas = new JacadoTilesCanvas(JacadoTiles.this);
						helpAboutCanvas = new JacadoTilesHelpAboutCanvas(JacadoTiles.this);						
						mainCanvas = new JacadoTilesMainCanvas(JacadoTiles.this);
													
						gauge.setValue(3);
						// Built last because its constructor makes it the current screen and its
						// dismissal calls mainCanvas.
						splashCanvas = new SplashCanvas(JacadoTiles.this);

						
					} catch(Exception ex) {
						// Any failure stops loading at that point, leaving later fields null and
						// the loading form on screen.
						ex.printStackTrace();
					}

				}
			};
			thread.start();
		} else {
			display.setCurrent(currentDisplayable);
		}
	}
	
	public void pauseApp() {
		// remember the current screen to restore on resume
		if (currentDisplayable != mainCanvas) {
			// Saved so a later startApp can restore it.
			currentDisplayable = display.getCurrent();
		}
	}
	
	public void destroyApp(boolean unconditional) {
		display = null;
		currentDisplayable = null;
		gauge = null;
		jacadoTilesCanvas = null;
		splashCanvas = null;
		helpAboutCanvas = null;
		mainCanvas = null;		
		tilesSound = null;
		thread = null;
	}
	
	static class SplashCanvas extends FullCanvas {
		private final JacadoTiles midlet;
		private Timer timer;
		private int x;

		SplashCanvas(JacadoTiles midlet) {
			this.midlet = midlet;
			timer = new Timer();
			// Horizontal centre used as the HCENTER anchor for the splash image.
			x = getWidth()/2;
			midlet.display.setCurrent(this);
		}

		protected void showNotify() {
			// Dismisses after 3000 ms unless a key or tap does so first.
			timer.schedule(new CountDown(this), 3000);
		}

		protected void keyPressed(int keyCode) {
			dismiss();
		}

		protected void pointerPressed(int x, int y) {
			dismiss();
		}

		protected void paint(Graphics g) {
			g.drawImage(midlet.splashImg, x, 0, Graphics.TOP | Graphics.HCENTER);
		}

		private void dismiss() {
			// Cancelling drops the pending countdown, so an early key press does not lead to
			// dismiss running a second time.
			timer.cancel();
			midlet.mainCanvas.init(1);
			midlet.currentDisplayable = midlet.mainCanvas;
			midlet.display.setCurrent(midlet.mainCanvas);
		}

		private static class CountDown extends TimerTask {
			private final SplashCanvas canvas;

			private CountDown(SplashCanvas canvas) {
				this.canvas = canvas;
			}

			public void run() {
				canvas.dismiss();
			}
		}		
	}
}
