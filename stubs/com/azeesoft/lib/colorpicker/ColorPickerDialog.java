/*
 * Small working replacement for the colour picker library, which is not served: a dialog with a
 * preview and red, green, blue (and opacity) bars. "Pick" hands the chosen colour to the listener.
 * Only the members that the app calls are here.
 */
package com.azeesoft.lib.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog
{

	public static final int	DARK_THEME	= 1;

	private static final int[]	BAR_COLORS	= { Color.GRAY, Color.RED, Color.GREEN, Color.BLUE };

	public interface OnColorPickedListener
	{
		void onColorPicked(int color, String hexVal);
	}

	private final View				preview;
	/** Alpha, red, green and blue, in the order of Color.argb. */
	private final SeekBar[]			bars		= new SeekBar[4];
	private OnColorPickedListener	listener;

	private ColorPickerDialog(Context context, int theme)
	{
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(theme == DARK_THEME ? Color.DKGRAY : Color.WHITE);
		preview = new View(context);
		layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				preview.setBackgroundColor(getColor());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		};
		for (int i = 0; i < bars.length; i++)
		{
			bars[i] = new SeekBar(context);
			bars[i].getProgressDrawable().mutate().setColorFilter(BAR_COLORS[i], PorterDuff.Mode.SRC_IN);
			bars[i].setMax(255);
			bars[i].setProgress(i == 0 ? 255 : 0);
			bars[i].setOnSeekBarChangeListener(update);
			layout.addView(bars[i]);
		}
		Button pick = new Button(context);
		pick.setText("Pick");
		pick.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int color = getColor();
				if (listener != null)
					listener.onColorPicked(color, String.format("#%08X", color));
				dismiss();
			}
		});
		layout.addView(pick);
		setContentView(layout);
		preview.setBackgroundColor(getColor());
	}

	public static ColorPickerDialog createColorPickerDialog(Context context)
	{
		return new ColorPickerDialog(context, 0);
	}

	public static ColorPickerDialog createColorPickerDialog(Context context, int theme)
	{
		return new ColorPickerDialog(context, theme);
	}

	public void setOnColorPickedListener(OnColorPickedListener listener)
	{
		this.listener = listener;
	}

	/** Opens the bars on this colour. */
	public void setLastColor(int color)
	{
		bars[0].setProgress(Color.alpha(color));
		bars[1].setProgress(Color.red(color));
		bars[2].setProgress(Color.green(color));
		bars[3].setProgress(Color.blue(color));
	}

	/** Hides the opacity bar; picks are then fully opaque. */
	public void hideOpacityBar()
	{
		bars[0].setProgress(255);
		bars[0].setVisibility(View.GONE);
	}

	private int getColor()
	{
		return Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(),
				bars[3].getProgress());
	}
}
