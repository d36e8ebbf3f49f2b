package com.gartetro.iab.model;

/*
Values of IABConsent_SubjectToGDPR (TCF v1).
 */
public enum SubjectToGdpr {
    GDPRDisabled("0"),
    GDPREnabled("1");

    private final String value;

    SubjectToGdpr(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
