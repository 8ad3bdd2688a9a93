/*
 * Robolectric tests of the note list screen. Each test seeds notes through Notes.store before
 * building MainActivity, so onCreate reads them, then drives views by id and checks visibility,
 * adapter counts, started intents, dialogs and the "data" preferences. Row views are made fresh
 * from the adapter, so each check sees the adapter state at that moment. Robolectric gives every
 * test a new application, so preferences start empty.
 */
package com.briridex.notespro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        // setup() runs create, start and resume, so the list is already filled when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ListView list(MainActivity a) {
        return a.findViewById(R.id.listview);
    }

    private View row(MainActivity a, int position) {
        ListView listview = list(a);
        // A null convertView makes the adapter inflate a new row, and the listeners it attaches
        // act both on the real note and on this view.
        return listview.getAdapter().getView(position, null, listview);
    }

    private void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
    }

    private static int drawable(ImageView view) {
        // Gives the resource id the drawable was loaded from, so icons can be compared as
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstStartStoresDefaultsAndShowsTheEmptyLayout() {
        MainActivity a = start();
        // With no stored settings, the first start writes these two defaults before anything else
        // reads them.
        assertEquals("#008dcd", Notes.data().getString("accent", ""));
        assertEquals("white", Notes.data().getString("theme", ""));
        assertEquals(View.GONE, list(a).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void rowsShowTitleAndUpdatedDate() {
        Notes.store("1", "2");
        MainActivity a = start();
        assertEquals(View.VISIBLE, list(a).getVisibility());
        assertEquals(2, list(a).getAdapter().getCount());
        // Row 1 is the second stored note, and its date line shows the stored updatedDate
        // unchanged.
        View row = row(a, 1);
        assertEquals("Title 2", ((TextView) row.findViewById(R.id.textview1)).getText().toString());
        assertEquals(Notes.OLD_DATE, ((TextView) row.findViewById(R.id.textviewdate)).getText().toString());
    }

    @Test
    public void searchKeepsTitlesContainingTheTextAndClosingRestoresAll() {
        Notes.store("1", "2", "12");
        MainActivity a = start();
        click(a, R.id.search_icon);
        EditText search = a.findViewById(R.id.search);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.menu).getVisibility());
        // Matching ignores case and finds the text anywhere in the title, so "TITLE 1" keeps both
        // "Title 1" and "Title 12".
        search.setText("TITLE 1");
        assertEquals(2, list(a).getAdapter().getCount());
        // "title 2" is not inside "title 12", so only one row is left.
        search.setText("title 2");
        assertEquals(1, list(a).getAdapter().getCount());
        // Empty text shows every note, and text that matches nothing leaves zero rows.
        search.setText("");
        assertEquals(3, list(a).getAdapter().getCount());
        search.setText("nothing");
        assertEquals(0, list(a).getAdapter().getCount());
        click(a, R.id.search_icon);
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.title).getVisibility());
        assertEquals(3, list(a).getAdapter().getCount());
    }

    @Test
    public void sideBarOpensFromMenuAndClosesFromMaskCancelAndBack() throws InterruptedException {
        MainActivity a = start();
        View leftBar = a.findViewById(R.id.left_bar);
        View mask = a.findViewById(R.id.mask);
        // Recorded before any opening, so each pass can check that the bar returns to its start.
        float closed = leftBar.getTranslationX();
        // Each pass closes the bar a different way: a mask click, a cancel click, and 0 standing
        // for the back key.
        for (int closer : new int[] {R.id.mask, R.id.cancel, 0}) {
            click(a, R.id.menu);
            // 300 ms of looper time lets the open animation finish before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(View.VISIBLE, mask.getVisibility());
            assertTrue(mask.isEnabled());
            assertEquals(0f, a.findViewById(R.id._fab).getAlpha(), 0.01f);
            // While open, the bar's translation equals minus the display width, and the fab is
            // faded to 0 while the mask is shown and enabled.
            assertEquals(-a.getResources().getDisplayMetrics().widthPixels, leftBar.getTranslationX(), 0.5f);
            if (closer == 0) {
                a.onBackPressed();
            } else {
                click(a, closer);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertFalse(mask.isEnabled());
            assertEquals(1f, a.findViewById(R.id._fab).getAlpha(), 0.01f);
            assertEquals(closed, leftBar.getTranslationX(), 0.5f);
            // The activity hides the mask from a real-time Timer 200 ms after closing; wait for it
            // before the next open, or a late task would hide the reopened mask.
            long deadline = System.currentTimeMillis() + 5000;
            // The 5 s deadline bounds the wait, and idle runs whatever the timer posted to the
            // main looper.
            while (mask.getVisibility() != View.GONE && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.GONE, mask.getVisibility());
        }
        // Back with the bar open only closed it, and the activity keeps running.
        assertFalse(a.isFinishing());
        // Closed from the menu itself, the bar leaves the search field usable.
        click(a, R.id.menu);
        // The bar is opened and closed by two menu clicks with no looper time between them.
        click(a, R.id.menu);
        click(a, R.id.search_icon);
        assertTrue(a.findViewById(R.id.search).isEnabled());
    }

    @Test
    public void fabOpensTheEditorInCreateMode() {
        MainActivity a = start();
        click(a, R.id._fab);
        // The shadow records started activities instead of launching them, so the intent can be
        // inspected.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(TextEditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("create", started.getStringExtra("activity"));
    }

    @Test
    public void tappingARowOpensTheViewerOnThatNote() {
        Notes.store("1", "2");
        MainActivity a = start();
        row(a, 1).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(TextViewActivity.class.getName(), started.getComponent().getClassName());
        // Row 1 maps to id "2": the viewer gets the note's id, not its position.
        assertEquals("2", started.getStringExtra("id"));
    }

    @Test
    public void longPressAsksAndYesDeletesTheNote() {
        Notes.store("1", "2", "3");
        MainActivity a = start();
        row(a, 1).performLongClick();
        // The confirm dialog uses a custom view, reached through the shadow, and its apply button
        // confirms the delete.
        View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("DELETE", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.apply).performClick();
        assertEquals(2, Notes.stored().size());
        // The remaining notes keep their order, and the list and the stored data shrink together.
        assertEquals("1", Notes.stored().get(0).get("id"));
        assertEquals("3", Notes.stored().get(1).get("id"));
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingDuringASearchKeepsTheNotesItHides() {
        Notes.store("1", "2", "12");
        MainActivity a = start();
        click(a, R.id.search_icon);
        ((EditText) a.findViewById(R.id.search)).setText("title 1");
        // With the filter on, row 0 is note "1". After it is deleted, the hidden note "2" stays
        // stored and the filter still applies, leaving only "Title 12".
        row(a, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.apply).performClick();
        assertEquals(2, Notes.stored().size());
        assertEquals("2", Notes.stored().get(0).get("id"));
        assertEquals("12", Notes.stored().get(1).get("id"));
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("Title 12", ((TextView) row(a, 0).findViewById(R.id.textview1)).getText().toString());
    }

    @Test
    public void noAnswerKeepsTheNote() {
        Notes.store("1");
        MainActivity a = start();
        row(a, 0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel dismisses the dialog without touching the stored list.
        shadowOf(dialog).getView().findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, Notes.stored().size());
    }

    @Test
    public void starTogglesPerRowAndSurvivesARestart() {
        Notes.store("1", "2");
        MainActivity a = start();
        // Both rows are built before any click, and each click changes the icon of the row view
        // that was clicked.
        ImageView first = row(a, 0).findViewById(R.id.imageview1);
        ImageView second = row(a, 1).findViewById(R.id.imageview1);
        assertEquals(R.drawable.star_outline, drawable(first));
        first.performClick();
        assertEquals(R.drawable.star_filled, drawable(first));
        // The star state sits in a preference keyed by the note id "1": its value is "1" after
        // starring and "2" after unstarring.
        assertEquals("1", Notes.data().getString("1", ""));
        second.performClick();
        assertEquals(R.drawable.star_filled, drawable(second));
        first.performClick();
        assertEquals(R.drawable.star_outline, drawable(first));
        assertEquals("2", Notes.data().getString("1", ""));

        // A new activity reads the stored stars back, so note 2 stays filled and note 1 stays
        // outlined.
        MainActivity again = start();
        assertEquals(R.drawable.star_outline, drawable(row(again, 0).findViewById(R.id.imageview1)));
        assertEquals(R.drawable.star_filled, drawable(row(again, 1).findViewById(R.id.imageview1)));
        // The star stays with its note when the row above it is deleted.
        row(again, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.apply).performClick();
        // Note 2 now sits at row 0 and still shows the filled star.
        assertEquals(R.drawable.star_filled, drawable(row(again, 0).findViewById(R.id.imageview1)));
    }

    @Test
    public void themeIconSwitchesLightAndDarkAndStoresIt() {
        MainActivity a = start();
        TextView title = a.findViewById(R.id.title);
        // 0xFF424242 is the light title colour; dark uses 0xFFF5F5F5 and swaps the icon to
        // light_mode_white.
        assertEquals(0xFF424242, title.getCurrentTextColor());
        click(a, R.id.darker);
        assertEquals("dark", Notes.data().getString("theme", ""));
        assertEquals(0xFFF5F5F5, title.getCurrentTextColor());
        assertEquals(R.drawable.light_mode_white, drawable(a.findViewById(R.id.darker)));
        click(a, R.id.darker);
        assertEquals("white", Notes.data().getString("theme", ""));
        assertEquals(0xFF424242, title.getCurrentTextColor());
    }

    @Test
    public void clearAllAsksAndYesEmptiesTheStoredList() {
        Notes.store("1", "2");
        MainActivity a = start();
        click(a, R.id.clearall);
        // Clear all uses a standard AlertDialog, so its positive button is pressed directly, and
        // idle then runs the tasks it posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A size of 0 shows that an empty JSON list was written, because stored() gives null when
        // "list" holds only the empty default.
        assertEquals(0, Notes.stored().size());
        assertEquals(0, list(a).getAdapter().getCount());
    }

    @Test
    public void sideBarIconsShareTheAppAndOpenSettingsAndInformation() {
        MainActivity a = start();
        click(a, R.id.plugins);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser and read back from its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must contain the app's name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("NotesPro"));
        click(a, R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.features);
        assertEquals(InformationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesSearchThenFinishes() {
        Notes.store("1", "2");
        MainActivity a = start();
        click(a, R.id.search_icon);
        ((EditText) a.findViewById(R.id.search)).setText("title 1");
        // The first back only leaves search mode and restores all rows; the second back finishes
        // the activity.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.search).getVisibility());
        assertEquals(2, list(a).getAdapter().getCount());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
