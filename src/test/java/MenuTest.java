/*
 * Each test starts the MIDlet in MicroEmulator through Phone, presses keys and then checks the
 * fields of the menu, the game screen and the MIDlet. Phone.restart quits and starts again in the
 * same phone with the same record store, so settings written by MainCanvas.save can be checked
 * after it. Tests that start more than once call quit themselves, because the @After quit only
 * ends the last start.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menu's jobs, through the real MIDlet in MicroEmulator. */
public class MenuTest extends Phone {
	@Test
	public void startShowsTheMainPageAnimatedAndAsksForTheTune() throws Exception {
		start("en", "");
		assertSame(menu, shown());
		assertEquals(0, menu.currentPage);
		int frame = game.frame;
		// The frame is read once, and await polls for up to five seconds until the menu's
		// animation has moved it on.
		await(() -> game.frame != frame);
		assertNotNull(midlet.player);
	}

	@Test
	public void localeAndRegionPickTheStringsAndImages() throws Exception {
		// Each case is language, region and expected locale: only zh with region ZH gives zns, and
		// zh with TW, an unset locale and de all give en.
		String[][] cases = {{"zh", "ZH", "zns"}, {"", "", "en"}, {"zh", "TW", "en"}, {"de", "", "en"}};
		for (String[] c : cases) {
			start(c[0], c[1]);
			assertEquals(c[2], barbershop.locale);
			assertEquals("Strings_" + c[2], barbershop.strings.getClass().getName());
			assertNotNull(menu.items[14]);
			assertNotNull(menu.items[10].servedImage);
			quit();
		}
	}

	@Test
	public void upAndDownSkipWhatCannotBeSelectedAndPagesOpenAndReturn() throws Exception {
		start("en", "");
		press(UP);
		// From the first entry, Up lands on index 4 of page 0.
		assertEquals(4, menu.selectedIndex[0]);
		press(SELECT);
		assertEquals(2, menu.currentPage);
		press(SOFT_RIGHT, UP, SELECT);
		assertEquals(3, menu.currentPage);
		press(UP);
		assertEquals(1, menu.selectedIndex[3]);
		press(SELECT, UP, SELECT);
		assertEquals(4, menu.currentPage);
		press(SOFT_RIGHT, UP, UP, SELECT);
		assertSame(game, shown());
		press(SOFT_RIGHT);
		assertEquals(1, menu.currentPage);
		press(UP, SELECT, SOFT_RIGHT);
		assertEquals(1, menu.currentPage);
	}

	@Test
	public void difficultyIsARadioChoiceKeptAcrossARestart() throws Exception {
		start("en", "");
		press(UP, SELECT, DOWN, DOWN, SELECT);
		assertEquals(2, MainCanvas.difficulty);
		assertEquals(0, menu.items[5].sprite.getFrame());
		assertEquals(1, menu.items[7].sprite.getFrame());
		// restart runs init again, so difficulty 2 can only come from the record that
		// setDifficulty saved.
		restart();
		assertEquals(2, MainCanvas.difficulty);
		assertEquals(1, menu.items[7].sprite.getFrame());
	}

	@Test
	public void highScorePageShowsTheRowsOfTheCurrentDifficulty() throws Exception {
		start("en", "");
		// Only row 0 is filled, so the keys must lead to the page at novice difficulty; the page
		// is expected to draw exactly these six numbers, each score followed by its served count.
		game.cells[0] = new int[] {90, 9, 80, 8, 70, 7};
		press(UP, SELECT, SELECT, SOFT_RIGHT, UP, SELECT);
		Vector drawn = new Vector();
		// The screen is painted into a Graphics that only records drawString text, so all other
		// drawing is ignored.
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().paint(new Graphics() {
			public void drawString(String s, int x, int y, int anchor) {
				drawn.addElement(s);
			}
		});
		assertEquals("[90, 9, 80, 8, 70, 7]", drawn.toString());
	}

	@Test
	public void codeEntryAcceptsARightCodeAndRejectsTheRest() throws Exception {
		start("en", "");
		press(DOWN, DOWN, SELECT);
		type("4312");
		// Left deletes the last digit, so 4312 becomes 431; then 256 completes 431256, which opens
		// page 5 and sets level 2.
		press(LEFT);
		assertEquals("431", menu.items[11].input.code);
		type("256");
		assertEquals(5, menu.currentPage);
		assertEquals(2, game.selectedLevel);
		String[] wrong = {"123456", "", "12"};
		for (String code : wrong) {
			press(SOFT_RIGHT, SELECT);
			assertEquals(4, menu.currentPage);
			type(code);
			// A wrong six-digit code, an empty code and a two-digit one all end on page 6; the
			// two-digit one is left with Up.
			press(code.length() == 2 ? UP : SELECT);
			assertEquals(6, menu.currentPage);
		}
	}

	@Test
	public void exitShowsTheLogoForTwoSecondsThenQuits() throws Exception {
		start("en", "");
		press(SOFT_RIGHT);
		long shownAt = System.currentTimeMillis();
		assertTrue(menu.showingSplash);
		await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
		// 1900 leaves 100 ms of slack below the two seconds.
		assertTrue(System.currentTimeMillis() - shownAt >= 1900);
	}

	@Test
	public void systemPauseStopsTheAnimationAndTheRoundAndStartShowsTheMenu() throws Exception {
		start("en", "");
		press(SELECT);
		assertSame(game, shown());
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		assertFalse(midlet.animating);
		assertTrue(game.paused);
		MIDletBridge.getMIDletAccess(midlet).startApp();
		// Waits for the events that startApp queued before checking what is shown.
		settle();
		assertSame(menu, shown());
		assertTrue(midlet.animating);
		assertEquals(1, menu.currentPage);
	}

	@Test
	public void musicOnAndOffIsKeptAcrossARestart() throws Exception {
		start("en", "");
		midlet.stopMusic(true);
		assertTrue(MainCanvas.musicMuted);
		// At or below REALIZED, the player is neither prefetched nor started.
		assertTrue(midlet.player.getState() <= Player.REALIZED);
		restart();
		assertTrue(MainCanvas.musicMuted);
		assertNull(midlet.player);
		midlet.startMusic(true);
		assertNotNull(midlet.player);
		restart();
		assertFalse(MainCanvas.musicMuted);
	}
}
