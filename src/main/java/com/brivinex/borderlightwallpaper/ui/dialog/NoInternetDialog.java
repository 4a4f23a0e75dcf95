/*
 * Blocking notice shown while the device is offline. The retry button checks connectivity again
 * and hands control back to the caller only once a network is up.
 */
package com.brivinex.borderlightwallpaper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.utilities.NetworkUtilities;

import java.util.Objects;

public class NoInternetDialog extends Dialog {

    private final RetryListener listener;

    public NoInternetDialog(Context context, RetryListener listener) {
        super(context, R.style.Dialog_Default);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // With back-key cancel turned off, a successful retry is the only way this dialog closes
        // itself.
        setCancelable(false);
        setContentView(R.layout.layout_no_internet);
        findViewById(R.id.retryText).setOnClickListener(v -> {
            // When there is still no connection, the tap does nothing and the dialog stays open.
            // When there is one, the dialog is dismissed before onRetry runs.
            if (NetworkUtilities.isConnectedToNetwork(getContext())) {
                dismiss();
                listener.onRetry();
            }
        });
    }
}
