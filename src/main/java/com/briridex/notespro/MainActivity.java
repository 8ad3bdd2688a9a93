/*
 * Shows the saved notes as a list, filters it by title while searching, and offers a slide-in side
 * panel with theme, share, clear-all and navigation actions. Notes are kept as a Gson JSON array
 * under the "list" key of the "data" SharedPreferences. _getAllData reloads that array into the
 * list field, the search watcher and onStart filter it in place, and _refresh wraps it in a new
 * adapter and restores the scroll position saved under "viewIndex" and "viewTop". The flags
 * isLeftBar, isSearch and isDark are shared by the click handlers, _UI, _OpenCloseLeftBar and the
 * adapter, so each handler sets its flag before calling the helper that reads it. Every path that
 * leaves for another screen or rewrites the notes first saves the scroll position, so the list
 * reopens at the same row.
 */
package com.briridex.notespro;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
	/**
	 * Loaded once in onCreate and shown from onBackPressed, but only when isLoaded reports true.
	 */
	private InterstitialAd mInterstitialAd;
	/**
	 * One Timer runs every delayed UI step: the FAB coming back 500 ms after search closes, and
	 * the mask being hidden 200 ms after the panel closes. Its tasks run on the timer thread, so
	 * each one posts back with runOnUiThread. onDestroy cancels it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout main;
	private LinearLayout fragment1;
	private LinearLayout left_bar;
	private LinearLayout mask;
	private LinearLayout action;
	private LinearLayout linear4;
	private ImageView menu;
	private TextView title;
	private EditText search;
	private ImageView search_icon;
	private ListView listview;
	private LinearLayout empty_layout;
	private ImageView imageview1;
	private TextView textview1;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private LinearLayout linear9;
	private LinearLayout linear8;
	private ImageView cancel;
	private ImageView features;
	private ImageView plugins;
	private ImageView settings;
	private ImageView clearall;
	private ImageView darker;
	
	private FloatingActionButton _fab;
	/**
	 * Holds the keys list, theme, accent, key (text size), viewIndex and viewTop, plus one star
	 * entry per note id that the adapter writes.
	 */
	private SharedPreferences data;
	private AlertDialog.Builder clearalldialog;
	/**
	 * Holds the most recently scheduled TimerTask. Opening search cancels it so that a pending
	 * "show FAB" step cannot undo the hide animation.
	 */
	private TimerTask timer;
	
	/**
	 * True while the search field replaces the title. onStart and onBackPressed branch on it.
	 */
	private boolean isSearch = false;
	private String colorPrimary = "";
	/**
	 * lastIndex and listCount drive the backward filter loops. They are doubles and are cast to
	 * int at each use.
	 */
	private double lastIndex = 0;
	private double listCount = 0;
	/**
	 * True while the side panel is open. _UI also reads it to choose the bar colours, so it must
	 * be set before _UI runs.
	 */
	private boolean isLeftBar = false;
	private String colorPrimaryDark = "";
	private boolean isDark = false;
	private String str_value = "";
	/**
	 * Parsed from the saved strings in _refresh and passed to setSelectionFromTop.
	 */
	private double viewIndex = 0;
	private double viewTop = 0;
	private String shareSubject = "";
	private String shareText = "";
	private HashMap<String, Object> UpdatifyMap = new HashMap<>();
	private boolean ads = false;
	private String latest_version = "";
	private String your_version = "";
	private String package_name = "";
	
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * The notes currently shown. _getAllData assigns a new object to this field, while an adapter
	 * keeps the object it was built with, so _refresh builds a fresh adapter after each reload.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> listmap = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> map1 = new ArrayList<>();
	
	/**
	 * Reused for both the editor and the note viewer. Each launch sets the target class and its
	 * extras again before startActivity.
	 */
	private Intent intent = new Intent();
	private Intent activityIntent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		// setContentView must come before initialize, because findViewById only finds views once
		// the layout is inflated. initialize must come before initializeLogic, which reads those
		// views and the preferences.
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		// Starts the ads SDK. The completion listener is empty, so nothing waits for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		initializeLogic();
		// Creates the interstitial and asks for the first ad at once, so one may be ready by the
		// first back press.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}
	
	/**
	 * Binds every view, opens the preferences, creates the clear-all dialog builder and attaches
	 * all listeners. No saved state is read here.
	 */
	private void initialize(Bundle _savedInstanceState) {
		_fab = findViewById(R.id._fab);
		main = findViewById(R.id.main);
		fragment1 = findViewById(R.id.fragment1);
		left_bar = findViewById(R.id.left_bar);
		mask = findViewById(R.id.mask);
		action = findViewById(R.id.action);
		linear4 = findViewById(R.id.linear4);
		menu = findViewById(R.id.menu);
		title = findViewById(R.id.title);
		search = findViewById(R.id.search);
		search_icon = findViewById(R.id.search_icon);
		listview = findViewById(R.id.listview);
		empty_layout = findViewById(R.id.empty_layout);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		linear6 = findViewById(R.id.linear6);
		linear7 = findViewById(R.id.linear7);
		linear9 = findViewById(R.id.linear9);
		linear8 = findViewById(R.id.linear8);
		cancel = findViewById(R.id.cancel);
		features = findViewById(R.id.features);
		plugins = findViewById(R.id.plugins);
		settings = findViewById(R.id.settings);
		clearall = findViewById(R.id.clearall);
		darker = findViewById(R.id.darker);
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
		clearalldialog = new AlertDialog.Builder(this);
		
		// Tapping the dimmed mask closes the panel, the same as the cancel button.
		mask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					isLeftBar = false;
					_OpenCloseLeftBar(isLeftBar);
				}
		});
		
		// Flips the panel state, then hides the keyboard whichever way the panel moved. The flag
		// is set before _OpenCloseLeftBar, because that method and _UI read isLeftBar.
		menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					if (isLeftBar) {
						isLeftBar = false;
						_OpenCloseLeftBar(isLeftBar);
						search.setEnabled(true);
					}
					else {
						isLeftBar = true;
						_OpenCloseLeftBar(isLeftBar);
						search.setEnabled(true);
					}
					((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search.getWindowToken(), 0);
				}
		});
		
		search.addTextChangedListener(new TextWatcher() {
			
				@Override
				public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
					// Every keystroke reloads the full stored array and then filters that fresh
					// copy. Removing a letter therefore brings back notes that an earlier, longer
					// query had dropped.
					final String _charSeq = _param1.toString();
					_getAllData(list);
					// An empty query skips the filter, so clearing the field shows every stored
					// note again.
					if (_charSeq.length() > 0) {
						lastIndex = list.size() - 1;
						listCount = list.size();
						// Walks from the last index down to 0 so that a removal never shifts an
						// index not yet visited. Example: titles Shop, Work, shopping with query
						// "sh": index 2 "shopping" stays, index 1 "Work" is removed, index 0
						// "shop" stays, leaving Shop and shopping.
						for(int _repeat6 = 0; _repeat6 < (int)(listCount); _repeat6++) {
							if (!list.get((int)lastIndex).get("title").toString().toLowerCase().contains(_charSeq.toLowerCase())) {
								list.remove((int)(lastIndex));
							}
							lastIndex--;
						}
					}
					// Rebuilds the adapter around the filtered list. Unlike _refresh, it does not
					// restore the saved scroll position.
					listview.setAdapter(new ListviewAdapter(list));
					((BaseAdapter)listview.getAdapter()).notifyDataSetChanged();
				}
				
				@Override
				public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
					
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
					
				}
		});
		
		// Toggles search mode. _TransitionManager is called first because beginDelayedTransition
		// records the bar's current state, so the visibility changes below animate.
		search_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_TransitionManager(action, 100);
					if (isSearch) {
						isSearch = false;
						title.setVisibility(View.VISIBLE);
						search.setVisibility(View.GONE);
						menu.setVisibility(View.VISIBLE);
						// Clearing the text fires onTextChanged, which reloads the whole stored
						// list, so leaving search shows all notes again.
						search.setText("");
						((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search.getWindowToken(), 0);
						if (isDark) {
							search_icon.setImageResource(R.drawable.search_white);
						}
						else {
							search_icon.setImageResource(R.drawable.search_black);
						}
						// Brings the FAB back 500 ms after search closes, once the bar transition
						// has finished.
						timer = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										_FabAnimator("alpha", 1, 200);
										_FabAnimator("translationY", 0, 200);
									}
								});
							}
						};
						_timer.schedule(timer, 500);
					}
					else {
						isSearch = true;
						title.setVisibility(View.GONE);
						search.setVisibility(View.VISIBLE);
						menu.setVisibility(View.GONE);
						// The field must have focus before the keyboard is forced open, or the
						// typed keys would not reach it.
						search.requestFocus();
						//Show Soft keyboard automatically
						InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						if (systemService != null) {
							systemService.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
						}
						if (isDark) {
							search_icon.setImageResource(R.drawable.close_white);
						}
						else {
							search_icon.setImageResource(R.drawable.close_black);
						}
						// Cancels a pending "show FAB" task from an earlier close, so a quick
						// close-then-open keeps the FAB hidden while searching.
						if (timer != null) {
							timer.cancel();
						}
						// Hides the FAB by fading it out and moving it 30 px down over 200 ms. The
						// close path reverses both.
						_FabAnimator("alpha", 0, 200);
						_FabAnimator("translationY", 30, 200);
					}
				}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
					
				}
		});
		
		// Returning true consumes the long press at list level. Rows handle their own clicks and
		// long clicks on their background view.
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
					return true;
				}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					isLeftBar = false;
					_OpenCloseLeftBar(isLeftBar);
				}
		});
		
		features.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					activityIntent.setClass(getApplicationContext(), InformationActivity.class);
					startActivity(activityIntent);
				}
		});
		
		plugins.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_shareButton();
				}
		});
		
		settings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					activityIntent.setClass(getApplicationContext(), SettingsActivity.class);
					startActivity(activityIntent);
				}
		});
		
		// The builder is reused, so title, message and buttons are set again on every open.
		// onStart may have replaced the builder with a themed one.
		clearall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					clearalldialog.setTitle("Clear All");
					clearalldialog.setMessage("Do you want to clear all notes?");
					clearalldialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								// Gson writes an empty list as [], so the stored string is not
								// empty afterwards. commit writes synchronously before the adapter
								// is told to redraw.
								list.clear();
								data.edit().putString("list", new Gson().toJson(list)).commit();
								((BaseAdapter)listview.getAdapter()).notifyDataSetChanged();
							}
					});
					clearalldialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
					});
					clearalldialog.create().show();
				}
		});
		
		// Flips the theme, saves it, and reapplies all colours. notifyDataSetChanged then makes
		// each row read isDark again in getView.
		darker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (isDark) {
					isDark = false;
					data.edit().putString("theme", "white").commit();
					_UI(data.getString("accent", ""), isDark);
				}
				else {
					isDark = true;
					data.edit().putString("theme", "dark").commit();
					_UI(data.getString("accent", ""), isDark);
				}
				((BaseAdapter)listview.getAdapter()).notifyDataSetChanged();
			}
		});
		
		_fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Saves the first visible row and its top offset below the list padding. When
					// the list has no child, the offset falls back to 0. Every writer in this
					// class saves viewIndex and viewTop together, which _refresh relies on.
					data.edit().putString("viewIndex", String.valueOf((long)(listview.getFirstVisiblePosition()))).commit();
					View view = listview.getChildAt(0);
					data.edit().putString("viewTop", String.valueOf((long)((view == null ? 0 : view.getTop() - listview.getPaddingTop())))).commit();
					((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search.getWindowToken(), 0);
					intent.setClass(getApplicationContext(), TextEditorActivity.class);
					// The "activity" extra set to "create" tells the editor to start a new note.
					// FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition.
					intent.putExtra("activity", "create");
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				}
		});
	}
	
	/**
	 * Parks the panel and mask off screen, colours the FAB, writes the default accent and theme if
	 * none are stored, and applies the theme. _UI gets the theme as a parameter, so setting isDark
	 * afterwards does not change its result.
	 */
	private void initializeLogic() {
		_startApp();
		_FabColor("#FF1744");
		if (data.getString("accent", "").equals("")) {
			data.edit().putString("accent", "#008dcd").commit();
		}
		// An empty theme string means nothing is stored yet. It is saved as "white" so later
		// launches take the else branch.
		if (data.getString("theme", "").equals("")) {
			data.edit().putString("theme", "white").commit();
			_UI(data.getString("accent", ""), false);
			isDark = false;
		}
		else {
			if (data.getString("theme", "").equals("dark")) {
				_UI(data.getString("accent", ""), true);
				isDark = true;
			}
			else {
				_UI(data.getString("accent", ""), false);
				isDark = false;
			}
		}
		// Moves the mask to the panel's closed offset: display width plus 61 dp to the left.
		// Example: a 1080 px wide display at density 2 gives -(1080 + 122) = -1202 px.
		mask.setTranslationX((float)(0 - SketchwareUtil.getDisplayWidthPixels(getApplicationContext()) - SketchwareUtil.getDip(getApplicationContext(), 61)));
		_Animator(mask, "alpha", 0, 200);
		// Raises the panel's Z so it draws above the list and the FAB.
		left_bar.setTranslationZ(5);
		listview.setFastScrollEnabled(false);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Reloads the notes every time the activity becomes visible, so changes made in the editor or
	 * viewer appear on return.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (isSearch) {
			_getAllData(list);
			// Re-applies the current query after reloading. This pass trims both the title and the
			// query, so " work " matches "Work notes".
			if (search.getText().toString().length() > 0) {
				InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (systemService != null) {
					systemService.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				}
				lastIndex = list.size() - 1;
				listCount = list.size();
				for(int _repeat9 = 0; _repeat9 < (int)(listCount); _repeat9++) {
					if (!list.get((int)lastIndex).get("title").toString().trim().toLowerCase().contains(search.getText().toString().trim().toLowerCase())) {
						list.remove((int)(lastIndex));
					}
					lastIndex--;
				}
			}
			_refresh();
		}
		else {
			_getAllData(list);
			_refresh();
		}
		// Chooses the empty view from the raw stored string, not from the size of the shown list.
		if (data.getString("list", "").equals("")) {
			listview.setVisibility(View.GONE);
			empty_layout.setVisibility(View.VISIBLE);
		}
		else {
			listview.setVisibility(View.VISIBLE);
			empty_layout.setVisibility(View.GONE);
		}
		// Dark theme needs a dark alert style for the clear-all dialog, and light theme the plain
		// one again; a new builder is made because the theme of a built builder cannot change.
		if (isDark) {
			clearalldialog = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog_Alert));
		}
		else {
			clearalldialog = new AlertDialog.Builder(this);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The ad is shown on any back press while one is loaded, before the panel, search or
		// finish handling below.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		_TransitionManager(action, 100);
		// The FAB is restored on every back press, since both the panel and search hide it.
		_FabAnimator("alpha", 1, 200);
		_FabAnimator("translationY", 0, 200);
		// Back closes the panel first, then leaves search, and only then finishes the activity.
		if (isLeftBar) {
			isLeftBar = false;
			_OpenCloseLeftBar(false);
		}
		else {
			if (isSearch) {
				isSearch = false;
				title.setVisibility(View.VISIBLE);
				search.setVisibility(View.GONE);
				menu.setVisibility(View.VISIBLE);
				if (isDark) {
					search_icon.setImageResource(R.drawable.search_white);
				}
				else {
					search_icon.setImageResource(R.drawable.search_black);
				}
				// Clearing the query makes the watcher reload the full list.
				search.setText("");
				((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search.getWindowToken(), 0);
			}
			else {
				finish();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saves the scroll position so that _refresh in the next onStart can return to it.
		data.edit().putString("viewIndex", String.valueOf((long)(listview.getFirstVisiblePosition()))).commit();
		View view = listview.getChildAt(0);
		data.edit().putString("viewTop", String.valueOf((long)((view != null ? view.getTop() - listview.getPaddingTop() : 0)))).commit();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer drops any queued task, so none touches views after the activity is
		// gone.
		_timer.cancel();
	}
	
	/**
	 * Puts the screen in its initial state: search hidden, and panel and mask both pushed left by
	 * display width plus 61 dp. The mask is sized to the whole display, then hidden and made
	 * transparent, ready for _OpenCloseLeftBar to fade it in.
	 */
	public void _startApp() {
		search.setVisibility(View.GONE);
		left_bar.setTranslationX((float)(0 - SketchwareUtil.getDisplayWidthPixels(getApplicationContext()) - SketchwareUtil.getDip(getApplicationContext(), 61)));
		_LayoutParams(mask, SketchwareUtil.getDisplayWidthPixels(getApplicationContext()), SketchwareUtil.getDisplayHeightPixels(getApplicationContext()));
		mask.setTranslationX((float)(0 - SketchwareUtil.getDisplayWidthPixels(getApplicationContext()) - SketchwareUtil.getDip(getApplicationContext(), 61)));
		mask.setVisibility(View.GONE);
		mask.setAlpha(0);
		listview.setFastScrollEnabled(false);
	}
	
	
	/**
	 * Sets colorPrimary and colorPrimaryDark for the chosen theme, then paints the system bars,
	 * backgrounds, icons and text. The delete dialog in the adapter later reads colorPrimary, so
	 * it matches the last theme applied here.
	 */
	public void _UI(final String _accent, final boolean _isDark) {
		if (_isDark) {
			colorPrimary = "#202125";
			colorPrimaryDark = "#1a1a1e";
			if (isLeftBar) {
				// SYSTEM_UI_FLAG_VISIBLE is 0, so this clears the light-status-bar flag a light
				// theme may have set. The bar icons then draw light on the dark bar.
				getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_VISIBLE); 
				// While the panel is open, the bars use the darker tone so they match the end
				// colour of the panel-open animation.
				getWindow().setStatusBarColor(Color.parseColor(colorPrimaryDark));
				getWindow().setNavigationBarColor(Color.parseColor(colorPrimaryDark));
			} 
			else {
				getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_VISIBLE); 
				getWindow().setStatusBarColor(Color.parseColor(colorPrimary));
				getWindow().setNavigationBarColor(Color.parseColor(colorPrimary));
			}
			_setBackground(main, 0, 0, colorPrimary, false);
			// The action bar is square with elevation 10. It gets no ripple and no press
			// animation.
			_GradientDrawable(action, 0, 0, 10, colorPrimary, colorPrimary, false, false, 0);
			// Radius 50 with ripple and a 200 ms press-scale animation makes the icon buttons
			// round.
			_GradientDrawable(search_icon, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			// The arguments are stroke 0 and corners top-left 0, top-right 30, bottom-right 30,
			// bottom-left 0, so only the right edge of the panel is rounded.
			_SX_CornerRadius_4(left_bar, colorPrimary, colorPrimary, 0, 0, 30, 30, 0);
			_GradientDrawable(cancel, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(features, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(plugins, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(settings, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(darker, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(menu, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(clearall, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			menu.setImageResource(R.drawable.menu_white);
			search_icon.setImageResource(R.drawable.search_white);
			cancel.setImageResource(R.drawable.backward_white);
			features.setImageResource(R.drawable.circle_white);
			plugins.setImageResource(R.drawable.plugin_white);
			settings.setImageResource(R.drawable.settings_white);
			darker.setImageResource(R.drawable.light_mode_white);
			clearall.setImageResource(R.drawable.clear_white);
			title.setTextColor(0xFFF5F5F5);
			search.setTextColor(0xFFF5F5F5);
			search.setHintTextColor(Color.parseColor("#30ffffff"));
		}
		else {
			// The light-status-bar flag exists only from API 23, so older devices keep their
			// default icon colour.
			if (android.os.Build.VERSION.SDK_INT >= 23) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} 
			colorPrimary = "#ffffff";
			colorPrimaryDark = "#f0f0f0";
			if (isLeftBar) {
				// These are the same values the light panel-open animation ends on in
				// _OpenCloseLeftBar.
				getWindow().setStatusBarColor(Color.parseColor("#cccccc"));
				getWindow().setNavigationBarColor(Color.parseColor("#cccccc"));
			} 
			else {
				getWindow().setStatusBarColor(Color.parseColor(colorPrimary));
				getWindow().setNavigationBarColor(Color.parseColor(colorPrimary));
			}
			_setBackground(main, 0, 0, colorPrimary, false);
			_GradientDrawable(action, 0, 0, 10, colorPrimary, colorPrimary, false, false, 0);
			_GradientDrawable(search_icon, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_SX_CornerRadius_4(left_bar, colorPrimary, colorPrimary, 0, 0, 30, 30, 0);
			_GradientDrawable(cancel, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(features, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(plugins, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(settings, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(darker, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(menu, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			_GradientDrawable(clearall, 50, 0, 0, colorPrimary, colorPrimary, true, true, 200);
			menu.setImageResource(R.drawable.menu_black);
			search_icon.setImageResource(R.drawable.search_black);
			cancel.setImageResource(R.drawable.backward);
			features.setImageResource(R.drawable.circle_dark);
			plugins.setImageResource(R.drawable.plugin_dark);
			settings.setImageResource(R.drawable.settings_black);
			darker.setImageResource(R.drawable.dark_mode_black);
			clearall.setImageResource(R.drawable.clear_black);
			title.setTextColor(0xFF424242);
			search.setTextColor(0xFF424242);
			search.setHintTextColor(Color.parseColor("#30000000"));
		}
	}
	
	
	/**
	 * Builds a rounded rectangle with fill and stroke as the background. With _ripple it is
	 * wrapped in a RippleDrawable with a fixed grey ripple, and the view is made clickable so the
	 * ripple shows. Colours must be strings Color.parseColor accepts, or it throws
	 * IllegalArgumentException. Radius, stroke and elevation are cast to int pixels.
	 */
	public void _GradientDrawable(final View _view, final double _radius, final double _strokeWidth, final double _elevation, final String _color, final String _bordercolor, final boolean _ripple, final boolean _animation, final double _animDuration) {
		if (_ripple) {
			android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
			GG.setColor(Color.parseColor(_color));
			GG.setCornerRadius((int)_radius);
			GG.setStroke((int)_strokeWidth, Color.parseColor(_bordercolor));
			if (Build.VERSION.SDK_INT >= 21) 
			{
				_view.setElevation((int)_elevation);
			}
			android.content.res.ColorStateList RE = new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#9e9e9e")}); 
			android.graphics.drawable.RippleDrawable RD = new android.graphics.drawable.RippleDrawable(RE, GG, null); 
			_view.setClickable(true);
			_view.setBackground(RD);
		}
		else {
			android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
			GG.setColor(Color.parseColor(_color));
			GG.setCornerRadius((int)_radius);
			GG.setStroke((int)_strokeWidth, Color.parseColor(_bordercolor));
			_view.setBackground(GG);
			if (Build.VERSION.SDK_INT >= 21) 
			{
				_view.setElevation((int)_elevation);
			}
		}
		// On press the view shrinks to 90% and on release it returns to 100%, each over
		// _animDuration ms. The listener returns false, so the view's own click handling still
		// runs.
		if (_animation) {
			_view.setOnTouchListener(new View.OnTouchListener() { 
					@Override public boolean onTouch(View v, MotionEvent event) { 
						switch (event.getAction())
						{
							case MotionEvent.ACTION_DOWN:
							ObjectAnimator oa30 = new ObjectAnimator();
							oa30.setTarget(_view);
							oa30.setPropertyName("scaleX");
							oa30.setFloatValues((float)(0.9d));
							oa30.setDuration((int)(_animDuration)); oa30.start();
							ObjectAnimator oa31 = new ObjectAnimator();
							oa31.setTarget(_view);
							oa31.setPropertyName("scaleY");
							oa31.setFloatValues((float)(0.9d));
							oa31.setDuration((int)(_animDuration)); oa31.start();
							break;
							case MotionEvent.ACTION_UP:
							ObjectAnimator oa32 = new ObjectAnimator();
							oa32.setTarget(_view);
							oa32.setPropertyName("scaleX");
							oa32.setFloatValues((float)(1.0d));
							oa32.setDuration((int)(_animDuration)); oa32.start();
							ObjectAnimator oa33 = new ObjectAnimator();
							oa33.setTarget(_view);
							oa33.setPropertyName("scaleY");
							oa33.setFloatValues((float)(1.0d));
							oa33.setDuration((int)(_animDuration)); oa33.start();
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
	 * Sets the text only when the row's map holds _key. Otherwise the TextView keeps the text it
	 * already has.
	 */
	public void _ItemText(final TextView _textview, final double _position, final String _key, final ArrayList<HashMap<String, Object>> _list) {
		if (list.get((int)_position).containsKey(_key)) {
			_textview.setText(_list.get((int)_position).get(_key).toString());
		}
	}
	
	
	/**
	 * Parses the stored JSON with Gson into a new list of maps and assigns it to the list field.
	 * An empty stored string leaves the field as it was. Gson turns JSON numbers held as Object
	 * into Double, so toString on a numeric value gives a form like 3.0.
	 */
	public void _getAllData(final ArrayList<HashMap<String, Object>> _any) {
		if (!data.getString("list", "").equals("")) {
			list = new Gson().fromJson(data.getString("list", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		}
	}
	
	
	/**
	 * Same as _GradientDrawable but with no stroke and no press animation. Elevation is set
	 * without a version check.
	 */
	public void _setBackground(final View _view, final double _radius, final double _elevation, final String _color, final boolean _ripple) {
		if (_ripple) {
			android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
			GG.setColor(Color.parseColor(_color));
			GG.setCornerRadius((int)_radius);
			_view.setElevation((int)_elevation);
			android.content.res.ColorStateList RE = new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#9e9e9e")}); 
			android.graphics.drawable.RippleDrawable RD = new android.graphics.drawable.RippleDrawable(RE, GG, null); 
			_view.setClickable(true);
			_view.setBackground(RD);
		}
		else {
			android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
			GG.setColor(Color.parseColor(_color));
			GG.setCornerRadius((int)_radius);
			_view.setBackground(GG);
			_view.setElevation((int)_elevation);
		}
	}
	
	
	/**
	 * Opening slides the panel to minus the display width, fades the mask to 20%, animates both
	 * system bars to the darker tone over 200 ms, and hides the FAB. Closing reverses each step.
	 * Example: at 1080 px width and density 2, the panel rests at -1080 px when open and -1202 px
	 * when closed.
	 */
	public void _OpenCloseLeftBar(final boolean _open) {
		if (_open) {
			_Animator(left_bar, "translationX", 0 - SketchwareUtil.getDisplayWidthPixels(getApplicationContext()), 200);
			mask.setEnabled(true);
			_Animator(mask, "alpha", 0.2d, 200);
			mask.setVisibility(View.VISIBLE);
			if (isDark) {
				ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), Color.parseColor("#202125"), Color.parseColor("#1a1a1e"));
				colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animator) {
							int value = (Integer) animator.getAnimatedValue();
							if (android.os.Build.VERSION.SDK_INT >= 21) {
								getWindow().setStatusBarColor(value);
								getWindow().setNavigationBarColor(value);
							}
						}
					});
				colorAnimation.setDuration(200);
				colorAnimation.start();
			}
			else {
				ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), Color.parseColor("#ffffff"), Color.parseColor("#cccccc"));
				colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animator) {
							int value = (Integer) animator.getAnimatedValue();
							if (android.os.Build.VERSION.SDK_INT >= 21) {
								getWindow().setStatusBarColor(value);
								getWindow().setNavigationBarColor(value);
							}
						}
					});
				colorAnimation.setDuration(200);
				colorAnimation.start();
			}
			_FabAnimator("alpha", 0, 200);
			_FabAnimator("translationY", 30, 200);
		}
		else {
			_Animator(left_bar, "translationX", (double)(0 - SketchwareUtil.getDisplayWidthPixels(getApplicationContext()) - SketchwareUtil.getDip(getApplicationContext(), 61)), 200);
			mask.setEnabled(false);
			// The mask is faded first and set to GONE only when the 200 ms task fires. Hiding it
			// at once would cut the fade short.
			_Animator(mask, "alpha", 0, 200);
			timer = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mask.setVisibility(View.GONE);
						}
					});
				}
			};
			_timer.schedule(timer, 200);
			if (isDark) {
				ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), Color.parseColor("#1a1a1e"), Color.parseColor("#202125"));
				colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animator) {
							int value = (Integer) animator.getAnimatedValue();
							if (android.os.Build.VERSION.SDK_INT >= 21) {
								getWindow().setStatusBarColor(value);
								getWindow().setNavigationBarColor(value);
							}
						}
					});
				colorAnimation.setDuration(200);
				colorAnimation.start();
			}
			else {
				ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), Color.parseColor("#cccccc"), Color.parseColor("#ffffff"));
				colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animator) {
							int value = (Integer) animator.getAnimatedValue();
							if (android.os.Build.VERSION.SDK_INT >= 21) {
								getWindow().setStatusBarColor(value);
								getWindow().setNavigationBarColor(value);
							}
						}
					});
				colorAnimation.setDuration(200);
				colorAnimation.start();
			}
			_FabAnimator("alpha", 1, 200);
			_FabAnimator("translationY", 0, 200);
		}
	}
	
	
	/**
	 * Animates one float property from its current value to _value over _duration ms. The property
	 * name must match a setter on the view, such as alpha or translationX.
	 */
	public void _Animator(final View _view, final String _propertyName, final double _value, final double _duration) {
		ObjectAnimator oa13 = new ObjectAnimator();
		oa13.setTarget(_view);
		oa13.setPropertyName(_propertyName);
		oa13.setFloatValues((float)(_value));
		oa13.setDuration((long)(_duration)); oa13.start();
	}
	
	
	/**
	 * setCornerRadii takes eight values, an x and y radius per corner in the order top-left,
	 * top-right, bottom-right, bottom-left. Each corner gets the same x and y, so corners are
	 * circular arcs. Elevation is always 2.
	 */
	public void _SX_CornerRadius_4(final View _v, final String _color, final String _strokeColor, final double _strokeSize, final double _topLeft, final double _topRight, final double _bottomRight, final double _bottomLeft) {
		android.graphics.drawable.GradientDrawable gg = new android.graphics.drawable.GradientDrawable();
		gg.setColor(Color.parseColor(_color));
		gg.setStroke((int)_strokeSize, Color.parseColor(_strokeColor));
		gg.setCornerRadii(new float[] {(int)_topLeft, (int)_topLeft, (int)_topRight, (int)_topRight, (int)_bottomRight, (int)_bottomRight, (int)_bottomLeft, (int)_bottomLeft});
		_v.setBackground(gg);
		_v.setElevation(2);
	}
	
	
	/**
	 * Sizes in pixels. It replaces the view's layout params with LinearLayout ones, and any
	 * margins or weight are dropped.
	 */
	public void _LayoutParams(final View _view, final double _width, final double _height) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)_width, (int)_height); 
		_view.setLayoutParams(lp);
	}
	
	
	/**
	 * Like the bar animations in _OpenCloseLeftBar, but it changes only the status bar.
	 */
	public void _statusbarColorAnim(final String _color1, final String _color2, final double _duration) {
		ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), Color.parseColor(_color1), Color.parseColor(_color2));
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					int value = (Integer) animator.getAnimatedValue();
					if (android.os.Build.VERSION.SDK_INT >= 21) {
						getWindow().setStatusBarColor(value);
					}
				}
			});
		colorAnimation.setDuration((int) _duration);
		colorAnimation.start();
	}
	
	
	/**
	 * _view must be a LinearLayout or the cast throws ClassCastException. Layout changes made
	 * right after this call, in the same frame, animate over _duration ms.
	 */
	public void _TransitionManager(final View _view, final double _duration) {
		LinearLayout cc = (LinearLayout) _view;
		AutoTransition aT = new AutoTransition();
		aT.setDuration((long)_duration);
		TransitionManager.beginDelayedTransition(cc , aT);
	}
	
	
	/**
	 * Shows an information dialog from the dialog_default layout with fixed colours. The OK button
	 * only dismisses it. _img is a drawable resource name resolved at run time through
	 * getIdentifier.
	 */
	public void _custDialog(final String _title, final String _msg, final String _img) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View inflate = getLayoutInflater().inflate(R.layout.dialog_default, null);
		// Clearing the two focus flags lets the dialog window take focus, while the soft keyboard
		// is kept hidden. The window background is made transparent so the layout's own rounded
		// background shows.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);dialog.setContentView(R.layout.dialog_default);dialog.getWindow().setDimAmount((float)0.5);dialog.getWindow().setGravity(Gravity.CENTER);dialog.setCanceledOnTouchOutside(true);dialog.setCancelable(true);dialog.setView(inflate);dialog.show();
		
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable(); 
		
		LinearLayout linear1 = inflate.findViewById(R.id.linear1);
		
		GG.setColor(Color.parseColor("#C0C0C0"));
		GG.setCornerRadius(40);
		GG.setStroke(5, Color.parseColor("#000000"));
		linear1.setBackground(GG);
		TextView title = inflate.findViewById(R.id.title);
		
		android.graphics.drawable.GradientDrawable GG1 = new android.graphics.drawable.GradientDrawable(); 
		   GG1.setStroke(5, Color.parseColor("#00ff00")); 
		    GG1.setColor(Color.parseColor("#B666DE")); 
		GG1.setCornerRadius(20);
		title.setElevation(16);
		title.setBackground(GG1);
		title.setText(_title);
		title.setTextColor(0xFF000000);
		title.setShadowLayer(10, 5, 5, Color.parseColor("#999666"));
		title.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE);
		title.setTextSize(18);
		TextView message = inflate.findViewById(R.id.message);
		
		android.graphics.drawable.GradientDrawable GG2 = new android.graphics.drawable.GradientDrawable(); 
		   GG2.setStroke(5, Color.parseColor("#ffff00")); 
		    GG2.setColor(Color.parseColor("#B0C4ff")); 
		GG2.setCornerRadius(20);
		message.setElevation(16);
		message.setBackground(GG2);
		message.setText(_msg);
		message.setTextColor(0xFF000000);
		message.setShadowLayer(10, 5, 5, Color.parseColor("#999666"));
		message.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		message.setTextSize(12);
		ImageView image = inflate.findViewById(R.id.image);
		
		// The image is forced to 100 by 100 px and centre-cropped, whatever the drawable's size.
		image.setImageResource(getResources().getIdentifier(_img, "drawable", getPackageName()));
		LinearLayout.LayoutParams imgSize = new LinearLayout.LayoutParams(100, 100);
		image.setLayoutParams(imgSize);
		image.requestLayout();
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		TextView apply = inflate.findViewById(R.id.apply);
		
		apply.setText("OK");
		apply.setShadowLayer(10, 5, 5, Color.parseColor("#999666"));
		apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * Rebuilds the adapter from the list field and jumps to the saved position. Example: viewIndex
	 * "12" and viewTop "-40" place row 12 so that its top sits 40 px above the list's top padding.
	 */
	public void _refresh() {
		listview.setAdapter(new ListviewAdapter(list));
		((BaseAdapter)listview.getAdapter()).notifyDataSetChanged();
		if (!data.getString("viewIndex", "").equals("")) {
			// Reading viewTop here depends on it being saved whenever viewIndex is. Every writer
			// in this class saves both in turn.
			viewIndex = Double.parseDouble(data.getString("viewIndex", ""));
			viewTop = Double.parseDouble(data.getString("viewTop", ""));
			listview.setSelectionFromTop((int)viewIndex, (int)viewTop);
		}
	}
	
	
	/**
	 * Animates one float property of the FAB. _velocity is used as the duration in milliseconds.
	 */
	public void _FabAnimator(final String _what, final double _amount, final double _velocity) {
		ObjectAnimator FAB = new ObjectAnimator();
		FAB.setTarget(_fab);
		FAB.setPropertyName(_what);
		FAB.setFloatValues((float)(_amount));
		FAB.setDuration((long)(_velocity));
		FAB.start();
	}
	
	
	/**
	 * Sends a plain-text share with subject and body through the system chooser, so the user picks
	 * the target app.
	 */
	public void _shareButton() {
		shareSubject = "NotesPro";
		shareText = "Check out NotesPro in play store,a cool app to save your notes with many features https://play.google.com/store/apps/details?id=com.example.notesapp";
		
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
		i.putExtra(Intent.EXTRA_TEXT,shareText);
		startActivity(Intent.createChooser(i, "Share app using"));
	}
	
	
	public void _FabColor(final String _color) {
		// Tints the FAB background with one colour for all states.
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(_color)));
	}
	
	
	public void _classMe() {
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
		// nextInt(bound) returns 0 to bound-1, so adding _min gives an inclusive range. Example:
		// _min 3 and _max 5 give nextInt(3) + 3, which is 3, 4 or 5. nextInt throws
		// IllegalArgumentException when _max is less than _min.
		return random.nextInt(_max - _min + 1) + _min;
	}
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to pixels for the current display.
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
	
	/**
	 * Wraps the list it was given without copying it. Item ids are row positions, so an id changes
	 * when the rows above it are removed.
	 */
	public class ListviewAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public ListviewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// Reuses the recycled row when there is one, so every property below must be set on
			// each call or it keeps the earlier row's value.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.custom, null);
			}
			
			final LinearLayout background = _view.findViewById(R.id.background);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final LinearLayout linear2 = _view.findViewById(R.id.linear2);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final ImageView imageview1 = _view.findViewById(R.id.imageview1);
			final TextView textviewdate = _view.findViewById(R.id.textviewdate);
			
			// Title and date come from the list field, while the click handlers below use this
			// adapter's _data. Both refer to the same object as long as the list field has not
			// been reassigned since the adapter was built.
			_ItemText(textview1, _position, "title", list);
			textviewdate.setText(list.get(_position).get("updatedDate").toString());
			// Text sizes in sp follow the "key" preference: small gives 18/12, normal 20/14, large
			// 22/16. Any other value leaves the sizes the view already has.
			if (data.getString("key", "").equals("small")) {
				textview1.setTextSize(18);
				textviewdate.setTextSize(12);
			}
			else {
				if (data.getString("key", "").equals("normal")) {
					textview1.setTextSize(20);
					textviewdate.setTextSize(14);
				}
				else {
					if (data.getString("key", "").equals("large")) {
						textview1.setTextSize(22);
						textviewdate.setTextSize(16);
					}
				}
			}
			// Each row's background is rebuilt with a ripple in the theme colour, so theme changes
			// show after notifyDataSetChanged.
			if (isDark) {
				_setBackground(background, 0, 0, "#202125", true);
				textview1.setTextColor(0xFFFAFAFA);
			}
			else {
				_setBackground(background, 0, 0, "#ffffff", true);
				textview1.setTextColor(0xFF616161);
			}
			// Saves the scroll position, hides the keyboard and opens the note viewer with the
			// note's fields as string extras. Each note map must hold id, type, title, text, date
			// and updatedDate.
			background.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						data.edit().putString("viewIndex", String.valueOf((long)(listview.getFirstVisiblePosition()))).commit();
						View view = listview.getChildAt(0);
						data.edit().putString("viewTop", String.valueOf((long)((view == null ? 0 : view.getTop() - listview.getPaddingTop())))).commit();
						((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search.getWindowToken(), 0);
						intent.setClass(getApplicationContext(), TextViewActivity.class);
						intent.putExtra("id", _data.get(_position).get("id").toString());
						intent.putExtra("type", _data.get(_position).get("type").toString());
						intent.putExtra("title", _data.get(_position).get("title").toString());
						intent.putExtra("text", _data.get(_position).get("text").toString());
						intent.putExtra("date", _data.get(_position).get("date").toString());
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.putExtra("updatedDate", _data.get(_position).get("updatedDate").toString());
						startActivity(intent);
					}
			});
			// Builds a delete confirmation dialog from dialog_default, styled with the
			// colorPrimary from the last _UI call. It plays a 300 ms scale-and-fade entrance on
			// the dialog layout. Returning true keeps the row's click listener from also firing.
			background.setOnLongClickListener(new View.OnLongClickListener() {

				public boolean onLongClick(View _view) {
					AlertDialog.Builder _d = new AlertDialog.Builder(MainActivity.this);
					View _dv = getLayoutInflater().inflate(R.layout.dialog_default, null);
					
					TextView yes = _dv.findViewById(R.id.apply);
					TextView no = _dv.findViewById(R.id.cancel); 
					TextView t = _dv.findViewById(R.id.title);
					TextView msg = _dv.findViewById(R.id.message);
					ImageView icon = _dv.findViewById(R.id.image); 
					LinearLayout dlayout = _dv.findViewById(R.id.parent);
					
					_d.setView(_dv); 
					final AlertDialog _d_c = _d.create(); 
					_setBackground(dlayout, 50, 5, colorPrimary, false); 
					_setBackground(yes, 50, 0, colorPrimary, true); 
					_setBackground(no, 50, 0, colorPrimary, true); 
					
				    android.animation.ObjectAnimator oa2 = new android.animation.ObjectAnimator();
				    oa2.setTarget(dlayout);
				    oa2.setPropertyName("scaleX");
				    oa2.setFloatValues((float)(0.8d), (float)(1.0d));
				    oa2.setDuration(300);
				    oa2.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
				    oa2.start();
				    
				    android.animation.ObjectAnimator oa3 = new android.animation.ObjectAnimator();
				    oa3.setTarget(dlayout);
				    oa3.setPropertyName("scaleY");
				    oa3.setFloatValues((float)(0.8d), (float)(1.0d));
				    oa3.setDuration(300);
				    oa3.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
				    oa3.start();
				    
				    android.animation.ObjectAnimator oa4 = new android.animation.ObjectAnimator();
				    oa4.setTarget(dlayout);
				    oa4.setPropertyName("alpha");
				    oa4.setFloatValues((float)(0.0d), (float)(1.0d));
				    oa4.setDuration(300);
				    oa4.setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator());
				    oa4.start();
					
					t.setText("DELETE"); 
					msg.setText("Do you want to delete this note?"); 
					yes.setText("YES"); 
					no.setText("NO"); 
					if (isDark) { 
					yes.setTextColor(Color.parseColor("#ffffff")); 
					no.setTextColor(Color.parseColor("#ffffff")); 
					t.setTextColor(Color.parseColor("#ffffff")); 
					msg.setTextColor(Color.parseColor("#ffffff")); 
					icon.setImageResource(R.drawable.delete_white); 
					}
					else { 
					yes.setTextColor(Color.parseColor("#424242")); 
					no.setTextColor(Color.parseColor("#424242")); 
					t.setTextColor(Color.parseColor("#424242")); 
					msg.setTextColor(Color.parseColor("#424242")); 
					icon.setImageResource(R.drawable.delete_black); 
					}				
					// A transparent window lets the rounded background set on dlayout show at its
					// corners.
					_d_c.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
					 
					yes.setOnClickListener(new View.OnClickListener() { 
					@Override 
					public void onClick(View v) { 
					// Saves the scroll position first, so _refresh below returns to roughly the
					// same rows.
					data.edit().putString("viewIndex", String.valueOf((long)(listview.getFirstVisiblePosition()))).commit(); 
					View view = listview.getChildAt(0); 
					data.edit().putString("viewTop", String.valueOf((long)((view != null ? view.getTop() - listview.getPaddingTop() : 0)))).commit(); 
					
					// Removes the row from the shown list and that note from the stored list, so
					// notes a search hides stay stored.
					ArrayList<HashMap<String, Object>> stored = new Gson().fromJson(data.getString("list", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					// list.remove(int) returns the removed map, and stored.remove(Object) drops
					// the first map equal to it by content. Example: shown [B, D], stored [A, B,
					// C, D], position 1: D leaves both, giving stored [A, B, C] while the shown
					// list keeps its filter as [B].
					stored.remove(list.remove((int)(_position)));				
					
					data.edit().putString("list", new Gson().toJson(stored)).commit(); 
					// Rebuilds the adapter from the already shortened list field, so the current
					// search filter is not reapplied.
					_refresh(); 
					SketchwareUtil.showMessage(getApplicationContext(), "Deleted");
					_d_c.dismiss(); 
					} 
					}); 
						
					no.setOnClickListener(new View.OnClickListener() { 
					@Override 
					public void onClick(View v) { 
					_d_c.dismiss(); 
					} 
					}); 
					_d_c.show(); 
					return true; } 
					});
			
			// The star state is kept under a preference named by the note's id, so it follows the
			// note after a delete or during a search: "1" shows filled, anything else shows outline.
			final String starKey = _data.get(_position).get("id").toString();
			// Toggles the star. "1" marks it starred, "2" marks it cleared, and "2" shows the same
			// as no entry.
			imageview1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						if (!data.getString(starKey, "").equals("1")) {
							imageview1.setImageResource(R.drawable.star_filled);
							data.edit().putString(starKey, "1").commit();
						}
						else {
							imageview1.setImageResource(R.drawable.star_outline);
							data.edit().putString(starKey, "2").commit();
						}
					}
			});
			// Set on every bind because rows are recycled and would otherwise keep another note's
			// star.
			if (data.getString(starKey, "").equals("1")) {
				imageview1.setImageResource(R.drawable.star_filled);
			}
			else {
				imageview1.setImageResource(R.drawable.star_outline);
			}
			
			return _view;
		}
	}
}
