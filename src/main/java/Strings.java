/**
 * Default string set; language subclasses are loaded by name in barbershop.
 */
public class Strings
{
	
	/*
	 * Level codes; the index of a matching code is the level selected.
	 */
	public String[] codes = {"334526", "678448", "431256", "347609", "986043", "873626", "124456" }; // 7 codes
	
	/**
	 * Eight text slots, empty here for subclasses to fill.
	 */
	public String[] texts = {"","","","","","","",""};
	
	public String paused = "";
	public String pressKey = "";
	public String empty = "";
}
