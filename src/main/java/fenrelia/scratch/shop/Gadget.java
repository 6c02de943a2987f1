/*
 * Maps a shop item slug to its price and its category through two parallel switches on the same
 * field; a slug that matches no case gets price 0 and a null type. The slug and type constants are
 * the values the shop database keeps in its name and type columns.
 */
package fenrelia.scratch.shop;

public class Gadget {
	
	public static final String TYPE_ADS = "ads";
	public static final String TYPE_CENT = "cent";
	public static final String TYPE_LUCKY = "lucky";
	public static final String TYPE_MODE = "mode";
	
	public static final String SLUG_ADFREE = "adbl";
	public static final String SLUG_CENT2 = "cent2";
	public static final String SLUG_CENT5 = "cent5";
	public static final String SLUG_CORN = "corn";
	public static final String SLUG_FERRO = "ferro";
	public static final String SLUG_GOD = "god";
	public static final String SLUG_HUMANMODE = "human";
	public static final String SLUG_MONK = "monk";
	public static final String SLUG_PROBLEM = "";
	public static final String SLUG_QUADRIFOGLIO = "quad";	

	
	String slug;
	
	
	Gadget(String slug){
		this.slug = slug;
	}
	
	public int getPrice(){
		int p;
		// Each price equals the one MyDatabase seeds for the same slug, for example "quad" costs
		// 20000 and "god" costs 300000 in both places.
		switch(slug){
		case TYPE_ADS : p = 5000000;break;
		case SLUG_CENT2 : p = 1000;break;
		case SLUG_CENT5 : p = 5000;break;
		case SLUG_CORN : p = 50000;break;
		case SLUG_FERRO : p = 100000;break;
		case SLUG_GOD : p = 300000;break;
		case SLUG_HUMANMODE : p = 50000;break;
		case SLUG_MONK : p = 250000;break;
		case SLUG_QUADRIFOGLIO : p = 20000;break;		
		default: p = 0;
		}
		return p;
	}
	
	public String getType(){
		String t;
		// The lucky-charm slugs give "lucky", god and human give "mode", and the coin slugs give
		// "cent".
		switch(slug){
		case TYPE_ADS : t = TYPE_CENT;break;
		case SLUG_CENT2 : t = TYPE_CENT;break;
		case SLUG_CENT5 : t = TYPE_CENT;break;
		case SLUG_CORN : t = TYPE_LUCKY;break;
		case SLUG_FERRO : t = TYPE_LUCKY;break;
		case SLUG_GOD : t = TYPE_MODE;break;
		case SLUG_HUMANMODE : t = TYPE_MODE;break;
		case SLUG_MONK : t = TYPE_LUCKY;break;
		case SLUG_QUADRIFOGLIO : t = TYPE_LUCKY;break;
		default : t = null; break;
		}
		return t;
	}
	
}
