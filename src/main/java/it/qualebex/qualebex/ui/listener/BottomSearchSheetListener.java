/*
 * Callback that delivers the single string result of a bottom search sheet.
 */
package it.qualebex.qualebex.ui.listener;

public interface BottomSearchSheetListener {
    void onSearchResult(String result);
}
