/*
 * Switches a ProgressBar and its message TextView on and off together. CallProgressBar sets the
 * text and shows both views, and Destroy hides both with GONE so they take up no layout space.
 * Call and DestroyBar do the same on the bar and message fields, which a caller must assign first.
 */
package com.telvitix.mexico.telvitix;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a progress bar with a message, and hides both again.
 */
public class ProgressBarCustomized {

    ProgressBar bar;
    TextView message;

    public void CallProgressBar(ProgressBar bar, TextView message, String text) {
        bar.setVisibility(View.VISIBLE);
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    public void Destroy(ProgressBar bar, TextView message) {
        bar.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
    }

    public void Call(String text) {
        CallProgressBar(bar, message, text);
    }

    public void DestroyBar() {
        Destroy(bar, message);
    }
}
