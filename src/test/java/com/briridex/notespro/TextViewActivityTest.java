/*
 * Robolectric tests for TextViewActivity, the screen that shows the stored note named by the "id"
 * intent extra and offers reading aloud, deleting, sharing, copying, editing and leaving. Each
 * test seeds notes with Notes.store, opens the activity, clicks one view and checks the result
 * through Robolectric shadows: spoken text, the latest dialog or toast, started intents and the
 * clipboard. The expected strings follow the pattern the tests rely on: the note with id N shows
 * "Title N" and "Text N".
 */
package com.briridex.notespro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextViewActivityTest {

    /**
     * Builds the activity with the given id as its "id" extra, and setup() runs it through create,
     * start and resume so its views are filled before the test reads them.
     */
    private static ActivityController<TextViewActivity> controller(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(TextViewActivity.class, intent).setup();
    }

    /**
     * For tests that need only the activity, not later lifecycle steps.
     */
    private static TextViewActivity start(String id) {
        return controller(id).get();
    }

    private static TextView view(TextViewActivity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void showsTheNoteWithTheIdAndReloadsOnReturn() {
        Notes.store("1", "2");
        ActivityController<TextViewActivity> controller = controller("2");
        TextViewActivity a = controller.get();
        assertEquals("Title 2", view(a, R.id.title).getText().toString());
        assertEquals("Text 2", view(a, R.id.text).getText().toString());

        // Rewrites the stored "list" string directly, so note 2's text becomes a link without
        // going through the activity; commit() writes at once, before the restart reads it.
        Notes.data().edit().putString("list", Notes.data().getString("list", "").replace("Text 2", "See https://example.com")).commit();
        // The display changes only if the activity reloads the note when it comes back after a
        // stop.
        controller.pause().stop().restart();
        assertEquals("See https://example.com", view(a, R.id.text).getText().toString());
        // getUrls() holds an entry only if the text view turns web addresses into links.
        assertEquals("https://example.com", view(a, R.id.text).getUrls()[0].getURL());
    }

    @Test
    public void speakerReadsTheTextAloud() {
        Notes.store("1");
        TextViewActivity a = start("1");
        a.findViewById(R.id.tts).performClick();
        // The last instance Robolectric saw created is the activity's speaker.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Text 1", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void deleteAsksAndRemovesTheNoteById() {
        Notes.store("1", "2", "3");
        TextViewActivity a = start("2");
        a.findViewById(R.id.delete).performClick();
        // The confirmation uses a custom view, so the apply button is found in that view, not
        // through the dialog's standard buttons.
        View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        dialog.findViewById(R.id.apply).performClick();
        // Deleting id 2 out of 1, 2, 3 must leave 1 and 3 in their order.
        assertEquals(2, Notes.stored().size());
        assertEquals("1", Notes.stored().get(0).get("id"));
        assertEquals("3", Notes.stored().get(1).get("id"));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sendSharesTitleAndText() {
        Notes.store("1");
        TextViewActivity a = start("1");
        a.findViewById(R.id.send).performClick();
        // The share intent is wrapped in a chooser and travels as its EXTRA_INTENT; its text is
        // the title, a newline, then the text.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Title 1\nText 1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        Notes.store("1");
        TextViewActivity a = start("1");
        a.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Text 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fabOpensTheEditorInEditModeWithTheNote() {
        Notes.store("1", "2");
        TextViewActivity a = start("2");
        a.findViewById(R.id._fab).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(TextEditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Edit", started.getStringExtra("activity"));
        assertEquals("2", started.getStringExtra("id"));
        assertEquals("Title 2", started.getStringExtra("title"));
        assertEquals("Text 2", started.getStringExtra("text"));
        // The date extra must equal Notes.OLD_DATE, the date the test expects stored notes to
        // carry.
        assertEquals(Notes.OLD_DATE, started.getStringExtra("date"));
    }

    @Test
    public void closeAndBackLeave() {
        Notes.store("1");
        TextViewActivity closed = start("1");
        closed.findViewById(R.id.close).performClick();
        assertTrue(closed.isFinishing());
        // A fresh activity is needed for the back press because the first one is already
        // finishing.
        TextViewActivity back = start("1");
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
