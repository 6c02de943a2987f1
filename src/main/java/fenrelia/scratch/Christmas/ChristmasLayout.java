/*
 * Shows one prize cell: the constructors inflate a layout holding a present image and a prize text
 * and load the "shine" animation once. newvalue fills the cell with an image index and a formatted
 * prize amount, and shine plays the stored animation on the image. The static setImage is also
 * used for image views outside this class.
 */
package fenrelia.scratch.Christmas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

import java.util.Random;

public class ChristmasLayout extends LinearLayout{
	LinearLayout widget;
	Random generator=new Random(); 
	final Animation anim;
    
	/**
	 * Image table indexed by prize index; setImage clamps larger indices to the last entry.
	 */
	static int[] images={R.drawable.c_caramella, R.drawable.c_trenino, R.drawable.c_maglione,
		R.drawable.c_profumo, R.drawable.c_fotocamera, R.drawable.c_orologio,
		R.drawable.c_smartphone, R.drawable.c_scooter, R.drawable.c_diamante};
	
	public ChristmasLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		widget = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.christmaslayout, null);
		addView(widget);
	    anim = AnimationUtils.loadAnimation(context, R.anim.shine);
	}
	public ChristmasLayout(Context context) {
		super(context);
		widget = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.christmaslayout, null);
		addView(widget);
		anim = AnimationUtils.loadAnimation(context, R.anim.shine);
	}
    
	public void shine(){
		ImageView iv=(ImageView) widget.findViewById(R.id.present);
		iv.setAnimation(anim);
		iv.startAnimation(anim);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * With nine images, number 12 gives min(12, 8) = 8, so the last drawable is shown; indices 0
	 * to 8 map one to one.
	 */
	public static void setImage(ImageView iv, int number){
    	iv.setImageResource(images[Math.min(number, images.length-1)]);
    }
 
	/**
	 * The running shine animation is cleared first so a highlight from an earlier win does not
	 * stay on the new image; sum picks the image and prize becomes the text.
	 */
	public void newvalue(int sum, int prize) {
		ImageView iv=(ImageView) widget.findViewById(R.id.present);
		iv.clearAnimation();
		setImage(iv, sum);
		((TextView) widget.findViewById(R.id.prize)).setText(util.sistema(prize, getContext()));
	}

}
