/*
 * Colours a static information screen from the stored "theme" preference. onCreate sets the
 * layout, then initialize looks up the views and the "data" preferences, and then initializeLogic
 * colours them. That order must hold, since each step needs the one before it.
 */
package com.briridex.notespro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Says what the app is and what it does; opened from the side bar's features icon.
 */
public class InformationActivity extends AppCompatActivity {
	
	private boolean isDark = false;
	
	private LinearLayout linear1;
	private TextView title;
	private TextView text;
	private SharedPreferences data;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.information);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		title = findViewById(R.id.title);
		text = findViewById(R.id.text);
		// This is the same preferences file in which the main screen stores "theme", so a change
		// made there shows here on the next create.
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		// Only the exact value "dark" gives the dark colours, as on the other screens.
		isDark = data.getString("theme", "").equals("dark");
		if (isDark) {
			getWindow().setStatusBarColor(Color.parseColor("#202125"));
			linear1.setBackgroundColor(Color.parseColor("#202125"));
			// Dark text 0xFFE0E1E5 sits on the 202125 background, while the light branch uses
			// 0xFF424242 on white; in both branches the status bar follows the background.
			title.setTextColor(0xFFE0E1E5);
			text.setTextColor(0xFFE0E1E5);
		}
		else {
			getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
			linear1.setBackgroundColor(Color.parseColor("#ffffff"));
			title.setTextColor(0xFF424242);
			text.setTextColor(0xFF424242);
		}
	}
}
