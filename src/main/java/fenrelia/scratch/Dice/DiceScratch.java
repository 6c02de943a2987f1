/*
 * A Scratch overlay for the dice card. restoregray runs the superclass version and clears the
 * canvas. It then finds each of the five slots through the hosting DiceIntent and draws a white
 * box there, a coloured box inset by topx(3), and a label bitmap near the box's top-left corner.
 * Last, it wipes a rectangle with a PorterDuff CLEAR paint and invalidates. It returns -1 as soon
 * as a slot has no height yet, and 0 otherwise.
 */
package fenrelia.scratch.Dice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import fenrelia.scratch.Scratch;
import fenrelia.scratchdemo.R;

public class DiceScratch extends Scratch {
	
	
	DiceLayout dlayout;
	public int[] diceid = {R.id.dealer, R.id.sdice1, R.id.sdice2, R.id.sdice3, R.id.sdice4};

	Rect r_dice = new Rect();
	Paint paint1 = new Paint();
	
	
	public DiceScratch(Context context) {
		super(context);
		// DealerBitmap is already decoded here because field initializers run before this body.
		// DiceBitmap is decoded next and given the same density, 2.4 times densityDpi, so both are
		// scaled alike when drawn.
		DealerBitmap.setDensity((int) (getResources().getDisplayMetrics().densityDpi * 2.4));
		DiceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.diceol);
		DiceBitmap.setDensity((int) (getResources().getDisplayMetrics().densityDpi * 2.4));
	
	}

	public Bitmap DealerBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.dealerdiceol);
	
	public Bitmap DiceBitmap;
	
	public int restoregray() {
		super.restoregray();
		this.clearCanvas();
		CancPaint.setColor(0xFF000000);
		
		int h = topx(112);
		
		int diff = topx(20);
		
		// w, a and cr only size the cleared rectangle: a+cr*2 comes back to about w, for example
		// w=360 and a=300 give cr=30 and a right edge of 360.
		int w = (int) x / 3;
		
		
		int a = topx(135); 
		int cr = (w - a) /2;
		
		paint1.setColor(0xFFA30100);
		for (int i=0; i < diceid.length; i++) {
			dlayout = (DiceLayout) ((DiceIntent) getContext()).findViewById(diceid[i]);
			dlayout.getGlobalVisibleRect(r_dice);
			recalc(r_dice);
			// layout not measured yet
			if(r_dice.top == r_dice.bottom) return -1;
			// Narrows each slot box by topx(9) on both sides.
			r_dice.left = r_dice.left + topx(9);
			r_dice.right = r_dice.right - topx(9);
				// With pad 0 the first box keeps the narrowed rectangle unchanged.
				int pad = 0;
			
			// white border, then the coloured box inset by a few pixels
			r_dice.top = r_dice.top + pad;
			r_dice.left = r_dice.left + pad;
			r_dice.right = r_dice.right - pad;
			r_dice.bottom = r_dice.bottom - pad;
			paint1.setColor(0xFFFFFFFF);
			ScratchCanvas.drawRect(r_dice, paint1);
			pad = topx(3);
			r_dice.top = r_dice.top + pad;
			r_dice.left = r_dice.left + pad;
			r_dice.right = r_dice.right - pad;
			r_dice.bottom = r_dice.bottom - pad;
			paint1.setColor(0xFFFDCF00);
			// The dealer slot, index 0, gets its own colour.
			if (i==0) paint1.setColor(0xFF0799FF);
			ScratchCanvas.drawRect(r_dice, paint1);
			// The label is drawn topx(12) right of the box and topx(8) above its top edge.
			if (i==0) ScratchCanvas.drawBitmap(DealerBitmap, r_dice.left + topx(12), r_dice.top - topx(8), null);
			else ScratchCanvas.drawBitmap(DiceBitmap, r_dice.left + topx(12), r_dice.top - topx(8), null);
		}
		
		
		Paint mDelete = new Paint(Paint.ANTI_ALIAS_FLAG);
	    mDelete.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// Clears a rectangle from h+diff down to 2h+diff, with its left edge at 0 and its right
		// edge at a+cr*2.
		ScratchCanvas.drawRect(0, h+diff, a+cr*2, h*2 + diff, mDelete);
	    
		this.invalidate();
		
		return 0;
	}


}
