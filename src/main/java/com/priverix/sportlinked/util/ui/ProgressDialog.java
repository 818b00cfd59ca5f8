/*
 * Builds a progress dialog in code, with no title bar: a LinearLayout in its default horizontal
 * orientation holds a spinner followed by a text view. setMessage writes into the text view kept
 * in a field, so the message can change while the dialog is showing.
 */
package com.priverix.sportlinked.util.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog with a spinning progress indicator and a message.
 */
public class ProgressDialog extends AppCompatDialog {
    private final TextView message;

    public ProgressDialog(Context context) {
        super(context);
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // 24 dp in pixels, truncated. At density 2.0 this is 48 px, used for the layout's padding
        // on every side and as the gap to the left of the message.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setPadding(padding, 0, 0, 0);
        layout.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) message.getLayoutParams()).gravity = android.view.Gravity.CENTER_VERTICAL;
        setContentView(layout);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
