package fenrelia.scratch;

import android.content.Context;

import java.util.Random;

public class tools {
	private static final Random generator = new Random();

	/** Only the fenrelia.scratchdemo package is the free build. */
	public static boolean isFree(Context context) {
		return context.getPackageName().contentEquals("fenrelia.scratchdemo");
	}

	/** Shuffles the array in place. */
	public static void shuffle(int[] array) {
		for (int i = array.length - 1; i > 0; i--) {
			int j = generator.nextInt(i + 1);
			int temp = array[i];
			array[i] = array[j];
			array[j] = temp;
		}
	}
}
