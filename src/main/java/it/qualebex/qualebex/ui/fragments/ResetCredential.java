/*
 * Two contact channels, email or phone, that a credential reset can target.
 */
package it.qualebex.qualebex.ui.fragments;

public enum ResetCredential {
    EMAIL,
    PHONE
}
