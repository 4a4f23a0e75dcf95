/*
 * Asks the user for a one-to-five star rating. A rating above three goes to onRateUs, and anything
 * lower goes to onCancel. Star taps only update selectedStar and the star images. Nothing reaches
 * the listener until apply or cancel is tapped.
 */
package com.brivinex.borderlightwallpaper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.brivinex.borderlightwallpaper.R;

import java.util.Objects;

public class RateDialog extends Dialog {

    private RateUsListener listener;
    /**
     * Stays 0 until a star is tapped, so applying without choosing a star counts as a low rating.
     */
    private int selectedStar = 0;
    private final int[] ids = {R.id.imageStar1, R.id.imageStar2, R.id.imageStar3, R.id.imageStar4, R.id.imageStar5};

    public RateDialog(Context context) {
        super(context);
    }

    /**
     * Call this before the dialog is shown, because both buttons call the listener without a null
     * check.
     */
    public void setListener(RateUsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_rate);
        for (int i = 0; i < ids.length; i++) {
            // The lambda needs an effectively final copy of the loop index. Index 0 maps to one
            // star.
            int finalI = i;
            findViewById(ids[i]).setOnClickListener(v -> setStars(finalI + 1));
        }
        findViewById(R.id.cancel).setOnClickListener(v -> {
            listener.onCancel();
            dismiss();
        });
        findViewById(R.id.apply).setOnClickListener(v -> {
            // For example, four or five stars call onRateUs, while three or fewer, including 0,
            // call onCancel.
            if (selectedStar > 3) {
                listener.onRateUs();
            } else {
                listener.onCancel();
            }
            dismiss();
        });
    }

    /**
     * Fills the first count stars and clears the rest. For example, count 3 selects indices 0 to 2
     * and resets 3 and 4, so choosing a lower rating clears stars that were lit before.
     */
    void setStars(int count) {
        selectedStar = count;
        for (int i = 0; i < ids.length; i++) {
            if (i < count)
                ((ImageView) findViewById(ids[i])).setImageResource(R.drawable.ic_star_rate_select);
            else
                ((ImageView) findViewById(ids[i])).setImageResource(R.drawable.ic_star_rate);
        }
    }
}
