/*
 * Stateless static helpers over a Context: short toasts, an inclusive random int, and conversions
 * that read the Context's display metrics.
 */
package com.briridex.notespro;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

import java.util.Random;

/**
 * Helpers shared by every screen: toasts, random ids and display measures.
 */
public class SketchwareUtil {
	
	public static void showMessage(Context _context, String _s) {
		Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Both ends are inclusive: min 1 and max 6 gives 1 to 6.
	 */
	public static int getRandom(int _min, int _max) {
		Random random = new Random();
		// _max must be at least _min, because nextInt throws IllegalArgumentException unless _max
		// - _min + 1 is positive.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	public static float getDip(Context _context, int _input) {
		// At density 2.0, an input of 16 dp gives 32.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, _context.getResources().getDisplayMetrics());
	}
	
	public static int getDisplayWidthPixels(Context _context) {
		return _context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public static int getDisplayHeightPixels(Context _context) {
		return _context.getResources().getDisplayMetrics().heightPixels;
	}
}
