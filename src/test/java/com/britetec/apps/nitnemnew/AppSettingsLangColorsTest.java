/*
 * Robolectric tests of the font colour screen, AppSettingsLangColors. They check which colour rows
 * appear for each bani, how previews combine stored colours with the display settings, the picker
 * round trip through to the reader's spans, and the reset dialog. State passes through three
 * preference stores: "mySharedPref" for the selected bani, "myfontColorPref" for colours, and the
 * default preferences for display settings. Each helper seeds these before it builds the activity,
 * because the screen reads them as it is set up.
 */
package com.britetec.apps.nitnemnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsLangColorsTest
{

	/**
	 * Opens the named file on the application context; this is the same per-app file the
	 * activities open by that name.
	 */
	private static SharedPreferences prefs(String name)
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static AppSettingsLangColors open(String bani)
	{
		// The bani must be stored before the build, because the screen chooses its rows while
		// setup() runs through create and resume.
		prefs("mySharedPref").edit().putString("Key_SelectBani", bani).commit();
		return Robolectric.buildActivity(AppSettingsLangColors.class).setup().get();
	}

	/** Row titles in order; section headers are written as "# header". */
	private static List<String> rows(AppSettingsLangColors screen)
	{
		// The adapter mixes String section headers with ColorItem rows.
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.list)).getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			Object item = adapter.getItem(i);
			// Checked for every item, so each call to rows also proves that headers are disabled
			// and colour rows are enabled.
			assertEquals(item instanceof AppSettingsLangColors.ColorItem, adapter.isEnabled(i));
			rows.add(item instanceof String ? "# " + item : ((AppSettingsLangColors.ColorItem) item).getTitle());
		}
		return rows;
	}

	private static TextView preview(AppSettingsLangColors screen, int position, int id)
	{
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Builds a fresh row with a null convertView, so it reflects current state without needing
		// the list to lay itself out.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
	}

	/**
	 * Walks the tree depth-first in pre-order, so index 0 is the first match in layout order; the
	 * picker test relies on that order.
	 */
	private static <T extends View> List<T> find(View view, Class<T> type, List<T> found)
	{
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				find(((ViewGroup) view).getChildAt(i), type, found);
		return found;
	}

	@Test
	public void rowsFollowTheSelectedBaniAndHeadersAreNotClickable()
	{
		String langs = "# Change Language Font Colors";
		String lineInfo = "# Change Line and Author Info Font Colors";
		assertEquals(Arrays.asList(langs, "Gurmukhi", "Hindi", "Urdu", "Roman", "English Transliteration",
				"# Change Punjabi (ਪੰਜਾਬੀ) Translation Font Colors", "Punjabi (Prof. Sahib Singh)",
				"Punjabi (Manmohan Singh)", "Punjabi Meanings", "Punjabi (SGPC Teeka)", "Punjabi (Faridkot Teeka)",
				"# Change Hindi/English Translation Font Colors", "Hindi (Faridkot Teeka)", "English Translation",
				"English (Manmohan Singh)", lineInfo, "Line Info", "Author"), rows(open("Japji Sahib")));
		assertEquals(Arrays.asList(langs, "Gurmukhi", "Hindi", "Urdu", "Roman", "English Transliteration",
				"# Change Punjabi (ਪੰਜਾਬੀ) Translation Font Colors", "Punjabi (Prof. Sahib Singh)",
				"# Change English Translation Font Colors", "English Translation", lineInfo, "Line Info", "Author"),
				rows(open("Jaap Sahib")));
		// Ardaas repeats the language header above English Translation; a List comparison allows
		// the duplicate.
		assertEquals(Arrays.asList(langs, "Gurmukhi", "English Transliteration", langs, "English Translation", lineInfo,
				"Line Info", "Author"), rows(open("Ardaas")));
		assertEquals(Arrays.asList(langs, "Gurmukhi", "Hindi", "Urdu", "Roman", "English Transliteration", lineInfo,
				"Line Info", "Author"), rows(open("Tav Prasad Savaiye")));
	}

	@Test
	public void previewsShowStoredColoursAndTheDisplaySettings()
	{
		// Only Hindi gets a stored colour, so any other row with the same value would show that
		// stored values are looked up per key.
		prefs("myfontColorPref").edit().putString("Key_ColorHindi", "#123456").commit();
		AppSettingsLangColors screen = open("Japji Sahib");
		// Position 1 is Gurmukhi, because position 0 is the header; with nothing stored, the row
		// shows its default colour.
		assertEquals(Color.parseColor("#AD291A"), preview(screen, 1, R.id.tvPreviewText).getCurrentTextColor());
		assertEquals(Color.BLACK, preview(screen, 1, R.id.tvLangName).getCurrentTextColor());
		assertEquals(Typeface.NORMAL, preview(screen, 1, R.id.tvPreviewText).getTypeface().getStyle());

		// Written to the default preferences, then a new screen is opened, because the display
		// settings are read when the screen starts.
		PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("Key_NightMode", true)
				.putBoolean("Key_Bold", true).putBoolean("Key_Italic", true).commit();
		screen = open("Japji Sahib");
		assertEquals(Color.BLACK, ((ColorDrawable) screen.findViewById(R.id.relative_layout).getBackground()).getColor());
		// Night mode swaps the stored defaults only: Gurmukhi's, not the picked Hindi colour.
		assertEquals(Color.parseColor("#DDDDDD"), preview(screen, 1, R.id.tvPreviewText).getCurrentTextColor());
		assertEquals(Color.parseColor("#123456"), preview(screen, 2, R.id.tvPreviewText).getCurrentTextColor());
		// The language name is drawn black by day and yellow at night.
		assertEquals(Color.YELLOW, preview(screen, 1, R.id.tvLangName).getCurrentTextColor());
		assertEquals(Typeface.BOLD_ITALIC, preview(screen, 1, R.id.tvPreviewText).getTypeface().getStyle());
	}

	@Test
	public void pickedColourIsSavedShownAndUsedByTheReader()
	{
		prefs("mySharedPref").edit().putString("Key_SelectBani", "Japji Sahib").commit();
		// The reader is fully set up first, so that its drawer action starts the colour screen
		// exactly as a user would.
		ActivityController<ScrollActivityGurbani> reader = Robolectric.buildActivity(ScrollActivityGurbani.class).setup();
		((NavigationView) reader.get().findViewById(R.id.nav_view)).getMenu()
				.performIdentifierAction(R.id.nav_change_font_colors, 0);
		AppSettingsLangColors screen = Robolectric.buildActivity(AppSettingsLangColors.class,
				Shadows.shadowOf(reader.get()).getNextStartedActivity()).setup().get();
		reader.pause().stop();

		ListView list = (ListView) screen.findViewById(R.id.list);
		// Clicks position 1, the Gurmukhi row, which opens the picker dialog.
		list.performItemClick(null, 1, 1);
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<SeekBar> bars = find(picker, SeekBar.class, new ArrayList<SeekBar>());
		// The picker opens on the row's colour, #AD291A, with no opacity bar.
		assertEquals(View.GONE, bars.get(0).getVisibility());
		// The red, green and blue bars open on the channels of #AD291A: 0xAD is 173, 0x29 is 41
		// and 0x1A is 26.
		assertEquals(Arrays.asList(0xAD, 0x29, 0x1A),
				Arrays.asList(bars.get(1).getProgress(), bars.get(2).getProgress(), bars.get(3).getProgress()));
		// Channels 14, 49 and 146 give #0E3192, which is saved as an uppercase hex string with a
		// leading '#'.
		bars.get(1).setProgress(0x0E);
		bars.get(2).setProgress(0x31);
		bars.get(3).setProgress(0x92);
		// The first Button in tree order is taken to be the one that applies the colour.
		find(picker, Button.class, new ArrayList<Button>()).get(0).performClick();

		assertEquals("#0E3192", prefs("myfontColorPref").getString("Key_ColorGurmukhi", null));
		assertEquals(Color.parseColor("#0E3192"), preview(screen, 1, R.id.tvPreviewText).getCurrentTextColor());

		reader.start().resume();
		// Runs the work queued on the main thread during resume, so the rows are bound before they
		// are inspected.
		ShadowLooper.idleMainLooper();
		RecyclerView rows = (RecyclerView) reader.get().findViewById(R.id.recycler);
		Spanned line = (Spanned) ((TextView) rows.getChildAt(0)).getText();
		ForegroundColorSpan[] colours = line.getSpans(0, line.length(), ForegroundColorSpan.class);
		// The first span covers the Gurmukhi section, the only section on by default.
		assertEquals(Color.parseColor("#0E3192"), colours[0].getForegroundColor());
	}

	@Test
	public void resetWritesEveryDefaultCancelChangesNothingDoneCloses()
	{
		// A non-default Gurmukhi colour is stored, so both cancel and reset produce a visible
		// result.
		prefs("myfontColorPref").edit().putString("Key_ColorGurmukhi", "#000080").commit();
		AppSettingsLangColors screen = open("Japji Sahib");

		screen.findViewById(R.id.btResetColors).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Drains the main looper so the click handling and its toast finish before the assertions.
		ShadowLooper.idleMainLooper();
		assertEquals("You made no changes.", ShadowToast.getTextOfLatestToast());
		assertEquals("#000080", prefs("myfontColorPref").getString("Key_ColorGurmukhi", null));

		screen.findViewById(R.id.btResetColors).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Languages font colors changed to default value.", ShadowToast.getTextOfLatestToast());
		assertEquals("#AD291A", prefs("myfontColorPref").getString("Key_ColorGurmukhi", null));
		// Japji Sahib lists 15 colour rows, and the file ends with 15 entries where it started
		// with one, so reset writes every key, not only the changed ones.
		assertEquals(15, prefs("myfontColorPref").getAll().size());
		assertEquals(Color.parseColor("#AD291A"), preview(screen, 1, R.id.tvPreviewText).getCurrentTextColor());

		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.btDone).performClick();
		assertTrue(screen.isFinishing());
	}
}
