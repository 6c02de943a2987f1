/*
 * Shows one roulette tile: inflates the roulettelayout view into itself, then fills its number and
 * prize text fields on request and can play a shine animation. Both constructors do the same
 * setup, the second one being the form used when the view is built from XML. newvalue(number)
 * always sets a random prize, and newvalue(number, prize) then replaces it with a chosen amount.
 */
package fenrelia.scratch.Roulette;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

import java.util.Random;

public class RouletteLayout extends LinearLayout {
	
	Random generator = new Random();
	LinearLayout widget;
	final Animation anim;
	int [] images;
	int [] prizes;
	
	public RouletteLayout(Context context) {
		super(context);
		
		// Nineteen amounts, drawn by index with equal chance, so repeated values are likelier: 5
		// appears three times (3/19), while 10000 appears once (1/19).
		prizes = new int []{5,10,20,100,200,700,5,10,20,100,200,5,10,20,100,200,700,1500,10000};
		images = new int [] {R.drawable.dice1,R.drawable.dice2,R.drawable.dice3,R.drawable.dice4,R.drawable.dice5,R.drawable.dice6};
		
		// Inflated with no parent and then added by hand; widget is the root that newvalue
		// searches for the number and prize fields.
		widget = (LinearLayout)((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.roulettelayout, null);
		this.addView(widget);
		 anim = AnimationUtils.loadAnimation(context, R.anim.shine);
		
	}

	public RouletteLayout(Context context, AttributeSet h) {
		
		
		super(context,h);
		
		prizes = new int []{5,10,20,100,200,700,5,10,20,100,200,5,10,20,100,200,700,1500,10000};
		images = new int [] {R.drawable.dice1,R.drawable.dice2,R.drawable.dice3,R.drawable.dice4,R.drawable.dice5,R.drawable.dice6};
		
		widget = (LinearLayout)((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.roulettelayout, null);
		this.addView(widget);
		 anim = AnimationUtils.loadAnimation(context, R.anim.shine);
		
	}

	public void shine (){
		
		this.setAnimation(anim);
		this.startAnimation(anim);
		
	}
	
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec){
		
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    
	}
	
	public void newvalue(int number){
		
		
		// An index from 0 to prizes.length - 1, here 0 to 18.
		int prize = generator.nextInt(prizes.length);
		
		((TextView)widget.findViewById(R.id.number)).setText(number+"");
		
		((TextView) widget.findViewById(R.id.prize)).setText(util.sistema(prizes[prize], getContext()));
		
	}
	/**
	 * Same as above, but then replaces the random amount with prize.
	 */
	public void newvalue(int number, int prize){
		
		// The random amount is written first and overwritten at once, so the visible prize is
		// always the given one.
		newvalue (number);
		
		
		((TextView) widget.findViewById(R.id.prize)).setText(util.sistema(prize, getContext()));
		
	}
	

}
