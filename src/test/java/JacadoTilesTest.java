/*
 * Runs the midlet headless in MicroEmulator and checks its screens, menu, board moves, sound
 * switch and exit by calling canvas methods directly. start() boots the emulator, waits for the
 * splash and reads the key codes the device maps to each game action. menu() and newGame() walk
 * from the splash to the menu or a game. press() delivers keys synchronously on the test thread,
 * and shows() polls for up to 5 s until a screen is current. Screen records what paint draws, so
 * tests compare the drawn text line by line.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/*
 * Starts JacadoTiles in MicroEmulator, headless and in this process, from the
 * project's descriptor, and drives it with the key codes that the phone sends.
 */
public class JacadoTilesTest {
	/**
	 * Resolved against the working directory, so the tests must run from the project root. The
	 * emulator and the about test both use this same path.
	 */
	static final String JAD = new File("JacadoTiles.jad").getAbsolutePath();
	/**
	 * Raw soft-key codes rather than game actions, so they go straight to keyPressed without
	 * getKeyCode.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	JacadoTiles midlet;
	/**
	 * Filled in start() from mainCanvas.getKeyCode, so each test presses whatever code the device
	 * maps to that action.
	 */
	int up, down, left, right, fire;

	/* What a paint draws: its strings, one a line, and its images. */
	static class Screen extends Graphics {
		StringBuffer text = new StringBuffer();
		Vector images = new Vector();

		public void drawString(String s, int x, int y, int anchor) {
			text.append(s).append('\n');
		}
		public void drawImage(Image img, int x, int y, int anchor) {
			images.addElement(img);
		}
		public void setColor(int r, int g, int b) {}
		public void setFont(Font font) {}
		public void translate(int x, int y) {}
		public void fillRect(int x, int y, int w, int h) {}
		public void drawRect(int x, int y, int w, int h) {}
	}

	@Before
	public void start() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", JAD, "JacadoTiles"});
		midlet = (JacadoTiles) MIDletBridge.getCurrentMIDlet();
		// Waits at most 500 × 10 ms = 5 s for splashCanvas to be assigned.
		for (int i = 0; i < 500 && midlet.splashCanvas == null; i++)
			Thread.sleep(10);
		shows(midlet.splashCanvas);
		// mainCanvas is dereferenced here, so it must already exist once the splash shows.
		up = midlet.mainCanvas.getKeyCode(Canvas.UP);
		down = midlet.mainCanvas.getKeyCode(Canvas.DOWN);
		left = midlet.mainCanvas.getKeyCode(Canvas.LEFT);
		right = midlet.mainCanvas.getKeyCode(Canvas.RIGHT);
		fire = midlet.mainCanvas.getKeyCode(Canvas.FIRE);
	}

	@After
	public void stop() {
		// The exit test has already set display to null, so exit is not called a second time.
		if (midlet.display != null)
			midlet.exit();
	}

	/**
	 * Polls for up to 5 s, then the assertion fails if the screen never became current.
	 */
	private void shows(Displayable screen) throws InterruptedException {
		for (int i = 0; i < 500 && midlet.display.getCurrent() != screen; i++)
			Thread.sleep(10);
		assertSame(screen, midlet.display.getCurrent());
	}

	/**
	 * Keys are handled in order, and each keyPressed returns before the next key is sent.
	 */
	private void press(JacadoTilesMainCanvas menu, int... keys) {
		for (int key : keys)
			menu.keyPressed(key);
	}

	private void press(JacadoTilesCanvas game, int... keys) {
		for (int key : keys)
			game.keyPressed(key);
	}

	private void menu() throws InterruptedException {
		midlet.splashCanvas.keyPressed(fire);
		shows(midlet.mainCanvas);
	}

	private JacadoTilesCanvas newGame() throws InterruptedException {
		menu();
		press(midlet.mainCanvas, fire);
		shows(midlet.jacadoTilesCanvas);
		return midlet.jacadoTilesCanvas;
	}

	private Screen menuScreen() {
		Screen screen = new Screen();
		midlet.mainCanvas.paint(screen);
		return screen;
	}

	/**
	 * Copies each of the four rows so a snapshot stays fixed while the board changes; the board
	 * must have at least four rows.
	 */
	private static int[][] copy(int[][] board) {
		int[][] copy = new int[4][];
		for (int i = 0; i < 4; i++)
			copy[i] = (int[]) board[i].clone();
		return copy;
	}

	@Test
	public void startShowsLoadingFormThenSplashThenMenu() throws Exception {
		// loadingForm is private, so it is read by reflection. Displayable's currentDisplay shows
		// the form was set on the midlet's display, even after the splash replaced it.
		Field form = JacadoTiles.class.getDeclaredField("loadingForm");
		Field shownOn = Displayable.class.getDeclaredField("currentDisplay");
		form.setAccessible(true);
		shownOn.setAccessible(true);
		Form loading = (Form) form.get(midlet);
		assertEquals("Loading...", loading.getTitle());
		assertSame(midlet.display, shownOn.get(loading));
		assertEquals(3, midlet.gauge.getValue());
		// After 2 s the splash is current; the menu follows later.
		Thread.sleep(2000);
		assertSame(midlet.splashCanvas, midlet.display.getCurrent());
		shows(midlet.mainCanvas);
	}

	@Test
	public void menuChoiceMovesStopsAtTheEndsAndFires() throws Exception {
		menu();
		// from New game: up stays, down stops at Exit, then back up to New game
		press(midlet.mainCanvas, up, down, down, down, down, down, down, up, up, up, up, fire);
		shows(midlet.jacadoTilesCanvas);
	}

	@Test
	public void newGameDrawsAShuffledBoard() throws Exception {
		JacadoTilesCanvas game = newGame();
		boolean[] seen = new boolean[16];
		boolean inOrder = true;
		// matrix is indexed [x][y], and the loop runs row by row with y outer, so the numbers come
		// in reading order with the gap (0) skipped.
		StringBuffer numbers = new StringBuffer("New\nBack\nJacadoTiles\n");
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 4; x++) {
				int tile = game.matrix[x][y];
				assertFalse(seen[tile]);
				seen[tile] = true;
				// inOrder stays true only if every cell matches check, so assertFalse proves the
				// shuffle moved at least one tile.
				inOrder &= tile == game.check[x][y];
				if (tile != 0)
					numbers.append(tile).append('\n');
			}
		assertFalse(inOrder);
		Screen screen = new Screen();
		game.paint(screen);
		assertEquals(numbers.toString(), screen.text.toString());
	}

	@Test
	public void arrowsSlideTilesIntoTheGapUntilSolved() throws Exception {
		JacadoTilesCanvas game = newGame();
		// The game's board becomes a solved copy, and board aliases it so key presses change it.
		// Index [2][3] is column 2 of the bottom row.
		int[][] board = game.matrix = copy(game.check);
		board[2][3] = 0;	// bottom row: 13 14 _ 15
		board[3][3] = 15;
		int[][] before = copy(board);
		press(game, up);	// no tile below the gap
		assertTrue(Arrays.deepEquals(before, board));
		press(game, right, down);	// 14 slides right, then 10 down
		assertEquals(0, board[1][2]);
		assertEquals(10, board[1][3]);
		assertEquals(14, board[2][3]);
		assertFalse(game.end);
		// Trace: up moves 10 back up, leaving the gap at (1,3); left moves 14 into it, gap (2,3);
		// left moves 15, gap (3,3), which is solved.
		press(game, up, left, left);
		assertTrue(game.end);
		Screen screen = new Screen();
		game.paint(screen);
		assertEquals("Congratulations !\nYou did it !\n", screen.text.toString());
		press(game, RIGHT_SOFT);
		shows(midlet.mainCanvas);
		press(midlet.mainCanvas, fire);	// the menu has no Continue: a new game
		// Fire reuses the same canvas object, with end cleared.
		assertFalse(game.end);
	}

	@Test
	public void softKeysInAGameReshuffleAndGoBackToTheMenu() throws Exception {
		JacadoTilesCanvas game = newGame();
		int[][] before = copy(game.matrix);
		press(game, LEFT_SOFT);
		// Compares the whole board before and after the left soft key.
		assertFalse(Arrays.deepEquals(before, game.matrix));
		press(game, RIGHT_SOFT);
		shows(midlet.mainCanvas);
		assertTrue(menuScreen().images.contains(midlet.strImg[0]));
	}

	@Test
	public void continueShowsTheSameBoard() throws Exception {
		JacadoTilesCanvas game = newGame();
		// Makes a move and snapshots the board; fire on the menu must then show this same canvas
		// with the board unchanged.
		press(game, left);
		int[][] before = copy(game.matrix);
		press(game, RIGHT_SOFT);
		shows(midlet.mainCanvas);
		press(midlet.mainCanvas, fire);
		shows(game);
		assertTrue(Arrays.deepEquals(before, game.matrix));
	}

	@Test
	public void soundItemSwitchesSoundAndItsLabelBothWays() throws Exception {
		menu();
		// The second item toggles sound off, after which the menu draws strImg[3].
		press(midlet.mainCanvas, down, fire);
		assertFalse(midlet.jacadoTilesCanvas.sound);
		assertTrue(menuScreen().images.contains(midlet.strImg[3]));
		press(midlet.mainCanvas, fire);
		shows(midlet.jacadoTilesCanvas);
		press(midlet.jacadoTilesCanvas, RIGHT_SOFT);	// the menu with Continue, sound off
		shows(midlet.mainCanvas);
		// With Continue added after a game, the sound item is third, so it takes two downs.
		press(midlet.mainCanvas, down, down, fire);
		assertTrue(midlet.jacadoTilesCanvas.sound);
		assertTrue(menuScreen().images.contains(midlet.strImg[2]));
	}

	@Test
	public void helpShowsItsLinesUntilAKey() throws Exception {
		menu();
		// With no game started, help is the third item.
		press(midlet.mainCanvas, down, down, fire);
		shows(midlet.helpAboutCanvas);
		Screen screen = new Screen();
		midlet.helpAboutCanvas.paint(screen);
		assertEquals("Try to arrange the tiles in the\nascending order so that the\n"
				+ "empty space is in the lower right\ncorner. Use the joystick to move\n"
				+ "the tiles to the empty space.\n", screen.text.toString());
		midlet.helpAboutCanvas.keyPressed(left);
		shows(midlet.mainCanvas);
	}

	@Test
	public void aboutShowsTheDescriptorUntilATap() throws Exception {
		menu();
		press(midlet.mainCanvas, down, down, down, fire);
		shows(midlet.helpAboutCanvas);
		Properties jad = new Properties();
		jad.load(new FileInputStream(JAD));
		Screen screen = new Screen();
		midlet.helpAboutCanvas.paint(screen);
		String[] lines = screen.text.toString().split("\n");
		// The paint yields ten lines; only the name, version, vendor and URL lines are checked
		// against the descriptor.
		assertEquals(10, lines.length);
		assertEquals(jad.getProperty("MIDlet-Name") + ", version " + jad.getProperty("MIDlet-Version"), lines[0]);
		assertEquals("Copyright 2003 Acme", lines[1]);
		assertEquals("reserved. Developed by " + jad.getProperty("MIDlet-Vendor"), lines[3]);
		assertEquals(jad.getProperty("MIDlet-Info-URL"), lines[4]);
		assertEquals("liability.", lines[9]);
		// A tap anywhere returns to the menu.
		midlet.helpAboutCanvas.pointerPressed(10, 10);
		shows(midlet.mainCanvas);
	}

	@Test
	public void exitDestroysTheMidletAndTellsTheHost() throws Exception {
		menu();
		press(midlet.mainCanvas, down, down, down, down, fire);
		// exit sets display to null, which also makes stop() skip its exit call.
		assertNull(midlet.display);
		// The host learns of the exit asynchronously, so this polls for up to 5 s.
		for (int i = 0; i < 500 && MIDletBridge.getCurrentMIDlet() == midlet; i++)
			Thread.sleep(10);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void resumeShowsTheMenuThatPauseKept() throws Exception {
		newGame();
		MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
		// Pauses and resumes through the host, as the emulator would; the menu comes back even
		// though a game was showing.
		host.pauseApp();
		host.startApp();
		shows(midlet.mainCanvas);
	}
}
