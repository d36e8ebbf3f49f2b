/*
 * Immutable value for one onboarding page: title, description, confirm and skip button labels, and
 * an image, set once by the constructor and read through public fields or matching getters.
 */
package it.qualebex.qualebex.dataModels;

import android.graphics.drawable.Drawable;

/**
 * Pagina dell'onboarding: testi, pulsanti e immagine opzionale.
 */
public class OnBoarding {

    public final String title;
    public final String description;
    public final String confirmBtnText;
    public final String skipBtnText;
    public final Drawable image;

    /**
     * Nothing is checked here; the image may be absent per the class comment, so readers of
     * getImage should allow null.
     */
    public OnBoarding(String title, String description, String confirmBtnText, String skipBtnText, Drawable image) {
        this.title = title;
        this.description = description;
        this.confirmBtnText = confirmBtnText;
        this.skipBtnText = skipBtnText;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getConfirmBtnText() {
        return confirmBtnText;
    }

    public String getSkipBtnText() {
        return skipBtnText;
    }

    public Drawable getImage() {
        return image;
    }
}
