/*
 * A LinearLayout holding an inflated dicelayout view with two die images and a prize label, used
 * as one slot of the dice card. newvalue(sum) splits a total into two faces from 1 to 6 and shows
 * a random amount from its own prizes table. For the view with id R.id.dealer it writes "Dealer"
 * instead, and it sets a grey background. newvalue(sum, prize) then overwrites the amount with the
 * given prize. shine starts the animation loaded once per instance.
 */
package fenrelia.scratch.Dice;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

import java.util.Random;

public class DiceLayout extends LinearLayout {
	
	Random generator = new Random();
	LinearLayout widget; 
	final Animation anim; 
	
	
	int[] images = {R.drawable.dice1,
					R.drawable.dice2,
					R.drawable.dice3,
					R.drawable.dice4,
					R.drawable.dice5,
					R.drawable.dice6};
	
	/**
	 * Drawn uniformly from 19 entries, so repeated amounts such as 5 (three times) come up more
	 * often than 10000 (once).
	 */
	int[] prizes = {5,
					10,
					20,
					100,
					200,
					700,
					5,
					10,
					20,
					100,
					200,
					5,
					10,
					20,
					100,
					200,
					700,
					1500,
					10000};
	
public DiceLayout(Context context) {
		
		super(context);
		
		widget = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dicelayout, null); 
		this.addView(widget);
		
		anim = AnimationUtils.loadAnimation(context, R.anim.shine);
	}

	public DiceLayout(Context context, AttributeSet attrs) {
	
		super(context, attrs);
		widget = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dicelayout, null); 
		this.addView(widget);
		anim = AnimationUtils.loadAnimation(context, R.anim.shine);
	}	
	
	public void shine() {
		this.setAnimation(anim);
		this.startAnimation(anim);
		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void newvalue(int sum) {
		// Two dice cannot total less than 2.
		sum = Math.max(sum, 2);
		
		// first die must leave the second one at most 6
		int diceone = sum - 6; 
		// The first face is at least 1 even for small sums.
		diceone = Math.max(diceone, 1);
		// nextInt gives 0..min(sum,6)-1. For sum 7 the first die is max(1, 0..5), so 1..5 and the
		// second 6..2. For sum 11 it is 5 and 6. For sums 2 to 12 both faces stay within 1..6.
		diceone = Math.max(diceone, generator.nextInt(Math.min(sum,6)));
		
		int dicetwo = sum - diceone;
		
		int prize = generator.nextInt(prizes.length);
		
		Log.v("NEWVALUE", diceone + " " + dicetwo + " sum" + sum);

		
		
		((ImageView) widget.findViewById(R.id.dice1)).setImageResource(images[diceone - 1]);
		((ImageView) widget.findViewById(R.id.dice2)).setImageResource(images[dicetwo - 1]);

		((TextView) widget.findViewById(R.id.prize)).setText(util.sistema(prizes[prize], getContext()));
		// Replaces the random amount on the dealer slot.
		if (this.getId() == R.id.dealer) ((TextView) widget.findViewById(R.id.prize)).setText("Dealer");
		
		widget.setBackgroundColor(0xFFCCCCCC);
	
	}

	/**
	 * The random amount set by newvalue(sum) is overwritten with the given prize.
	 */
	public void newvalue(int sum, int prize) {
		this.newvalue(sum);
		((TextView) widget.findViewById(R.id.prize)).setText(util.sistema(prize, getContext()));
		
	}
	
	
	
	
}
