/*
 * Paints the cover layer for the sette e mezzo ticket: a colored block over the dealer area,
 * another over the player area, a card back over each of the five cards, and a prize image over
 * the prize box. The constructor looks up every view through a SetteIntent, so that activity's
 * layout must be set before this object is created. restoregray returns -1 and draws nothing while
 * the dealer area has no size yet, and 0 after drawing.
 */
package fenrelia.scratch.SetteEMezzo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import fenrelia.scratch.Scratch;
import fenrelia.scratchdemo.R;

public class SetteScratch extends Scratch {

	public Paint paint1 = new Paint();
	Rect r_banco = new Rect();
	Rect r_carte = new Rect();
	Rect r_prize=new Rect();
	View v_banco, v_carte, v_prize;
	public Bitmap flipBitmap;
	public Bitmap priceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.prize);
	int[] carte = { R.id.banco1, R.id.banco2, R.id.carta1, R.id.carta2, R.id.carta3 };
	View[] vcarte;

	public SetteScratch (Context c){

		super(c);
		
		
		// The cast fails unless the context is a SetteIntent.
		v_banco = ((SetteIntent) c).findViewById(R.id.bancoscratch);
		v_carte = ((SetteIntent) c).findViewById(R.id.cartescratch);
		v_prize = ((SetteIntent) c).findViewById(R.id.prizescratch);
		
		vcarte = new View[carte.length];
		for (int i = 0; i < carte.length; i++) {
			vcarte[i] = ((SetteIntent) c).findViewById (carte[i]);
		}
		
	}
	
	public int restoregray() {
		super.restoregray();

		int result = 0;

		CancPaint.setColor(Color.BLACK);

		// Card backs are offset 6 units (through topx) right of each card's left edge and sit at
		// its top.
		int top = topx(0);
		int left = topx(6);

		// ALL'INTERNO DI QUESTO METODO SI DISEGNA L'IMMAGINE ALTERNATIVA

		v_banco.getGlobalVisibleRect(r_banco);
		recalc(r_banco);

		// A view not yet laid out gives a zero rectangle; -1 then means nothing was painted.
		if ((r_banco.top == 0) && (r_banco.bottom == 0)) {
			result = -1;
		} else {

			paint1.setColor(getContext().getResources().getColor(R.color.dealer));
			ScratchCanvas.drawRect(r_banco, paint1);

			v_carte.getGlobalVisibleRect(r_carte);
			recalc(r_carte);

			paint1.setColor(getContext().getResources().getColor(R.color.mycard));
			ScratchCanvas.drawRect(r_carte, paint1);

			flipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cflipside);

			for (int i = 0; i < carte.length; i++) {
				// r_banco is reused for each card; the dealer block is already drawn, so
				// overwriting it does no harm.
				vcarte[i].getGlobalVisibleRect(r_banco);
				recalc(r_banco);
				// Unlike the rectangles, bitmaps are drawn at their own size, not scaled to the
				// card area.
				ScratchCanvas.drawBitmap(flipBitmap, r_banco.left + left, r_banco.top + top, null);
			}

			v_prize.getGlobalVisibleRect(r_prize);
			recalc(r_prize);
			ScratchCanvas.drawBitmap(priceBitmap, r_prize.left, r_prize.top, null);
			
			
			invalidate();
		}
		return result;
	}
}
