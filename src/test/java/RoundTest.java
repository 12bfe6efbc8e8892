/*
 * Plays rounds from the menu of a freshly started game and checks lives, score, served count,
 * customers and high scores. Phone.serve cuts each part the order has no hair on and then steps
 * styles until they match. Time-outs are forced by shrinking timeLeft, so the tick thread's next
 * step calls lose while await polls.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The round's jobs, from the menu of the started game. */
public class RoundTest extends Phone {
	void newGame() throws Exception {
		start("en", "");
		press(SELECT);
		assertSame(game, shown());
	}

	@Test
	public void customersCutAndStyledToTheirOrderAreServed() throws Exception {
		newGame();
		assertTrue(MainCanvas.gameInProgress);
		assertEquals(3, game.lives);
		serve();
		assertEquals(1, game.served);
		assertTrue(game.score > 0);
		// Counts arrivals: the first customer and the one brought in after serving.
		assertEquals(2, game.customers);
	}

	@Test
	public void cuttingAKeptPartLosesALifeAndBringsTheNextCustomer() throws Exception {
		// Serve is repeated until a customer is still being cut, because advance moves straight to
		// styling when the order removes no part; key 1 must cut here, not step a style.
		newGame();
		while (MainCanvas.gameStatus != 3) serve();
		int customers = game.customers;
		// Every starter order keeps part 1.
		press('1');
		// The part is wanted, so work calls lose(6, …), which costs one life and brings the next
		// customer.
		assertEquals(2, game.lives);
		assertEquals(customers + 1, game.customers);
	}

	@Test
	public void aCustomerLeftTooLongLosesALife() throws Exception {
		newGame();
		int customers = game.customers;
		// On the next tick the elapsed time takes timeLeft to zero or below, and lose(4, …)
		// follows.
		game.timeLeft = 100;
		await(() -> game.lives == 2);
		assertEquals(customers + 1, game.customers);
	}

	@Test
	public void firedAfterThreeLivesTheScoreEntersTheHighScores() throws Exception {
		newGame();
		// Difficulty stays at its default of 1. The served score beats 1 at index 2, so that pair
		// and the one after move down two places and the last pair, 0 and 0, drops off.
		game.cells[1] = new int[] {1000, 50, 1, 1, 0, 0};
		serve();
		for (int lives = 2; lives >= 0; lives--) {
			game.timeLeft = 50;
			final int left = lives;
			await(() -> game.lives == left);
		}
		assertEquals(7, MainCanvas.gameStatus);
		assertFalse(MainCanvas.gameInProgress);
		assertArrayEquals(new int[] {1000, 50, game.score, 1, 1, 1}, game.cells[1]);
		// Any key after being fired shows the menu.
		press('5');
		assertSame(menu, shown());
		assertEquals(0, menu.currentPage);
	}

	@Test
	public void theInGameMenuResumesTheRoundWithItsTimeUnspent() throws Exception {
		newGame();
		press(SOFT_RIGHT);
		assertSame(menu, shown());
		assertEquals(0, menu.menuLayout[menu.currentPage][menu.selectedIndex[menu.currentPage]]);
		long left = game.timeLeft;
		Thread.sleep(500);
		press(SELECT);
		assertSame(game, shown());
		// Under 200 ms of the 500 ms spent in the menu is charged to the round.
		assertTrue(left - game.timeLeft < 200);
		await(() -> left - game.timeLeft > 300);
	}

	@Test
	public void theTutorialTellsItsTextsInOrderAndCostsNothing() throws Exception {
		start("en", "");
		press(DOWN, SELECT);
		assertEquals(1, MainCanvas.gameMode);
		while (game.customers < 4) serve();
		// Serving up to the fourth customer gives texts 0 to 3. The two time-outs then give texts
		// 4 and 5, and the two over-cuts give texts 6 and 7.
		for (int i = 0; i < 2; i++) {
			dismiss();
			game.timeLeft = 50;
			await(() -> game.lines != null);
		}
		for (int i = 0; i < 2; i++) {
			dismiss();
			while (MainCanvas.gameStatus != 3) serve();
			press('1');
		}
		dismiss();
		assertEquals(3, game.lives);
		String texts = "";
		for (int i = 0; i < 8; i++) texts += barbershop.strings.texts[i];
		// Whitespace is dropped on both sides because say trims each wrapped line.
		assertEquals(texts.replaceAll("\\s", ""), heard.toString().replaceAll("\\s", ""));
	}

	@Test
	public void chineseTextsWrapBetweenCharacters() throws Exception {
		start("zh", "ZH");
		press(DOWN, SELECT);
		assertTrue(game.lines.size() > 1);
		dismiss();
		// Chinese has no spaces to lose, so the joined lines begin with the whole text.
		assertTrue(heard.toString().startsWith(barbershop.strings.texts[0]));
	}

	@Test
	public void aGameAfterAnAcceptedCodeBeginsAtItsLevel() throws Exception {
		start("en", "");
		press(DOWN, DOWN, SELECT);
		type("431256");
		press(SOFT_LEFT);
		assertSame(game, shown());
		assertEquals(2, game.level);
		assertTrue(Hairdo.allHairdos[game.order].length >= 2);
	}

	@Test
	public void aRoundInProgressAtExitIsResumedAfterARestart() throws Exception {
		newGame();
		serve();
		int score = game.score;
		restart();
		// init has read the round back, and no customer has come in yet.
		assertTrue(game.hasSavedGame());
		press(UP, SELECT, SOFT_RIGHT);
		assertEquals(1, menu.currentPage);
		press(SELECT);
		assertSame(game, shown());
		assertTrue(game.order >= 0);
		assertEquals(score, game.score);
		assertEquals(1, game.served);
		// The three lives come back from the record, not from a new round.
		assertEquals(3, game.lives);
	}
}
