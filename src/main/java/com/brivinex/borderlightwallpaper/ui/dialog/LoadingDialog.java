/*
 * Shows a modal spinner while work is in progress. It builds a plain ProgressBar in code over a
 * transparent window.
 */
package com.brivinex.borderlightwallpaper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brivinex.borderlightwallpaper.R;

import java.util.Objects;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_Default);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // The back key cannot close this dialog, so whoever shows it must also call dismiss.
        setCancelable(false);
        // These sizes and the 48 padding are raw pixels, not dp, so the spinner looks smaller on
        // denser screens.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(180, 180);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setBackground(getContext().getResources().getDrawable(R.drawable.ic_dialog_background));
        progressBar.setPadding(48, 48, 48, 48);
        progressBar.setLayoutParams(layoutParams);
        setContentView(progressBar);
    }
}
