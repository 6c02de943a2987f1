/*
 * Shows the game picker. show puts a four-column GridView, backed by GameAdapter, into an
 * AlertDialog with a black background, centred and filling the screen width. GameAdapter builds
 * one tile per GameDesc from main_games_item and adds a medal when the stored MAX value for that
 * game is 1. Each tile's availability decides what a tap does. An available game starts its
 * activity and then asks MainActivity to hide the list. A locked game's tile is greyed out, and a
 * tap shows a toast with the amount needed to unlock it.
 */
package fenrelia.scratch.MainScreen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import fenrelia.scratch.Christmas.ChristmasIntent;
import fenrelia.scratch.Dice.DiceIntent;
import fenrelia.scratch.Halloween.HalloweenIntent;
import fenrelia.scratch.MainActivity;
import fenrelia.scratch.Poker.PokerIntent;
import fenrelia.scratch.Roulette.RouletteIntent;
import fenrelia.scratch.SetteEMezzo.SetteIntent;
import fenrelia.scratch.SlotMachines.SlotIntent;
import fenrelia.scratch.Sudoku.SudokuIntent;
import fenrelia.scratch.prefs;
import fenrelia.scratch.tools;
import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

public class IntentDialog {
    
    static public void show(final Context context) {
    	GridView layout = new GridView(context);
        layout.setNumColumns(4);
        layout.setVerticalSpacing((int)util.topx(context, 20));
        ListAdapter la = new GameAdapter(context);
        layout.setAdapter(la);
        
    	 AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setView(layout);
 
         AlertDialog dialog = builder.create();
         dialog.show();
         // These window settings are applied after show(), so the dialog's own sizing does not
         // replace them. The width fills the screen and the height wraps the grid's rows.
         dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
         dialog.getWindow().setBackgroundDrawableResource(android.R.color.black);

         WMLP.gravity=Gravity.CENTER;
         dialog.getWindow().setAttributes(WMLP);

    }
		     
	public static class GameAdapter extends BaseAdapter {
		final static int LINEARLAYOUTID = 0xCABC13;
		final static int IMAGELAYOUTID = 0xCABC14;
		final static int TEXTID = 0xCABC15;
		
		public int parentwidth;
		/**
		 * Tiles appear in this order, and the position indexes both this array and
		 * MainActivity.limites, so the two must stay aligned. The boolean is the default
		 * availability, used only in the free build when no stored flag exists.
		 */
		public GameDesc[] list= {
				new GameDesc(R.drawable.thumb_sette, R.string.settemezzo, SetteIntent.class,true),
				new GameDesc(R.drawable.thumb_slot, R.string.slot, SlotIntent.class,true),
				new GameDesc(R.drawable.thumb_roulette, R.string.roulette, RouletteIntent.class,true),
				new GameDesc(R.drawable.thumb_king, R.string.dice, DiceIntent.class, false),
				new GameDesc(R.drawable.thumb_poker, R.string.poker, PokerIntent.class, false),
				new GameDesc(R.drawable.thumb_halloween, R.string.halloween, HalloweenIntent.class, false),
				new GameDesc(R.drawable.thumb_christmas, R.string.christmas, ChristmasIntent.class, false),
				new GameDesc(R.drawable.thumb_sudoku, R.string.sudoku_title, SudokuIntent.class,false),};
		
		public GameAdapter(Context context) {
			
		}

		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the GameDesc; callers must read list[position].
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	//viene effettuata una conversione in scala di grigio
		protected Drawable convertToGrayscale(Drawable drawable)
		  {
		          // A saturation of 0 strips all colour and keeps brightness. mutate() keeps the
		          // filter off other drawables that share the same resource state.
		          ColorMatrix matrix = new ColorMatrix();
		          matrix.setSaturation(0);

		          ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		          drawable.mutate().setColorFilter(filter);

		          return drawable;
		       }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context ctx = parent.getContext();
			// A recycled view keeps its old text colour, alpha, medal and click listener. That is
			// why every branch below sets all of them again.
			if (convertView == null) {
				 convertView = View.inflate(parent.getContext(), R.layout.main_games_item,null);				
			}
			FrameLayout frameLayout = (FrameLayout) convertView;
			TextView tv = (TextView) convertView.findViewById(R.id.title);
			ImageView iv = (ImageView) convertView.findViewById(R.id.preview);
			//i parametri vengono passati all'oggetto TextView
			iv.setImageResource(list[position].image);
			tv.setText(list[position].title);
			// The resource entry name of the title builds the preference keys. For example,
			// R.string.halloween gives "AVAILhalloween" and "MAXhalloween".
			String key = ctx.getResources().getResourceEntryName(list[position].title);
			// Outside the free build every game is available. In the free build the stored flag
			// wins, and GameDesc.available is the fallback.
			Boolean available=true;
			if(tools.isFree(ctx))
				 available = prefs.getBoolean(ctx, "AVAIL"+key, list[position].available);
	        // A medal appears only when the stored value is exactly 1; the default 0, or any other
	        // value, clears the drawable.
	        int maxprize = util.getInt(ctx, "MAX"+key, 0);
	        if (maxprize == 1) {
	            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.medal, 0);
	        } else {
	            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	        }
			
			//Se il gioco è disponibile, quindi già sbloccato, viene aperto il
			//relativo scratch ad esso associato;
			//non disponibili = non abbastanza soldi, viene mostrato un messaggio
			//che indica quanto bisogna guadagnare per sbloccarlo
			if(available){

				//il layout è già disponibile per l'utente
				tv.setTextColor(0xFF212121);
				//imposta l'alpha del gioco ad una trasparenza piena
				iv.setAlpha(255);
				frameLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The listener captures position, so the tile launches the activity class
						// it showed. hideGames is posted so it runs after this click finishes. The
						// cast requires the tile's context to be a MainActivity.
						Intent intent = new Intent(v.getContext(), list[position].intent);
						v.getContext().startActivity(intent);
						((MainActivity) v.getContext()).overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
						v.post(new Runnable() {
							public void run() {
								((MainActivity)v.getContext()).hideGames();
							}
						});										
					}
				});
			} else {

				//il gioco non è disponibile e necessita un certo punteggio
				tv.setTextColor(0x55111111);
				/*non potendo modificare il colore dell'immagine, ho spostato
				 *in scala di grigio l'immagine oscurando con un alpha al 50 % */
				iv.setImageDrawable(convertToGrayscale(iv.getDrawable()));
				// This is about half opacity on the 0–255 scale, together with the greyscale
				// filter.
				iv.setAlpha(128);
				frameLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						//mostra quanto bisogna guadagnare per sbloccare il gioco
						String s = String.format(parent.getContext().getString(R.string.earnToUnlock),
								util.sistema(MainActivity.limites[position], v.getContext()));
            			// The unlock amount comes from MainActivity.limites at the same position,
            			// formatted by util.sistema into the earnToUnlock string.
            			Toast.makeText(v.getContext(), s, Toast.LENGTH_SHORT).show();
					}
				});
			}
			return frameLayout;
		}
		/**
		 * Holds one tile's data: the drawable, the title string resource, the activity class to
		 * start, and the default availability.
		 */
		public static class GameDesc {
			public int image;
			public int title;
			public Class<?> intent;
			public boolean available;
			public GameDesc(int image, int title, Class<?> intent, boolean available) {
				this.image = image;
				this.title = title;
				this.intent = intent;
				this.available = available;
			}
		}
	}	
	
}
