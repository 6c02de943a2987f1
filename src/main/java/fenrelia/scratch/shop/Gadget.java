package fenrelia.scratch.shop;

public class Gadget {
	
	public static final String TYPE_ADS = "ads";
	public static final String TYPE_CENT = "cent";
	public static final String TYPE_LUCKY = "lucky";
	public static final String TYPE_MODE = "mode";
	
	public static final String SLUT_ADFREE = "adbl";
	public static final String SLUT_CENT2 = "cent2";
	public static final String SLUT_CENT5 = "cent5";
	public static final String SLUT_CORN = "corn";
	public static final String SLUT_FERRO = "ferro";
	public static final String SLUT_GOD = "god";
	public static final String SLUT_HUMANMODE = "human";
	public static final String SLUT_MONK = "monk";
	public static final String SLUT_PROBLEM = "";
	public static final String SLUT_QUADRIFOGLIO = "quad";	

	
	String slut;
	
	
	Gadget(String slut){
		this.slut = slut;
	}
	
	/**
	 * Price of the item with this slug, in the same units as the price column. Any slug not listed
	 * gives 0.
	 */
	public int getPrice(){
		int p;
		switch(slut){
		case TYPE_ADS : p = 5000000;break;
		case SLUT_CENT2 : p = 1000;break;
		case SLUT_CENT5 : p = 5000;break;
		case SLUT_CORN : p = 50000;break;
		case SLUT_FERRO : p = 100000;break;
		case SLUT_GOD : p = 300000;break;
		case SLUT_HUMANMODE : p = 50000;break;
		case SLUT_MONK : p = 250000;break;
		case SLUT_QUADRIFOGLIO : p = 20000;break;		
		default: p = 0;
		}
		return p;
	}
	
	/**
	 * Maps a slug to one of the TYPE_ constants. Unlisted slugs give null, so check the result
	 * before comparing it.
	 */
	public String getType(){
		String t;
		switch(slut){
		case TYPE_ADS : t = TYPE_CENT;break;
		case SLUT_CENT2 : t = TYPE_CENT;break;
		case SLUT_CENT5 : t = TYPE_CENT;break;
		case SLUT_CORN : t = TYPE_LUCKY;break;
		case SLUT_FERRO : t = TYPE_LUCKY;break;
		case SLUT_GOD : t = TYPE_MODE;break;
		case SLUT_HUMANMODE : t = TYPE_MODE;break;
		case SLUT_MONK : t = TYPE_LUCKY;break;
		case SLUT_QUADRIFOGLIO : t = TYPE_LUCKY;break;
		default : t = null; break;
		}
		return t;
	}
	
}
