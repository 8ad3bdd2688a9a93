/*
 * Robolectric tests of the note editor in its two modes: "create", and an edit mode whose intent
 * carries a stored note's fields. Most tests grant permissions first so onCreate sets up at once,
 * type into the title and text fields, then press a control or back. They then read the stored
 * list, clipboard, toasts or fields, while speech results are fed through the shadow of the latest
 * SpeechRecognizer.
 */
package com.briridex.notespro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class TextEditorActivityTest {

    /**
     * start grants both; one test leaves them out so it can see the request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private static Intent create() {
        return new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class).putExtra("activity", "create");
    }

    /** The intent the viewer's edit button sends for a note stored by Notes.store. */
    private static Intent edit(String id) {
        // The mode value here is "Edit" with a capital E, and the fields match what Notes.store
        // wrote for that id.
        return new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class).putExtra("activity", "Edit")
                .putExtra("id", id).putExtra("type", "text").putExtra("title", "Title " + id).putExtra("text", "Text " + id)
                .putExtra("date", Notes.OLD_DATE).putExtra("updatedDate", Notes.OLD_DATE);
    }

    private static TextEditorActivity start(Intent intent) {
        // Must come before the build, since the permission check runs during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(TextEditorActivity.class, intent).setup().get();
    }

    private static void type(Activity a, String title, String text) {
        ((EditText) a.findViewById(R.id.title)).setText(title);
        ((EditText) a.findViewById(R.id.text)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is read.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void doneSavesANewNoteAndCloses() {
        Notes.store("1");
        // The existing note keeps index 0 and the new note is appended after it.
        TextEditorActivity a = start(create());
        type(a, "Groceries", "Milk");
        a.findViewById(R.id.done).performClick();
        assertTrue(a.isFinishing());
        ArrayList<HashMap<String, Object>> list = Notes.stored();
        assertEquals(2, list.size());
        HashMap<String, Object> note = list.get(1);
        // The new id has nine digits with no leading zero, from 100000000 to 999999999.
        assertTrue(Pattern.matches("[1-9][0-9]{8}", note.get("id").toString()));
        assertEquals("text", note.get("type"));
        assertEquals("Groceries", note.get("title"));
        assertEquals("Milk", note.get("text"));
        // date and updatedDate get the same fresh timestamp when a note is made.
        assertEquals(note.get("date"), note.get("updatedDate"));
        assertNotEquals(Notes.OLD_DATE, note.get("date"));
    }

    @Test
    public void doneWithABlankTitleOrTextSavesNothing() {
        // Whitespace alone, spaces or a newline, counts as blank in either field.
        String[][] blanks = {{"  ", "Milk"}, {"Groceries", " \n "}};
        for (String[] blank : blanks) {
            TextEditorActivity a = start(create());
            type(a, blank[0], blank[1]);
            a.findViewById(R.id.done).performClick();
            assertEquals("Please input text", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // "list" was never written, so the raw string is still the default.
            assertEquals("", Notes.data().getString("list", ""));
        }
    }

    @Test
    public void editWritesTheNoteBackInPlaceKeepingIdAndDate() {
        Notes.store("1", "2", "3");
        TextEditorActivity a = start(edit("2"));
        assertEquals("Title 2", text(a, R.id.title));
        assertEquals("Text 2", text(a, R.id.text));
        // Notes 1 and 3 must stay at indexes 0 and 2 around the edited one.
        type(a, "Changed", "New text");
        a.findViewById(R.id.done).performClick();
        assertTrue(a.isFinishing());
        ArrayList<HashMap<String, Object>> list = Notes.stored();
        assertEquals(3, list.size());
        assertEquals("1", list.get(0).get("id"));
        assertEquals("3", list.get(2).get("id"));
        HashMap<String, Object> note = list.get(1);
        assertEquals("2", note.get("id"));
        assertEquals("Changed", note.get("title"));
        assertEquals("New text", note.get("text"));
        assertEquals(Notes.OLD_DATE, note.get("date"));
        assertNotEquals(Notes.OLD_DATE, note.get("updatedDate"));
    }

    @Test
    public void backSavesANewNoteWithTitleAndTextOrTheEditedNote() {
        TextEditorActivity a = start(create());
        type(a, "Groceries", "Milk");
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Back on a new note with both fields filled saves it the same way done does.
        assertEquals("Groceries", Notes.stored().get(0).get("title"));

        TextEditorActivity blank = start(create());
        // A blank text is not saved on back, so the count stays at 1.
        type(blank, "Groceries", " ");
        blank.onBackPressed();
        assertEquals(1, Notes.stored().size());

        // This replaces the whole list, so this part starts from two notes.
        Notes.store("1", "2");
        TextEditorActivity edited = start(edit("1"));
        type(edited, "Title 1", "Edited");
        edited.onBackPressed();
        assertEquals(2, Notes.stored().size());
        assertEquals("Edited", Notes.stored().get(0).get("text"));
    }

    @Test
    public void cleanDialogCleansCopiesAndCleansOrCancels() {
        TextEditorActivity a = start(create());
        // cut opens the dialog; cancel leaves "Milk", while apply and neutral both empty the text.
        int[] buttons = {R.id.cancel, R.id.apply, R.id.neutral};
        String[] left = {"Milk", "", ""};
        for (int i = 0; i < buttons.length; i++) {
            type(a, "Groceries", "Milk");
            a.findViewById(R.id.cut).performClick();
            View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals(left[i], text(a, R.id.text));
        }
        // These come from the last pass, so neutral is the button that copies before cleaning.
        assertEquals("Milk", clipboard());
        assertEquals("Copied and cleaned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        TextEditorActivity a = start(create());
        type(a, "Groceries", "Milk and bread");
        a.findViewById(R.id.copy).performClick();
        assertEquals("Milk and bread", clipboard());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingAFileFillsTitleAndText() throws Exception {
        // A trailing newline checks that the text is read exactly, with nothing trimmed.
        File file = File.createTempFile("shopping", ".txt");
        Files.write(file.toPath(), "Milk\nBread\n".getBytes("UTF-8"));
        TextEditorActivity a = start(create());
        a.findViewById(R.id.folder).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A file: Uri makes FileUtil take the path straight from the Uri with no query, and the
        // title becomes the file name.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(file.getName(), text(a, R.id.title));
        assertEquals("Milk\nBread\n", text(a, R.id.text));
    }

    private static void speak(String heard) {
        Bundle results = new Bundle();
        ArrayList<String> candidates = new ArrayList<>();
        candidates.add(heard);
        // The second candidate never reaches the text, because only the top result is used.
        candidates.add("not this one");
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, candidates);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    @Test
    public void voiceTypingAppendsTheTopResultAsASentence() {
        TextEditorActivity a = start(create());
        type(a, "", "Note: ");
        // The fab starts listening, which shows a toast.
        a.findViewById(R.id._fab).performClick();
        assertEquals("listening...", ShadowToast.getTextOfLatestToast());
        speak("buy milk");
        assertEquals("Note: Buy milk.", text(a, R.id.text));
        speak("call mom");
        // Each result is capitalised and ends in a period, with a space before the next sentence.
        assertEquals("Note: Buy milk. Call mom.", text(a, R.id.text));
    }

    @Test
    public void voiceTypingPunctuatesQuestionsGreetingsAndAdverbs() {
        // A leading "hello" becomes "Hello!" and the rest is punctuated on its own, with "how are
        // you" still taking "?"; a leading "furthermore" or "additionally" gets a comma.
        String[][] cases = {
            {"what time is it", "What time is it?"},
            {"hello there", "Hello! there."},
            {"hello how are you", "Hello! how are you?"},
            {"furthermore it rains", "Furthermore, it rains."},
            {"additionally we need eggs", "Additionally, we need eggs."},
        };
        TextEditorActivity a = start(create());
        for (String[] c : cases) {
            // Clearing the text keeps earlier cases from joining this one.
            type(a, "", "");
            speak(c[0]);
            assertEquals(c[0], c[1], text(a, R.id.text));
        }
    }

    @Test
    public void recognitionErrorsAreShownAsMessages() {
        start(create());
        int[] codes = {SpeechRecognizer.ERROR_AUDIO, SpeechRecognizer.ERROR_SPEECH_TIMEOUT, SpeechRecognizer.ERROR_NO_MATCH,
                SpeechRecognizer.ERROR_RECOGNIZER_BUSY, SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS, SpeechRecognizer.ERROR_NETWORK};
        // Each code maps to its own message, except ERROR_NETWORK, which has none and falls under
        // "recognizer other error".
        String[] messages = {"audio error", "speech timeout", "speech no match", "recognizer busy",
                "recognizer insufficient permissions", "recognizer other error"};
        for (int i = 0; i < codes.length; i++) {
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(codes[i]);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void missingPermissionsAreAskedForAndTheEditorIsSetUpAfterTheAnswer() {
        Notes.store("1");
        // Built without granting, so the editor asks with request code 1000 and leaves the fields
        // empty.
        TextEditorActivity a = Robolectric.buildActivity(TextEditorActivity.class, edit("1")).setup().get();
        assertEquals(1000, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals("", text(a, R.id.title));
        // Even a denied answer sets the editor up and loads the note into the fields.
        a.onRequestPermissionsResult(1000, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Title 1", text(a, R.id.title));
    }

    @Test
    public void closeLeavesWithoutSaving() {
        TextEditorActivity a = start(create());
        type(a, "Groceries", "Milk");
        a.findViewById(R.id.close).performClick();
        assertTrue(a.isFinishing());
        // close finishes without ever writing "list".
        assertEquals("", Notes.data().getString("list", ""));
    }
}
