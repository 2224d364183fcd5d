/*
 * Shows the help or about text over the shared background image: init copies five help lines or
 * ten about lines from the midlet and makes this canvas current, paint draws them down the left
 * edge, and any key or tap returns to the main canvas.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JacadoTilesHelpAboutCanvas extends FullCanvas {
	private JacadoTiles midlet;
	
	private int x;
	private int[] y;
	private boolean about;
	private String[] currentStr;
	private Image backImg;
	
	JacadoTilesHelpAboutCanvas(JacadoTiles midlet) {
		this.midlet = midlet;
		
		x = 3;
		y = new int[11];
		// Lines are spaced a twelfth of the screen apart and anchored by their bottom; on a 208 px
		// screen they sit at 17, 34, 51 and so on.
		int step = getHeight()/12;
		for (int i = 0; i < 11; i++) {
			y[i] = step * (i + 1);
		}
		
		backImg = this.midlet.backImg;
	}

	void init(boolean about) {
		this.about = about;
		if (about) {
			currentStr = new String[10];
			for (int i = 0; i < 10; i++) {
				currentStr[i] = midlet.About[i];
			}
		} else {
			currentStr = new String[5];
			for (int i = 0; i < 5; i++) {
				currentStr[i] = midlet.Help[i];				
			}
		}
		midlet.display.setCurrent(this);
	}

	protected void showNotify() {		 
	}

	protected void keyPressed(int keyCode) {
		dismiss();
	}

	protected void pointerPressed(int x, int y) {
		dismiss();
	}

	protected void paint(Graphics g) {
		if (backImg == null)
		{
			g.setColor(6, 12, 94);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		else
			g.drawImage(backImg, 0, 0, Graphics.LEFT | Graphics.TOP);
		
		g.setColor(245, 199, 15);
		for (int i = 0; i < 5; i++) {
			g.drawString(currentStr[i], x, y[i], Graphics.BOTTOM | Graphics.LEFT);
		}
		if (about) {
			for (int i = 5; i < 10; i++) {
				g.drawString(currentStr[i], x, y[i], Graphics.BOTTOM | Graphics.LEFT);
			}
		}		
	}
	
	private void dismiss() {		
		midlet.display.setCurrent(midlet.mainCanvas);
	}
}
