/*
 * Paints the cover for the slot card. restoregray fills the slot area with a brown rectangle, then
 * stretches the mslot bitmap over the span from the top-left cell to the bottom-right cell. Both
 * rectangles are converted to canvas coordinates with recalc before drawing.
 */
package fenrelia.scratch.SlotMachines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fenrelia.scratch.Scratch;
import fenrelia.scratchdemo.R;

public class SlotScratch extends Scratch {

	public Rect r_slot;
	public Paint paint1;
	public LinearLayout slotScratch;
	public ImageView topleft;
	public ImageView botright;
	private Bitmap mySlot;
	
	/**
	 * Casts the context to SlotIntent and looks up its views, so this overlay works only inside
	 * that activity after its layout is set.
	 */
	public SlotScratch(Context context) {
		super(context);
		r_slot = new Rect();
		paint1 = new Paint();
		mySlot = BitmapFactory.decodeResource(getResources(), R.drawable.mslot);
		slotScratch = (LinearLayout) ((SlotIntent) context).findViewById(R.id.slot);
		topleft = (ImageView) ((SlotIntent) context).findViewById(R.id.tl);
		botright = (ImageView) ((SlotIntent) context).findViewById(R.id.br);
		
		
	}
	
	
	public int restoregray(){
		super.restoregray();

		CancPaint.setColor(Color.BLACK);
		
        paint1.setColor(0xff8B5D39);
        
        slotScratch.getGlobalVisibleRect(r_slot); //r_slot setting
        
        recalc(r_slot); 	//r_slot converting in correct coordinates
		
		// A zero-height slot area means the layout has no visible size yet; the method returns -1
		// and draws nothing.
		if(r_slot.top == r_slot.bottom)
			return -1;
		else {
			Rect r_tl = new Rect();
			Rect r_br = new Rect();
			topleft.getGlobalVisibleRect(r_tl);
			
			botright.getGlobalVisibleRect(r_br);
			// Takes its top-left corner from the tl cell and its bottom-right corner from the br
			// cell, so the bitmap covers the whole grid of cells.
			Rect items = new Rect();
	        items.top=r_tl.top;
	        items.left=r_tl.left;
	        items.right=r_br.right;
	        items.bottom=r_br.bottom;
	        items=recalc(items);
	        
	        slotScratch.getGlobalVisibleRect(r_slot);
	        recalc(r_slot);
	        
			// The background rectangle is drawn first, so the bitmap lands on top of it.
			ScratchCanvas.drawRect(r_slot, paint1);
	        ScratchCanvas.drawBitmap(mySlot, null, items,null);
	        this.invalidate();
			return 0;
			
		}
		
		
	}

	

	}
