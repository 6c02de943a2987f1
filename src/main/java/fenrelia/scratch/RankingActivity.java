/*
 * Shows a score ranking with the user's name, flag and world and national positions. onCreate
 * builds a fullscreen screen with a random background, then either opens the name dialog when no
 * name is stored or starts an ADownloadScore, and fills the user info. The world and country
 * buttons set mode and start a new download; setLoading, setError and getScore each replace the
 * contents of the list container. getScore turns the parsed entries into rows and highlights the
 * row whose rank equals the position for the current mode.
 */
package fenrelia.scratch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fenrelia.MyApplication;
import fenrelia.scratchdemo.R;

/*
@Overview_start
Classifica globale e nazionale. La classifica viene scaricata in formato XML e letta da XMLparser.
@Overview_end
*/

public class RankingActivity extends Activity {
	/**
	 * Preference file name.
	 */
	public static final String PREFS_NAME = "grattaevinci";
	/**
	 * Starting value of the fortuna field.
	 */
	public static final int FORTUNA_DEFAULT = 3000;
	/**
	 * WORLD and COUNTRY are the two values of mode; getScore uses mode to pick which position to
	 * highlight.
	 */
	static int WORLD=0;
	static int COUNTRY=1;
	Resources appR;
	Button lastv;
	XMLparser mParser;
	Intent mainintent;
	String name, nation;
	public TextView psaldo;
	/**
	 * Math.random()*5 lies in [0, 5), and the int cast truncates it to 0..4, so every background
	 * can be picked.
	 */
	int[] background={R.drawable.wmoney, R.drawable.wcoin, R.drawable.wrain, R.drawable.wgold, R.drawable.wpoker};

	int mode=WORLD;
	LinearLayout activeb=null;
	int fortuna=FORTUNA_DEFAULT;
	int size=30; // numero di "partecipanti" in classifica
	/**
	 * -1 means the position is not known; refreshinfo shows N/A for both positions until position
	 * is above 0.
	 */
	int position=-1;
	int nposition=-1;
	int versionName=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.classifica);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);

		// Used by the dialog's cancel button when there is still no stored name.
		mainintent=new Intent(this, MainActivity.class); // intent per permettere di uscire dall'activity

		psaldo=(TextView) findViewById(R.id.ssaldo);
		psaldo.setText(getString(R.string.totale)+" "+util.sistemah(MyApplication.getGameStatus().saldototale, this));
		name=MyApplication.getGameStatus().name;
		// Lowercased country code of the locale, used to build "flag_" drawable names;
		// getIdentifier returns 0 when no drawable has that name.
		nation=getResources().getConfiguration().locale.getCountry().toLowerCase();
		lastv=(Button) findViewById(R.id.worldbutton);
		
		// Seleziona uno sfondo casuale
		getWindow().getDecorView().setBackgroundResource(background[(int)(Math.random()*background.length)]);

		// With no name, no download starts here; saving a valid name restarts this activity, and
		// the restarted onCreate then takes the download branch.
		if(name==null) // entry inserire il nome utente
			editButton(null);
		else
    	{
			// preleva la classifica
			ADownloadScore ADS=new ADownloadScore();
	        ADS.inizialize(this);
    	}
		// Rifresca il proprio nome e nazione
		refreshinfo();
		
		// Se l'utente non ha ancora condiviso nulla su Facebook scrive che può guadagnare $
		Button fb=(Button) findViewById(R.id.faceButton);
		// The default "false" makes an absent flag count as not shared, so the bonus text appears
		// until the flag is set to "true".
		if(util.get(this, "FacebookShared", "false").compareTo("false")==0)
			fb.setText(getString(R.string.facebook)+"\nto win "+util.sistema(5000, this));
	}
	
	//Inserisce i dati dell'user "me" nella schermata principale della classifica
	public void refreshinfo(){
		ImageView myflag=(ImageView) findViewById(R.id.myflag);
		myflag.setVisibility(View.VISIBLE);
		myflag.setImageResource(getResources().getIdentifier("flag_"+nation,"drawable", 
				getApplication().getPackageName()));
		TextView myInfo=(TextView) findViewById(R.id.myInfo);
		String sposition="N/A";
		String snposition="N/A";
		if(position>0){
			sposition=""+position;
			snposition=""+nposition;
		}
		myInfo.setText(Html.fromHtml("<b>NAME:</b> "+name+"<br><b>WORLD POSITION:</b> #"+sposition+"<br><b>NATIONAL POSITION:</b> #"+snposition));
	}
	
	/**
	 * Makes v white and dims the previous button to alpha 0x55. Callers must call this before
	 * storing v in lastv; otherwise lastv equals v and the old button keeps full color.
	 */
	public void setActive(Button v){
		v.setTextColor(0xffffffff);
		if(lastv!=null && lastv!=v)
			lastv.setTextColor(0x55ffffff);
	}
	
	// rifresca il server
	public void refresh(){
		ADownloadScore ADS=new ADownloadScore();
		ADS.inizialize(this);
	}

	public void onBackPressed(){
	  Intent intent = new Intent(this, MainActivity.class);
	  startActivity(intent);
	  finish();
	}
	
	//Listener di premuta sulle funzioni della classifica
	public void getWorldScore(View v){
		mode=WORLD;
		setActive((Button) v);
		lastv=(Button) v;
		refresh();
	}
	public void getCountryScore(View v){
		mode=COUNTRY;
		setActive((Button) v);
		lastv=(Button) v;
		refresh();
	}
	
	//Cambia la schermata nel loading
	public void setLoading(){
		// The loading view replaces all rows; setError and getScore also clear the container
		// before adding theirs.
		ViewGroup parent = (ViewGroup)findViewById(R.id.lista);
		parent.removeAllViews();
		LinearLayout linear;
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		linear = (LinearLayout) inflater.inflate(R.layout.loading, null);
		parent.addView(linear);
	}

	//Cambia la schermata nell'errore
	public void setError(){
		ViewGroup parent = (ViewGroup)findViewById(R.id.lista);
		parent.removeAllViews();
		LinearLayout linear;
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		linear = (LinearLayout) inflater.inflate(R.layout.error, null);
		parent.addView(linear);
	}

	//Mostra e crea la classifica
	public void getScore(){
		appR=this.getResources();
		ViewGroup parent = (ViewGroup)findViewById(R.id.lista);
		parent.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// mParser must already hold parsed data. List order gives the rank, so entry i is shown as
		// number i+1.
		for (int i=0; i<mParser.parsedData.size(); i++){
			// Example: in WORLD mode with position 7, the row at i = 6, shown as "7.", gets the
			// selected background.
			int cposition=nposition;
			if(mode==WORLD)
				cposition=position;
			XMLparser.Score current=mParser.parsedData.get(i);
			LinearLayout descr;

			// This local name hides the user's name field inside the loop.
			String name=(i+1)+". "+current.name;
			int score=current.score;

			LinearLayout linear;
			linear = (LinearLayout) inflater.inflate(R.layout.scorecell, null);
			if(cposition==i+1) // evidenzia la propria posizione
				linear.setBackgroundResource(R.drawable.inface_selected);
			
			// Depends on the scorecell layout: child 0 is the flag image, child 1 a layout whose
			// children 0 and 1 are the name and score texts.
			descr=(LinearLayout) linear.getChildAt(1);
			((ImageView) linear.getChildAt(0)).setImageResource(appR.getIdentifier("flag_"+current.nation,"drawable", 
					getApplication().getPackageName()));
			((TextView) descr.getChildAt(0)).setText(Html.fromHtml(name));
			((TextView) descr.getChildAt(1)).setText(util.sistemah(score, this));
			parent.addView(linear);

		}
	}
	
	public void shareButton(View v){ 
		
		// On the first share, 5000 is added to the total balance and saved, and the flag is set to
		// "true", so the bonus is paid once.
		if(util.get(this, "FacebookShared", "false").compareTo("false")==0){
	    	MyApplication.getGameStatus().saldototale+=5000;
	    	MyApplication.getGameStatus().applyChanges();
	    	util.set(this, "FacebookShared", "true");
	    	Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		
	    // A plain-text send intent, restricted to the set package, carries a link with the game id
	    // and a random number from 0 to 99.
	    Intent intent = new Intent(android.content.Intent.ACTION_SEND);  
	    intent.setType("text/plain");  

	    intent.setPackage("com.facebook.katana");  
	    intent.putExtra(android.content.Intent.EXTRA_TEXT, "http://www.scratchcard.example/android/scratchcard/view.php?id="+MyApplication.getGameStatus().id+"&rnd="+(int)(Math.random()*100));  
	    startActivity(Intent.createChooser(intent, "Your Chooser Title"));  
	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    // Only logs and toasts the request and result codes; the result is not used otherwise.
	    Log.v("FACEBOOK", "requestCode="+requestCode+", resultCode="+resultCode);  
	    Toast.makeText(this, "requestCode="+requestCode+", resultCode="+resultCode, Toast.LENGTH_SHORT).show();
	}
	
	//Mostra la Dialog che permette di cambiare user
	public void editButton(View v){
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.entrytextdialog, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		final EditText mUserText = (EditText) textEntryView.findViewById(R.id.txt_password);
		mUserText.setText(name);
        Button newButton = (Button) textEntryView.findViewById(R.id.ok);
        Button cancelButton = (Button) textEntryView.findViewById(R.id.cancel);
        newButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
    			name=mUserText.getText().toString().trim();
                // Length is checked after trimming, so 6 to 24 characters pass; "  abc  " trims to
                // 3 and is rejected. The buttons belong to the custom view, so the dialog stays
                // open after the error toast.
                if(name.length()<6 || name.length()>=25){
            		Toast.makeText(getApplicationContext(), R.string.enterNameWrongLenghtError, Toast.LENGTH_SHORT).show();
                }
                else{
                	// The name is saved and set in memory before the restart, so the new instance
                	// finds it and downloads the ranking.
                	MyApplication.getGameStatus().save("name",name);
                	MyApplication.getGameStatus().name=name;
                    startActivity(getIntent());
                    finish();
                }
             }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	// The status is loaded again before checking the name, so the ranking reopens only
            	// if a name is stored; otherwise the user goes back to the main screen.
            	MyApplication.getGameStatus().load();
            	if(MyApplication.getGameStatus().name!=null)
            		startActivity(getIntent());
                else
                	startActivity(mainintent);
            	finish();
            }
        });
        
		alert.setTitle(R.string.enterNameTitle);
		alert.setMessage(R.string.enterNameDescription);
		
		alert.setView(textEntryView);
		alert.show();
	}
	
}
