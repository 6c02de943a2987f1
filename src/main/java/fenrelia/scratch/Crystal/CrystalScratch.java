/*
 * A Scratch overlay for the crystal card. restoregray finds the four idpicconi and ten idcristalli
 * views through the hosting CrystalIntent and passes each visible rectangle through recalc. It
 * then draws the black felt bitmap over the first group and the red felt bitmap over the second.
 * It returns -1 if a first-group field has no height yet, and otherwise returns 0 after
 * invalidate. The context must be a CrystalIntent, or the casts fail.
 */
package fenrelia.scratch.Crystal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import fenrelia.scratch.Scratch;
import fenrelia.scratchdemo.R;

public class CrystalScratch extends Scratch {
	
	

	int[] idpicconi = {R.id.piccone1, R.id.piccone2, R.id.piccone3, R.id.piccone4};
	int[] idcristalli = {R.id.cristallo1, R.id.cristallo2, R.id.cristallo3, R.id.cristallo4, R.id.cristallo5, R.id.cristallo6, R.id.cristallo7, R.id.cristallo8, R.id.cristallo9, R.id.cristallo10};
	
	View dlayout;
	Rect r_dice = new Rect();
	
	

	Paint paint1 = new Paint();
	
	public CrystalScratch(Context context) {
		super(context);
		
	}

	/**
	 * Field initializers run after super(context) returns, so getResources works here, but these
	 * bitmaps are still null while the Scratch constructor runs.
	 */
	public Bitmap DiceBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.roulettea);
	public Bitmap RedFeltBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.redpokerfelt);
	public Bitmap BlackFeltBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blackpokerfelt);
	
	public int restoregray() {
		
		CancPaint.setColor(0xFF000000);
		paint1.setColor(0xFFA30100);
		for (int i=0; i < idpicconi.length; i++) {
			// The shared r_dice and dlayout fields are overwritten on every pass.
			dlayout = ((CrystalIntent) getContext()).findViewById(idpicconi[i]);
			dlayout.getGlobalVisibleRect(r_dice);
			recalc(r_dice);
			// layout not measured yet
			if(r_dice.top == r_dice.bottom) return -1;
			// A null source rectangle draws the whole bitmap scaled to fill r_dice.
			ScratchCanvas.drawBitmap(BlackFeltBitmap, null, r_dice, paint1);
		}
		// These rectangles get no zero-height check, so an early return can only come from the
		// loop above, which leaves earlier regions drawn and skips invalidate.
		for (int i=0; i < idcristalli.length; i++) {
			dlayout = ((CrystalIntent) getContext()).findViewById(idcristalli[i]);
			dlayout.getGlobalVisibleRect(r_dice);
			recalc(r_dice);
			ScratchCanvas.drawBitmap(RedFeltBitmap, null, r_dice, paint1);
		}
		
		this.invalidate();
		
		return 0;
	}

}
