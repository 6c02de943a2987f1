/*
 * A LinearLayout that inflates roulettelayout as its one child and shows a number and a prize
 * amount in that child's number and prize TextViews. It loads the shine animation once per
 * instance. newvalue(int) writes the number and a random entry of its own prizes table.
 * newvalue(int, int) does the same and then overwrites the amount with the given prize. The two
 * constructors do the same setup, so the view behaves the same whether it is built in code or from
 * XML.
 */
package fenrelia.scratch.Crystal;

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

public class CrystalLayout extends LinearLayout {
	
	Random generator = new Random();
	LinearLayout widget;
	/**
	 * Final, so each constructor has to assign it.
	 */
	final Animation anim;
	
	int[] images = {R.drawable.dice1,
					R.drawable.dice2,
					R.drawable.dice3,
					R.drawable.dice4,
					R.drawable.dice5,
					R.drawable.dice6};
	
	/**
	 * 19 entries are drawn uniformly, so repeated amounts come up more often: 5 appears three
	 * times (chance 3/19), while 10000 appears once (1/19).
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
	
public CrystalLayout(Context context) {
		
		super(context);
		
		// Inflated with no parent and then added, so this view always holds exactly one child.
		widget = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.roulettelayout, null); 
		this.addView(widget);
		
		anim = AnimationUtils.loadAnimation(context, R.anim.shine);
	}

	public CrystalLayout(Context context, AttributeSet attrs) {
	
		super(context, attrs);
		widget = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.roulettelayout, null); 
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


	public void newvalue(int number) {
		// Index in 0..18, one slot of the table above.
		int prize = generator.nextInt(prizes.length);
		
		((TextView) widget.findViewById(R.id.number)).setText("" + number);

		((TextView) widget.findViewById(R.id.prize)).setText(util.sistema(prizes[prize], getContext()));
		
	}

	/**
	 * The random amount set by newvalue(sum) is replaced straight away, so the given prize is what
	 * shows.
	 */
	public void newvalue(int sum, int prize) {
		this.newvalue(sum);
		((TextView) widget.findViewById(R.id.prize)).setText(util.sistema(prize, getContext()));

	}
	
	
	
	
}
