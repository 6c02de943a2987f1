/*
 * Paints the cover for the sudoku card. restoregray clears the canvas, fills the whole grid area
 * with orange, then draws a lighter rectangle over each of the four panels, inset by topx(10) on
 * every side. It returns -1 without drawing when the grid has no visible height, and 0 otherwise.
 */
package fenrelia.scratch.Sudoku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import fenrelia.scratch.Scratch;
import fenrelia.scratchdemo.R;

public class SudokuScratch extends Scratch {

	public Paint paint1;
	public Paint paint2;
	public Bitmap DiceBitmap;
	public Bitmap DealerBitmap;
	public int sudokugrid;
	public int[] diceid;
	SudokuLayout dlayout;
	Rect r_dice;
	
	public SudokuScratch(Context context) {
		super(context);
		perc=60;
		
		r_dice = new Rect();
		paint1 = new Paint();
		paint2 = new Paint();
		sudokugrid=R.id.sudokugrid;
		diceid = new int[]{R.id.sudoku1, R.id.sudoku2,R.id.sudoku3, R.id.sudoku4};

		
	}
	
	
	public int restoregray(){
		super.restoregray();
		clearCanvas();
		
		
		paint1.setColor(0xFFFF7F2A);
		paint2.setColor(0xFFFFB380);
		Rect sgrid = new Rect();
		
		// The view is found through the context cast to SudokuIntent, so this overlay works only
		// in that activity.
		View v_sgrid = ((SudokuIntent) getContext()).findViewById(sudokugrid);
		v_sgrid.getGlobalVisibleRect(sgrid);
		if(sgrid.top == sgrid.bottom)
			return -1;
		else {		
			recalc(sgrid);
			
			ScratchCanvas.drawRect(sgrid, paint1);

			// The panel rectangles are drawn after the grid rectangle, so they sit on top of it.
			for (int j=0; j<diceid.length;j++){
				Rect diceRect = new Rect();
				View v_dice = ((SudokuIntent) getContext()).findViewById(diceid[j]);
				v_dice.getGlobalVisibleRect(diceRect);
			
				recalc(diceRect);
				// The inset takes topx(10) off each side, so each rectangle loses twice that in
				// width and in height, leaving grid-coloured borders between the panels.
				diceRect.top += topx(10);
				diceRect.right -= topx(10);
				diceRect.bottom -= topx(10);
				diceRect.left += topx(10);
				
				ScratchCanvas.drawRect(diceRect, paint2);
			}
			this.invalidate();
			return 0;
			
		}
		
		
	}


}
