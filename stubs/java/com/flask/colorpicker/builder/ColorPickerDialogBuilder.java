// Stand-in for the flask colour picker dialog: a preview strip over a grid of `density` hue
// swatches; tapping one selects it and the positive button hands it over.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final Context context;
    private String title, positiveText, negativeText;
    private int initialColor, density = 10;
    private ColorPickerClickListener positive;
    private DialogInterface.OnClickListener negative;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) { this.title = title; return this; }

    public ColorPickerDialogBuilder initialColor(int color) { initialColor = color; return this; }

    /**
     * The wheel type is ignored in this stub, while the flask library draws a flower or circle
     * wheel to match it.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) { return this; }

    /**
     * In this stub, density is the number of hue swatches spread evenly round the hue circle (10
     * gives 36° steps); the flask library uses it to set how finely its wheel is sampled.
     */
    public ColorPickerDialogBuilder density(int density) { this.density = density; return this; }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positive = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negative = listener;
        return this;
    }

    public AlertDialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        int size = Math.round(36 * dp), pad = Math.round(16 * dp), m = Math.round(4 * dp);
        int[] selected = {initialColor};
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, 0);
        View preview = new View(context);
        preview.setBackgroundColor(initialColor);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        for (int i = 0; i < density; i++) {
            int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                selected[0] = color;
                preview.setBackgroundColor(color);
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = lp.height = size;
            lp.setMargins(m, m, m, m);
            grid.addView(swatch, lp);
        }
        root.addView(grid);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(root)
                .setPositiveButton(positiveText, (d, which) -> {
                    if (positive != null) positive.onClick(d, selected[0], new Integer[]{selected[0]});
                })
                .setNegativeButton(negativeText, negative)
                .create();
    }
}
