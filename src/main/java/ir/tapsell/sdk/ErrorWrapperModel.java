/*
 * Carries an error message together with the zone id it concerns, as a Gson-mapped object.
 */
package ir.tapsell.sdk;

import com.google.gson.annotations.SerializedName;

public class ErrorWrapperModel implements NoProguard {
    @SerializedName("zoneId")
    public String zoneId;
    @SerializedName("message")
    public String message;

    /**
     * Stores both values as given, with no null or empty checks.
     */
    public ErrorWrapperModel(String zoneId, String message) {
        this.zoneId = zoneId;
        this.message = message;
    }
}
