/*
 * Offers to unlock premium content by watching a video. The dialog closes before onLoad runs. This
 * dialog can still be cancelled, so the back key closes it without calling the listener.
 */
package com.brivinex.borderlightwallpaper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.brivinex.borderlightwallpaper.R;

import java.util.Objects;

public class PremiumWallpaperDialog extends Dialog {

    private final PremiumDialogListener listener;

    /**
     * The listener must not be null, because the watch-video tap calls it without a check.
     */
    public PremiumWallpaperDialog(Context context, PremiumDialogListener listener) {
        super(context, R.style.Dialog_Default);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_premium_layout);
        findViewById(R.id.watchVideo).setOnClickListener(v -> {
            dismiss();
            listener.onLoad();
        });
    }
}
