/*
 * Holds the per-field validation messages from a server errors object for a content upload, one
 * string per form field. The constructor reads each message under its server key, and a field
 * stays null when its key is absent, so a non-null getter result means that field failed
 * validation.
 */
package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * Errori di validazione restituiti dal server per un upload ("errors": {campo: messaggio}).
 */
public class NewContentError {

    public final String title;
    public final String description;
    public final String media;
    public final String streetName;
    public final String streetNumber;
    public final String city;
    public final String province;
    public final String dateFrom;
    public final String dateTo;
    public final String dateHours;
    public final String price;
    public final String website;
    public final String tags;

    /**
     * The argument is the inner errors object, not the whole response. Several server keys differ
     * from the field names: the address parts carry an address_ prefix and the dates a date_
     * prefix.
     */
    public NewContentError(JSONObject errors) {
        // The explicit null fallback keeps a missing key distinct from an empty message. A value
        // that is not a string, such as an array of messages, comes back as its JSON text.
        title = errors.optString("title", null);
        description = errors.optString("description", null);
        media = errors.optString("media", null);
        streetName = errors.optString("address_street_name", null);
        streetNumber = errors.optString("address_street_number", null);
        city = errors.optString("address_city", null);
        province = errors.optString("address_province", null);
        dateFrom = errors.optString("date_from", null);
        dateTo = errors.optString("date_to", null);
        dateHours = errors.optString("date_hours", null);
        price = errors.optString("price", null);
        website = errors.optString("website", null);
        tags = errors.optString("tags", null);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMedia() {
        return media;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public String getDateHours() {
        return dateHours;
    }

    public String getPrice() {
        return price;
    }

    public String getWebsite() {
        return website;
    }

    public String getTags() {
        return tags;
    }
}
