/*
 * Plays a 4x4 sliding-tile puzzle: matrix holds the board, indexed by column then row, with 0 for
 * the gap, and check holds the solved layout of 1 to 15 read row by row with the gap bottom-right.
 * init resets both to the solved layout and shuffles with mix. keyPressed slides a neighbour into
 * the gap for each joystick direction and compares the board against check after every key. paint
 * draws either the board or a congratulations screen once end is set, and the two soft keys start
 * a new game or return to the main canvas.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JacadoTilesCanvas extends FullCanvas {	
	private JacadoTiles midlet;
	private JacadoTilesSound tilesSound;
	
	
	final boolean COLOR_SCREEN = false;
	final int CELLS = 4;
	final int NUM_MIXES = 200;
	
	int screenHeight;	
	int screenWidth;	
	
	int width;
	int height;
	int cellWidth;	
	int halfCellWidth;
	int step;
	int diam;
	int moveDown;
	
	int x;
	int y;	
	int pX;
	int pY;
	int lastBlack;
	int lastWhite;
	int matrix[][];
	int check[][];
	int cols;
	int rows;
	
	private int numY;
	Random random = new Random();
	
	boolean firstTime;	
	boolean end;
	boolean sound;
	
	private Image backgroundImg;
	private Image tileImg;	
	private Image dragonImg;
	
	JacadoTilesCanvas(JacadoTiles midlet) {
		this.midlet = midlet;
		tilesSound = this.midlet.tilesSound;
		backgroundImg = this.midlet.backImg;
		
		firstTime = true;
		
		// Vertical pixel offset added to every tile row so the board sits below the title.
		moveDown = 20;
		
		try {
			tileImg = Image.createImage("/tile.png");
			dragonImg = Image.createImage("/dragon.png");
		} catch(IOException ioe) {}
		
		screenWidth = getWidth();
		screenHeight = getHeight();		
		// Cell size leaves a 10 px margin, then is rounded down to an even number so halfCellWidth
		// centres exactly; for a 176 px screen, (176 - 10) / 4 = 41, half is 20, so cells are 40
		// and the board is 160 wide.
		cellWidth = (screenWidth - 10) / CELLS;
		
		halfCellWidth = cellWidth / 2;
		cellWidth = halfCellWidth * 2;
		step = cellWidth;		
		height = cellWidth * CELLS;
		width  = cellWidth * CELLS; 
		diam = cellWidth -  2; 
		
		// numY is the offset from a cell's top that centres text of the small font's height: with
		// 40 px cells and a 14 px font it is 20 - 7 = 13.
		numY = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight()/2;			
		numY = halfCellWidth - numY;
		
		
		matrix = new int[CELLS][CELLS];
		check = new int[CELLS][CELLS];
		
		sound = true;
	}

	void init() {
		end = false;
		firstTime = false;
		int count = 1;
		for (int j = 0; j < CELLS; j++) {			
			for (int i = 0; i < CELLS; i++) {				
				// Fills row by row: matrix[0][0] = 1, matrix[1][0] = 2, up to matrix[2][3] = 15.
				matrix[i][j] = count;
				check[i][j] = count;
				count++;				
			}
			
		}
		
		// The gap replaces 16 in the bottom-right cell, which is where mix starts tracking it.
		matrix[3][3] = 0;
		check[3][3] = 0;
		
		mix();
		repaint();
	}
	
	protected void paint(Graphics g) {
		if (backgroundImg == null)
		{
			g.setColor(6, 12, 94);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		else
			g.drawImage(backgroundImg, 0, 0, Graphics.LEFT | Graphics.TOP);
		
		// Once solved, only the win screen is drawn, with the texts anchored just above and below
		// the centred dragon image.
		if (end) {
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
			g.setColor(251, 209, 1);
			g.drawString("Congratulations !", (getWidth()/2) + 1, getHeight()/2 - dragonImg.getHeight()/2, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawImage(dragonImg, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			g.drawString("You did it !", getWidth()/2 + 1, getHeight()/2 + dragonImg.getHeight()/2, Graphics.TOP | Graphics.HCENTER);
			return;
		}
						
		// Shifts everything drawn after this, including the labels, by half the horizontal margin
		// on both axes: 8 px for a 160 px board on a 176 px screen.
		g.translate((screenWidth - width) / 2, (screenWidth - width) / 2);
						
		g.setColor(245, 199, 15);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.drawString("New", 1, screenHeight - 21, Graphics.TOP | Graphics.LEFT);				
		g.drawString("Back", screenWidth - 15, screenHeight - 21, Graphics.TOP | Graphics.RIGHT);						
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.drawString("JacadoTiles", screenWidth / 2 - 6, -1, Graphics.TOP | Graphics.HCENTER);							
		drawBoard(g);		
	}

	private void drawBoard(Graphics g) {				
		g.setColor(13, 122, 52);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		for (rows = 0; rows < CELLS; rows++) {
			
			for (cols = 0; cols < CELLS; cols++) {
				
				// The gap cell is left empty so the background shows through.
				if (matrix[cols][rows] == 0) {
					continue;
				}
				
				// Each tile is inset 1 px inside its cell, and its number is centred horizontally
				// at halfCellWidth.
				g.drawImage(tileImg, (cols * cellWidth) + 1, (rows * cellWidth) + 1 + moveDown, Graphics.TOP | Graphics.LEFT);				
				g.drawString(String.valueOf(matrix[cols][rows]), (cols * cellWidth) + halfCellWidth, (rows * cellWidth) + numY + moveDown, Graphics.TOP | Graphics.HCENTER);				
			}
			
		}
	}
	
	/**
	 * Shuffles by playing random legal moves backward from the solved board, so every resulting
	 * layout can be solved; a and b track the gap's column and row, starting at bottom-right.
	 */
	void mix() {
		int a = 3;
		int b = 3;
		int dir = 0; 
		for (int i = 0; i < NUM_MIXES; i++) {
			// Each branch offers only the neighbours inside the grid for the gap's position (two
			// in a corner, three on an edge, four inside), then slides the chosen neighbour into
			// the gap and moves a or b with it.
			if ((a == 3) && (b == 3)) //last piece
			{
				if (Math.abs(random.nextInt()) % 2 == 0)
				{
					matrix[a][b] =  matrix[a][b - 1];
					matrix[a][b - 1] = 0;
					b--;
				}
				else
				{
					matrix[a][b] =  matrix[a - 1][b];
					matrix[a - 1][b] = 0;
					a--;
				}
			}
			else if ((a == 0) && (b == 3)) //bottom-left corner
			{
				if (Math.abs(random.nextInt()) % 2 == 0)
				{
					matrix[a][b] =  matrix[a][b - 1];
					matrix[a][b - 1] = 0;
					b--;
				}
				else
				{
					matrix[a][b] =  matrix[a + 1][b];
					matrix[a + 1][b] = 0;
					a++;
				}
			}
			else if ((a == 3) && (b == 0)) //top-right corner
			{
				if (Math.abs(random.nextInt()) % 2 == 0)
				{
					matrix[a][b] =  matrix[a - 1][b];
					matrix[a - 1][b] = 0;
					a--;
				}
				else
				{
					matrix[a][b] =  matrix[a][b + 1];
					matrix[a][b + 1] = 0;
					b++;
				}
			}
			else if ((a == 0) && (b == 0)) //first piece
			{
				if (Math.abs(random.nextInt()) % 2 == 0)
				{
					matrix[a][b] =  matrix[a][b + 1];
					matrix[a][b + 1] = 0;
					b++;
				}
				else
				{
					matrix[a][b] =  matrix[a + 1][b];
					matrix[a + 1][b] = 0;
					a++;
				}
			}
			else if (a == 0) //middle first cols
			{
				dir = Math.abs(random.nextInt()) % 3;
				if (dir == 0)
				{
					matrix[a][b] =  matrix[a][b - 1];
					matrix[a][b - 1] = 0;
					b--;
				}
				else if (dir == 1)
				{
					matrix[a][b] =  matrix[a][b + 1];
					matrix[a][b + 1] = 0;
					b++;
				}
				else
				{
					matrix[a][b] =  matrix[a + 1][b];
					matrix[a + 1][b] = 0;
					a++;
				}
					
			}
			else if (a == 3) //middle last cols
			{
				dir = Math.abs(random.nextInt()) % 3;
				if (dir == 0)
				{
					matrix[a][b] =  matrix[a][b - 1];
					matrix[a][b - 1] = 0;
					b--;
				}
				else if (dir == 1)
				{
					matrix[a][b] =  matrix[a][b + 1];
					matrix[a][b + 1] = 0;
					b++;
				}
				else
				{
					matrix[a][b] =  matrix[a - 1][b];
					matrix[a - 1][b] = 0;
					a--;
				}					
			}
			else if (b == 0) //middle first rows
			{
				dir = Math.abs(random.nextInt()) % 3;
				if (dir == 0)
				{
					matrix[a][b] =  matrix[a - 1][b];
					matrix[a - 1][b] = 0;
					a--;
				}
				else if (dir == 1)
				{
					matrix[a][b] =  matrix[a][b + 1];
					matrix[a][b + 1] = 0;
					b++;
				}
				else
				{
					matrix[a][b] =  matrix[a + 1][b];
					matrix[a + 1][b] = 0;
					a++;
				}
			}
			else if (b == 3) //middle last rows
			{
				dir = Math.abs(random.nextInt()) % 3;
				if (dir == 0)
				{
					matrix[a][b] =  matrix[a][b - 1];
					matrix[a][b - 1] = 0;
					b--;
				}
				else if (dir == 1)
				{
					matrix[a][b] =  matrix[a - 1][b];
					matrix[a - 1][b] = 0;
					a--;
				}
				else
				{
					matrix[a][b] =  matrix[a + 1][b];
					matrix[a + 1][b] = 0;
					a++;
				}					
			}
			else //all other random 
			{
				dir = Math.abs(random.nextInt()) % 4;
				if (dir == 0)
				{
					matrix[a][b] =  matrix[a][b - 1];
					matrix[a][b - 1] = 0;
					b--;
				}
				else if (dir == 1)
				{
					matrix[a][b] =  matrix[a][b + 1];
					matrix[a][b + 1] = 0;
					b++;
				}
				else if (dir == 2)
				{
					matrix[a][b] =  matrix[a - 1][b];
					matrix[a - 1][b] = 0;
					a--;
				}
				else
				{
					matrix[a][b] =  matrix[a + 1][b];
					matrix[a + 1][b] = 0;
					a++;
				}
			}			
		}
		repaint();		
	}
	
	/**
	 * Solved only when every cell matches check, so the gap must also be back in the bottom-right.
	 */
	private boolean gameOver() {
		int count = 0;
		
		for (int i = 0; i < CELLS; i++)
			for (int j = 0; j < CELLS; j++)
				if (matrix[j][i] != check[j][i]) count++;
		
		if (count == 0) return true;
		else return false;
	}
	
	protected void keyPressed(int keyCode) {
		
		
			if (!end) {
			// Locates the gap; only one cell holds 0, so leaving just the inner loop still leaves
			// pX and pY pointing at it.
			for (int i = 0; i < CELLS; i++)
			{
				for (int j = 0; j < CELLS; j++)
				{
					if (matrix[j][i] == 0)
					{
						pX = j;
						pY = i;
						break;
					}
				}
			}
			
				// -6 reshuffles (the key the board labels New), and -7 goes to the main canvas,
				// passing 3 with sound on or 4 with it off.
				if (keyCode == -6) {
					init();
					midlet.display.setCurrent(this);
				} else if (keyCode == -7) {
					if (sound) {
						midlet.mainCanvas.init(3);
					} else {
						midlet.mainCanvas.init(4);
					}
					midlet.display.setCurrent(midlet.mainCanvas);
				} else {
				
					// Each direction pulls the tile on the opposite side into the gap, so the tile
					// visibly moves the pressed way; RIGHT takes the left neighbour.
					if (this.getGameAction(keyCode) == Canvas.RIGHT)
					{
						try
						{
							// The right-hand side is read first, so at the edge the index throws
							// before anything is written, and the caught exception turns the key
							// into no move.
							matrix[pX][pY] = matrix[pX - 1][pY];
							matrix[pX - 1][pY] = 0;
						}
						catch (ArrayIndexOutOfBoundsException e) {}
					}
					else if (this.getGameAction(keyCode) ==  Canvas.LEFT)
					{
						try
						{
							matrix[pX][pY] = matrix[pX + 1][pY];
							matrix[pX + 1][pY] = 0;
						}
						catch (ArrayIndexOutOfBoundsException e) {}
					}
					else if (this.getGameAction(keyCode) == Canvas.UP)
					{
						try
						{
							matrix[pX][pY] = matrix[pX][pY + 1];
							matrix[pX][pY + 1] = 0;
						}
						catch (ArrayIndexOutOfBoundsException e) {}
					}
					else if (this.getGameAction(keyCode) == Canvas.DOWN)
					{
						try
						{
							matrix[pX][pY] = matrix[pX][pY - 1];
							matrix[pX][pY - 1] = 0;
						}
						catch (ArrayIndexOutOfBoundsException e) {}
					}
					// Plays for every non-soft key, whether or not a tile moved.
					if (sound) {
						tilesSound.playJumpSound();
					}
									
				}
				
				repaint();
				if (gameOver())
				{
					if (sound) {
						tilesSound.playFanfareSound();
					}
					// Forces the final board to be painted and holds it for 500 ms before end
					// switches paint to the win screen.
					serviceRepaints();
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e) {}
					firstTime = true;
					end = true;
					repaint();
				}
			} else {
				// After a win only the soft keys respond, both returning to the main canvas with 1
				// for sound on or 2 for off.
				if (keyCode == -6 || keyCode == -7) {
					if (sound) {
						midlet.mainCanvas.init(1);
					} else {
						midlet.mainCanvas.init(2);
					}
					midlet.display.setCurrent(midlet.mainCanvas);
				}
			}				
	}
	
}
