package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * The rules that an origin, an event with its params, and a user property pass before the
 * connector hands them on; each check is true where the call may go on.
 */
public final class ConnectorRules {
  private static final int MAX_EVENT_NAME_LENGTH = 40;
  private static final int MAX_PARAMS = 25;
  private static final int MAX_PARAM_STRING_LENGTH = 100;
  private static final int MAX_USER_PROPERTY_NAME_LENGTH = 24;
  private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

  private ConnectorRules() {
  }

  /** The origin is set, and isn't one that the measurement keeps for its own events. */
  public static boolean isAllowedOrigin(String origin) {
    // A null or empty origin fails, as do "app" and "auto".
    return !TextUtils.isEmpty(origin) && !origin.equals("app") && !origin.equals("auto");
  }

  /** The event name is well formed and the params are few enough. */
  public static boolean isValidEvent(String name, Bundle params) {
    // The caller must pass a non-null Bundle; more than 25 params fail.
    return isValidName(name, MAX_EVENT_NAME_LENGTH) && params.size() <= MAX_PARAMS;
  }

  /** Every param key is well formed, and no String value is too long. */
  public static boolean areValidParams(String origin, String name, Bundle params) {
    for (String key : params.keySet()) {
      Object value = params.get(key);
      // Keys follow the event-name rule; only String values have their length checked, so 101
      // characters fail.
      if (!isValidName(key, MAX_EVENT_NAME_LENGTH)
          || value instanceof String && ((String) value).length() > MAX_PARAM_STRING_LENGTH) {
        return false;
      }
    }
    return true;
  }

  /** The user property name is well formed. */
  public static boolean isValidUserProperty(String origin, String name) {
    return isValidName(name, MAX_USER_PROPERTY_NAME_LENGTH);
  }

  private static boolean isValidName(String name, int maxLength) {
    // Case-sensitive; for 40 this is "\p{Alpha}\w{0,39}": an ASCII letter, then at most 39
    // letters, digits or underscores, so "1up", "_level" and "level-up" fail.
    if (name == null || !name.matches("\\p{Alpha}\\w{0," + (maxLength - 1) + "}")) {
      return false;
    }
    for (String prefix : RESERVED_PREFIXES) {
      if (name.startsWith(prefix)) {
        return false;
      }
    }
    return true;
  }
}
