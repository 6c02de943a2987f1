/*
 * Paints the Halloween ticket's scratch cover. The constructor fetches the card container and the
 * three card views from the HalloweenIntent passed in as context. After the base reset,
 * restoregray maps each card's on-screen rectangle through recalc and draws the net bitmap over it
 * on ScratchCanvas. If the container rectangle has zero height, it returns -1 without drawing the
 * nets; otherwise it returns 0.
 */
package fenrelia.scratch.Halloween;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import fenrelia.scratch.Scratch;
import fenrelia.scratchdemo.R;

public class HalloweenScratch extends Scratch{

	public View[] net={null,null,null};
	public Rect r_poker=new Rect();
	public Rect r_net=new Rect();

	public Bitmap flipBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.h_net);

	public LinearLayout pokerScratch;

	/**
	 * The context must be a HalloweenIntent whose content view is already set, because the casts
	 * and view lookups run here.
	 */
	public HalloweenScratch(Context context) {
		super(context);
		flipBitmap.setDensity(700);

		pokerScratch = (LinearLayout) ((HalloweenIntent) context).findViewById(R.id.pokerscratch);
		net[0]=((HalloweenIntent) context).findViewById(R.id.banco1);
		net[1]=((HalloweenIntent) context).findViewById(R.id.banco2);
		net[2]=((HalloweenIntent) context).findViewById(R.id.banco3);

		paint1= new Paint();
	}
	
	public Paint paint1;
	


	public int restoregray(){	//riporta l'immagine com'era all'inizio
		super.restoregray();
		
		CancPaint.setColor(Color.BLACK);
        pokerScratch.getGlobalVisibleRect(r_poker);
        r_poker=recalc(r_poker);
         
        // A zero-height rectangle means the container is not laid out yet, so there is no place to
        // draw.
        if (r_poker.top==r_poker.bottom){


        return -1;}

        else{
        	for (int i=0;i<net.length;i++){
            net[i].getGlobalVisibleRect(r_net);

            r_net=recalc(r_net);
            
        ScratchCanvas.drawBitmap(flipBitmap,null,r_net, null);}}
         
		invalidate();
		
		return 0;	}
}
