/*
 * Paints the cover for the poker ticket onto the scratch layer: a dark grey board with five card
 * backs. restoregray repaints it from the current screen positions of the board and the first card
 * slot, which the constructor looks up in the hosting PokerIntent.
 */
package fenrelia.scratch.Poker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fenrelia.scratch.Scratch;
import fenrelia.scratchdemo.R;

/**
 * This class is used to draw the poker board and the card backs on the
 * scratch layer
 */
public class PokerScratch extends Scratch {
	public Bitmap flipBitmap;
	public Rect r_poker = new Rect();
	public Rect r_card = new Rect();
	public LinearLayout pokerScratch;
	public ImageView pokerCard;
	public Paint paint1;

	public PokerScratch(Context context) {
		super(context);
		// The context must be a PokerIntent, or this cast fails.
		pokerScratch = (LinearLayout) ((PokerIntent) context)
				.findViewById(R.id.pokerscratch);
		pokerCard = (ImageView) ((PokerIntent) context)
				.findViewById(R.id.banco1);
		flipBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.cflipside);
		paint1 = new Paint();
	}

	@Override
	public int restoregray() {
		super.restoregray();
		CancPaint.setColor(0xFF000000);
		pokerScratch.getGlobalVisibleRect(r_poker);
		r_poker = recalc(r_poker);

		// A board with zero height has no area to paint, so -1 is returned and nothing is drawn.
		if (r_poker.top == r_poker.bottom) {
			return -1;
		}
		pokerCard.getGlobalVisibleRect(r_card);
		r_card = recalc(r_card);

		int top2 = r_card.top;
		// Step between card backs: the bitmap width plus a gap of topx(12), with the first back
		// placed topx(6) to the right of the first card's left edge.
		int width=topx(12) + flipBitmap.getWidth();
		int left2 = r_card.left + topx(6);
		paint1.setColor(0xFF222222);
		ScratchCanvas.drawRect(r_poker, paint1);
		ScratchCanvas.drawBitmap(flipBitmap, left2, top2, null);
		ScratchCanvas.drawBitmap(flipBitmap, left2+ width, top2, null);
		ScratchCanvas.drawBitmap(flipBitmap, left2 + 2*width, top2, null);
		ScratchCanvas.drawBitmap(flipBitmap, left2 + 3*width, top2, null);
		ScratchCanvas.drawBitmap(flipBitmap, left2 + 4*width, top2, null);
		invalidate();
		return 0;
	}
}
