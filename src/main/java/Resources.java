import javax.microedition.lcdui.Image;

/** Reads the game's art; MainCanvas.loadAssets() makes its layers and sprites from it.
 * 
 *
 */
public class Resources {
	public static void load(){
		try{
			// Five 128x116 tiles side by side: the scene behind the menu and the round.
			MainCanvas.sceneData = Image.createImage("/scene.png");
			// Two frames side by side: a male and a female customer.
			MainCanvas.customerData = Image.createImage("/customer.png");
			// Two frames side by side: the confirm key indicator.
			MainCanvas.bannerData = Image.createImage("/banner.png");
		}
		catch (Exception ex) {
			// The failing image and any after it are left as they were.
			System.out.println("Exception loading the art in Resources: ".concat(ex.toString()));
		}
	}
}
