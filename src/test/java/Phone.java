import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Starts the real MIDlet in MicroEmulator's headless runner and drives it with the phone's key codes. */
public abstract class Phone {
	/**
	 * The device's key codes; navigation keys are negative.
	 */
	static final int UP = -1, DOWN = -6, LEFT = -2, SELECT = -20, SOFT_LEFT = -21, SOFT_RIGHT = -22;

	barbershop midlet;
	MenuCanvas menu;
	MainCanvas game;

	void start(String testlocale, String region) throws Exception {
		File jad = File.createTempFile("barbershop", ".jad");
		jad.deleteOnExit();
		try (FileWriter out = new FileWriter(jad)) {
			// Testlocale and Region go in as JAD properties.
			out.write("MIDlet-1: Barbershop, , barbershop\nTestlocale: " + testlocale + "\nRegion: " + region + "\n");
		}
		Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/default/barbershop.xml",
			"--propertiesjad", jad.getPath(), "barbershop"});
		attach();
	}

	/** Quits the running MIDlet and starts it again in the same phone, with the same record store. */
	void restart() throws Exception {
		barbershop.exitGame();
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		attach();
	}

	void attach() throws Exception {
		midlet = (barbershop) MIDletBridge.getCurrentMIDlet();
		settle();
		menu = (MenuCanvas) shown();
		game = menu.game;
	}

	@After
	public void quit() {
		// Exits only when this MIDlet is still running, so a test that already quit is left alone.
		if (midlet != null && MIDletBridge.getCurrentMIDlet() == midlet) barbershop.exitGame();
	}

	Displayable shown() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Presses and releases each key, and waits until the phone has handled them. */
	void press(int... keys) throws Exception {
		for (int key : keys) {
			MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
			MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
		}
		settle();
	}

	/** Waits until the phone has handled the events before this call. */
	void settle() throws Exception {
		// Twice: what the events showed is itself an event.
		for (int i = 0; i < 2; i++) {
			CountDownLatch done = new CountDownLatch(1);
			// callSerially runs after the events already queued. A timeout does not fail the wait.
			Display.getDisplay(midlet).callSerially(done::countDown);
			done.await(5, TimeUnit.SECONDS);
		}
	}

	void type(String digits) throws Exception {
		for (char digit : digits.toCharArray()) press(digit);
	}

	/** Every line of text the game screen showed, in order. */
	StringBuffer heard = new StringBuffer();

	/** Reads the text on the game screen, each line within the width, and pages through it. */
	void dismiss() throws Exception {
		for (int i = game.line; game.lines != null && i < game.lines.size(); i++) {
			String line = (String) game.lines.elementAt(i);
			assertTrue(game.font.stringWidth(line) <= 120);
			heard.append(line);
		}
		while (game.lines != null) press('*');
	}

	/** Cuts and styles the customer in the chair to the order. */
	void serve() throws Exception {
		int[] wanted = Hairdo.allHairdos[game.order].segments;
		int served = game.served;
		for (int part = 1; part < 10; part++) {
			// Cuts every part the order leaves bare first, since styling begins only after that.
			if (wanted[part] == -1 && game.hair[part] != -1) {
				dismiss();
				press('0' + part);
			}
		}
		for (int part = 1; part < 10 && game.served == served; part++) {
			// Stops once served changes, because the next customer's hair has then taken the
			// chair.
			while (game.served == served && game.hair[part] != wanted[part]) {
				dismiss();
				press('0' + part);
			}
		}
	}

	/** Waits up to five seconds for the condition. */
	void await(java.util.function.BooleanSupplier condition) throws Exception {
		// 100 steps of 50 ms make five seconds.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}
