package fenrelia.scratch;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import fenrelia.library.tool;
import fenrelia.scratchdemo.R;

/**
 * Layout del tagliando
 * Se lo schermo non è più grande del tagliando lo riempie tutto
 * Altrimenti viene visualizzato un bordo bianco su sfondo legno.
 */
public class TicketLayout extends RelativeLayout {

	boolean firsttime=true;

	public TicketLayout(Context context) {
		super(context);
	}

	public TicketLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public TicketLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The ticket is at most 732x432 dp and shrinks to the available space; if the space is
		// larger in either direction, the spare area shows the wood background and a 16 dp white
		// border.
		int newW=Math.min(tool.dpToPx(732), widthSize);
		int newH=Math.min(tool.dpToPx(432), heightSize);
		Log.i("Measures", "newWidth "+ widthSize+"x"+heightSize);

		//controlla se è necessario disegnare il bordo
		if(newW<widthSize || newH<heightSize){
			//Disegna il bordo
			((GameActivity)getContext()).getWindow().setBackgroundDrawableResource(R.drawable.wood);
			final int border=tool.dpToPx(16);
			// The ticket stays inside the border.
			newW=Math.min(newW, widthSize-2*border);
			newH=Math.min(newH, heightSize-2*border);
			((FrameLayout)getParent()).setPadding(border, border, border, border);
			((FrameLayout)getParent()).setBackgroundResource(R.drawable.whiteborder);	
		}
		else{
			((GameActivity)getContext()).getWindow().setBackgroundDrawable(new
					ColorDrawable(0xff000000));
		}


		// The parent is assumed to be a FrameLayout, since the parent is cast to it above and its
		// LayoutParams are built here.
		FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(getLayoutParams());

		//La prima misura usa dimensioni ridotte di un pixel
		if(firsttime){
			lp.width=newW-1;
			lp.height=newH-1;
			firsttime=false;
		}
		else{
			lp.width=newW;
			lp.height=newH;
		}
		lp.gravity=Gravity.CENTER;
		setLayoutParams(lp);
		super.onMeasure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
	}
}
