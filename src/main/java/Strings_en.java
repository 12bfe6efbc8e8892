/**
 * English string table. The constructor hands its values to the fields inherited from Strings.
 * The eight tutorial texts are in the same order as in Strings_zns.
 */
public class Strings_en extends Strings {

    // Tutorial text
    public String[] tutorialTexts = {
	"Welcome to my hair salon, my young apprentice! " +
	"I will teach you the tricks of the trade! " + 
	"The customer will tell you what they want. " +
	"First cut and shave them to the proper length. " + 
        "Then it's time for styling! " + 
	"For both purposes, use the keypad. " +
	"I'll tell you what to do. " + 
	"On the keypad, each key represents a piece of the hairdo. " +
	"E.g. the key 1, in the upper left, corresponds to the upper left part of the hair. " +
	"The key 8 means the beard etc. etc.  " +
	"Pay close attention to the customers' wishes. "+
	"They will get angry if you cut them too short! " +
	"They also don't like if you're too slow. "+
	"Always keep an eye on the time bar to the left! " +
	"If you forget what a customer ordered, you can always press 0 to make them repeat it. " +
	"Not every customer needs both cutting and styling. Some might only want styling. " + 
	"Let's start by cutting a customer. Just follow my instructions. " +
	"Good luck!",

	"Now the customer needs styling. " + 
	"Press the corresponding buttons just like when you cut. " +
	"Press the same button multiple times to cycle through the hairdos until you find " + 
	"the one that the customer ordered. " +
	"Then move on to the next part of the hairdo. " +
	"Good luck!",

	"Now let's try some grooming. " +
	"This customer wants you to shave off his beard and then style his mustache. "+
	"Don't disappoint me now!",

	"Now just keep on practising. " + 
	"When you feel you're ready to try your skills in the real game, " + 
	"go back to the main menu by pushing the top right button on the phone. " +
	"Good luck!",

	"You ran out of time! " +
	"In the game, that would have cost you a life. "+
	"If you lose all three lives, you're fired! "+
	"Go ahead and try again, and "+
	"be a bit quicker this time!",

	"You ran out of time again! " +
	"Keep on practising, you'll get the hang of it eventually...",

	"You cut off a piece of hair that the customer wanted to keep! " +
	"In the game that would have cost you a life. "+
	"Lose three and you're fired! "+
	"Let's try this again, shall we?",

	"You cut off too much again! " +
	"Better pay more attention! " +
	"Let's try again.",
    } ;

    // Key prompt text
    public String pressAnyKey = "Press any key";

    /**
     * Handed to the inherited empty field by the constructor.
     */
    public String emptyText = "";
    public String pausedText = "Paused" ;

    /**
     * Java runs these field initializers after the Strings constructor and before this body, so
     * all four values are in place when they are copied below. Each assignment copies a reference,
     * so the inherited fields point at the same array and strings.
     */
    public Strings_en() {
	texts = tutorialTexts ;
	paused = pausedText ;
	pressKey = pressAnyKey ;
	empty = emptyText ;

	// Clearing the subclass fields leaves the inherited ones as this object's only references, so
	// after construction these public fields read null and callers must use texts, pressKey and
	// empty instead. pausedText is not cleared, so it and paused still refer to the same string.
	tutorialTexts = null;
	pressAnyKey = null ;
	emptyText = null;
    }
}
