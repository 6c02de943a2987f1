/*
 * Shows one panel: a nine-cell grid of digit images and a prize label, inflated from
 * layout_sudoku. generate fills the cells with a reordered set of the nine images. For a losing
 * panel, one digit is first replaced by another, so that digit goes missing and the other appears
 * twice. showLoser turns the duplicated cells red, shine animates the panel, and onMeasure keeps
 * the panel square.
 */
package fenrelia.scratch.Sudoku;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenrelia.scratch.tools;
import fenrelia.scratch.util;
import fenrelia.scratchdemo.R;

import java.util.Random;

public class SudokuLayout extends LinearLayout {

	Random generator = new Random(); 
	int [] combination;
	
	int[] images = {R.drawable.sud1,R.drawable.sud2,R.drawable.sud3,
					R.drawable.sud4,R.drawable.sud5,R.drawable.sud6,
					R.drawable.sud7,R.drawable.sud8,R.drawable.sud9,};
	int[] cellid = {R.id.cell1,R.id.cell2,R.id.cell3,R.id.cell4,R.id.cell5,
					R.id.cell6,R.id.cell7,R.id.cell8,R.id.cell9};
	
	/**
	 * Decoy amounts shown on losing panels; winning panels read realprizes from the prizedice
	 * resource instead.
	 */
	int[] prizes = {5,10,20,100,200,700,5,10,20,100,200,5,10,20,100,200,700,1500,10000};
	int[] realprizes;
	/**
	 * Value that appears twice on a losing panel; it stays -1 until a losing generate sets it, and
	 * a winning generate leaves it unchanged.
	 */
	int numerror=-1;
	LinearLayout widget;
	final Animation anim;
	
	public SudokuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		widget = (LinearLayout) inflater.inflate(R.layout.layout_sudoku, null);
		this.addView(widget);
		realprizes=getResources().getIntArray(R.array.prizedice);
		anim = AnimationUtils.loadAnimation(context, R.anim.shine);
	}
	
	public SudokuLayout(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		widget = (LinearLayout) inflater.inflate(R.layout.layout_sudoku, null);
		this.addView(widget);
		realprizes=getResources().getIntArray(R.array.prizedice);
		anim = AnimationUtils.loadAnimation(context, R.anim.shine);
	}

	void generate(boolean winner, int prize){
		
		// Starts each call from the set 0..8, so no duplicate is carried over from the previous
		// card.
		combination=new int[]{0,1,2,3,4,5,6,7,8};
		
		if (!winner){
			// With randomvalue 6, numerror is (6+5)%9 = 2, giving {0,1,2,3,4,5,2,7,8}: 2 appears
			// twice and 6 is missing. The offset 5 is never 0 mod 9, so a duplicate always arises.
			int randomvalue=generator.nextInt(combination.length);
			numerror=(randomvalue+5)%combination.length;
			combination[randomvalue]=numerror;
		}
		// The values are reordered after the duplicate is placed, so the repeated digits land in
		// varying cells.
		tools.shuffle(combination);
			
		
			// Each cell shows the image for its value, and its background is reset to transparent,
			// which removes any red left by showLoser.
			for (int i=0;i<cellid.length;i++){
				((ImageView) findViewById(cellid[i])).setImageResource(images[combination[i]]);
				((ImageView) findViewById(cellid[i])).setBackgroundColor(0x00000000);
			}
			
			int vincita;
			
			// A losing card shows a decoy; a winner its own prize, index 0 too.
			if (!winner)
				vincita=prizes[generator.nextInt(prizes.length)];
			else
				vincita=realprizes[prize];
			
			
			((TextView) findViewById(R.id.prize)).setText(util.sistema(vincita,getContext()));
	}	
	
	/**
	 * Colours both cells that hold the duplicated value.
	 */
	void showLoser(){
		if (numerror>=0)
		for (int i=0; i<combination.length;i++){
			if (combination[i]==numerror)
				((ImageView) findViewById(cellid[i])).setBackgroundColor(Color.RED);
		}
	}
	
	/**
	 * Makes the panel square, using the smaller inner side. With 300x200 and 10 padding on each
	 * side, the inner size is 280x180, so size is 180 and the panel measures 200x200.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		final int widthWithoutPadding = width - getPaddingLeft()- getPaddingRight();
		final int heigthWithoutPadding = height - getPaddingTop()
				- getPaddingBottom();

		final int size;
		if (widthWithoutPadding > heigthWithoutPadding) {
			size = heigthWithoutPadding;
		} else {
			size = widthWithoutPadding;
		}

		setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(), size
				+ getPaddingTop() + getPaddingBottom());
	}

	/**
	 * Reuses the single shine animation loaded in the constructor.
	 */
	public void shine(){
		
		this.setAnimation(anim);
		this.startAnimation(anim);
		
	}
}
