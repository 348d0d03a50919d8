/*
 * Holds a zone id and an ad id; Gson maps each field to a JSON key of the same name.
 */
package ir.tapsell.sdk;

import com.google.gson.annotations.SerializedName;

public class AdWrapperModel implements NoProguard {
    @SerializedName("zoneId")
    public String zoneId;
    @SerializedName("adId")
    public String adId;

    public AdWrapperModel(String zoneId, String adId) {
        this.zoneId = zoneId;
        this.adId = adId;
    }
}
