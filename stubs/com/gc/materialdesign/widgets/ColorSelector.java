// Stand-in for the colour picker dialog of a library that no registry here serves. It starts from
// the given colour, lets red, green and blue sliders change it over a preview, and hands the chosen
// colour to the listener when OK is pressed.
package com.gc.materialdesign.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorSelector extends Dialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	private final View preview;
	private final SeekBar red, green, blue;

	public ColorSelector(Context context, int color, final OnColorSelectedListener listener) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		preview = new View(context);
		layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		red = slider(layout, Color.red(color));
		green = slider(layout, Color.green(color));
		blue = slider(layout, Color.blue(color));
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onColorSelected(chosen());
				dismiss();
			}
		});
		layout.addView(ok);
		setContentView(layout);
		preview.setBackgroundColor(chosen());
	}

	private SeekBar slider(LinearLayout layout, int value) {
		SeekBar seekBar = new SeekBar(getContext());
		seekBar.setMax(255);
		seekBar.setProgress(value);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar);
		return seekBar;
	}

	private int chosen() {
		return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		preview.setBackgroundColor(chosen());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
