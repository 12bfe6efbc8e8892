/*
 * Wraps one menu element of five kinds and routes layout, keys, selection and painting by that
 * kind. Sprite items move and paint their own sprite; entry items pass keys, deselection and
 * painting to a CodeEntry; image, overlay and score items draw at their stored position by
 * translating the Graphics and translating it back. Sizes are fixed when the item is built.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Menu item: a sprite, an image, a code entry field or the high score table.
 * 
 *
 */
public class MenuItem {
	public Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	public static final int KIND_SPRITE = 0;
	public static final int KIND_IMAGE = 1;
	public static final int KIND_ENTRY = 2;
	public static final int KIND_OVERLAY = 3;
	public static final int KIND_SCORE = 4;
	
	Image scoreImage;
	Image servedImage;
	
	public Sprite sprite;
	public Image image;
	public int kind;
	public boolean enabled;
	public int x,y,width,height;
	public MainCanvas screen;
	int[] textX = {35,35,35};
	int[] textY = {11,30,49};
	public CodeEntry input;
	
	public MenuItem(int width, MenuCanvas parent){
		kind = KIND_ENTRY;
		this.width = width;
		input = new CodeEntry(width, parent);
		height = input.computeHeight();
		enabled = true;
	}
	
	public MenuItem(Sprite sprite){
		kind = KIND_SPRITE;
		enabled = true;
		this.sprite = sprite;
		x = sprite.getX();
		y = sprite.getY();
		// Six pixels of padding, three per side, match the x+3 offset that setPosition gives the
		// sprite.
		width = sprite.getWidth() + 6;
		if(barbershop.thai){
			// Thai uses two pixels of padding per side, matching the y+2 offset in setPosition.
			height = sprite.getHeight() + 4;
		}
		else{
			height = sprite.getHeight() + 6;
		}
	}
	
	/**
	 * An overlay image takes no vertical space, so the next item is laid out over it; both image
	 * kinds start disabled.
	 */
	public MenuItem(Image image, boolean overlay){
		if(overlay){
			kind = KIND_OVERLAY;
			width = image.getWidth();
			height = 0;
		}
		else{
			kind = KIND_IMAGE;
			width = image.getWidth();
			height = image.getHeight() + 3;
		}
		enabled = false;
		this.image = image;
		x = 0;
		y = 0;
		
	}
	
	//This constructor is called in the highScoreList-screen
	public MenuItem(MainCanvas screen, Image highScoreImage){
		// The header image sets the width, the height (image height plus 3) and the disabled
		// state; only the kind is then changed.
		this(highScoreImage, false);
		kind = KIND_SCORE;
		
		try {
			scoreImage = Image.createImage("/"+barbershop.locale+"/score.png");
			servedImage = Image.createImage("/"+barbershop.locale+"/served.png");
	    } catch(Exception e) {
	    	System.out.println("Error creating headline images in highscorelist:" + e.toString());
	    }
		
		this.screen = screen;
	}
	
	public int getHeight(){
		return height;
	}
	
	public int getWidth(){
		return width;
	}
	
	public void onFire(){
		
	}
	
	public void deselect(){
		// Leaving an entry item drops any partly typed code.
		if(kind == KIND_ENTRY) input.clear();
	}
	
	public void setPosition(int x, int y){
		this.x = x;
		this.y = y;
		switch(kind){
		case KIND_IMAGE:
			break;
		case KIND_OVERLAY:
			break;
		case KIND_ENTRY:
			break;
		case KIND_SPRITE:
			sprite.setPosition(x+3, y+(barbershop.thai ? 2 : 3));
			this.x = x;
			this.y = y;
			break;
		case KIND_SCORE:
			break;
		}
	}
	
	public void paintBox(Graphics g){
		g.setColor(0xFF0000);
		// The red box fills the item's full size behind its content, so an overlay with height 0
		// gets no visible box.
		g.fillRoundRect(x, y, getWidth(), getHeight(), 3, 3);
		paint(g);
	}
	
	public void onKey(int keyCode){
		if(kind == KIND_ENTRY) input.onKey(keyCode);
	}
	
	public void setActive(boolean isSelected){
		// Only two-frame sprites change: frame 1 marks the selected state and frame 0 the normal
		// one.
		if(kind == KIND_SPRITE && sprite.getRawFrameCount() == 2){
			if(isSelected) sprite.setFrame(1);
			else sprite.setFrame(0);
		}
		else if(kind == KIND_ENTRY && isSelected){
			input.onFire();
		}
	}
	
	public void paint(Graphics g){
		switch(kind){
		case KIND_IMAGE:
			g.translate(x,y);
			g.drawImage(image, 0,0, Graphics.TOP|Graphics.LEFT);
			// Undoing the translation keeps later items' coordinates absolute.
			g.translate(-x,-y);
			break;
		case KIND_OVERLAY:
			g.translate(x,y);
			g.drawImage(image, 0,0, Graphics.TOP|Graphics.LEFT);
			g.translate(-x,-y);
			break;
		case KIND_ENTRY:
			g.translate(x,y);
			input.paint(g);
			g.translate(-x,-y);
			break;
		case KIND_SPRITE:
			sprite.paint(g);
			break;
		case KIND_SCORE:
			//draw the header
			g.translate(x,y);
			g.drawImage(image, 0,0, Graphics.TOP|Graphics.LEFT);
			
			
			//draw the headline
			g.drawImage(scoreImage, 30,10,  Graphics.BOTTOM|Graphics.LEFT);
			g.drawImage(servedImage,115,10,  Graphics.BOTTOM|Graphics.RIGHT);
			
			for (int i=0; i<3; ++i){
				g.setColor(0xffffff);
				g.setFont(font);
				// Row i shows the difficulty's cells 2i and 2i+1, so row 2 uses cells 4 and 5; the
				// second value is drawn 58 pixels to the right.
				String leftString = ""+screen.cells[MainCanvas.difficulty][i*2];
				String rightString = ""+screen.cells[MainCanvas.difficulty][i*2+1];
				g.drawString(leftString, textX[i], textY[i] + 1, Graphics.TOP|Graphics.LEFT);
				g.drawString(rightString, textX[i] + 58, textY[i] + 1, Graphics.TOP|Graphics.LEFT);
			}
			g.translate(-x,-y);
			break;
		}
	}
}
