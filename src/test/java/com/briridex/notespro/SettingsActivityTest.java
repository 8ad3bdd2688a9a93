/*
 * Robolectric tests that a setting chosen on one screen shows up on the others. Each choice is
 * stored in the "data" preferences, and activities built afterwards read it on create and size or
 * colour their text from it. One test also checks that the information and settings screens finish
 * on back.
 */
package com.briridex.notespro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static float sp(Activity a, TextView view) {
        // getTextSize is in pixels, so dividing by scaledDensity gives sp; for example, 40 px at
        // 2.0 is 20 sp.
        return view.getTextSize() / a.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void textSizeChoiceIsStoredAndSizesListRowsAndViewer() {
        String[] keys = {"small", "normal", "large"};
        // Each row holds the list row title, row date, viewer title and viewer text in sp;
        // "normal" gives 20, 14, 26 and 16.
        float[][] sizes = {{18, 12, 22, 14}, {20, 14, 26, 16}, {22, 16, 30, 18}};
        Notes.store("1");
        for (int i = 0; i < keys.length; i++) {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // linear4 opens the size dialog, and item i is the i-th entry of keys.
            settings.findViewById(R.id.linear4).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(i);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idle runs the work posted after the positive button before the stored key is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(keys[i], Notes.data().getString("key", ""));
            // A fresh settings screen shows the stored choice in its subtitle.
            settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            assertEquals("selected size - " + keys[i], ((TextView) settings.findViewById(R.id.textsubtitle)).getText().toString());

            // Built after the choice, so its onCreate reads the new size, and row 0 is the only
            // stored note.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView list = main.findViewById(R.id.listview);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(sizes[i][0], sp(main, row.findViewById(R.id.textview1)), 0.01f);
            assertEquals(sizes[i][1], sp(main, row.findViewById(R.id.textviewdate)), 0.01f);

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewActivity.class).putExtra("id", "1");
            TextViewActivity viewer = Robolectric.buildActivity(TextViewActivity.class, intent).setup().get();
            assertEquals(sizes[i][2], sp(viewer, viewer.findViewById(R.id.title)), 0.01f);
            assertEquals(sizes[i][3], sp(viewer, viewer.findViewById(R.id.text)), 0.01f);
        }
    }

    @Test
    public void everyScreenTakesItsColoursFromTheTheme() {
        Notes.store("1");
        Intent view = new Intent(RuntimeEnvironment.getApplication(), TextViewActivity.class).putExtra("id", "1");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class).putExtra("activity", "create");
        // Granted up front so the editor sets itself up in onCreate instead of waiting for a
        // permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
        String[] themes = {"dark", "white"};
        // For each theme, these are the colours of the main title, editor title, viewer title,
        // settings textview3 and information text, in the order of titles below; in dark only the
        // main title differs.
        int[][] colours = {{0xFFF5F5F5, 0xFFE0E1E5, 0xFFE0E1E5, 0xFFE0E1E5, 0xFFE0E1E5}, {0xFF424242, 0xFF424242, 0xFF424242, 0xFF424242, 0xFF424242}};
        for (int i = 0; i < themes.length; i++) {
            // Committed before building, so each activity reads this theme.
            Notes.data().edit().putString("theme", themes[i]).commit();
            TextView[] titles = {
                Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.title),
                Robolectric.buildActivity(TextEditorActivity.class, edit).setup().get().findViewById(R.id.title),
                Robolectric.buildActivity(TextViewActivity.class, view).setup().get().findViewById(R.id.title),
                Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.textview3),
                Robolectric.buildActivity(InformationActivity.class).setup().get().findViewById(R.id.text),
            };
            for (int j = 0; j < titles.length; j++) {
                // The message names the theme and the index; for example, "dark 3" is the settings
                // screen.
                assertEquals(themes[i] + " " + j, colours[i][j], titles[j].getCurrentTextColor());
            }
        }
    }

    @Test
    public void informationSaysWhatTheAppDoesAndBackLeaves() {
        InformationActivity a = Robolectric.buildActivity(InformationActivity.class).setup().get();
        assertEquals("NotesPro", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.text)).getText().toString().contains("notes"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }
}
