package com.google.firebase.analytics.connector;

import android.os.Bundle;

/**
 * The analytics connector: hands events and user properties on to the measurement.
 */
public interface AnalyticsConnector {
  /**
   * In AnalyticsConnectorImpl, a call that breaks a ConnectorRules check is dropped without
   * notice.
   */
  void logEvent(String origin, String name, Bundle params);

  void setUserProperty(String origin, String name, Object value);
}
