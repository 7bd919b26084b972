package app.report;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own stored strings, such as "SimplePic". The application sets it up at start.
 */
public class PreferenceStore {
  private static PreferenceStore instance;

  private final SharedPreferences preferences;

  private PreferenceStore(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public static void init(Context context) {
    instance = new PreferenceStore(context.getSharedPreferences("preference_store", Context.MODE_PRIVATE));
  }

  public static PreferenceStore getInstance() {
    return instance;
  }

  public void putString(String key, String value) {
    preferences.edit().putString(key, value).apply();
  }

  /**
   * Returns "" for a key never stored.
   */
  public String getString(String key) {
    return preferences.getString(key, "");
  }
}
