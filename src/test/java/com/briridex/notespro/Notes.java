/*
 * Seeds and reads the app's note list in tests. store writes a JSON array into the "list"
 * preference of the "data" file before an activity is built, and stored parses it back so
 * assertions can see what the app wrote.
 */
package com.briridex.notespro;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/** Test data: notes stored the way the app stores them, under "list" of the "data" preferences. */
final class Notes {

    /**
     * A fixed past date, so a test can tell whether the app rewrote date or updatedDate.
     */
    static final String OLD_DATE = "Mon, 01 Jan 2024, 10:00 AM";

    static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** Stores one note for each id, titled "Title id" with the text "Text id". */
    static void store(String... ids) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            HashMap<String, Object> note = new HashMap<>();
            note.put("id", id);
            note.put("type", "text");
            note.put("title", "Title " + id);
            note.put("text", "Text " + id);
            note.put("date", OLD_DATE);
            note.put("updatedDate", OLD_DATE);
            list.add(note);
        }
        // commit writes synchronously, so an activity built right after sees the list; each call
        // replaces the whole list.
        data().edit().putString("list", new Gson().toJson(list)).commit();
    }

    static ArrayList<HashMap<String, Object>> stored() {
        // The TypeToken keeps the generic list type for Gson, so every note comes back as a map.
        return new Gson().fromJson(data().getString("list", ""), new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType());
    }
}
