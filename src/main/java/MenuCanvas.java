import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Full-screen menu drawn in a fixed 128x116 area. Each page is a row of menuLayout listing indexes
 * into items, and selectedIndex keeps one cursor position per page.
 */
public class MenuCanvas extends Canvas  {

    private barbershop midlet;
    public MainCanvas game;
    
    Image image ; // base image for all menu items

    int difficulty = 1;
    MenuItem[] items ;

    /**
     * Page numbers follow row order: 0 main, 1 in-game (adds Resume, item 0), 2 difficulty, 3 high
     * score, 4 code entry, 5 code accepted, 6 code rejected. Every value must be below
     * items.length, which is 15.
     */
    int[][] menuLayout = {
	// Main menu
	{ 1, 9, 4, 2, 3 },
	// ingame menu
	{ 0, 1, 9, 4, 2, 3 },
	// The difficulty page
	{ 5, 6, 7, 8 },
	// high score page
	{ 10, 8 },
	// code entry page
	{12, 11, 8},
	// code accepted page
	{13, 8},
	// code rejected page
	{14, 8},
    };

    int selectedIndex[] = new int[menuLayout.length];
    int currentPage = 0;

    public long messageUntil = 0;

    boolean showingSplash = false;

    String message = null;

    void setMessage(String s) {
	message = s;
    }

    public void resetSelections() {
	for (int i = 0 ; i < selectedIndex.length ; i ++ ) {
	    selectedIndex[i] = 0;
	}
	// On pages 3 to 6 the first entry is a list or status image, so the cursor starts on the
	// second entry.
	selectedIndex[3] = 1;
	selectedIndex[4] = 1;
	selectedIndex[5] = 1;
	selectedIndex[6] = 1;
    }

    Class cachedClass;
    // Item currently being laid out or drawn
    MenuItem currentItem;

    // Constructor
    public MenuCanvas(barbershop midlet, MainCanvas game) {
	super();
	setFullScreenMode(true);
	this.midlet = midlet;
	this.game = game;
	this.difficulty = MainCanvas.difficulty;

	try {
            System.gc();
	    items = new MenuItem[15];

	    // Main menu page

	    // resume
	    image = Image.createImage("/" + barbershop.locale + "/resume.png");
	    items[0] = new MenuItem(new Sprite(image));

	    // new
	    image = Image.createImage("/" + barbershop.locale + "/start.png");
	    items[1] = new MenuItem(new Sprite(image));

	    // highscores
	    image = Image.createImage("/" + barbershop.locale + "/highscore.png");
	    items[2] = new MenuItem(new Sprite(image));

	    // difficulty
	    image = Image.createImage("/" + barbershop.locale + "/difficulty.png");
	    items[3] = new MenuItem(new Sprite(image));

	    image = Image.createImage("/c-code.png");
	    items[4] = new MenuItem(new Sprite(image));


	    // Difficulty menu page

	    // novice
	    image = Image.createImage("/" + barbershop.locale + "/novice.png");
	    // Half-width frames split the image into two frames side by side. For example, a
	    // 100-pixel-wide image gives two 50-pixel frames.
	    items[5] = new MenuItem(new Sprite(image, image.getWidth() /2, image.getHeight()));

	    // intermediate
	    image = Image.createImage("/" + barbershop.locale + "/intermediate.png");
	    items[6] = new MenuItem(new Sprite(image, image.getWidth() / 2, image.getHeight()));

	    // expert
	    image = Image.createImage("/" + barbershop.locale + "/expert.png");
	    items[7] = new MenuItem(new Sprite(image, image.getWidth()/2, image.getHeight()));

	    // back
	    image = Image.createImage("/" + barbershop.locale + "/back.png");
	    items[8] = new MenuItem(new Sprite(image));

	    // tutorial
	    image = Image.createImage("/" + barbershop.locale + "/tutorial.png");
	    items[9] = new MenuItem(new Sprite(image));


	    // Highscore menu page

	    // High score list
	    image = Image.createImage("/highscorelist.png");
	    items[10] = new MenuItem(game, image);

	    items[11] = new MenuItem(70, this);

	    // Code menu page

	    // enter code
	    items[12] = new MenuItem(Image.createImage("/" + barbershop.locale + "/c-code_enter_code.png"), false);

	    items[13] = new MenuItem(Image.createImage("/" + barbershop.locale + "/c-code_accepted.png"), false);

	    items[14] = new MenuItem(Image.createImage("/" + barbershop.locale + "/c-code_rejected.png"), false);


	    currentPage = 0;
	    resetSelections();
	    updateDifficultyItems();

	} catch (Exception e) {
	    System.out.println("Exception in menu constructor: " + e.toString());
	}
	System.gc();
    }

    // Paint method
    public void paint(Graphics g) {

	g.setClip(0,0,barbershop.REPAINT_WIDTH,barbershop.REPAINT_HEIGHT);

	// handling splash screen
	if (showingSplash) {
	    if (game.logo == null) {
		try {
		    game.logo = Image.createImage("/plastilogo.png");
		} catch (Exception e) {}
	    }
	    g.setColor(0xFFFFFF);
	    g.fillRect(0,0,barbershop.REPAINT_WIDTH,barbershop.REPAINT_HEIGHT);
	    g.drawImage(game.logo, 64, 58, Graphics.HCENTER | Graphics.VCENTER);
	    // The deadline is checked only when the splash is painted.
	    if (System.currentTimeMillis() > messageUntil) {
		barbershop.exitGame();
	    }
	    return;
	}

	// Things that will draw an animation or some other fancy thing
	// before the menu is drawn:
	game.animation.paint(g);


	// printing the menu
	int totalHeight = 0;
	for (int i = 0 ; i < menuLayout[currentPage].length; i++) {
	    currentItem = items[menuLayout[currentPage][i]];
	    // Overlay items are left out of the height used for centring.
	    if (currentItem.kind != MenuItem.KIND_OVERLAY) {
		totalHeight += currentItem.getHeight();
	    }
	}

	// Centres the page vertically. For example, a total height of 60 gives y = 28.
	int y = (barbershop.REPAINT_HEIGHT - totalHeight) / 2;

	for (int i = 0 ; i < menuLayout[currentPage].length; i++) {
	    currentItem = items[menuLayout[currentPage][i]];
	    currentItem.setPosition((barbershop.REPAINT_WIDTH - currentItem.getWidth()) / 2, y);
	    if (i == selectedIndex[currentPage]) {
		currentItem.paintBox(g);
	    } else {
		currentItem.paint(g);
	    }
	    y += currentItem.getHeight();
	}

	// Overlay sprite. Physical confirm key indicator.
	game.confirmKeySprite.paint(g);

	// And draw the cursor.
	g.drawImage(game.cursor, 123, 114, Graphics.BOTTOM | Graphics.RIGHT);

    }


    // keyReleased method
    public void keyReleased(int keyCode) {
	// Codes are compared by magnitude, so 10 and -10 act alike.
	keyCode = Math.abs(keyCode);

	// Confirm selection
	if (keyCode == 10 || keyCode == 23 || keyCode == 20) {
	    activateItem(keyCode);

	    // Move the selection up
	} else if (keyCode == 1) {
	    items[menuLayout[currentPage][selectedIndex[currentPage]]].deselect();
	    selectedIndex[currentPage]--;
	    if (selectedIndex[currentPage] < 0)
		selectedIndex[currentPage] = menuLayout[currentPage].length-1;
	    // Skips entries that are not selectable, wrapping from the first entry to the last. A page
	    // needs at least one selectable item, or this loop never ends.
	    while (!items[menuLayout[currentPage][selectedIndex[currentPage]]].enabled) {
		selectedIndex[currentPage]--;
		if (selectedIndex[currentPage] < 0)
		    selectedIndex[currentPage] = menuLayout[currentPage].length-1;
	    }

	    // Move the selection down
	} else if (keyCode == 6) {
	    items[menuLayout[currentPage][selectedIndex[currentPage]]].deselect();
	    selectedIndex[currentPage] = (selectedIndex[currentPage] + 1) % menuLayout[currentPage].length;
	    while (!items[menuLayout[currentPage][selectedIndex[currentPage]]].enabled) {
		selectedIndex[currentPage] = (selectedIndex[currentPage] + 1) % menuLayout[currentPage].length;
	    }
	}

	// Clears the active flag set on key press and re-marks only the chosen difficulty, so the
	// pressed look lasts until the key is released.
	updateDifficultyItems();
	repaint();
    }


    // keyPressed method
    public void keyPressed(int keyCode) {
	keyCode = Math.abs(keyCode);

	// Any key dismisses the splash, but the rest of the method still runs.
	if (showingSplash) {
	    barbershop.exitGame();
	}

	// let item know it's been pressed
	items[menuLayout[currentPage][selectedIndex[currentPage]]].onKey(keyCode);

	// Confirm selection
	if (keyCode == 10 || keyCode == 23 || keyCode == 20) {
	    items[menuLayout[currentPage][selectedIndex[currentPage]]].setActive(true);

	    // Leave the menu.
	} else if (keyCode == 21) {
	    // advance the confirm key animation, then leave the menu.
	    game.confirmKeySprite.nextFrame();
	    if (MainCanvas.gameInProgress) {
		midlet.returnToGame();
	    } else {
		midlet.newGame(0, MainCanvas.difficulty);
	    }
	} else if (keyCode == 22) {
	    // On the main and in-game pages, this releases game data and shows the logo for 2000 ms
	    // before exiting. On other pages it acts as Back.
	    if (currentPage < 2) {
		// Release resources and show the logo splash
		MainCanvas.sceneData = null;
		MainCanvas.customerData = null;
		MainCanvas.bannerData = null ;
		MainCanvas.delay(30L);
		showingSplash = true;
		messageUntil = System.currentTimeMillis() + 2000;
	    } else {
		updateMenuPage();
	    }
	}
	repaint();
    }

    // Update difficulty menu "radio buttons"
    public void updateDifficultyItems() {
	// Clears every item, not just the three difficulty items. A difficulty outside 0 to 2 leaves
	// all of them inactive.
	for (int i = 0 ; i < items.length; i++) {
	    items[i].setActive(false);
	}

	switch (difficulty) {
	case 0:
	    items[5].setActive(true);
	    items[6].setActive(false);
	    items[7].setActive(false);
	    break;
	case 1:
	    items[5].setActive(false);
	    items[6].setActive(true);
	    items[7].setActive(false);
	    break;
	case 2:
	    items[5].setActive(false);
	    items[6].setActive(false);
	    items[7].setActive(true);
	    break;
	}
    }


    // Send the selected menu item action to midlet
    public void activateItem(int keyCode) {
	// Items 10, 12, 13 and 14 have no case, so confirming them does nothing.
	switch (menuLayout[currentPage][selectedIndex[currentPage]]) {
	case 0:
	    // Resume game
	    midlet.returnToGame();
	    break;

	case 1:
	    // Start new game
	    midlet.newGame(0, MainCanvas.difficulty);
	    break;

	case 2:
	    // ----> Highscore menu
	    currentPage = 3;
	    break;

	case 3:
	    // ----> Difficulty menu
	    currentPage = 2;
	    break;

	case 4:
	    // ----> Code entry menu
	    currentPage = 4;
	    break;


	case 5:
	    // Novice
	    difficulty = 0;
	    game.setDifficulty(difficulty);
	    break;
	case 6:
	    // Intermediate
	    difficulty = 1;
	    game.setDifficulty(difficulty);
	    break;
	case 7:
	    // Expert
	    difficulty = 2;
	    game.setDifficulty(difficulty);
	    break;

	case 8:
	    // Back
	    updateMenuPage();
	    break;

	case 9:
	    // Tutorial level
	    midlet.newGame(1, MainCanvas.difficulty);
	    break;

	case 11:
	    // Trigger the item's action
	    items[11].input.submit();
	    break;

	}
    }

    // updating menu to the right page
    public void updateMenuPage() {
	// Page 1, the one with Resume, is chosen only when none of these conditions hold.
	if (MainCanvas.gameMode == 1 || MainCanvas.gameStatus == 7 ||
	    MainCanvas.gameStatus == 11 || MainCanvas.gameStatus < 3) {
	    currentPage = 0;
	} else {
	    currentPage = 1;
	}

    }
}
