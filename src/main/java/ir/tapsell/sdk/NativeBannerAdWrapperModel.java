/*
 * Bundles a native banner ad's zone and ad ids with its display text and image URLs into one
 * object. Gson writes or reads each public field under the JSON key given in its annotation, and
 * here each key matches the field name. Instances are filled once through the constructor, but
 * their fields stay public and mutable.
 */
package ir.tapsell.sdk;

import com.google.gson.annotations.SerializedName;

public class NativeBannerAdWrapperModel implements NoProguard {
    @SerializedName("zoneId")
    public String zoneId;
    @SerializedName("adId")
    public String adId;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("callToActionText")
    public String callToActionText;
    /**
     * Each orientation has its own URL field and key, and the code does not check that either is
     * set.
     */
    @SerializedName("portraitStaticImageUrl")
    public String portraitStaticImageUrl;
    @SerializedName("landscapeStaticImageUrl")
    public String landscapeStaticImageUrl;

    /**
     * All eight parameters are Strings assigned in order, so swapping two arguments at a call site
     * still compiles but puts values in the wrong fields.
     */
    public NativeBannerAdWrapperModel(String zoneId, String adId, String title, String description, String iconUrl, String callToActionText, String portraitStaticImageUrl, String landscapeStaticImageUrl) {
        this.zoneId = zoneId;
        this.adId = adId;
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.callToActionText = callToActionText;
        this.portraitStaticImageUrl = portraitStaticImageUrl;
        this.landscapeStaticImageUrl = landscapeStaticImageUrl;
    }
}
