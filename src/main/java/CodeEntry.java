import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Code entry field for level selection.
 * 
 *
 */
public class CodeEntry{
	public String code = "";
	MenuCanvas menu;
	int count = 0;
	Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	int width, height;
	
	public CodeEntry(int width, MenuCanvas menu){
		this.menu = menu;
		this.width = width;
		height = computeHeight();
	}

	public void onKey(int key){
		// The absolute value makes negative key codes compare by their magnitude.
		int keyCode = Math.abs(key);
		// KEY_NUM0 to KEY_NUM9 are the digit keys; subtracting KEY_NUM0 gives the digit.
		if(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9){
			count = 0;
			code = code + (keyCode - Canvas.KEY_NUM0);
			int level = findCode();
			if(level != -1){
				// A match on the sixth digit selects the level at once, with no submit needed;
				// page 5 marks success.
				menu.currentPage = 5;
				code = "";
				menu.game.selectLevel(level);
			}
		}
		else if(keyCode == 2){ // remove the last digit
			// Code 2 deletes the last digit; on an empty code it leaves it empty.
			if(code.length() > 1){
				code = code.substring(0, code.length() - 1);
			}
			else{
				code = "";
			}
		}
	}

	public void clear(){
		if(code.length() > 0){
		// Page 6 is set only when there was something to clear.
		menu.currentPage = 6;
		code = "";
		}
	}

	public void onFire(){
	}

	public void submit(){
		int level = findCode();
		if(level != -1){
			menu.currentPage = 5;
			code = "";
			menu.game.selectLevel(level);
		}
		else{
			menu.currentPage = 6;
			code = "";
		}
	}

	public int computeHeight(){
		return font.getHeight() + 10;
	}

	private int findCode(){
		// More than six digits clears the entry and sets page 6; with only six digit codes this
		// is reached only if code grew past six otherwise.
		if(code.length() > 6){
			menu.currentPage = 6;
			code = "";
			return -1;
		}
		else if(code.length() == 6){
			for(int i = 0; i < barbershop.strings.codes.length;i++){
				// The index of the matching code is the level, so the order of codes decides which
				// code opens which level.
				if(code.toLowerCase().equals(barbershop.strings.codes[i]))
					return i;
			}
		}
		return -1;
	}

	public void paint(Graphics g){
		g.setColor(0xEEEEEE);
		g.fillRect(3, 3, width-6, height-6);
		g.setColor(0x000000);
		g.drawRect(3, 3, width-6, height-6);
		g.drawString(code, width/2+3, 5, Graphics.HCENTER|Graphics.TOP);
	}
}
