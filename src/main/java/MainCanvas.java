import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.rms.RecordStore;

/** The game screen: a round of customers to cut and style, drawn in the same 128x116 area as the
 * menu. The settings, the high scores and a round in progress are kept in the record store.
 *
 */
public class MainCanvas extends Canvas implements Runnable {
	//! The art read by Resources; the menu releases it before exit.
	public static Image sceneData, customerData, bannerData;
	//! Whether the menu music is switched off.
	public static boolean musicMuted = false;
	//! How often a Chinese locale was chosen.
	public static int chineseCount = 0;
	//! 0 novice, 1 intermediate, 2 expert.
	public static int difficulty = 1;
	//! Whether a round is being played.
	public static boolean gameInProgress = false;
	//! 0 a counted round, 1 the tutorial.
	public static int gameMode = 0;
	//! Below 3 before any round, 3 cutting, 4 styling, 7 fired.
	public static int gameStatus = 0;

	//! Seconds a customer gives at each difficulty, and more for each step of the order's length.
	final static int[] BASE_SECONDS = {20, 15, 10};
	final static int LENGTH_SECONDS = 2;
	//! Customers served before the level rises.
	final static int SERVED_PER_LEVEL = 5;
	//! The colour of each of the nine styles.
	final static int[] STYLE_COLOURS = {0x000000, 0x603010, 0xA05020, 0xE0B050, 0xF0F080, 0xC02020, 0x808080, 0xFFFFFF, 0x3050C0};
	/**
	 * The record store's name. Its one record, number 1, holds everything save writes, and init
	 * reads it back in the same order.
	 */
	final static String STORE = "barbershop";

	private barbershop midlet;
	//! The scene, behind the menu too; barbershop steps its animated tile.
	public TiledLayer animation;
	public Sprite confirmKeySprite;
	public Sprite customer;
	public Image cursor;
	public Image logo;
	public int frame = 0;
	//! When the menu music is due; Long.MAX_VALUE while no start is pending.
	public long musicDeadline = Long.MAX_VALUE;
	public long startTime;
	//! Three score/served pairs for each difficulty, best first.
	public int[][] cells = new int[3][6];

	Random random = new Random();
	Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	boolean looping = false;
	boolean paused = false;
	//! The level that a new game starts at.
	int selectedLevel;
	int level, lives, score, served;
	//! The ordered hairdo in Hairdo.allHairdos; -1 while no customer is in.
	int order = -1;
	//! The customer's style on each keypad part 1 to 9; -1 where there is no hair.
	int[] hair = new int[10];
	boolean male;
	long timeLimit, timeLeft, lastTick, bubbleUntil;
	//! Tutorial: customers come in, time-outs, over-cuts, and whether styling has begun.
	int customers, timeOuts, overCuts;
	boolean styled;
	//! The lines of the text shown, from line on; null while none is.
	Vector lines;
	int line;

	public MainCanvas(barbershop midlet){
		super();
		setFullScreenMode(true);
		this.midlet = midlet;
	}

	/** Sets the defaults, then reads the saved settings, high scores and round.
	 *
	 */
	public void init(int level, int difficulty){
		selectedLevel = level;
		MainCanvas.difficulty = difficulty;
		musicMuted = false;
		gameInProgress = false;
		gameMode = 0;
		gameStatus = 0;
		try{
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if(store.getNumRecords() > 0){
				// The fields come in the order save writes them. The round's fields follow its
				// flag and are read only when the flag is set.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				MainCanvas.difficulty = in.readInt();
				musicMuted = in.readBoolean();
				// 18 cells are three difficulties times six. For example, i = 7 is cells[1][1].
				for(int i = 0; i < 18; i++){
					cells[i / 6][i % 6] = in.readInt();
				}
				if(in.readBoolean()){
					// A round in progress: it goes on with a new customer when it is shown again.
					gameInProgress = true;
					// order stays -1, so hasSavedGame holds and refresh brings a customer in.
					gameStatus = 3;
					gameMode = in.readInt();
					this.level = in.readInt();
					score = in.readInt();
					served = in.readInt();
					lives = in.readInt();
				}
			}
			store.closeRecordStore();
		}
		catch (Exception ex) {
			System.out.println("Exception reading the record store: ".concat(ex.toString()));
		}
	}

	/** Writes the settings, the high scores and a round in progress.
	 *
	 */
	public void save(){
		try{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(difficulty);
			out.writeBoolean(musicMuted);
			for(int i = 0; i < 18; i++){
				out.writeInt(cells[i / 6][i % 6]);
			}
			out.writeBoolean(gameInProgress);
			out.writeInt(gameMode);
			out.writeInt(level);
			out.writeInt(score);
			out.writeInt(served);
			out.writeInt(lives);
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// The first save adds the record, which becomes record 1. Every later save overwrites
			// record 1.
			if(store.getNumRecords() > 0){
				store.setRecord(1, data, 0, data.length);
			}
			else{
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		}
		catch (Exception ex) {
			System.out.println("Exception writing the record store: ".concat(ex.toString()));
		}
	}

	/** Makes the scene, the sprites and the cursor from the art that Resources read.
	 *
	 */
	public void loadAssets(){
		animation = new TiledLayer(1, 1, sceneData, 128, 116);
		// A single 128x116 cell that shows an animated tile, so the shown scene can change without
		// touching the layer.
		animation.setCell(0, 0, animation.createAnimatedTile(1));
		// The banner holds two frames side by side. The cursor is the left frame, mirrored.
		int width = bannerData.getWidth() / 2;
		int height = bannerData.getHeight();
		confirmKeySprite = new Sprite(bannerData, width, height);
		// Puts the indicator's bottom edge at y = 114.
		confirmKeySprite.setPosition(5, 114 - height);
		cursor = Image.createImage(bannerData, 0, 0, width, height, Sprite.TRANS_MIRROR);
		customer = new Sprite(customerData, customerData.getWidth() / 2, customerData.getHeight());
		customer.setPosition(40, 30);
	}

	/** Clears the customer, the text and the tutorial's counts.
	 *
	 */
	public void reset(){
		order = -1;
		lines = null;
		paused = false;
		customers = timeOuts = overCuts = 0;
		styled = false;
	}

	public void prepare(){
		Hairdo.initializeHairdos();
	}

	public void begin(){
		looping = true;
		new Thread(this).start();
	}

	public void release(){
		looping = false;
	}

	public static void delay(long ms){
		try{
			Thread.sleep(ms);
		}
		catch (InterruptedException e) { }
	}

	public void setDifficulty(int difficulty){
		MainCanvas.difficulty = difficulty;
		save();
	}

	public void selectLevel(int level){
		selectedLevel = level;
	}

	//! A round read from the record store that no customer has come into yet.
	public boolean hasSavedGame(){
		return gameInProgress && order < 0;
	}

	public void onPause(){
		paused = true;
		repaint();
	}

	//! While the menu shows, its time is kept out of the round.
	public void updateTimers(){
		lastTick = System.currentTimeMillis();
	}

	public synchronized void refresh(){
		if(hasSavedGame()) nextCustomer();
		paused = false;
		repaint();
	}

	/** Starts a round; one that counts costs lives and records its score, the tutorial does not.
	 *
	 */
	public synchronized void startRound(boolean counts, int mode, int difficulty){
		MainCanvas.difficulty = difficulty;
		gameMode = mode;
		gameInProgress = true;
		lives = 3;
		score = 0;
		served = 0;
		level = selectedLevel;
		updateTimers();
		reset();
		// Text 0 comes before the first customer. While it shows, lines is set and the clock
		// stands.
		if(!counts) say(barbershop.strings.texts[0]);
		nextCustomer();
	}

	/** Brings the next customer in, with hair on every part, and takes the order.
	 *
	 */
	void nextCustomer(){
		customers++;
		boolean starter = level == 0 || gameMode == 1;
		// Starters are always male.
		male = starter || random.nextInt(2) == 0;
		// In the tutorial the third customer is the one with a beard and a mustache.
		boolean beard = gameMode == 1 ? customers == 3 : male && random.nextInt(3) == 0;
		if(starter){
			order = Hairdo.starterIndices[random.nextInt(Hairdo.starterIndices.length)];
		}
		else{
			order = Hairdo.randomHairdoIndex(order, Math.min(level, Hairdo.LENGTH_LONG), male ? Hairdo.SEX_MALE : Hairdo.SEX_FEMALE, beard, beard);
		}
		for(int i = 1; i < 10; i++){
			// Parts 5 and 8 get hair only with a beard. Every other part gets a random style from
			// 0 to 8.
			hair[i] = (i == 5 || i == 8) && !beard ? -1 : random.nextInt(9);
		}
		// For example, expert (10 s) with an order of length 2 gives 10 + 2 * 2 = 14 s, so
		// timeLimit is 14000 ms.
		timeLimit = timeLeft = 1000L * (BASE_SECONDS[difficulty] + LENGTH_SECONDS * Hairdo.allHairdos[order].length);
		showOrder();
		if(gameMode == 1 && customers == 3) say(barbershop.strings.texts[2]);
		gameStatus = 3;
		// If no part needs cutting, styling starts at once. If the hair already matches, the next
		// customer follows.
		advance();
	}

	//! The order shows in a bubble for three seconds.
	void showOrder(){
		bubbleUntil = System.currentTimeMillis() + 3000;
	}

	/** A key on a part: cuts it while anything is left to cut, then steps its style.
	 *
	 */
	void work(int part){
		if(hair[part] == -1) return;
		if(gameStatus == 4){
			// Styles cycle, so style 8 steps back to 0.
			hair[part] = (hair[part] + 1) % 9;
		}
		else if(Hairdo.allHairdos[order].segments[part] != -1){
			// overCuts++ passes the count before this over-cut, so the first one passes 0. lose
			// brings the next customer, so advance is skipped.
			lose(6, overCuts++);
			return;
		}
		else{
			hair[part] = -1;
		}
		advance();
	}

	/** Styling begins once nothing is left to cut; the customer is served once every part matches.
	 *
	 */
	void advance(){
		int[] wanted = Hairdo.allHairdos[order].segments;
		boolean cut = true, matches = true;
		for(int i = 1; i < 10; i++){
			if(hair[i] != -1 && wanted[i] == -1) cut = false;
			// -1 is compared too, so parts the order leaves bare must be bare.
			if(hair[i] != wanted[i]) matches = false;
		}
		if(gameStatus == 3 && cut){
			gameStatus = 4;
			if(gameMode == 1 && !styled) say(barbershop.strings.texts[1]);
			styled = true;
		}
		if(gameStatus == 4 && matches){
			served++;
			// Only whole seconds score: 7999 ms left adds 7.
			score += (int)(timeLeft / 1000);
			// The level rises at 5, 10, 15 served, and never past 6.
			if(served % SERVED_PER_LEVEL == 0 && level < 6) level++;
			if(gameMode == 1 && customers == 3) say(barbershop.strings.texts[3]);
			nextCustomer();
		}
	}

	/** A time-out (text 4) or an over-cut (text 6), the first or a later one: outside the tutorial
	 * it costs a life. The customer leaves.
	 */
	void lose(int text, int count){
		if(gameMode == 1){
			// The first time-out shows text 4 and later ones text 5. The first over-cut shows text
			// 6 and later ones text 7.
			say(barbershop.strings.texts[count == 0 ? text : text + 1]);
		}
		else if(--lives == 0){
			fired();
			// The fired screen keeps the last customer. gameInProgress is now false, so tick stops
			// the clock.
			return;
		}
		nextCustomer();
	}

	/** The third life is lost: the score goes into the high scores when it beats one of them.
	 *
	 */
	void fired(){
		gameStatus = 7;
		gameInProgress = false;
		int[] row = cells[difficulty];
		for(int i = 0; i < 6; i += 2){
			if(score > row[i]){
				// Shifts the pairs from i down by one pair and drops the last. For example,
				// {1000,50,1,1,0,0} with score 5 and served 1 gives {1000,50,5,1,1,1}. A tie does
				// not enter.
				System.arraycopy(row, i, row, i + 2, 4 - i);
				row[i] = score;
				row[i + 1] = served;
				break;
			}
		}
		save();
	}

	int pageLines(){
		// For a 13-pixel font, 108 / 13 - 1 = 7 lines a screen.
		return 108 / font.getHeight() - 1;
	}

	/** Adds a text from a new screenful on, wrapped to the width: between words, or between
	 * characters in Chinese, which has no spaces.
	 */
	void say(String text){
		if(lines == null){
			lines = new Vector();
			line = 0;
		}
		while(lines.size() % pageLines() != 0) lines.addElement("");
		int start = 0;
		while(start < text.length()){
			int end = start;
			while(end < text.length()){
				int next = barbershop.chinese ? end + 1 : text.indexOf(' ', end + 1);
				if(next < 0) next = text.length();
				// end > start keeps at least one word on a line, even a word wider than 120
				// pixels.
				if(end > start && font.substringWidth(text, start, next - start) > 120) break;
				end = next;
			}
			// trim drops the space the break was taken at.
			lines.addElement(text.substring(start, end).trim());
			start = end;
		}
	}

	public synchronized void keyPressed(int keyCode){
		// abs lets the negative soft-key codes compare with 22.
		int key = Math.abs(keyCode);
		if(key == 22 && gameInProgress){
			midlet.resume();
		}
		else if(gameStatus == 7){
			midlet.showMenu();
		}
		else if(lines != null){
			// Any key turns the page. Key presses do nothing else while text shows.
			line += pageLines();
			if(line >= lines.size()){
				lines = null;
				// Once the text is read, the customer tells the order again.
				showOrder();
			}
		}
		else if(key == KEY_NUM0){
			// Key 0: the customer tells the order again.
			showOrder();
		}
		else if(key > KEY_NUM0 && key <= KEY_NUM9 && order >= 0){
			work(key - KEY_NUM0);
		}
		repaint();
	}

	//! The round's clock, which stands while the screen is hidden, paused or showing a text.
	synchronized void tick(){
		long now = System.currentTimeMillis();
		if(gameInProgress && order >= 0 && !paused && lines == null){
			timeLeft -= now - lastTick;
			if(timeLeft <= 0) lose(4, timeOuts++);
		}
		// lastTick moves even while the clock stands, so that time is never charged later.
		lastTick = now;
		repaint();
	}

	public void run(){
		while(looping){
			delay(50);
			// While hidden, tick does not run. updateTimers then keeps lastTick current.
			if(isShown()) tick();
		}
	}

	/** Draws the nine parts as cells coloured by their style, empty where there is no hair.
	 *
	 */
	void drawHair(Graphics g, int[] styles, int x, int y, int size){
		for(int i = 1; i < 10; i++){
			// Parts sit like the keypad: part 5 is in column 1, row 1.
			int cellX = x + (i - 1) % 3 * size;
			int cellY = y + (i - 1) / 3 * size;
			if(styles[i] != -1){
				g.setColor(STYLE_COLOURS[styles[i]]);
				g.fillRect(cellX, cellY, size, size);
			}
			g.setColor(0x404040);
			g.drawRect(cellX, cellY, size, size);
		}
	}

	public void paint(Graphics g){
		g.setClip(0, 0, barbershop.REPAINT_WIDTH, barbershop.REPAINT_HEIGHT);
		// The screen is shown once before its art is made.
		if(animation == null) return;
		animation.paint(g);
		g.setFont(font);
		if(order >= 0){
			customer.setFrame(male ? 0 : 1);
			customer.paint(g);
			drawHair(g, hair, 43, 34, 14);
			if(System.currentTimeMillis() < bubbleUntil){
				g.setColor(0xD0D0D0);
				g.fillRoundRect(88, 14, 36, 36, 8, 8);
				drawHair(g, Hairdo.allHairdos[order].segments, 91, 17, 10);
			}
			g.setColor(0x00A000);
			// Gives 0 to 100 pixels. 7000 of 14000 ms gives 50. timeLimit is at least 10000, so
			// the division is never by zero.
			int barHeight = (int)(100 * Math.max(timeLeft, 0) / timeLimit);
			g.fillRect(2, 110 - barHeight, 6, barHeight);
		}
		g.setColor(0x000000);
		g.drawString("x" + lives, 12, 2, Graphics.TOP | Graphics.LEFT);
		g.drawString("" + score, 64, 2, Graphics.TOP | Graphics.HCENTER);
		g.drawString("L" + level, 126, 2, Graphics.TOP | Graphics.RIGHT);
		// One reference for the whole drawing, since keyPressed may set lines to null while paint
		// runs.
		Vector shown = lines;
		String message = paused ? barbershop.strings.paused : gameStatus == 7 ? barbershop.strings.pressKey : null;
		if(shown != null){
			g.setColor(0xFFFFFF);
			g.fillRect(2, 2, 124, 112);
			g.setColor(0x000000);
			for(int i = 0; i < pageLines() && line + i < shown.size(); i++){
				g.drawString((String)shown.elementAt(line + i), 4, 4 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			// While text shows, the press-key line replaces the pause message.
			message = barbershop.strings.pressKey;
		}
		if(message != null){
			g.setColor(0xFFFFFF);
			g.fillRect(2, 112 - font.getHeight(), 124, font.getHeight() + 2);
			g.setColor(0x000000);
			g.drawString(message, 64, 113, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
