/*
 * Converts a flat JSON object into config items keyed by the same names, keeping the object's key
 * order in a LinkedHashMap.
 */
package app.report;

import app.model.ConfigItem;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns the user status data into config items, one per entry, by key.
 */
public class StatusParser {
  private static final StatusParser instance = new StatusParser();

  public static StatusParser getInstance() {
    return instance;
  }

  public Map<String, ConfigItem> parse(JSONObject data) {
    Map<String, ConfigItem> items = new LinkedHashMap<>();
    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
      String key = keys.next();
      ConfigItem item = new ConfigItem();
      item.setKey(key);
      // optString turns any value into its string form, so a number 1 is stored as "1".
      item.setValue(data.optString(key));
      items.put(key, item);
    }
    return items;
  }
}
