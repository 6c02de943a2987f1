/*
 * Keeps the shop's items in one SQLite table keyed by slug name, with each item's category, effect
 * power, price, sort order and owned and equipped flags. The helper creates the table the first
 * time the database is opened and seeds it through addItem. addItem inserts new slugs and, for
 * slugs already stored, updates only their catalogue fields. open or openRO must run first,
 * because the query and update methods all go through mDb. The shop screen reads rows with the
 * fetch methods and changes flags with setAsBuyed, setAsEquipped and setUnEquipped, while toJSon
 * and toDatabase carry the owned and equipped flags out as JSON and back in.
 */
package fenrelia.scratch.shop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import fenrelia.MyApplication;
import fenrelia.scratch.GameStatus;
import fenrelia.scratch.tools;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDatabase {
	String TAG = "MyDatabase";

    /**
     * These values go in the power column of the two mode items, so fetchEquipped("mode") returns
     * 1 with god mode on, 2 with human mode on and 0 with neither.
     */
    public static final int GOD_MODE = 1;
	public static final int HUMAN_MODE = 2;
    public static final String PRICE = "price";
	public static final String ORDER = "orden";
	public static final String EQUIPPED = "equipped";
	public static final String OWNED = "owned";
	public static final String POWER = "power";
	public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String ID = "_id";
    /**
     * These are written into the boolean columns, so owned and equipped are read back as the
     * integers 1 and 0.
     */
    public static int TRUE = 1;
    public static int FALSE = 0;

	public static final String APP_TABLE = "shopitems";
    private static final String DB_NAME = "ShopItems";
    private static final int DB_VERSION = 1;

	Context mContext;
    DbHelper mDbHelper;
    SQLiteDatabase mDb;

    /**
     * The name column holds the Gadget slug, type its category, power the effect strength, owned
     * and equipped the flags, and orden the display position.
     */
    private static final String APP_TABLE_CREATE =
            "CREATE TABLE " + APP_TABLE +  " ( "
            + "_id integer primary key autoincrement, "
            + "name text not null, "
            + "type text not null, "
            + "power integer, "
            + "owned boolean not null default 0," +
            "equipped boolean not null default 0," +
            "price integer," +
            "orden integer);";

    private class DbHelper extends SQLiteOpenHelper{

        public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(APP_TABLE_CREATE);
			// mDb is set before seeding because this runs inside getWritableDatabase, before open
			// has stored the handle, and addItem reads and writes only through mDb.
			mDb = db;
			inizialize(MyApplication.getContext());

        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

    public MyDatabase(Context ctx){
        mContext = ctx;
        mDbHelper = new DbHelper(ctx, DB_NAME, null, DB_VERSION);
    }

    /**
     * Returns 0 once a writable handle is stored; -1 needs a null helper, and the constructor
     * always creates one.
     */
    public int open(){
        if(mDbHelper!=null){
            mDb = mDbHelper.getWritableDatabase();
            return 0;
        }
		return -1;
    }

    /**
     * If the read-only open throws SQLiteException, mDb keeps whatever it held before and the
     * method still returns 0.
     */
    public int openRO(){
        if(mDbHelper!=null){
            try{
            mDb = mDbHelper.getReadableDatabase();
            } catch (SQLiteException e){

            }
            return 0;
        }
		return -1;
    }

    public void close(){
        if(mDb!=null)
            mDb.close();
    }

	/**
	 * Every row goes through addItem, so running this again refreshes type, power, price and order
	 * without touching owned or equipped. The order values 10 to 70 fix the list position, and the
	 * ad-free row is added only when tools.isFree reports true.
	 */
	private void inizialize(Context main){

        //betterLuck

        addItem(main,Gadget.SLUG_QUADRIFOGLIO,Gadget.TYPE_LUCKY, 1,20000,10);
        addItem(main,Gadget.SLUG_CORN,Gadget.TYPE_LUCKY, 2,50000,20);
        addItem(main,Gadget.SLUG_FERRO,Gadget.TYPE_LUCKY, 3,100000,30);
        addItem(main,Gadget.SLUG_MONK,Gadget.TYPE_LUCKY, 5,250000,40);
        addItem(main,Gadget.SLUG_HUMANMODE,Gadget.TYPE_MODE,HUMAN_MODE, 50000,42);
        addItem(main,Gadget.SLUG_GOD,Gadget.TYPE_MODE,GOD_MODE, 300000,45);
        addItem(main,Gadget.SLUG_CENT2,Gadget.TYPE_CENT,6 , 1000,50);
        addItem(main,Gadget.SLUG_CENT5,Gadget.TYPE_CENT,15 , 5000,60);
        if (tools.isFree(main))
            addItem(main,Gadget.SLUG_ADFREE,Gadget.TYPE_ADS,100 , 5000000,70);
	}


    public void addItem(Context c,String slug, String type, int power, int price, int order) {
		boolean isNew=true;
        // An existing row is detected by counting the rows whose name equals the slug.
        Cursor f = fetch(slug);
        int occurr = f.getCount();
        f.close();
        if (occurr >0){
            isNew = false;
        }
        if (!isNew){
            // On update, owned and equipped are left as stored.
            ContentValues cv = new ContentValues();
            cv.put(TYPE,type);
            cv.put(POWER,power);
            cv.put(PRICE,price);
            cv.put(ORDER,order);
            mDb.update(APP_TABLE, cv, NAME + "=\"" + slug + "\"", null);
        }
        else {
            ContentValues cv = new ContentValues();
            cv.put(NAME, slug);
            cv.put(TYPE, type);
            cv.put(POWER, power);
            // A new row takes its owned flag from the shared-preferences int stored under the
            // slug, capped at TRUE: a stored 2 becomes 1 and a missing key gives 0.
            int owned = c.getSharedPreferences(GameStatus.PREFS_NAME, 0).getInt(slug, 0);
			cv.put(OWNED, Math.min(owned,TRUE));
            cv.put(EQUIPPED, FALSE);
            cv.put(PRICE,price);
            cv.put(ORDER,order);
            mDb.insert(APP_TABLE, null, cv);
        }
    }

    /**
     * Returns null when no database is open. Rows come back by ascending orden, which is the order
     * the shop lists them in.
     */
    public Cursor fetchAllProducts() {
        Cursor c=null;
        if (mDb!=null)
            c = mDb.query(APP_TABLE,
                new String[]{ID, NAME, TYPE, POWER, OWNED, EQUIPPED, PRICE, ORDER},
                null, null, null, null, ORDER + " Asc");
        return c;
    }

    /**
     * Only rows whose owned column equals 1 are returned, in ascending orden; toJSon reads this
     * cursor.
     */
    public Cursor fetchAllOwnedProducts() {
        Cursor c = null;
        if (mDb!=null)
            c = mDb.query(APP_TABLE,
                    new String[]{ID, NAME, TYPE, POWER, OWNED, EQUIPPED, PRICE, ORDER},
                    OWNED + "=\"" + TRUE + "\"", null, null, null, ORDER+" Asc");
        return c;
    }

    /**
     * The projection leaves out orden, and the caller must close the cursor. There is no null
     * check here, so the database must already be open.
     */
    public Cursor fetch(String name){
        return mDb.query(APP_TABLE,

                new String[] {ID, NAME, TYPE, POWER, OWNED, EQUIPPED, PRICE },
                NAME + "=" + "\"" + name + "\"",
                null,null,null,PRICE + " Asc");
    }


    /**
     * Returns the power of the first equipped row of the type, or 0 if none is equipped. For
     * example, with "quad" equipped, fetchEquipped("lucky") gives 1.
     */
    public int fetchEquipped(String type){
        Cursor c = mDb.query(APP_TABLE,
                new String[] {ID, NAME, TYPE, POWER, OWNED, EQUIPPED, PRICE },
                TYPE + "=\"" + type + "\" AND " +
              EQUIPPED + "=\"" + TRUE + "\"",
                null, null, null, null);
        if (c.getCount()==0) {
            c.close();
            return 0;
        }
        else {
            c.moveToPosition(0);
            int power = c.getInt(c.getColumnIndex(POWER));
            c.close();
            return power;
        }
    }

    public int getCount(){
        Cursor c= mDb.query(APP_TABLE,
            null,
                null, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }


    /**
     * Returns the number of rows changed, which is 0 for an unknown slug; the equipped flag is
     * left alone.
     */
    public int setAsBuyed(String name){
        int occur;
        ContentValues values = new ContentValues();
        values.put(OWNED, TRUE);

        occur = mDb.update(APP_TABLE, values, NAME + "=\"" + name + "\"", null);
        return occur;

    }

    /**
     * The type-wide clear must come before setting the new item, otherwise the clear would also
     * unequip it. The returned count comes only from the second update, and ownership is not
     * checked here.
     */
    public int setAsEquipped(String name, String type){
        int occur;
        ContentValues values = new ContentValues();
        // unequipping every item of the same type
        values.put(EQUIPPED,FALSE);
        occur = mDb.update(APP_TABLE, values,
                TYPE + "=\"" + type + "\"", null);
        // equipping the new one
        ContentValues n = new ContentValues();
        n.put(EQUIPPED,TRUE);
        occur = mDb.update(APP_TABLE, n, NAME + "=\"" + name + "\"", null);


        return occur;
    }

    /**
     * Clears only this row's flag; other items of the same type keep their state.
     */
    public int setUnEquipped(String name){
        int occur;
        ContentValues values = new ContentValues();
        values.put(EQUIPPED, FALSE);
        occur = mDb.update(APP_TABLE, values, NAME + "=\"" + name + "\"", null);
        return occur;
    }

	// exports the owned items as JSON
	public JSONObject toJSon(){

		// The result has the shape {"equipmentList":[{"name","owned","equipped"}]}, which
		// toDatabase reads back. If no database is open, the null cursor throws inside the try and
		// an empty object is returned.
		JSONObject equipment = new JSONObject();
		String slug;
		int owned, equipped;

		try {
			Cursor c = fetchAllOwnedProducts();
			JSONArray equipmentList = new JSONArray();

			while (c.moveToNext()){
				JSONObject object = new JSONObject();
				// fetching values
				slug = c.getString(c.getColumnIndex(MyDatabase.NAME));
				owned = c.getInt(c.getColumnIndex(MyDatabase.OWNED));
				equipped = c.getInt(c.getColumnIndex(MyDatabase.EQUIPPED));

				object.put("name", slug);
				object.put("owned", owned);
				object.put("equipped", equipped);
				equipmentList.put(object);
			}
			c.close();

			equipment.put("equipmentList", equipmentList);
		} catch (Exception e) {

		}
		return equipment;
	}

	/**
	 * Returns false on the first entry missing a key or with a bad value, and entries updated
	 * before it stay updated. Otherwise it returns true.
	 */
	public boolean toDatabase(JSONObject jsonObject){
		String slug;
		int owned, equipped;

		try {
			JSONArray cArray = jsonObject.getJSONArray("equipmentList");

			int updateValue = 0;

			for(int i=0; i < cArray.length(); i++){
				JSONObject object = cArray.getJSONObject(i);
				slug = object.getString("name");
				owned = object.getInt("owned");
				equipped = object.getInt("equipped");

				ContentValues cv = new ContentValues();
				cv.put(NAME, slug);
				cv.put(OWNED, owned);
				cv.put(EQUIPPED, equipped);
				// The update matches by a bound parameter. If no row has this slug, the catalogue
				// is reseeded and the update is tried once more. A slug the catalogue lacks still
				// matches nothing, and that is not reported.
				if (mDb.update(APP_TABLE, cv,
						NAME + " = ?", new String[]{slug}) <=0){
					inizialize(MyApplication.getContext());
					mDb.update(APP_TABLE, cv,
						NAME + " = ?", new String[]{slug});
				}
			}
			Log.v(TAG , "Values updated: " + updateValue);

		} catch (Exception e) {
			Log.e(TAG , "error in toDatabase",e.fillInStackTrace());
			return false;
		}
		return true;
	}

}
