/*
 * Reports the outcome of showing an ad for a zone, with two flags, serialized by Gson under keys
 * matching the field names.
 */
package ir.tapsell.sdk;

import com.google.gson.annotations.SerializedName;

public class ShowResultWrapperModel implements NoProguard {
    @SerializedName("zoneId")
    public String zoneId;
    @SerializedName("adId")
    public String adId;
    @SerializedName("completed")
    public boolean completed;
    /**
     * The code stores rewarded independently of completed and does not require one to imply the
     * other.
     */
    @SerializedName("rewarded")
    public boolean rewarded;

    public ShowResultWrapperModel(String zoneId, String adId, boolean completed, boolean rewarded) {
        this.zoneId = zoneId;
        this.adId = adId;
        this.completed = completed;
        this.rewarded = rewarded;
    }
}
