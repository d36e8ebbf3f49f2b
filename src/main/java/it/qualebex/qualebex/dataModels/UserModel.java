/*
 * Session user profile mapped to and from JSON with Gson, each field bound to its SerializedName
 * key. fromJson and toJson round-trip through Gson. The JSONObject constructor turns its argument
 * into text, parses it into a temporary instance and copies every field across, so both entry
 * points use the same key mapping.
 */
package it.qualebex.qualebex.dataModels;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Modello utente della sessione: il profilo restituito dal server, con token e tipo di accesso.
 */
public class UserModel {

    /**
     * Gson binds fields through these annotations, so renaming a Java field leaves the JSON
     * unchanged, while changing a key string breaks reading stored or received JSON.
     */
    @SerializedName("id") private String id;
    @SerializedName("token") private String token;
    @SerializedName("type") private String type;
    @SerializedName("email") private String email;
    @SerializedName("display_name") private String displayName;
    @SerializedName("username") private String userName;
    @SerializedName("first_name") private String firstName;
    @SerializedName("last_name") private String lastName;
    @SerializedName("image") private String image;
    /**
     * When a key is absent, Gson leaves a boolean like this false and a string null.
     */
    @SerializedName("has_image") private boolean hasImage;
    @SerializedName("biography") private String biography;
    @SerializedName("city") private String city;
    @SerializedName("province") private String province;
    @SerializedName("address") private String address;
    @SerializedName("number") private String streetNumber;
    @SerializedName("zone") private String zone;
    /**
     * gps is read as a nested object into a Gps instance by the same Gson mapping.
     */
    @SerializedName("gps") private Gps gps;
    @SerializedName("year") private String year;
    @SerializedName("gender") private String gender;
    @SerializedName("show_year") private boolean showYear;
    @SerializedName("show_last_name") private boolean showLastName;
    @SerializedName("hide_zone") private boolean hideZone;
    @SerializedName("has_password") private boolean hasPassword;

    public UserModel(@NonNull JSONObject json) {
        // Going through text reuses the Gson mapping. The copy below must name every field, or a
        // newly added field would be filled by fromJson but keep its default here.
        UserModel parsed = fromJson(json.toString());
        this.id = parsed.id;
        this.token = parsed.token;
        this.type = parsed.type;
        this.email = parsed.email;
        this.displayName = parsed.displayName;
        this.userName = parsed.userName;
        this.firstName = parsed.firstName;
        this.lastName = parsed.lastName;
        this.image = parsed.image;
        this.hasImage = parsed.hasImage;
        this.biography = parsed.biography;
        this.city = parsed.city;
        this.province = parsed.province;
        this.address = parsed.address;
        this.streetNumber = parsed.streetNumber;
        this.zone = parsed.zone;
        this.gps = parsed.gps;
        this.year = parsed.year;
        this.gender = parsed.gender;
        this.showYear = parsed.showYear;
        this.showLastName = parsed.showLastName;
        this.hideZone = parsed.hideZone;
        this.hasPassword = parsed.hasPassword;
    }

    /**
     * A new Gson instance is made per call; malformed JSON text makes Gson throw
     * JsonSyntaxException.
     */
    public static UserModel fromJson(@NonNull String json) {
        return new Gson().fromJson(json, UserModel.class);
    }

    /**
     * Output uses the SerializedName keys, so it can be fed back to fromJson; Gson omits null
     * fields by default.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImage() {
        return image;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public String getBiography() {
        return biography;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getAddress() {
        return address;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getZone() {
        return zone;
    }

    public Gps getGps() {
        return gps;
    }

    public String getYear() {
        return year;
    }

    public String getGender() {
        return gender;
    }

    public boolean isShowYear() {
        return showYear;
    }

    public boolean isShowLastName() {
        return showLastName;
    }

    public boolean isHideZone() {
        return hideZone;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }
}
