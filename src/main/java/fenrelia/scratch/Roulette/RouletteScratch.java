package fenrelia.scratch.Roulette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import fenrelia.scratch.Scratch;
import fenrelia.scratchdemo.R;

/**
 * Cover for the roulette ticket: a bordered felt tile over each die and a separate cover over the
 * ball.
 */
public class RouletteScratch extends Scratch {
	
	public int[] diceid= {R.id.number1, R.id.number2,R.id.number3,R.id.number4,R.id.number5,R.id.number6};	//vettore contenente i dadi
	View dlayout;
	Rect r_dice=new Rect();		//conterrà il rettangolo del dado
	
	Paint paint1=new Paint ();
	/**
	 * Field initializers run after super(c), so getResources() is available here.
	 */
	public Bitmap DiceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.roulettea);
	public Bitmap RedFeltBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.redpokerfelt);
	public Bitmap BlackFeltBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blackpokerfelt);
	
	public RouletteScratch(Context c) {
		super(c);
		
	}

	public int restoregray(){
		super.restoregray();
		
		CancPaint.setColor(Color.BLACK);
		
		
		paint1.setColor(0xffa30100);
		
		//PER OGNI DADO
		for (int i = 0; i < diceid.length; i++) {
			

			// The cast only holds while this view lives in a RouletteIntent.
			dlayout= ((RouletteIntent) getContext()).findViewById(diceid[i]);
			
			dlayout.getGlobalVisibleRect(r_dice);
			
			// A zero-height rect means layout has not run yet. -1 reports that nothing was drawn.
			if (r_dice.top == r_dice.bottom) { 	//se la misura del gratta ancora non è stata assegnata
				return -1;
			}
			
			recalc(r_dice);

			// Odd indices get red felt and even ones black, so the tiles alternate.
			if (i%2 == 1) {
				ScratchCanvas.drawBitmap(RedFeltBitmap, null,
						r_dice, paint1);//disegnamo il bitmap specificando il rettangolo d'interesse
			} else {
				ScratchCanvas.drawBitmap(BlackFeltBitmap, null,
						r_dice, paint1);//disegnamo il bitmap specificando il rettangolo d'interesse
				
			}
			
			// From here on paint1 strokes a white border, and it stays that way for the bitmaps
			// drawn later.
			paint1.setColor(Color.WHITE);
			paint1.setStrokeWidth(topx(3));
			paint1.setStyle(Paint.Style.STROKE);
			
			ScratchCanvas.drawRect(r_dice, paint1);

			
		}
		
		
		//disegno la copertura della pallina
		dlayout= ((RouletteIntent) getContext()).findViewById(R.id.rouletteball);
		dlayout.getGlobalVisibleRect(r_dice);
		recalc(r_dice);

		// Drawn last, over the ball area.
		ScratchCanvas.drawBitmap(DiceBitmap, null,
				r_dice, paint1);//disegnamo il bitmap specificando il rettangolo d'interesse
	
		invalidate();
		return 0;
	
	
	}
	
	
	



}
