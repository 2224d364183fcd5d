/*
 * Shows a full-screen menu of label images over a background and frames the selected row with a
 * rectangle that the up and down keys move. init(set) picks one of four layouts (five or six rows,
 * with one of two sound labels), calls setY to centre the rows vertically and then shows this
 * canvas. keyPressed moves count through the y table, sets pointerY, runs the chosen item on FIRE
 * and repaints. When the sound row is toggled, the new flag is also copied into the game canvas's
 * sound field.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JacadoTilesMainCanvas extends FullCanvas {

    private JacadoTiles midlet;
    private JacadoTilesSound tilesSound;
    private boolean sound;

    private int x;
    private int pointerX;
    private int pointerY;
    
    // y to wartosci kolejnych pozycji napisow Y na ekranie
    private int[] y;

    private int width;
    private int height;
    
    /**
     * Set from the first label's height plus 3, so the rectangle is slightly taller than a row.
     */
    private int pointerHeight;  // wysokosc prostokata wokol aktualnie wybranego napisu
    
    /**
     * Index of the highlighted row: 0 to 4 in sets 1 and 2, 0 to 5 in sets 3 and 4.
     */
    private int count;  // pole odpowiadajace danej pozycji menu
    /**
     * Layout number from 1 to 4, as set by init; paint and keyPressed branch on it.
     */
    private int currentSet;
    private Image currentImg;

    private Image [] strImg;    // tablica grafik zawierajacych napisy menu
    private Image [] currentStrImg;
    private Image backImg;          // tlo ekranu
    private Image pointerImg;

    JacadoTilesMainCanvas(JacadoTiles midlet) {
	this.midlet = midlet;
	tilesSound = this.midlet.tilesSound;
	
	sound = true;
	    
	width = getWidth();
	height = getHeight();

	// Six slots, one per row in the largest layout.
	y = new int[6];
	
	// Holds all seven labels. Sets 1 and 3 use index 2 for the sound row, and sets 2 and 4 use
	// index 3 in its place.
	strImg = new Image[7];
	currentStrImg = new Image[6];
	
	for(int i = 0; i < 7; i++)
	    strImg[i] = this.midlet.strImg[i];

	pointerHeight = strImg[0].getHeight()+3;

	backImg = this.midlet.backImg;
	pointerImg = this.midlet.pointerImg;
    }

    /**
     * Centres number rows as one block, using the first label's height for every row. For example,
     * with height 208, label height 20 and number 5, y[0] is (208-100)/2 = 54 and the rows start
     * at 54, 74, 94, 114 and 134.
     */
    protected void setY(int number) {
	int h = strImg[0].getHeight();

	// tutaj wyznaczamy wysokosc pierwszego napisu
	y[0] = (height - h*number)/2;
	
	// tutaj wyznacamy wysokosci pozostalych napisow
	for(int i = 1; i < number; i++)
	    y[i] = y[0]+h*i;

	pointerY = y[0];	// pasek na pierwszym napisie
    }
    
    void init(int set) {
	currentSet = set;
	pointerY = y[0];
	count = 0;

	// There is no default case, so any other value keeps the previous labels and row positions.
	switch(currentSet) {
	// menu z piecioma pozycjami, dzwiek wlaczony
	case 1:
	    // Five-row layouts leave out strImg[0] and set slot 5 to null, which is why paint skips
	    // the sixth row for them.
	    currentStrImg[0] = strImg[1];	
	    currentStrImg[1] = strImg[2];	
	    currentStrImg[2] = strImg[4];	
	    currentStrImg[3] = strImg[5];	
	    currentStrImg[4] = strImg[6];
	    currentStrImg[5] = null;
	    setY(5);
	    break;  
	   
	// menu z piecioma pozycjami, dzwiek wylaczony
	case 2:	    	    
	    currentStrImg[0] = strImg[1];	
	    currentStrImg[1] = strImg[3];	
	    currentStrImg[2] = strImg[4];	
	    currentStrImg[3] = strImg[5];	
	    currentStrImg[4] = strImg[6];
	    currentStrImg[5] = null;
	    setY(5);
	    break;

	// menu z szescioma pozycjami, dzwiek wlaczony
	case 3:
	    currentStrImg[0] = strImg[0];
	    currentStrImg[1] = strImg[1];
	    currentStrImg[2] = strImg[2];
	    currentStrImg[3] = strImg[4];
	    currentStrImg[4] = strImg[5];
	    currentStrImg[5] = strImg[6];
	    setY(6);
	    break;

	// menu z szescioma pozycjami, dzwiek wylaczony
	case 4:	    
	    currentStrImg[0] = strImg[0];	
	    currentStrImg[1] = strImg[1];	
	    currentStrImg[2] = strImg[3];	
	    currentStrImg[3] = strImg[4];	
	    currentStrImg[4] = strImg[5];	
	    currentStrImg[5] = strImg[6];
	    setY(6);
	}

	// The canvas shows itself, so a call to init is enough to open the menu.
	midlet.display.setCurrent(this);
    }
                            
    protected void paint(Graphics g) {

	// With no background image, the screen is filled with a solid colour instead.
	if(backImg == null) {
	    g.setColor(6, 12, 94);
	    g.fillRect(0, 0, getWidth(), getHeight());
	} else
	    g.drawImage(backImg, 0, 0, Graphics.LEFT | Graphics.TOP);

	// tutaj wyrownujemy napisy do srodka ekranu i przesuwamy je o 1 w prawo
	g.drawImage(currentStrImg[0], (width-currentStrImg[0].getWidth())/2+1,
		y[0], Graphics.TOP | Graphics.LEFT);
	g.drawImage(currentStrImg[1], (width-currentStrImg[1].getWidth())/2+1,
		y[1], Graphics.TOP | Graphics.LEFT);
	
	// w pierwszym i drugim menu trzeci napis przesuniety o 4 w dol
	if(currentSet == 1 || currentSet == 2)
	    g.drawImage(currentStrImg[2], (width-currentStrImg[2].getWidth())/2+1,
		y[2]+4, Graphics.TOP | Graphics.LEFT);
	else
	    g.drawImage(currentStrImg[2], (width-currentStrImg[2].getWidth())/2+1,
		y[2], Graphics.TOP | Graphics.LEFT);

	// w trzecim i czwartym menu czwarty napis przesuniety o 4 w dol
	if(currentSet == 3 || currentSet == 4)
	    g.drawImage(currentStrImg[3], (width-currentStrImg[3].getWidth())/2+1,
		    y[3]+4, Graphics.TOP | Graphics.LEFT);	
	else
	    g.drawImage(currentStrImg[3], (width-currentStrImg[3].getWidth())/2+1,
		    y[3], Graphics.TOP | Graphics.LEFT);

	g.drawImage(currentStrImg[4], (width-currentStrImg[4].getWidth())/2+1,
		y[4], Graphics.TOP | Graphics.LEFT);
	
	// Slot 5 is null in sets 1 and 2, so the sixth row is drawn only in sets 3 and 4.
	if(currentSet == 3 || currentSet == 4)
	    g.drawImage(currentStrImg[5], (width-currentStrImg[5].getWidth())/2+1,
		    y[5], Graphics.TOP | Graphics.LEFT);
	    
	g.setColor(251, 231, 151);
        // Every row gets the width of the fifth label plus 4, centred, with its left edge 2 pixels
        // before that label starts.
        g.drawRect((width-currentStrImg[4].getWidth())/2-2, pointerY,	
		    currentStrImg[4].getWidth()+4, pointerHeight);
    }

    protected void keyPressed(int keyCode) {
        // Game actions are used instead of raw key codes, so both arrow and number keys can move
        // the selection.
        int action = getGameAction(keyCode);        

        if(action == Canvas.UP) {    	
	    if(count > 0)
		count--;
	    pointerY = y[count];

	    if(sound)
		tilesSound.playPointerSound();

        } else if(action == Canvas.DOWN) {
	    // The lower limit depends on the row count: index 4 is the last row in the five-row sets
	    // and 5 in the six-row sets.
	    if(currentSet == 1 || currentSet == 2) {   // tylko dla menu 1 i 2
		if(count < 4)
		    count++;
	    } else {
		if(count < 5)
		    count++;
	    }

	    pointerY = y[count];

	    if(sound)
		tilesSound.playPointerSound();

        } else if(action == Canvas.FIRE) {
	    // In sets 3 and 4 every action moves down one index, because those sets have an extra top
	    // row.
	    if(currentSet == 1 || currentSet == 2) {  // tylko dla menu 1 i 2
		switch(count) {
		case 0:
		    midlet.firstTime = false;
		    
		    midlet.jacadoTilesCanvas.init();
		    midlet.display.setCurrent(midlet.jacadoTilesCanvas);
		    break;

		case 1:
		    // Switching between set 1 and set 2 swaps the sound label, and init moves the
		    // highlight back to the first row.
		    if(currentSet == 1) { 	// przelaczamy dzwiek
			sound = false;
			midlet.jacadoTilesCanvas.sound = false;

			init(2);
		    } else {
			sound = true;
			midlet.jacadoTilesCanvas.sound = true;

			init(1);
		    }

		    break;
		case 2:
		    midlet.helpAboutCanvas.init(false);

		    break;
		case 3:
		    midlet.helpAboutCanvas.init(true);

		    break;
		case 4:
		    midlet.exit();

		    break;
		}

	    } else {    // dla menu 3 i 4
		switch(count) {
		// Shows the game canvas without calling its init, so its current state stays as it is.
		case 0:		    
		    midlet.display.setCurrent(midlet.jacadoTilesCanvas);

		    break;

		case 1:
		    midlet.jacadoTilesCanvas.init();
		    midlet.display.setCurrent(midlet.jacadoTilesCanvas);

		    break;

		case 2:
		    if(currentSet == 3) {	// przelaczamy dzwiek
			sound = false;
			midlet.jacadoTilesCanvas.sound = false;

			init(4);
		    } else { 		
			sound = true;
			midlet.jacadoTilesCanvas.sound = true;

			init(3);
		    }

		    break;

		case 3:
		    midlet.helpAboutCanvas.init(false);

		    break;
		case 4:
		    midlet.helpAboutCanvas.init(true);

		    break;
		case 5:
		    midlet.exit();

		    break;
		}
	    }
        }

        // Runs after every key, including keys with no action.
        repaint();
    }
}
