/*
 * Stores each list as one preference string. putListString joins the elements with SEPARATOR and
 * applies the edit, getListString splits that string back, and remove drops the key. For example,
 * ["1", "22"] is written as "1,22" and read back as the same two elements.
 */
package it.melmerel.menstrualcalendar.extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps lists of strings in the app's default SharedPreferences, joined by a separator that the
 * stored values (decimal milliseconds) never hold.
 */
public class TinyDB {
	private static final String SEPARATOR = ",";
	private final SharedPreferences preferences;

	public TinyDB(Context appContext) {
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	/** Returns the stored list, or an empty one when nothing is stored under the key. */
	public ArrayList<String> getListString(String key) {
		// A missing key falls back to the empty string, which TextUtils.split turns into an empty
		// array rather than one empty element. The new ArrayList lets callers add to the result.
		return new ArrayList<String>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), SEPARATOR)));
	}

	public void putListString(String key, ArrayList<String> stringList) {
		preferences.edit().putString(key, TextUtils.join(SEPARATOR, stringList)).apply();
	}

	public void remove(String key) {
		preferences.edit().remove(key).apply();
	}
}
