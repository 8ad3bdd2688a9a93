/*
 * Settings screen that colours its views from a saved theme and lets the user pick a text size,
 * which it stores in the "data" preferences under "key". onCreate binds views and listeners in
 * initialize, then initializeLogic reads the theme, paints the UI through _UI and sets up the size
 * list, and last an interstitial ad is loaded. Tapping linear4 opens a single-choice dialog built
 * by _TextSizeChoice, which writes SizePosition; the Select button maps that index to a word and
 * commits it. initializeLogic must follow initialize because it uses data, textdialog and
 * textsubtitle.
 */
package com.briridex.notespro;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Random;

public class SettingsActivity extends AppCompatActivity {
	
	/**
	 * Set by _UI to "#202125" for dark or "#ffffff" for light, then reused for the window bars and
	 * backgrounds.
	 */
	private String primaryColor = "";
	private boolean isDark = false;
	/**
	 * Index of the chosen size: 0 small, 1 normal, 2 large. It is reset to 1 on each creation
	 * rather than restored from the saved string, and cast to int when handed to the dialog.
	 */
	private double SizePosition = 0;
	
	/**
	 * Labels in the same order as the SizePosition mapping.
	 */
	private ArrayList<String> textsize = new ArrayList<>();
	private Intent clear = new Intent();
	
	private LinearLayout linear2;
	private LinearLayout linear1;
	private LinearLayout linear4;
	private ImageView imageview6;
	private LinearLayout linear7;
	private TextView textview3;
	private TextView textsubtitle;
	private SharedPreferences data;
	private AlertDialog.Builder textdialog;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.settings);
		
		// The completion callback is empty, so nothing waits on initialization before the ad loads
		// below.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			
			public void onInitializationComplete(final InitializationStatus initializationStatus) {
			}
		});
		
		initialize(_savedInstanceState);
		initializeLogic();
		// Built after the UI is ready; onBackPressed reads this field, so it must be set before
		// the user can press back.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear2 = findViewById(R.id.linear2);
		linear1 = findViewById(R.id.linear1);
		linear4 = findViewById(R.id.linear4);
		imageview6 = findViewById(R.id.imageview6);
		linear7 = findViewById(R.id.linear7);
		textview3 = findViewById(R.id.textview3);
		textsubtitle = findViewById(R.id.textsubtitle);
		// Shared private file holding "theme", "accent" and the text size under "key".
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
		textdialog = new AlertDialog.Builder(this);
		
		linear2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		// The same builder is reconfigured on every click, and setTitle and setPositiveButton
		// replace earlier settings. The field is read at click time, so the dark builder assigned
		// in initializeLogic is the one used.
		linear4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textdialog.setTitle("Select Text Size");
				_TextSizeChoice(textdialog, textsize);
				textdialog.setPositiveButton("Select", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface _dialog, int _which) {
						// Example: choosing "Large" sets SizePosition to 2, which stores "large".
						// If Select is pressed without tapping a row, the current index is saved.
						if (SizePosition == 0) {
							data.edit().putString("key", "small").commit();
						}
						else {
							if (SizePosition == 1) {
								data.edit().putString("key", "normal").commit();
							}
							else {
								if (SizePosition == 2) {
									data.edit().putString("key", "large").commit();
								}
							}
						}
						// commit() writes synchronously, so this read sees the value just stored.
						textsubtitle.setText("selected size - ".concat(data.getString("key", "")));
					}
				});
				textdialog.create().show();
			}
		});
		
		imageview6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
	}
	
	private void initializeLogic() {
		// Any value other than "dark", including a missing one, gives the light theme.
		isDark = (data.getString("theme", "")).equals("dark");
		_UI(data.getString("accent", ""), isDark);
		// Zero animation resources suppress the transition into this screen.
		overridePendingTransition(0, 0);
		textsize.add("Small");
		textsize.add("Normal");
		textsize.add("Large");
		SizePosition = 1;
		if (isDark) {
			// Replaces the builder made in initialize; the linear4 listener reads the field, so
			// dark dialogs follow.
			textdialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		
		// If no size has been saved, this shows just "selected size - ". Select sets it again.
		textsubtitle.setText("selected size - ".concat(data.getString("key", "")));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed; if no ad has finished loading, finish() is called
		// instead.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			
		}
		else {
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	public void _UI(final String _accent, final boolean _isDark)
	{
		if (_isDark) {
			primaryColor = "#202125";
			getWindow().setStatusBarColor(Color.parseColor(primaryColor));
			getWindow().setNavigationBarColor(Color.parseColor(primaryColor));
			// Clearing all flags drops the light-status-bar flag, so the status icons turn light
			// on the dark bar.
			getWindow().getDecorView().setSystemUiVisibility(0);
			_setBackground(linear1, 0, 0,primaryColor, false);
			// linear2 gets a ripple in the contrasting colour and is made clickable.
			_setBackground(linear2, 0, 0,"#ffffff", true);
			// Flat, square, unbordered ripple background; the 200 ms duration has no effect
			// because animation is off.
			_GradientDrawable(linear4, 0, 0, 0,primaryColor,primaryColor,true, false, 200);
			textview3.setTextColor(0xffe0e1e5);
			imageview6.setImageResource(R.drawable.ic_format_size_white);
		}
		else {
			// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep light
			// icons.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
			primaryColor = "#ffffff";
			getWindow().setStatusBarColor(Color.parseColor(primaryColor));
			getWindow().setNavigationBarColor(Color.parseColor(primaryColor));
			_setBackground(linear1, 0, 0,primaryColor, false);
			_setBackground(linear2, 0, 0,"#202125", true);
			_GradientDrawable(linear4, 0, 0, 0,primaryColor,primaryColor,true, false, 200);
			textview3.setTextColor(0xff424242);
			imageview6.setImageResource(R.drawable.ic_format_size_grey);
		}
	}
	
	
	/**
	 * Builds a filled GradientDrawable with the given corner radius and stroke, optionally wrapped
	 * in a grey ripple, and can attach a press-to-shrink animation. All doubles are truncated to
	 * int, and elevation is applied only on API 21 and above.
	 */
	public void _GradientDrawable(final View _view, final double _radius, final double _stroke, final double _elevation, final String _color, final String _strokeColor, final boolean _ripple, final boolean _animated, final double _animDuration) {
		if (_ripple) {
			GradientDrawable gradientdraw = new GradientDrawable();
			gradientdraw.setColor(Color.parseColor(_color));
			gradientdraw.setCornerRadius((int)_radius);
			gradientdraw.setStroke((int) _stroke, Color.parseColor(_strokeColor));
			if (Build.VERSION.SDK_INT>=21){
				_view.setElevation((int) _elevation);
			}
			// One empty state set matches every state, so the ripple is always "#9e9e9e".
			ColorStateList clrState = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#9e9e9e")});
			RippleDrawable rippleDrawble = new RippleDrawable(clrState, gradientdraw,null);
			_view.setClickable(true);
			_view.setBackground(rippleDrawble);
		}else {
			GradientDrawable newgrad = new GradientDrawable();
			newgrad.setColor(Color.parseColor(_color));
			newgrad.setCornerRadius((int)_radius);
			newgrad.setStroke((int) _stroke, Color.parseColor(_strokeColor));
			_view.setBackground(newgrad);
			if (Build.VERSION.SDK_INT>=21){
				_view.setElevation((int) _elevation);
			}
		}
		
		// Returning false leaves the event unconsumed, so the view's click listener still fires
		// after the scale animation starts.
		if (_animated) {
			// Shrink the view while pressed and restore it on release
			_view.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					switch (motionEvent.getAction()) {
						case MotionEvent.ACTION_DOWN:
						// Animates from the current scale to 0.9 over _animDuration ms, 200 giving
						// a 0.2 second shrink.
						ObjectAnimator downX = new ObjectAnimator();
						downX.setTarget(_view);
						downX.setPropertyName("scaleX");
						downX.setFloatValues((float) 0.9);
						downX.setDuration((int)_animDuration);
						downX.start();
						ObjectAnimator downY = new ObjectAnimator();
						downY.setTarget(_view);
						downY.setPropertyName("scaleY");
						downY.setFloatValues((float) 0.9);
						downY.setDuration((int)_animDuration);
						downY.start();
						break;
						
						case MotionEvent.ACTION_UP:
						// Animates back to full size on release.
						ObjectAnimator upX = new ObjectAnimator();
						upX.setTarget(_view);
						upX.setPropertyName("scaleX");
						upX.setFloatValues((float) 1);
						upX.setDuration((int)_animDuration);
						upX.start();
						ObjectAnimator upY = new ObjectAnimator();
						upY.setTarget(_view);
						upY.setPropertyName("scaleY");
						upY.setFloatValues((float) 1);
						upY.setDuration((int)_animDuration);
						upY.start();
						break;
						default:
						break;
					}
					return false;
				}
			});
		}
	}
	
	/**
	 * Same as the fill and ripple path of _GradientDrawable but with no stroke, and elevation is
	 * set without an API check.
	 */
	public void _setBackground(final View _view, final double _radius, final double _elevation, final String _color, final boolean _ripple) {
		if (_ripple) {
			GradientDrawable gradientdraw = new GradientDrawable();
			gradientdraw.setColor(Color.parseColor(_color));
			gradientdraw.setCornerRadius((int) _radius);
			_view.setElevation((int) _elevation);
			ColorStateList clrState = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#9e9e9e")});
			RippleDrawable rippleDrawble = new RippleDrawable(clrState, gradientdraw, null);
			_view.setClickable(true);
			_view.setBackground(rippleDrawble);
		}else {
			GradientDrawable newgrad = new GradientDrawable();
			newgrad.setColor(Color.parseColor(_color));
			newgrad.setCornerRadius((int) _radius);
			_view.setBackground(newgrad);
			_view.setElevation((int) _elevation);
		}
	}
	
	
	/**
	 * Converts the labels to an array and preselects SizePosition. Each tap only updates the
	 * field; the dialog stays open until a button is pressed.
	 */
	public void _TextSizeChoice(final AlertDialog.Builder _alertDialog, final ArrayList<String> _choices) {
		_alertDialog.setSingleChoiceItems(_choices.toArray(new String[_choices.size()]), (int)SizePosition, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface _dialogInterface, int _which) 
			{
				SizePosition = _which;
			}
		});
		
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The range is inclusive: min 1, max 3 gives nextInt(3), 0 to 2, plus 1, so 1 to 3. If max
		// is below min the bound is not positive and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The array can hold entries whose value is false, so each is checked before its position
		// is added.
		SparseBooleanArray _arr = _list.getCheckedItemPositions() ;
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels by screen density: 16 at density 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}

}
