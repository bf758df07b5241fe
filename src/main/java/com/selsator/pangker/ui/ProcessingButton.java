/*
 * A Button that can paint a four-color ProcessingIndicator under its label while processing is on.
 * The colors are read from resources in every constructor. The indicator is created and started on
 * the first onDraw, sized from the measured dimensions. startProcessing and stopProcessing only
 * flip a flag, so the change shows at the next redraw; resetState also calls invalidate to force
 * one.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.selsator.pangker.activity.R;

public class ProcessingButton extends Button {

    private ProcessingIndicator spinner;

    private boolean processing = false;

    private int orangeColor;

    private int blueColor;

    private int greenColor;

    private int redColor;

    public ProcessingButton(Context context) {
        super(context);
        loadColors(context);
    }

    public ProcessingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadColors(context);
    }

    public ProcessingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadColors(context);
    }

    private void loadColors(Context context) {
        final Resources resources = context.getResources();
        blueColor = resources.getColor(R.color.holo_blue_bright);
        greenColor = resources.getColor(R.color.holo_green_light);
        orangeColor = resources.getColor(R.color.holo_orange_light);
        redColor = resources.getColor(R.color.holo_red_light);
    }

    /**
     * No invalidate here, so the spinner appears only when something next redraws the button.
     */
    public final void startProcessing() {
        processing = true;
    }

    public final void stopProcessing() {
        processing = false;
    }

    /** Ends processing and redraws the button plain. */
    public final void resetState() {
        stopProcessing();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built only at first draw, when the measured size is known; later size changes do not
        // resize it.
        if (spinner == null) {
            spinner = new ProcessingIndicator(this);
            double d = getResources().getDimension(R.dimen.layer_padding);
			// Example: a measured height of 100 and a layer_padding of 20 give 80, and setSize
			// receives 77.
			int i = (int)(getMeasuredHeight() - d);
            spinner.setSize(i-3, getMeasuredWidth()-3,getMeasuredHeight() - 3);
            spinner.setColors(blueColor, greenColor, orangeColor, redColor);
            spinner.start();
        }

        if (processing) {
            // Drawn before super.onDraw, so the button's text paints over the spinner.
            spinner.draw(canvas);
        }

        super.onDraw(canvas);
    }
}
