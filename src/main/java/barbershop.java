import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class barbershop extends MIDlet implements Runnable {
	//! Enforce singleton pattern by referring to the same instance of barbershop.
	private static barbershop instance;
	//! The main game screen. When we're playing, this screen is active. When the user wants to return to the menu, we switch to menuCanvas.
	private static MainCanvas mainCanvas = null;
	//! A menuCanvas screen having all user interaction when a game is not running.
	private static MenuCanvas menuCanvas = null;
	
	//! The width to repaint when a sprite was updated.
	public final static int REPAINT_WIDTH = 128;
	//! The height to repaint when a sprite was updated.
	public final static int REPAINT_HEIGHT = 116;
	
	//! Whether the game has been started.
	boolean started = false;
	//! Player for the music during the menu.
	public Player player;
	//! Whether the level selection screen is animating (starts over every 50ms).
	boolean animating = false;
	
	//! Locale of the selected language.
	public static String locale;
	//! Localized strings for the selected language.
	public static Strings strings;
	//! Region of the user.
	public static String region;
	//! Country of the user.
	public static String country;
	//! Whether Chinese text is active.
	public static boolean chinese = false;
	//! Whether Thai text is active.
	public static boolean thai = false;
	//! If tutorial is active
	public static boolean tutorial = false;
	
	//! The constructor sets the instance attribute and does translation (string creation for the current language) before all other components of the game have been activated.
	public barbershop() {		
		// The static instance is what exitGame() acts on, so it must be set before anything else can
		// call exitGame.
		instance = this;
		try{
			region = this.getAppProperty("Region");
			String testloc = this.getAppProperty("Testlocale");

			// An empty or missing Testlocale falls back to the device locale, and a device with
			// none to English; a set value overrides it, which lets a build force a language.
			if(testloc == null || testloc.equals("")) {
			   testloc = System.getProperty("microedition.locale");
			   if(testloc == null) testloc = "en";
			}
			String tut = this.getAppProperty("CCodeTutorial");

			// Only a missing value or exactly "no" disables the tutorial; any other value,
			// including an empty one, enables it.
			if(tut == null || tut.equals("no")) {
				tutorial = false;
			} 
			else{
				tutorial = true;
			}
			// A locale such as "es-MX" splits into language "es" and country "MX"; one with no
			// dash keeps the whole string as the language.
			int index = testloc.indexOf("-");
			if(index == -1) {
				locale = testloc;
				country = ""; //if no country is given country will default to ""
			} 
			else {
				locale = testloc.substring(0, index);
				country = testloc.substring(index+1);
			}
	        // If we have Chinese, check region to select correct language	        
	        if(locale.equals("zh")) {
	        	MainCanvas.chineseCount++;
	        	chinese = true;
				// Chinese picks one of two string sets by the Region property: "ZH" selects "zns",
				// any other value or none selects "znc".
				if ("ZH".equals(region)){
					locale = "zns";
				}
				else{
					locale = "znc";
				}
			}
			else if (locale.equals("es")){
				// Spanish switches to the "esc" string set only when Region is exactly "NA";
				// otherwise it stays "es".
				if ("NA".equals(region)){
				   locale = "esc";
				}
			}
			else if (locale.equals("th")){
				thai = true;
			}
		
			// Instantiate a Strings object based on the string, and use it for
			// properties of the app
			try {
				// The string class is found by name, so locale "en" loads Strings_en and "zns"
				// loads Strings_zns; a missing class throws and is caught below.
				strings = (Strings)Class.forName("Strings_".concat(locale)).newInstance();
			}
			catch (Exception ex)
			{
				// If failed, default to English
				System.out.println("Unsupported locale: '" + locale + "', switching to english");
				// On failure the chinese and thai flags are cleared too, so text handling matches
				// the English strings actually loaded.
				locale = "en";
				strings = new Strings_en();
				chinese = false;
				thai = false;
			}
        }
        catch (Exception ex) {
        	// General exception
        	System.out.println("Other exception during translation instantiation: ".concat(ex.toString()));
        	// If this outer catch runs, locale or strings may stay null, and later code that locks
        	// on locale or reads strings would fail.
        	return;
		}
	}

	public void run(){
		while (running){
			if(animating){
				// Animation speed: 20fps 
				try{
					Thread.sleep(sleepMs);
				}
				catch (InterruptedException e) { }				
				// Frames cycle 0 to 4 and the animated tile is shown as 1 to 5, so tile index 0 is
				// never used.
				mainCanvas.frame = (mainCanvas.frame + 1) % 5;
				mainCanvas.animation.setAnimatedTile(-1, mainCanvas.frame+1);
				menuCanvas.repaint(0,0,REPAINT_WIDTH,REPAINT_HEIGHT);
				// Update the mainCanvas timers
				mainCanvas.updateTimers();
				// Play the music for the menu.
				if(System.currentTimeMillis() > mainCanvas.musicDeadline){
					// Setting the deadline to Long.MAX_VALUE first marks music as due, which is
					// the state startMusic requires before it will play.
					mainCanvas.musicDeadline = Long.MAX_VALUE;
					startMusic(false);
				}
			}
			else{
				try {
					// The idle thread waits on the locale string; every place that restarts
					// animation, or destroys the MIDlet, must notify this same object. The flags
					// are read again under the lock, so a notify sent since the check is not lost.
					synchronized(locale){
						if(running && !animating) locale.wait();
					}
				}
				catch(InterruptedException e){ }
			}
		}
	}

	/**
	* Called to start the application. Load the assets, then load the menuCanvas with music.
	*/
	public void startApp() {
		// The first start builds every screen and starts the animation thread; later calls, such
		// as after a pause, only show the menu again.
		if(!started){
			// This is the first time we enter this level selection screen.
			Resources.load();
			mainCanvas = new MainCanvas(this);
			mainCanvas.init(0,1);
			Display.getDisplay(this).setCurrent(mainCanvas);
			mainCanvas.startTime = System.currentTimeMillis();
			startMusic(false);
			mainCanvas.loadAssets();
			mainCanvas.reset();
			mainCanvas.prepare();
			menuCanvas = new MenuCanvas(this, mainCanvas);
			animating = true;
			mainCanvas.begin();
			// The thread starts after animating is set and both canvases exist, because run()
			// reads them at once.
			thread = new Thread(this);
			thread.start();			
			Display.getDisplay(this).setCurrent(menuCanvas);
			started = true;
		}
		else{
			// Restart the menu animation
			synchronized(locale){
				// Setting animating and notifying inside one lock on locale wakes the thread only
				// when it was idle, so a notify is not lost.
				if(!animating){
					animating = true;
					locale.notifyAll();
					Thread.yield();
				}
			}
			// Show this level selection screen.
			Display.getDisplay(this).setCurrent(menuCanvas);			
			// Start playing music after 0.5s
			mainCanvas.musicDeadline = System.currentTimeMillis() + 500;
			menuCanvas.updateMenuPage();
			menuCanvas.repaint();
		}
	}
	
	/**
	* Called when the system pauses the application.
	*/
	public void pauseApp() {
		// Stop the menu animation.
		animating = false;		
		// Pause the game.
		mainCanvas.onPause();
		// Notify the system that we are about to pause the application
		instance.notifyPaused();
	}
	
	/**
	* Called when the system stops the application.
	*/
	public void destroyApp(boolean unconditional) {
		// Save and stop the game.
		mainCanvas.save();
		mainCanvas.release();
		// Stop the levelSelection screen: wake the thread if it waits on locale, and let it end
		// before the canvases it reads are dropped.
		running = false;
		synchronized(locale){
			locale.notifyAll();
		}
		try{
			thread.join();
		}
		catch(InterruptedException e){ }
		thread = null;
		// Release the menu music.
		if(player != null) player.close();
		mainCanvas = null;
		menuCanvas = null;
	}	
	
	/** Start playing music in the menu.
	 *
	 */
	public void startMusic(boolean userAction){
		if(userAction){
			MainCanvas.musicMuted = false;
			mainCanvas.setDifficulty(MainCanvas.difficulty);
		}
		// Music starts only once the delay has fired and set the deadline to Long.MAX_VALUE;
		// during a pending delay this returns without playing.
		if(mainCanvas.musicDeadline != Long.MAX_VALUE) return;
		if(!MainCanvas.musicMuted){
			try{				
				
				// A player is built again only when none exists or the old one was closed;
				// otherwise the same player restarts.
				if((player==null) || player.getState()==Player.CLOSED){
					player = null;
					player = Manager.createPlayer(getClass().getResourceAsStream("/lobbyTune.mid"), "audio/midi");
					player.setLoopCount(Integer.MAX_VALUE);
				}
				player.start();
				
				
			}
			catch (Exception ex) {
				System.out.println("Exception starting menu music in startMusic: ".concat(ex.toString()));
			}
		}
	}
	
	/** Stop playing music in the menu.
	 *
	 */
	public void stopMusic(boolean userAction){
		if(userAction){
			MainCanvas.musicMuted = true;
			mainCanvas.setDifficulty(MainCanvas.difficulty);
		}
		if(mainCanvas.musicDeadline != Long.MAX_VALUE) return;
		try{
			// Deallocate drops the player back to REALIZED; the loop then yields until it has done
			// so.
			if (player!=null) player.deallocate();			
			System.gc();
			//wait for deallocation...
			while(player!=null && player.getState()>Player.REALIZED){
				Thread.yield();
			}
						
		}
		catch(Exception ex){
			System.out.println("Exception stopping menu music in stopMusic: ".concat(ex.toString()));
		}
	}
	
	/* Game methods. These methods are called from the menuCanvas class in response to user interaction. */
	
	/** Shows the menu and restarts its animation.
	 * 
	 */
	public void resume(){
		// Show the menuCanvas
		Display.getDisplay(this).setCurrent(menuCanvas);
		synchronized(locale){
			if(!animating){
				animating = true;
				locale.notifyAll();
				Thread.yield();
			}
		}
		// Pause the game
		mainCanvas.onPause();
		// Start playing music after 0.5s
		if(mainCanvas.musicDeadline==Long.MAX_VALUE)
		{
			// A deadline already pending is kept, so repeated calls do not push the music start
			// back.
			mainCanvas.musicDeadline = System.currentTimeMillis() + 500;
		}
		// Set the screen to be in main menuCanvas state
		menuCanvas.updateMenuPage();
		// Update the screen with menuCanvas assets.
		menuCanvas.repaint();
	}	
	
	/** Saves the game and shows the main menu.
	 * 
	 */
	public void showMenu(){
		mainCanvas.save();
		// Show the menuCanvas
		synchronized(locale){
			if(!animating){
				animating = true;
				locale.notifyAll();
				Thread.yield();
			}
		}
		// Page 0 is the main page of the menu screen.
		menuCanvas.currentPage = 0;
		Display.getDisplay(this).setCurrent(menuCanvas);
		// Start playing music after 0.5s
		if(mainCanvas.musicDeadline == Long.MAX_VALUE){
			mainCanvas.musicDeadline = System.currentTimeMillis() + 500;
		}
		// Update the menuCanvas
		menuCanvas.repaint();
	}
	
	/** Returns from the menu to the running game.
	 * 
	 */
	public void returnToGame(){
		// Stop the menu music
		stopMusic(false);
		animating = false;
		Display.getDisplay(this).setCurrent(mainCanvas);
		mainCanvas.refresh();		
	}
	
	/** Called from menuCanvas level selection menu when a new game has been selected.
	 * 
	 */
	public void newGame(int levelSelected, int arrowsSelected){
		animating = false;
		// Stop the menu music
		stopMusic(false);
		// A saved game is refreshed before the new round starts, so the round starts from the
		// refreshed canvas state.
		if (mainCanvas.hasSavedGame()) {
			mainCanvas.refresh();
       }
		System.gc();
		// Start a new game
		mainCanvas.startRound(levelSelected==0,levelSelected,arrowsSelected);
		Display.getDisplay(this).setCurrent(mainCanvas);
	}
	
	/** Convenience terminator of the game.
	 * 
	 */
	public static void exitGame(){
		// Order matters: state is saved and released before the platform is told the MIDlet is
		// destroyed.
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
		return;
	}

	//! Game is running while this flag is true.
	boolean running = true;
	//! Thread for game.
	Thread thread;
	//! Delay between ticks (iterations of the while loop or run-method).
	long sleepMs = 50;
}
