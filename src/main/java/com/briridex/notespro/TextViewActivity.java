/*
 * Shows one saved note and offers actions on it: read aloud, delete, share, copy and edit. The
 * note is found by matching the intent's "id" extra against the JSON array stored under "list" in
 * the "data" preferences. onCreate wires views and listeners in initialize, then initializeLogic
 * applies theme, FAB colour and text size from the same preferences. onStart re-reads the list
 * each time the screen becomes visible and fills the title and body. Delete and edit each re-read
 * and scan the list by id, and delete writes the shortened list back.
 */
package com.briridex.notespro;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TextViewActivity extends AppCompatActivity {

	/**
	 * Cancelled in onDestroy together with the speech engine.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Set by _UI to "#202125" in dark mode or "#ffffff" otherwise, and reused later by the delete
	 * dialog for its panel and button backgrounds.
	 */
	private String colorPrimary = "";
	private String position = "";
	private String ID = "";
	/**
	 * Index into list used as the cursor of every id scan; it is reset to 0 before each scan and
	 * cast to int on each access.
	 */
	private double n = 0;
	/**
	 * True only when the "theme" preference equals "dark"; it picks the dialog's text colour and
	 * icon.
	 */
	private boolean isDark = false;
	/**
	 * Latest deserialized copy of the stored notes; each map is read for the keys id, type, title,
	 * text, date and updatedDate.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	
	/**
	 * A single reused instance, so each launch of the editor overwrites the same extras.
	 */
	private Intent intent = new Intent();
	private SharedPreferences data;
	private AlertDialog.Builder deleteDialog;
	
	/**
	 * Created with no init listener in initialize and released in onDestroy.
	 */
	private TextToSpeech ttos;
	
	private InterstitialAd mInterstitialAd;
	
	private FloatingActionButton _fab;
	private LinearLayout main;
	private LinearLayout fragment1;
	private LinearLayout action;
	private LinearLayout linear;
	private ImageView close;
	private TextView top_title;
	private ImageView tts;
	private ImageView delete;
	private ImageView send;
	private ImageView copy;
	private ScrollView vscroll1;
	private LinearLayout linear1;
	private TextView title;
	private TextView text;
	
	private TimerTask timer;
	
	@Override
	public void onBackPressed() {
		// InterstitialAd Activity
		super.onBackPressed();
		// mInterstitialAd is assigned at the end of onCreate, so it exists by the time back can be
		// pressed; an unloaded ad falls back to finish().
		if (mInterstitialAd.isLoaded()) {
			  mInterstitialAd.show();
			}
			else {
			  finish();
			}
	}
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.text_view);
		// Add AdMob sdk services
		MobileAds.initialize(this, new
   OnInitializationCompleteListener() {
			@Override 
			public void onInitializationComplete(InitializationStatus initializationstatus) { }
  });
		// initialize must come first because initializeLogic reads the preferences and views that
		// initialize looks up.
		initialize(_savedInstanceState);
		initializeLogic();
		// One interstitial is created and requested per activity instance.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_fab = findViewById(R.id._fab);
		
		main = findViewById(R.id.main);
		fragment1 = findViewById(R.id.fragment1);
		action = findViewById(R.id.action);
		linear = findViewById(R.id.linear);
		close = findViewById(R.id.close);
		top_title = findViewById(R.id.top_title);
		tts = findViewById(R.id.tts);
		delete = findViewById(R.id.delete);
		send = findViewById(R.id.send);
		copy = findViewById(R.id.copy);
		vscroll1 = findViewById(R.id.vscroll1);
		linear1 = findViewById(R.id.linear1);
		title = findViewById(R.id.title);
		text = findViewById(R.id.text);
		// Holds "theme", "accent", "key" (text size) and "list" (the notes as JSON).
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
		deleteDialog = new AlertDialog.Builder(this);
		ttos = new TextToSpeech(getApplicationContext(), null);
		
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		tts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Pitch and rate 1 are the normal values. Text is queued only when nothing is
				// playing, so taps during playback are ignored.
				SketchwareUtil.showMessage(getApplicationContext(), "Text to Speech ");
				ttos.setPitch(1);
				ttos.setSpeechRate(1);
				if (!ttos.isSpeaking()) {
					ttos.speak(text.getText().toString(), TextToSpeech.QUEUE_ADD, null);
				}
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				{
					// The dialog is built anew on each tap from the dialog_default layout; the
					// local views here shadow the activity's main and title fields.
					final AlertDialog delete_dialog = new AlertDialog.Builder(TextViewActivity.this).create();
					LayoutInflater delete_dialog_lf = getLayoutInflater();
					View dialog_view = delete_dialog_lf.inflate(R.layout.dialog_default, null);
					
					delete_dialog.setView(dialog_view);
					
					LinearLayout main = dialog_view.findViewById(R.id.parent);
					ImageView image = dialog_view.findViewById(R.id.image);
					TextView title = dialog_view.findViewById(R.id.title);
					TextView message = dialog_view.findViewById(R.id.message);
					TextView cancel = dialog_view.findViewById(R.id.cancel);
					TextView apply = dialog_view.findViewById(R.id.apply);
					// The panel gets a flat rounded fill with elevation 5, and both buttons get a
					// grey ripple over the same colour.
					_setBackground(main,50,5,colorPrimary,false);
					_setBackground(apply,50,0,colorPrimary,true);
					_setBackground(cancel,50,0,colorPrimary,true);
					
					// Three animators run together for 300 ms, scaling the panel from 0.8 to 1 on
					// each axis and fading it in from 0 to 1.
					final ObjectAnimator anim_x_in = new ObjectAnimator();
					anim_x_in.setTarget(main);
					anim_x_in.setPropertyName("scaleX");
					anim_x_in.setFloatValues(0.8f, 1f);
					anim_x_in.setDuration(300);
					anim_x_in.setInterpolator(new AccelerateDecelerateInterpolator());
					anim_x_in.start();
					final ObjectAnimator anim_y_in = new ObjectAnimator();
					anim_y_in.setTarget(main);
					anim_y_in.setPropertyName("scaleY");
					anim_y_in.setFloatValues(0.8f, 1f);
					anim_y_in.setDuration(300);
					anim_y_in.setInterpolator(new AccelerateDecelerateInterpolator());
					anim_y_in.start();
					final ObjectAnimator anim_alpha_in = new ObjectAnimator();
					anim_alpha_in.setTarget(main);
					anim_alpha_in.setPropertyName("alpha");
					anim_alpha_in.setFloatValues(0f, 1f);
					anim_alpha_in.setDuration(300);
					anim_alpha_in.setInterpolator(new AccelerateDecelerateInterpolator());
					anim_alpha_in.start();
					title.setText("Delete");
					message.setText("Do you want to proceed?");
					apply.setText("Delete");
					cancel.setText("Cancel");
					if (isDark) {
						apply.setTextColor(Color.parseColor("#ffffff"));
						cancel.setTextColor(Color.parseColor("#ffffff"));
						title.setTextColor(Color.parseColor("#ffffff"));
						message.setTextColor(Color.parseColor("#ffffff"));
						image.setImageResource(R.drawable.delete_white);
					}
					else {
						apply.setTextColor(Color.parseColor("#424242"));
						cancel.setTextColor(Color.parseColor("#424242"));
						title.setTextColor(Color.parseColor("#424242"));
						message.setTextColor(Color.parseColor("#424242"));
						image.setImageResource(R.drawable.delete_black);
					}
					
					// A transparent window lets the rounded panel background show without the
					// default dialog frame.
					delete_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					
					apply.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							// The list is re-read from storage so the deletion applies to the
							// stored notes, not to the copy loaded in onStart.
							ID = getIntent().getStringExtra("id");
							list = new Gson().fromJson(data.getString("list", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							n = 0;
							// Each entry's id is compared with the extra as a string. On a match
							// the entry is removed, the list is saved with commit (a synchronous
							// write), "Deleted" is shown and the activity finishes.
							for(int _repeat13 = 0; _repeat13 < list.size(); _repeat13++) {
								if (list.get((int)n).get("id").toString().equals(ID)) {
									list.remove((int)(n));
									data.edit().putString("list", new Gson().toJson(list)).commit();
									SketchwareUtil.showMessage(getApplicationContext(), "Deleted");
									finish();
								}
								n++;
							}
							// The dialog is dismissed after the scan, whether or not an entry
							// matched.
							delete_dialog.dismiss();
						}
					});
					
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							delete_dialog.dismiss();
						}
					});
					delete_dialog.show();
				}
			}
		});
		
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The title becomes the subject, and the body is the title, a newline, then the
				// text; for example "Shop" and "milk" give "Shop\nmilk".
				_shareText(title.getText().toString(), title.getText().toString().concat("\n").concat(text.getText().toString()));
			}
		});
		
		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Only the body text is copied, under the clip label "clipboard".
				android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("clipboard", text.getText().toString()));
				SketchwareUtil.showMessage(getApplicationContext(), "Copied");
			}
		});
		
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The list is re-read and scanned by id. The first match opens TextEditorActivity
				// with "activity" set to "Edit" plus all six note fields as strings, and the loop
				// then stops. With no match nothing is launched.
				ID = getIntent().getStringExtra("id");
				list = new Gson().fromJson(data.getString("list", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				n = 0;
				for(int _repeat23 = 0; _repeat23 < list.size(); _repeat23++) {
					if (list.get((int)n).get("id").toString().equals(ID)) {
						intent.setClass(getApplicationContext(), TextEditorActivity.class);
						intent.putExtra("activity", "Edit");
						intent.putExtra("id", list.get((int)n).get("id").toString());
						intent.putExtra("type", list.get((int)n).get("type").toString());
						intent.putExtra("title", list.get((int)n).get("title").toString());
						intent.putExtra("text", list.get((int)n).get("text").toString());
						intent.putExtra("date", list.get((int)n).get("date").toString());
						intent.putExtra("updatedDate", list.get((int)n).get("updatedDate").toString());
						startActivity(intent);
						break;
					}
					n++;
				}
			}
		});
	}
	
	private void initializeLogic() {
		// The "accent" preference is passed to _UI, but the colours there depend only on isDark.
		isDark = data.getString("theme", "").equals("dark");
		_UI(data.getString("accent", ""), isDark);
		// The FAB tint is fixed, independent of the theme.
		_FabColor("#FF1744");
		_startApp();
		// Passing 0 for both animations suppresses the transition animation.
		overridePendingTransition(0, 0);
		text.setTextIsSelectable(true);
		// The "key" preference picks title and body sizes in sp: small gives 22/14, normal 26/16
		// and large 30/18. Any other value keeps the layout's sizes.
		if (data.getString("key", "").equals("small")) {
			title.setTextSize(22);
			text.setTextSize(14);
		}
		else {
			if (data.getString("key", "").equals("normal")) {
				title.setTextSize(26);
				text.setTextSize(16);
			}
			else {
				if (data.getString("key", "").equals("large")) {
					title.setTextSize(30);
					text.setTextSize(18);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Because the note is reloaded on every start, a changed stored entry is shown again when this
	 * screen returns to the foreground.
	 */
	@Override
	public void onStart() {
		super.onStart();
		ID = getIntent().getStringExtra("id");
		list = new Gson().fromJson(data.getString("list", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		n = 0;
		for(int _repeat4 = 0; _repeat4 < list.size(); _repeat4++) {
			if (list.get((int)n).get("id").toString().equals(ID)) {
				title.setText(list.get((int)n).get("title").toString());
				text.setText(list.get((int)n).get("text").toString());
				// LinkMovementMethod makes the spans that Linkify adds respond to taps;
				// Linkify.ALL marks web addresses, email addresses and phone numbers.
				text.setMovementMethod(LinkMovementMethod.getInstance());
				Linkify.addLinks(text, Linkify.ALL);
				break;
			}
			n++;
		}
		// Runs even when no entry matched; it also sets the link colour.
		_detectLinks(text);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Transition animations are suppressed on leaving as well as on entering.
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Shutting down the speech engine releases it once the screen is gone.
		_timer.cancel();
		ttos.shutdown();
	}
	
	public void _startApp() {
		
	}
	
	
	/**
	 * Dark mode uses a #202125 background, #E0E1E5 text and white icons. Light mode uses a white
	 * background, #424242 text and black icons. In both modes the icon buttons get round ripple
	 * backgrounds with a 200 ms press animation, and the top bar gets elevation 10.
	 */
	public void _UI(final String _accent, final boolean _isDark) {
		if (_isDark) {
			colorPrimary = "#202125";
			getWindow().setStatusBarColor(Color.parseColor(colorPrimary));
			getWindow().setNavigationBarColor(Color.parseColor(colorPrimary));
			// Clearing all flags removes the light-status-bar flag, so the system icons draw light
			// on the dark bar.
			getWindow().getDecorView().setSystemUiVisibility(0);
			_setBackground(main,0, 0, colorPrimary ,false);
			_GradientDrawable(action, 0, 0, 10, colorPrimary, colorPrimary, false, false, 0);
			_GradientDrawable(close, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(delete, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(copy, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(send, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(tts, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			top_title.setTextColor(0xFFE0E1E5);
			title.setTextColor(0xFFE0E1E5);
			text.setTextColor(0xFFE0E1E5);
			close.setImageResource(R.drawable.back_white);
			delete.setImageResource(R.drawable.delete_white);
			copy.setImageResource(R.drawable.copy_white);
			send.setImageResource(R.drawable.send_white);
			tts.setImageResource(R.drawable.play_voice_white);
		}
		else {
			// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23; below that the flag is not set.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
			colorPrimary = "#ffffff";
			getWindow().setStatusBarColor(Color.parseColor(colorPrimary));
			getWindow().setNavigationBarColor(Color.parseColor(colorPrimary));
			_setBackground(main,0, 0, colorPrimary ,false);
			_GradientDrawable(action, 0, 0, 10, colorPrimary, colorPrimary, false, false, 0);
			_GradientDrawable(close, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(delete, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(copy, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(send, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(tts, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			top_title.setTextColor(0xFF424242);
			title.setTextColor(0xFF424242);
			text.setTextColor(0xFF424242);
			close.setImageResource(R.drawable.back_black);
			delete.setImageResource(R.drawable.delete_black);
			copy.setImageResource(R.drawable.copy_black);
			send.setImageResource(R.drawable.send_black);
			tts.setImageResource(R.drawable.play_voice_black);
		}
	}

	
	/**
	 * Sizes arrive as doubles and are truncated to int pixels, for example 50.7 becomes a 50 px
	 * radius. _color fills the shape and _strokeColor colours a stroke of width _stroke. With
	 * _ripple the shape sits under a grey ripple, _animated adds a press-to-shrink effect, and
	 * _animDuration is that effect's duration in ms.
	 */
	public void _GradientDrawable(final View _view, final double _radius, final double _stroke, final double _elevation, final String _color, final String _strokeColor, final boolean _ripple, final boolean _animated, final double _animDuration) {
		// The ripple branch makes the view clickable and shows a grey ripple over the shape. The
		// plain branch only sets the shape.
		if (_ripple) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor(_color));
			gd.setCornerRadius((int)_radius);
			gd.setStroke((int) _stroke, Color.parseColor(_strokeColor));
			
			if (Build.VERSION.SDK_INT >= 21) {
				_view.setElevation((int) _elevation);
			}
			// A single empty state set matches every view state, so the ripple is always #9e9e9e.
			android.content.res.ColorStateList clrb = new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#9e9e9e")});
			android.graphics.drawable.RippleDrawable ripdr = new android.graphics.drawable.RippleDrawable(clrb , gd, null);
			_view.setClickable(true);
			_view.setBackground(ripdr);
		}
		else {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor(_color));
			gd.setCornerRadius((int)_radius);
			gd.setStroke((int) _stroke, Color.parseColor(_strokeColor));
			_view.setBackground(gd);
			
			if (Build.VERSION.SDK_INT >= 21) {
				_view.setElevation((int) _elevation);
			}
		}
		// ObjectAnimator with one value animates from the current scale. A press shrinks the view
		// to 0.9, and release brings it back to 1 over _animDuration ms.
		if (_animated) {
			// Shrink the view while pressed and restore it on release
			_view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						{
							final ObjectAnimator anim_x_out = new ObjectAnimator();
							anim_x_out.setTarget(_view);
							anim_x_out.setPropertyName("scaleX");
							anim_x_out.setFloatValues(0.9f);
							anim_x_out.setDuration((int)_animDuration);
							anim_x_out.start();
							final ObjectAnimator anim_y_out = new ObjectAnimator();
							anim_y_out.setTarget(_view);
							anim_y_out.setPropertyName("scaleY");
							anim_y_out.setFloatValues(0.9f);
							anim_y_out.setDuration((int)_animDuration);
							anim_y_out.start();
							break;
						}
						case MotionEvent.ACTION_UP:
						{
							final ObjectAnimator anim_x_in = new ObjectAnimator();
							anim_x_in.setTarget(_view);
							anim_x_in.setPropertyName("scaleX");
							anim_x_in.setFloatValues(1f);
							anim_x_in.setDuration((int)_animDuration);
							anim_x_in.start();
							final ObjectAnimator anim_y_in = new ObjectAnimator();
							anim_y_in.setTarget(_view);
							anim_y_in.setPropertyName("scaleY");
							anim_y_in.setFloatValues(1f);
							anim_y_in.setDuration((int)_animDuration);
							anim_y_in.start();
							break;
						}
					}
					// Returning false leaves the event unconsumed, so the view's click listener
					// still fires.
					return false;
				}
			});
		}
	}
	
	
	/**
	 * Same fill and truncated radius as _GradientDrawable but with no stroke; elevation is set
	 * without an API check.
	 */
	public void _setBackground(final View _view, final double _radius, final double _elevation, final String _color, final boolean _ripple) {
		if (_ripple) {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.parseColor(_color));
			gd.setCornerRadius((int)_radius);
			_view.setElevation((int) _elevation);
			android.content.res.ColorStateList clrb = new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#9e9e9e")});
			android.graphics.drawable.RippleDrawable ripdr = new android.graphics.drawable.RippleDrawable(clrb , gd, null);
			_view.setClickable(true);
			_view.setBackground(ripdr);
		}
		else {
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setColor(Color.parseColor(_color));
			gd.setCornerRadius((int)_radius);
			_view.setBackground(gd);
			_view.setElevation((int) _elevation);
		}
	}
	
	
	public void _FabColor(final String _color) {
		// A tint list built from one colour applies that colour in every state.
		_fab.setBackgroundTintList(android.content.res.ColorStateList.valueOf(Color.parseColor(_color)));
	}
	
	
	/**
	 * The chooser is titled "Share using"; apps receive the title as EXTRA_SUBJECT and the body as
	 * EXTRA_TEXT.
	 */
	public void _shareText(final String _title, final String _body) {
		Intent _shareIntent = new Intent(Intent.ACTION_SEND);
		_shareIntent.setType("text/plain");
		_shareIntent.putExtra(Intent.EXTRA_SUBJECT, _title);
		_shareIntent.putExtra(Intent.EXTRA_TEXT, _body);
		startActivity(Intent.createChooser(_shareIntent, "Share using"));
	}
	
	
	/**
	 * Links are coloured #FF3770FD, and existing spans are replaced by a fresh Linkify.ALL pass.
	 */
	public void _detectLinks(final TextView _view) {
		_view.setClickable(true);
		Linkify.addLinks(_view, Linkify.ALL);
		_view.setLinkTextColor(Color.parseColor("#FF3770FD"));
		_view.setLinksClickable(true);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Shows a short toast through the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// The coordinates are relative to the window, not the screen.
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
		// Both bounds are inclusive; for example min 1 and max 6 give nextInt(6) + 1, which ranges
		// from 1 to 6. max must be at least min, or nextInt throws.
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array may hold entries set to false, so only positions whose value is true
		// are added, as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the display density; for example 8 dp at density 2.0 gives
		// 16.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Measured from the current display metrics, so the value follows orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	

}
