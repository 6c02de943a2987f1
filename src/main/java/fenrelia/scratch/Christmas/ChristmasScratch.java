/*
 * Paints the scratch cover for the Christmas ticket after the base cover is restored. For each of
 * the four present views and then the two player views, it takes the view's on-screen rectangle,
 * maps it through recalc, draws a bitmap stretched over it and a white outline. It returns -1 as
 * soon as a rectangle has zero height, and 0 after all six are drawn and the view is invalidated.
 */
package fenrelia.scratch.Christmas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import fenrelia.scratch.Scratch;
import fenrelia.scratchdemo.R;

public class ChristmasScratch extends Scratch {
	View dlayout;
    public int[] idyourpresents={R.id.yourpresent1, R.id.yourpresent2};
    public int[] idpresents={R.id.present1, R.id.present2, R.id.present3, R.id.present4};
    Rect r_dice=new Rect();
    Paint paint1=new Paint();

    public ChristmasScratch(Context context) {
		super(context);
	}
    	@Override
    	public int restoregray(){
    		super.restoregray();
    		CancPaint.setColor(0xff000000);
    		Bitmap SantaBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.c_santa);
    		Bitmap PresentBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.c_present);
			// paint1 is shared by the bitmap and outline draws; after the first outline it stays a
			// white stroke paint for every later draw in this call.
			paint1.setColor(0xffa30100);
	    	for(int i=0; i<idpresents.length; i++){    		
	    		// The cast requires this view to be created with a ChristmasIntent as its context,
	    		// as ChristmasIntent.onCreate does.
	    		dlayout=((ChristmasIntent) getContext()).findViewById(idpresents[i]);
	    		dlayout.getGlobalVisibleRect(r_dice);
	    		
	    		// A zero-height rectangle means the target view has no size yet, so the method
	    		// stops with -1 instead of drawing over nothing.
	    		r_dice=recalc(r_dice);
	    		if(r_dice.top==r_dice.bottom)
	    			return -1;
	    		ScratchCanvas.drawBitmap(PresentBitmap, null, r_dice, paint1);
	    		paint1.setColor(0xffffffff);
	    		paint1.setStrokeWidth(topx(3));
	    		paint1.setStyle(Paint.Style.STROKE);
	    		ScratchCanvas.drawRect(r_dice, paint1);
	    	}
	    	for(int i=0; i<idyourpresents.length; i++){
	    		dlayout=((ChristmasIntent) getContext()).findViewById(idyourpresents[i]);
	    		dlayout.getGlobalVisibleRect(r_dice);
	    		
	    		r_dice=recalc(r_dice);
	    		if(r_dice.top==r_dice.bottom)
	    			return -1;
	    		ScratchCanvas.drawBitmap(SantaBitmap, null, r_dice,paint1);
	    		paint1.setColor(0xffffffff);
	    		paint1.setStrokeWidth(topx(3));
	    		paint1.setStyle(Paint.Style.STROKE);
	    		ScratchCanvas.drawRect(r_dice, paint1);
	    	}
	    	// Both bitmaps are decoded again on each call, so they are recycled only after all six
	    	// rectangles have used them.
	    	SantaBitmap.recycle();
	    	PresentBitmap.recycle();
	    	invalidate();
			return 0;
    	}
    
    }
