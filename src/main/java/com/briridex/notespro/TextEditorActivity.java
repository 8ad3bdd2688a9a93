/*
 * Edits one text note and saves it into a JSON list of notes kept under the key "list" in the
 * "data" SharedPreferences. onCreate binds views and listeners through initialize, then runs
 * initializeLogic at once if neither storage-read nor audio permission is denied, or else from the
 * permission callback. initializeLogic themes the screen through _UI, fills the fields from the
 * launching intent when its "activity" extra is "Edit", and loads the word lists that _write
 * needs. Speech results go from the recognizer listener into _write, which adds punctuation and
 * appends the phrase. The done button and the first back press save: edit mode replaces the entry
 * with the matching id, and new mode appends an entry.
 */
package com.briridex.notespro;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

public class TextEditorActivity extends AppCompatActivity {
	
	/**
	 * Cancelled in onDestroy; nothing in this class schedules work on it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout parent;
	private LinearLayout fragment1;
	private LinearLayout action;
	private FloatingActionButton _fab;
	private LinearLayout linear4;
	private ImageView close;
	private ImageView cut;
	private ImageView copy;
	private ImageView folder;
	private ImageView done;
	private EditText title;
	private EditText text;
	
	/**
	 * Holds "list" (the JSON array of note maps) and "theme", and also supplies "accent" to _UI.
	 */
	private SharedPreferences data;
	/**
	 * Set up in initialize to accept any MIME type and several selections; onActivityResult
	 * handles its result under REQ_CD_PICKER.
	 */
	private Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
	public final int REQ_CD_PICKER = 101;
	private AlertDialog.Builder cutDialog;
	private SpeechRecognizer stt;
	
	private String primaryColor = "";
	/**
	 * Scratch map for the entry being saved; it is replaced with a new map before each save, so
	 * entries already in list are never mutated.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	private InterstitialAd mInterstitialAd;
	private String filePath = "";
	
	/**
	 * Filled only in edit mode by _detectActivity; ID is the key the save loops match against each
	 * stored entry's "id".
	 */
	private String generateID = "";
	private String ID = "";
	private String Date = "";
	private String UpdatedDate = "";
	private String type = "";
	/**
	 * Loop index and list size for the save scans, held as doubles and cast to int wherever they
	 * index the list.
	 */
	private double n = 0;
	private double listLength = 0;
	private double test = 0;
	private boolean isDark = false;
	
	/**
	 * Shared working state for _find, _insert and _write: _insert returns nothing and leaves its
	 * result in sentence, and _find leaves its result in punctuation.
	 */
	private String punctuation = "";
	private double wordIndex = 0;
	private String sentence = "";
	
	/**
	 * 0 until the first back press has run the save block, then 1.
	 */
	private double exit = 0;
	
	/**
	 * In-memory copy of the stored notes, cleared and re-read from prefs before each save and
	 * written back whole.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<>();
	private ArrayList<String> path = new ArrayList<>();
	/**
	 * Filled by _questions and _adverb in initializeLogic; _find and _write scan them by prefix.
	 */
	private ArrayList<String> qlist = new ArrayList<>();
	private ArrayList<String> adverbs = new ArrayList<>();
	private Calendar calendar = Calendar.getInstance();
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.text_editor);
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
					}
				});
		// Views must be bound before the permission check, because initializeLogic and every
		// listener use these fields.
		initialize(_savedInstanceState);
		// The interstitial starts loading here; onBackPressed shows it only if loading has
		// finished by then.
		mInterstitialAd = new InterstitialAd(this);
				mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Both checks test "not denied", so the editor is set up at once only when both
		// permissions are granted; otherwise both are requested together under code 1000.
		if ((ContextCompat.checkSelfPermission(TextEditorActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) && (ContextCompat.checkSelfPermission(TextEditorActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED)) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(TextEditorActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		switch (_requestCode) {
			case 1000:
			// Grant results are not inspected, so the theme and intent data load whether the user
			// allowed or refused. Without RECORD_AUDIO, dictation then fails through onError.
			initializeLogic();
			break;
			default:
			break;
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_fab = findViewById(R.id._fab);
		parent = findViewById(R.id.parent);
		fragment1 = findViewById(R.id.fragment1);
		action = findViewById(R.id.action);
		linear4 = findViewById(R.id.linear4);
		close = findViewById(R.id.close);
		cut = findViewById(R.id.cut);
		copy = findViewById(R.id.copy);
		folder = findViewById(R.id.folder);
		done = findViewById(R.id.done);
		title = findViewById(R.id.title);
		text = findViewById(R.id.text);
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
		picker.setType("*/*");
		// With multiple selection the picker can return a ClipData instead of a single data Uri,
		// and onActivityResult reads both forms.
		picker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		cutDialog = new AlertDialog.Builder(this);
		// Released in onDestroy; its listener is registered at the end of this method.
		stt = SpeechRecognizer.createSpeechRecognizer(this);
		
		// Leaves without writing to prefs; only done and the back press save.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(text.getWindowToken(), 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();
			}
		});
		
		// Builds a custom confirm dialog with three actions: Clean empties the editor, Copy&Clean
		// copies the text to the clipboard and then empties it, and Cancel closes. None of these
		// touch the stored list, so a cleared note is only persisted by a later save.
		cut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				final AlertDialog dialog = new AlertDialog.Builder(TextEditorActivity.this).create();
				LayoutInflater inflater = getLayoutInflater();
				View convertView = inflater.inflate(R.layout.neutral_dialog, null);
				dialog.setView(convertView);
				final TextView apply = (TextView) convertView.findViewById(R.id.apply);
				final TextView cancel = (TextView) convertView.findViewById(R.id.cancel);
				final TextView title = (TextView) convertView.findViewById(R.id.title);
				final TextView message = (TextView) convertView.findViewById(R.id.message);
				final TextView neutral = (TextView) convertView.findViewById(R.id.neutral);
				final ImageView image = (ImageView) convertView.findViewById(R.id.image);
				final LinearLayout parent = (LinearLayout) convertView.findViewById(R.id.parent);
				// These backgrounds use primaryColor, which only _UI sets. Color.parseColor throws
				// on the initial empty string, so this dialog relies on initializeLogic having
				// run.
				_setBackground(parent, 50, 5, primaryColor, false);
				_setBackground(apply, 50, 0, primaryColor, true);
				_setBackground(cancel, 50, 0, primaryColor, true);
				_setBackground(neutral, 50, 0, primaryColor, true);
				// Scale from 0.8 to 1 and fade from 0 to 1 over 300 ms, so the dialog pops in.
				ObjectAnimator smoothDialogScaleX = new ObjectAnimator();
				smoothDialogScaleX.setTarget(parent);
				smoothDialogScaleX.setPropertyName("scaleX");
				smoothDialogScaleX.setFloatValues((float)0.8d, (float)1.0d);
				smoothDialogScaleX.setDuration(300);
				smoothDialogScaleX.setInterpolator(new AccelerateDecelerateInterpolator());
				smoothDialogScaleX.start();
				ObjectAnimator smoothDialogScaleY = new ObjectAnimator();
				smoothDialogScaleY.setTarget(parent);
				smoothDialogScaleY.setPropertyName("scaleY");
				smoothDialogScaleY.setFloatValues((float)0.8d, (float)1.0d);
				smoothDialogScaleY.setDuration(300);
				smoothDialogScaleY.setInterpolator(new AccelerateDecelerateInterpolator());
				smoothDialogScaleY.start();
				ObjectAnimator smoothDialogAlpha = new ObjectAnimator();
				smoothDialogAlpha.setTarget(parent);
				smoothDialogAlpha.setPropertyName("alpha");
				smoothDialogAlpha.setFloatValues((float)0.0d, (float)1.0d);
				smoothDialogAlpha.setDuration(300);
				smoothDialogAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
				smoothDialogAlpha.start();
				title.setText("Clean");
				message.setText("Would you like to clean it all up?");
				apply.setText("Clean");
				cancel.setText("Cancel");
				neutral.setText("Copy&Clean");
				// Text and icon colours match the theme _UI applied: white on dark, #424242 on
				// light.
				if (isDark) {
					apply.setTextColor(Color.parseColor("#ffffff"));
					cancel.setTextColor(Color.parseColor("#ffffff"));
					neutral.setTextColor(Color.parseColor("#ffffff"));
					title.setTextColor(Color.parseColor("#ffffff"));
					message.setTextColor(Color.parseColor("#ffffff"));
					image.setImageResource(R.drawable.cut_white);
				}
				else {
					apply.setTextColor(Color.parseColor("#424242"));
					cancel.setTextColor(Color.parseColor("#424242"));
					neutral.setTextColor(Color.parseColor("#424242"));
					title.setTextColor(Color.parseColor("#424242"));
					message.setTextColor(Color.parseColor("#424242"));
					image.setImageResource(R.drawable.cut_black);
				}
				// A transparent window lets only the rounded background of the inflated parent
				// show.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				apply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						text.setText("");
						SketchwareUtil.showMessage(getApplicationContext(), "Cleaned");
						dialog.dismiss();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						dialog.dismiss();
					}
				});
				dialog.show();
				neutral.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View _view) {
						((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", text.getText().toString()));
						text.setText("");
						SketchwareUtil.showMessage(getApplicationContext(), "Copied and cleaned");
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		// Copies the whole editor text, not a selection, under the clip label "clipboard".
		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", text.getText().toString()));
				SketchwareUtil.showMessage(getApplicationContext(), "Copied");
			}
		});
		
		folder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(text.getWindowToken(), 0);
				// The keyboard is hidden first; the chosen file then arrives through
				// onActivityResult.
				startActivityForResult(picker, REQ_CD_PICKER);
			}
		});
		
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				list.clear();
				// The launching intent must carry an "activity" extra. Any value other than "Edit"
				// takes the new-note path.
				if (getIntent().getStringExtra("activity").equals("Edit")) {
					// Edit mode re-reads the stored list and rewrites the entry whose id equals
					// ID. Unlike new notes, it saves even when the title or text is blank.
					list = new Gson().fromJson(data.getString("list", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					test = 0;
					n = 0;
					listLength = list.size();
					for(int _repeat18 = 0; _repeat18 < (int)(listLength); _repeat18++) {
						if (list.get((int)n).get("id").toString().equals(ID)) {
							calendar = Calendar.getInstance();
							map = new HashMap<>();
							map.put("id", ID);
							map.put("type", "text");
							map.put("title", title.getText().toString());
							map.put("text", text.getText().toString());
							// The original creation date is kept and only updatedDate is renewed.
							map.put("date", list.get((int)n).get("date").toString());
							map.put("updatedDate", new SimpleDateFormat("E, dd MMM yyyy, hh:mm a").format(calendar.getTime()));
							// Inserting at n and removing n + 1 replaces the entry in place. For
							// example, [A, B, C] with a match at n = 1 becomes [A, B', B, C] and
							// then [A, B', C], so the size stays equal to listLength.
							list.add((int)n, map);
							list.remove((int)(n + 1));
							// commit writes synchronously, so the saved list is in prefs before
							// finish returns to the previous screen.
							data.edit().putString("list", new Gson().toJson(list)).commit();
							((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(text.getWindowToken(), 0);
							finish();
						}
						n++;
					}
				}
				else {
					// Both fields must contain something besides whitespace, so a title of "   "
					// counts as empty.
					if (title.getText().toString().trim().length() == 0 || text.getText().toString().trim().length() == 0) {
						SketchwareUtil.showMessage(getApplicationContext(), "Please input text");
					}
					else {
						// The stored JSON is parsed only when it is non-empty; otherwise list
						// stays the empty list cleared above, and the note becomes its first
						// entry.
						if (!data.getString("list", "").equals("")) {
							list = new Gson().fromJson(data.getString("list", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
						}
						// The new id is a nine-digit number in the range given to
						// SketchwareUtil.getRandom; no check is made against ids already in the
						// list.
						generateID = String.valueOf(SketchwareUtil.getRandom(100000000, 999999999));
						calendar = Calendar.getInstance();
						map = new HashMap<>();
						map.put("id", generateID);
						map.put("type", "text");
						map.put("title", title.getText().toString());
						map.put("text", text.getText().toString());
						// Both stamps use the pattern weekday name, two-digit day, short month,
						// year, then 12-hour time with an AM/PM marker, in the default locale.
						map.put("date", new SimpleDateFormat("E, dd MMM yyyy, hh:mm a").format(calendar.getTime()));
						map.put("updatedDate", new SimpleDateFormat("E, dd MMM yyyy, hh:mm a").format(calendar.getTime()));
						list.add(map);
						data.edit().putString("list", new Gson().toJson(list)).commit();
						((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(text.getWindowToken(), 0);
						finish();
					}
				}
			}
		});
		
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A free-form model in the device's default language; results arrive through the
				// listener registered below.
				final Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
				recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
				stt.startListening(recognizerIntent);
				SketchwareUtil.showMessage(getApplicationContext(), "listening...");
			}
		});
		
		stt.setRecognitionListener(new RecognitionListener() {
			@Override
			public void onBeginningOfSpeech() {}
			@Override
			public void onBufferReceived(byte[] param) {}
			@Override
			public void onEndOfSpeech() {}
			@Override
			public void onEvent(int eventType, Bundle b) {}
			@Override
			public void onPartialResults(Bundle b) {}
			@Override
			public void onReadyForSpeech(Bundle p) {}
			@Override
			public void onRmsChanged(float c) {}
			@Override
			public void onResults(Bundle result) {
				// Only the top-ranked hypothesis, index 0, is written into the note.
				String sp = result.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
				_write(sp);
			}
			@Override
			public void onError(int i) {
				// Error codes not listed below fall back to this generic text.
				String st = "recognizer other error";
				switch(i){
					case SpeechRecognizer.ERROR_AUDIO:
					st = "audio error";
					break;
					case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
					st = "speech timeout";
					break;
					case SpeechRecognizer.ERROR_NO_MATCH:
					st = "speech no match";
					break;
					case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
					st = "recognizer busy";
					break;
					case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
					st = "recognizer insufficient permissions";
					break;
				}
				SketchwareUtil.showMessage(getApplicationContext(), st);
			}
		});
	}
	
	private void initializeLogic() {
		// The FAB tint is fixed and does not follow the theme.
		_FabColor("#FF1744");
		// Only the exact value "dark" selects the dark theme; a missing or other value gives
		// light.
		isDark = data.getString("theme", "").equals("dark");
		// _UI sets primaryColor, so it must run before the cut dialog can be opened.
		_UI(data.getString("accent", ""), isDark);
		overridePendingTransition(0, 0);
		_detectActivity(getIntent().getStringExtra("activity"));
		// Both lists are appended to, not reset, so running initializeLogic again would duplicate
		// entries. _find's result is unchanged, because a match only ever sets "?".
		_questions();
		_adverb();
		// Resetting this makes the first back press save the note.
		exit = 0;
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			case REQ_CD_PICKER:
			if (_resultCode == Activity.RESULT_OK) {
				// Several picks arrive as ClipData items and a single pick as getData; each Uri is
				// turned into a path by FileUtil.convertUriToFilePath.
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for(int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _clipItem = _data.getClipData().getItemAt(_index); _filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _clipItem.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				filePath = _filePath.get(0);
				title.setText(Uri.parse(filePath).getLastPathSegment());
				text.setText(FileUtil.readFile(filePath));
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Suppresses the transition animation when this screen goes to the background.
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer and releases the speech recognizer created in initialize.
		_timer.cancel();
		stt.destroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Shows the interstitial if it has loaded by now, otherwise finishes straight away.
		if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
				else {
					finish();
				}
		// The save runs only while exit is 0 and then sets exit to 1, so later presses just
		// finish. It repeats the done-button logic.
		if (exit == 0) {
			list.clear();
			if (getIntent().getStringExtra("activity").equals("Edit")) {
				list = new Gson().fromJson(data.getString("list", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				test = 0;
				n = 0;
				listLength = list.size();
				for(int _repeat14 = 0; _repeat14 < (int)(listLength); _repeat14++) {
					if (list.get((int)n).get("id").toString().equals(ID)) {
						calendar = Calendar.getInstance();
						map = new HashMap<>();
						map.put("id", ID);
						map.put("type", "text");
						map.put("title", title.getText().toString());
						map.put("text", text.getText().toString());
						map.put("date", list.get((int)n).get("date").toString());
						map.put("updatedDate", new SimpleDateFormat("E, dd MMM yyyy, hh:mm a").format(calendar.getTime()));
						list.add((int)n, map);
						list.remove((int)(n + 1));
						data.edit().putString("list", new Gson().toJson(list)).commit();
						((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(text.getWindowToken(), 0);
						finish();
					}
					n++;
				}
			}
			else {
				// Unlike the done button, a blank title or text here saves nothing and shows no
				// message.
				if (title.getText().toString().trim().length() != 0 && text.getText().toString().trim().length() != 0) {
					if (!data.getString("list", "").equals("")) {
						list = new Gson().fromJson(data.getString("list", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
					}
					generateID = String.valueOf(SketchwareUtil.getRandom(100000000, 999999999));
					calendar = Calendar.getInstance();
					map = new HashMap<>();
					map.put("id", generateID);
					map.put("type", "text");
					map.put("title", title.getText().toString());
					map.put("text", text.getText().toString());
					map.put("date", new SimpleDateFormat("E, dd MMM yyyy, hh:mm a").format(calendar.getTime()));
					map.put("updatedDate", new SimpleDateFormat("E, dd MMM yyyy, hh:mm a").format(calendar.getTime()));
					list.add(map);
					data.edit().putString("list", new Gson().toJson(list)).commit();
					((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(text.getWindowToken(), 0);
					finish();
				}
			}
			exit = 1;
		}
		if (exit == 1) {
			finish();
		}
	}
	
	/**
	 * Sets primaryColor to a fixed dark or light colour and paints the system bars, the page, the
	 * toolbar and the five toolbar buttons with it. Buttons get ripple backgrounds and press
	 * animation through _GradientDrawable, and text colours, hint colours and icons follow the
	 * same theme.
	 */
	public void _UI(final String _accent, final boolean _isDark) {
		if (_isDark) {
			primaryColor = "#202125";
			getWindow().setStatusBarColor(Color.parseColor(primaryColor));
			getWindow().setNavigationBarColor(Color.parseColor(primaryColor));
			// Clearing the flags gives light status-bar icons on the dark bar.
			getWindow().getDecorView().setSystemUiVisibility(0);
			_GradientDrawable(parent, 0, 0, 0, primaryColor, primaryColor, false, false, 200);
			_GradientDrawable(action, 0, 0, 10, primaryColor, primaryColor, false, false, 0);
			_GradientDrawable(close, 50, 0, 0, primaryColor, primaryColor, true, true, 200);
			_GradientDrawable(cut, 50, 0, 0, primaryColor, primaryColor, true, true, 200);
			_GradientDrawable(copy, 50, 0, 0, primaryColor, primaryColor, true, true, 200);
			_GradientDrawable(folder, 50, 0, 0, primaryColor, primaryColor, true, true, 200);
			_GradientDrawable(done, 50, 0, 0, primaryColor, primaryColor, true, true, 200);
			title.setTextColor(0xffe0e1e5);
			text.setTextColor(0xffe0e1e5);
			close.setImageResource(R.drawable.back_white);
			cut.setImageResource(R.drawable.cut_white);
			copy.setImageResource(R.drawable.copy_white);
			folder.setImageResource(R.drawable.folder_white);
			done.setImageResource(R.drawable.done_white);
			// The leading 30 is the alpha byte in ARGB form, 48/255 or about 19% opacity, so hints
			// appear faint.
			title.setHintTextColor(Color.parseColor("#30ffffff"));
			text.setHintTextColor(Color.parseColor("#30ffffff"));
		}
		else {
			// The light status-bar flag, which makes icons dark, exists only from API level M
			// (23).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
			primaryColor = "#ffffff";
			getWindow().setStatusBarColor(Color.parseColor(primaryColor));
			getWindow().setNavigationBarColor(Color.parseColor(primaryColor));
			_GradientDrawable(parent, 0, 0, 0, primaryColor, primaryColor, false, false, 200);
			_GradientDrawable(action, 0, 0, 10, primaryColor, primaryColor, false, false, 0);
			_GradientDrawable(close, 50, 0, 0, primaryColor, primaryColor, true, true, 200);
			_GradientDrawable(cut, 50, 0, 0, primaryColor, primaryColor, true, true, 200);
			_GradientDrawable(copy, 50, 0, 0, primaryColor, primaryColor, true, true, 200);
			_GradientDrawable(folder, 50, 0, 0, primaryColor, primaryColor, true, true, 200);
			_GradientDrawable(done, 50, 0, 0, primaryColor, primaryColor, true, true, 200);
			title.setTextColor(0xff424242);
			text.setTextColor(0xff424242);
			close.setImageResource(R.drawable.back_black);
			cut.setImageResource(R.drawable.cut_black);
			copy.setImageResource(R.drawable.copy_black);
			folder.setImageResource(R.drawable.openfile_black);
			done.setImageResource(R.drawable.done_black);
			title.setHintTextColor(Color.parseColor("#30000000"));
			text.setHintTextColor(Color.parseColor("#30000000"));
		}
	}
	
	
	/**
	 * Builds a rounded GradientDrawable filled with _color and stroked _stroke pixels wide in
	 * _strokeColor. _rad and _stroke are truncated to int. With _ripple the drawable is wrapped in
	 * a grey RippleDrawable and the view is made clickable. Elevation is set only on API 21 and
	 * above, and _animated adds press scaling that lasts _animDuration milliseconds.
	 */
	public void _GradientDrawable(final View _view, final double _rad, final double _stroke, final double _elevation, final String _color, final String _strokeColor, final boolean _ripple, final boolean _animated, final double _animDuration) {
		if(_ripple){
			android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
			gradientDrawable.setColor(Color.parseColor(_color));
			gradientDrawable.setCornerRadius((int)_rad);
			gradientDrawable.setStroke((int)_stroke, Color.parseColor(_strokeColor));
			if (Build.VERSION.SDK_INT >= 21) {
				_view.setElevation((int)_elevation);
			} ColorStateList rippleColor = new ColorStateList(new int[][]{new int[]{}},new int[] {(Color.parseColor("#9e9e9e"))});
			RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, gradientDrawable, null);
			_view.setClickable(true);
			_view.setBackground(rippleDrawable);
		}
		else{
			android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
			gradientDrawable.setColor(Color.parseColor(_color));
			gradientDrawable.setCornerRadius((int)_rad);
			gradientDrawable.setStroke((int)_stroke, Color.parseColor(_strokeColor));
			_view.setBackground(gradientDrawable);
			if (Build.VERSION.SDK_INT >= 21) {
				_view.setElevation((int)_elevation);
			}
		}
		// The listener returns false, so the touch still reaches the view's click listener after
		// the scale animation starts.
		if(_animated){
			// Shrinks the view while pressed and restores it on release
			_view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						int action = event.getAction();
						switch (action) {
							case MotionEvent.ACTION_DOWN:
							ObjectAnimator smoothShrinkX = new ObjectAnimator();
							smoothShrinkX.setTarget(_view);
							smoothShrinkX.setPropertyName("scaleX");
							// With a single target value, each animator starts from the view's
							// current scale, so a quick release springs back from wherever the
							// shrink had reached.
							smoothShrinkX.setFloatValues((float)0.9d);
							smoothShrinkX.setDuration((int)_animDuration);
							smoothShrinkX.start();
							ObjectAnimator smoothShrinkY = new ObjectAnimator();
							smoothShrinkY.setTarget(_view);
							smoothShrinkY.setPropertyName("scaleY");
							smoothShrinkY.setFloatValues((float)0.9d);
							smoothShrinkY.setDuration((int)_animDuration);
							smoothShrinkY.start();
							break;
							
							case MotionEvent.ACTION_UP:
							ObjectAnimator smoothBounceX = new ObjectAnimator();
							smoothBounceX.setTarget(_view);
							smoothBounceX.setPropertyName("scaleX");
							smoothBounceX.setFloatValues((float)1.0d);
							smoothBounceX.setDuration((int)_animDuration);
							smoothBounceX.start();
							ObjectAnimator smoothBounceY = new ObjectAnimator();
							smoothBounceY.setTarget(_view);
							smoothBounceY.setPropertyName("scaleY");
							smoothBounceY.setFloatValues((float)1.0d);
							smoothBounceY.setDuration((int)_animDuration);
							smoothBounceY.start();
							break;
						}
						return false;
					}
				});
		}
	}
	
	
	/**
	 * Only "Edit" loads data: id, dates, type, title and text come from intent extras, then the
	 * text field takes focus and the keyboard is forced open. Any other value leaves the fields
	 * blank.
	 */
	public void _detectActivity(final String _activity) {
		if (_activity.equals("Edit")) {
			ID = getIntent().getStringExtra("id");
			Date = getIntent().getStringExtra("date");
			UpdatedDate = getIntent().getStringExtra("updatedDate");
			type = getIntent().getStringExtra("type");
			title.setText(getIntent().getStringExtra("title"));
			text.setText(getIntent().getStringExtra("text"));
			text.requestFocus(); InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); if (imm != null) { imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); }
		}
	}
	
	
	/**
	 * Same rounded fill as _GradientDrawable, without a stroke or press animation. setElevation is
	 * called here with no API-level check.
	 */
	public void _setBackground(final View _view, final double _rad, final double _elevation, final String _color, final boolean _ripple) {
		if(_ripple){
			android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
			gradientDrawable.setColor(Color.parseColor(_color));
			gradientDrawable.setCornerRadius((int)_rad);
			_view.setElevation((int)_elevation);
			ColorStateList rippleColor = new ColorStateList(new int[][]{new int[]{}},new int[] {(Color.parseColor("#9e9e9e"))});
			RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, gradientDrawable, null);
			_view.setClickable(true);
			_view.setBackground(rippleDrawable);
		}
		else{
			android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
			gradientDrawable.setColor(Color.parseColor(_color));
			gradientDrawable.setCornerRadius((int)_rad);
			_view.setBackground(gradientDrawable);
			_view.setElevation((int)_elevation);
		}
	}
	
	
	// Picks "?" as the closing mark when the phrase starts with a question word, "." otherwise
	public void _find(final String _s) {
		punctuation = ".";
		wordIndex = 0;
		// Every entry is checked, and any prefix match sets "?". The test is a case-sensitive
		// prefix, so "is" also matches "island". Entries with a trailing space, like "should ",
		// need a following word, so "should i" matches but "shouldn't" does not.
		for(int _repeat4 = 0; _repeat4 < qlist.size(); _repeat4++) {
			if (_s.startsWith(qlist.get((int)(wordIndex)))) {
				punctuation = "?";
			}
			wordIndex++;
		}
	}
	
	
	// Inserts _insert into _s right after the first _index.length() characters
	public void _insert(final String _insert, final String _index, final String _s) {
		// For example, _insert("!", "Hello", "Hello there") splits after 5 characters and gives
		// "Hello! there". Only _index's length is used, so _s must be at least that long.
		sentence = _s.substring(0, _index.length()).concat(_insert).concat(_s.substring(_index.length(), _s.length()));
	}
	
	
	// Capitalizes and punctuates a recognized phrase and appends it to the text
	public void _write(final String _s) {
		// _find runs on the raw lower-case phrase before capitalization, because both word lists
		// are lower case.
		_find(_s);
		// Upper-cases the first character; this needs a phrase of at least one character.
		sentence = _s.substring(0, 1).toUpperCase().concat(_s.substring(1, _s.length()));
		// For "hello how are you", sentence becomes "Hello! how are you", and _find reruns on "how
		// are you" from index 6, giving "?" and "Hello! how are you?". Math.min keeps the
		// substring in range when the phrase is just "hello".
		if (_s.startsWith("hello")) {
			_insert("!", "Hello", sentence);
			_find(_s.substring(Math.min(6, _s.length()), _s.length()));
		}
		wordIndex = 0;
		// A matching adverb gets a comma after it. For "therefore we go", "therefore" is 9
		// characters long, so sentence becomes "Therefore, we go", and the period added below
		// gives "Therefore, we go.". The trimmed adverb is passed, so the comma lands before the
		// space.
		for(int _repeat5 = 0; _repeat5 < adverbs.size(); _repeat5++) {
			if (_s.startsWith(adverbs.get((int)(wordIndex)))) {
				_insert(",", adverbs.get((int)(wordIndex)).trim(), sentence);
			}
			wordIndex++;
		}
		sentence = sentence.concat(punctuation);
		// The new sentence is joined onto the trimmed existing text with one space; the outer trim
		// drops that space when there was no text yet.
		text.setText(text.getText().toString().trim().concat(" ".concat(sentence)).trim());
	}
	
	
	/**
	 * Each call appends; entries with a trailing space match only when another word follows.
	 */
	public void _adverb() {
		adverbs.add("furthermore");
		adverbs.add("moreover");
		adverbs.add("additionally ");
		adverbs.add("meanwhile ");
		adverbs.add("although ");
		adverbs.add("therefore ");
		adverbs.add("specifically ");
	}
	
	
	/**
	 * Question openers for _find, in lower case because the match is case-sensitive; each call
	 * appends another copy.
	 */
	public void _questions() {
		qlist.add("who");
		qlist.add("whom");
		qlist.add("whose");
		qlist.add("what");
		qlist.add("when");
		qlist.add("where");
		qlist.add("why");
		qlist.add("which");
		qlist.add("how");
		qlist.add("are");
		qlist.add("were");
		qlist.add("is");
		qlist.add("was");
		qlist.add("did");
		qlist.add("will");
		qlist.add("shall");
		qlist.add("would");
		qlist.add("should ");
		qlist.add("do i");
		qlist.add("do you");
		qlist.add("do they ");
		qlist.add("does it");
		qlist.add("do we");
	}
	
	
	public void _FabColor(final String _color) {
		// Tints the FAB background only; the icon colour is left as it is.
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(_color)));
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
		// Inclusive at both ends: for (1, 3), nextInt(3) yields 0 to 2, plus 1 gives 1 to 3.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can hold positions with a false value, so only entries whose value is
		// true are returned, as doubles.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to physical pixels using the current display
		// density.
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
