import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

/**
 * Class for storing different hairdo
 */

public class Hairdo {
    final static int SEX_MALE = 0;
    final static int SEX_FEMALE = 1;
    final static int SEX_UNISEX = 2;
    final static int LENGTH_SHORTEST = 0;
    final static int LENGTH_SHORT = 1;
    final static int LENGTH_MEDIUM = 2;
    final static int LENGTH_LONG = 3;
    final static int LENGTH_LONGEST = 4;
    static Random random = new Random();
    // correct styling for all segments
    public int[] segments;
    // The sex it belongs to
    public int sex;
    // How long cutting this hairdo takes
    public int length;
    // If this is among the beginning hairdos
    public boolean starter;
    // Special stuff
    public boolean hasBeard;
    public boolean hasMustache;

    // A hard-coded hairdo library!
    public static Hairdo[] allHairdos;
    public static int[] starterIndices;
    private static boolean initialized = false;

    // First entry is the sex, the rest are segment styles (-1 = none)
    static int[][] hairdoTable =
	{
	    {SEX_MALE,   0,0,0,0,-1,0,0,-1,0 },
	    {SEX_MALE,   1,1,1,1,-1,1,-1,-1,-1 },
	    {SEX_MALE,   2,2,2,2,-1,2,-1,-1,-1 },
	    {SEX_MALE,   3,3,3,3,-1,3,1,-1,1 },
	    {SEX_MALE,   4,4,4,4,-1,4,-1,-1,-1 },
	    {SEX_MALE,   5,5,5,5,-1,5,-1,-1,-1 },
	    {SEX_MALE,   -1,6,-1,-1,-1,-1,-1,-1,-1 },
	    {SEX_MALE,   6,7,6,-1,-1,-1,-1,-1,-1 },
	    {SEX_MALE,   0,0,0,6,-1,6,2,-1,2 },
	    {SEX_MALE,   2,2,2,6,-1,6,2,-1,2 },
	    {SEX_MALE,   7,8,7,-1,-1,-1,-1,-1,-1 },
	    {SEX_FEMALE, -1,-1,-1,-1,-1,-1,-1,-1,-1 }
	};



    /**
     * Utility method for initializing the library.
     * Ensures that the library only gets initialized once.
     */
    public static synchronized void initializeHairdos() {
	// A temporary, resizeable array of the hairdos
	Vector hairdos = new Vector();
	// Later calls find initialized set and do nothing. hairdoTable is set to null below, so only
	// this guard keeps a second pass from failing.
	if (!initialized) {
	    int starterIndex, i;
	    Hairdo hairdo;

	    int starterCount = 0;
	    for (i=0; i < hairdoTable.length; i++) {
		hairdo = new Hairdo(hairdoTable[i]);
		hairdos.addElement(hairdo);
		if (hairdo.starter)
		    starterCount++;

	    }

	    // starterIndices lists the allHairdos positions of the starter entries, in table order.
	    starterIndices = new int[starterCount];

	    allHairdos = new Hairdo[hairdos.size()];
	    starterIndex = i = 0;
	    for (Enumeration elements = hairdos.elements(); elements.hasMoreElements();) {
		hairdo = (Hairdo)elements.nextElement();
		allHairdos[i] = hairdo;
		if (hairdo.starter) {
		    starterIndices[starterIndex] = i;
		    starterIndex++;
		}
		i++;
	    }

	    // clean up temporary object table.
	    hairdos = null;
	    hairdoTable = null;
            System.gc();

	    initialized = true;

	}
    }



    public String toString() {
	String tmp = "\n";
	for (int i=1; i<10; i++) {
	    tmp += segments[i] + ",";
	    if (i == 3 || i == 6)
		tmp += "\n";

	}
	tmp += "Sex: " + sex + " Length: " + length + " Starter: " + starter + "\n";
	return tmp;
    }

    /**
     * Only hairdos at least minLength long qualify, and never previousHairdoIndex. For SEX_FEMALE,
     * unisex entries and any unwanted mustache or beard are dropped. For SEX_UNISEX, female
     * entries are dropped. SEX_MALE adds no filter. initializeHairdos must have run first.
     */
    public static int randomHairdoIndex(int previousHairdoIndex, int minLength, int sex, boolean mustache, boolean beard) {
	Vector candidateIndexes = new Vector();

	for (int i = 0; i < allHairdos.length; i++) {
	    boolean add = true;

	    // If the hairdo is too short, don't generate it
	    if (minLength > allHairdos[i].length) {
		add = false;
		// Same hairdo can't occur twice in a row
	    } else if (i == previousHairdoIndex) {
		add = false;
	    } else {

		switch (sex) {

		case Hairdo.SEX_FEMALE:
		    if (allHairdos[i].sex == Hairdo.SEX_UNISEX) {
			add = false;
		    }
		    if (!mustache && allHairdos[i].hasMustache) {
			add = false;
		    }
		    if (!beard && allHairdos[i].hasBeard) {
			add = false;
		    }
		    break;
		case Hairdo.SEX_UNISEX:
		    if (allHairdos[i].sex == Hairdo.SEX_FEMALE) {
			add = false;
		    }
		    break;
		}
	    }
	    if (add) {
		candidateIndexes.addElement(new Integer(i));
	    }

	}
	// Math.abs keeps the remainder non-negative. At least one candidate must remain, since the
	// list size is the divisor.
	int indexOfNewHairdo = ((Integer)candidateIndexes.elementAt(
								    Math.abs(random.nextInt())%candidateIndexes.size()))
	    .intValue();
	candidateIndexes = null;
	System.gc();

	return indexOfNewHairdo;
    }


    private Hairdo(int[] inputSpec) {
	sex = inputSpec[0];
	// Rows need ten entries. Shorter ones fail when segments[9] is read.
	if (sex > SEX_UNISEX || inputSpec.length > 10) {
	    System.out.println("Sex :"+sex);
	    throw new Error("Illegal parameters in hairdo constructor");
	}
	// The row is kept whole, so segments[i] matches keypad key i and index 0 still holds the sex.
	segments = inputSpec;

	// ok lets find out if this hairdo is long and if it's a
	// primary hairdo that needs styling


	starter = true;
	hasBeard = false;
	hasMustache = false;
	length = LENGTH_MEDIUM;

	// Start with some honest length estimatin actually

	for (int i = 9; i > 0; i--) {
	    if (segments[i] != -1) {
		if (i == 7 || i == 9) {
		    length=LENGTH_SHORTEST;
		    break;
		} else if (i == 4 || i == 6) {
		    length=LENGTH_SHORT;
		    break;
		} else if (i < 4) {
		    length=LENGTH_MEDIUM;
		    starter = false;
		    break;
		}
	    }
	}

	// Check for a mustache.
	if (segments[5] != -1) {
	    hasMustache = true;
	}

	if (segments[8] != -1) {
	    hasBeard = true;
	}

	// Any missing top segment clears starter and turns medium into long, or into longest when
	// segment 2 is also missing. For example, the all-empty female row ends as longest.
	for (int i = 1; i < 4; i++) {
	    if (segments[i] == -1) {
		starter = false;
		// this will override previous settings
		if (length == LENGTH_MEDIUM) {
		    length = LENGTH_LONG;
		    if (segments[2] == -1) {
			length = LENGTH_LONGEST;
		    }
		}
	    }
	}

	// Short hairdos stay starters only with segments 4 and 6 styled. Shortest ones also need 7 and
	// 9.
	if (length < LENGTH_MEDIUM) {
	    if (segments[4] == -1) {
		starter = false;
	    } else if (segments[6] == -1) {
		starter = false;
	    }
	    if (length < LENGTH_SHORT) {
		if (segments[7] == -1) {
		    starter = false;
		} else if (segments[9] == -1) {
		    starter = false;
		}
	    }
	}


    }
}
