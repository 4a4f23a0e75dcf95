/*
 * Outcomes of RateDialog: a high rating, or cancel and low ratings.
 */
package com.brivinex.borderlightwallpaper.ui.dialog;

public interface RateUsListener {
    void onRateUs();

    void onCancel();
}
