/*
 * Shows the selected bani as a scrolling list where each stored line holds tagged sections, and
 * drawer toggles choose which sections are drawn. Toggle changes, text-size changes and resume all
 * go through reloadBaniText. It saves the scroll position, loads the string array for the bani
 * named in preferences, rebuilds the adapter and restores the position saved for that bani.
 * LineAdapter turns each line into colored HTML by deleting or wrapping each section in a fixed
 * order. A long press on a row shows buttons to share the line or report a mistake by email, a
 * Handler loop drives auto scroll, and onPause stops the loop and saves the position.
 */
package com.britetec.apps.nitnemnew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

public class ScrollActivityGurbani extends AppCompatActivity
    implements
        NavigationView.OnNavigationItemSelectedListener
{

	/**
	 * First visible row index, static so every instance shares it; written both when saving and
	 * when restoring, and stored per bani under "Key_Index" plus the bani name.
	 */
	public static int	scrollIndex			= 0;

	/**
	 * Pixel offset of the first visible row's top from the list's top padding; saving keeps it
	 * only when it is zero or negative, meaning the row starts at or above the padding.
	 */
	public static int	scrollTopOffset		= 0;

	/**
	 * The toggles are action views of the drawer's menu items, bound in onCreate; rendering reads
	 * their checked state directly, not the matching boolean fields.
	 */
	CompoundButton		gurmukhiToggle;

	CompoundButton		hindiToggle;

	CompoundButton		urduToggle;

	CompoundButton		romanToggle;

	CompoundButton		englishTransliterationToggle;

	CompoundButton		punjabiMeaningsToggle;

	CompoundButton		punjabiProfsahibToggle;

	CompoundButton		punjabiManmohanToggle;

	CompoundButton		punjabiTeekaFaridkotToggle;

	CompoundButton		punjabiTeekaSgpcToggle;

	CompoundButton		englishTranslationToggle;

	CompoundButton		englishManmohanToggle;

	CompoundButton		hindiTeekaFaridkotToggle;

	CompoundButton		lineInfoToggle;

	CompoundButton		authorToggle;

	/**
	 * Shares the stored key Key_PunjabiProfsahib_Rattan with punjabiProfsahibToggle: both
	 * listeners write it, both are seeded from punjabiProfsahibEnabled, and onCreate hides one or
	 * the other depending on the bani.
	 */
	CompoundButton		punjabiRattanSinghToggle;

	Menu				optionsMenu;

	/**
	 * Text size in sp; the initial 24 is replaced in loadTextPrefs by the stored value, whose
	 * default is 20, and it also picks the scale used to show the auto scroll value.
	 */
	int					textSize	= 24;
	/**
	 * Stored auto scroll value, passed as the vertical pixel distance of each smoothScrollBy tick;
	 * zero means stopped.
	 */
	int					scrollSpeed;

	/**
	 * Loaded from preferences, and in onCreate forced false for hidden options, these only seed
	 * the toggles' checked state before the first render.
	 */
	boolean				gurmukhiEnabled;
	boolean				hindiEnabled;
	boolean				urduEnabled;
	boolean				romanEnabled;
	boolean				englishTransliterationEnabled;
	boolean				punjabiMeaningsEnabled;
	boolean				punjabiProfsahibEnabled;
	boolean				punjabiManmohanEnabled;
	boolean				punjabiTeekaFaridkotEnabled;
	boolean				punjabiTeekaSgpcEnabled;
	boolean				englishTranslationEnabled;
	boolean				englishManmohanEnabled;
	boolean				hindiTeekaFaridkotEnabled;
	boolean				lineInfoEnabled;
	boolean				authorEnabled;

	/**
	 * Hex color strings read in loadDisplayPrefs and spliced into font tags when a section is
	 * shown; night mode later swaps three specific default values in the finished HTML.
	 */
	String				colorGurmukhi;
	String				colorHindi;
	String				colorUrdu;
	String				colorRoman;
	String				colorEnglishTransliteration;
	String				colorPunjabiMeanings;
	String				colorPunjabiManmohan;
	String				colorPunjabiProfSahib;
	String				colorTeekaPunjabiFaridkot;
	String				colorPunjabiTeekaSgpc;
	String				colorEnglishTranslation;
	String				colorEnglishManmohan;
	String				colorHindiTeekaFaridkot;
	String				colorLineInfo;
	String				colorAuthor;

	/**
	 * Name of the bani to show, read from preferences; it picks the string array and also suffixes
	 * the keys under which the scroll position is saved.
	 */
	String				selectedBani;

	boolean				nightMode;
	boolean				boldText;
	boolean				italicText;
	String				textAlignment;
	boolean				compactColorTags;

	SharedPreferences	prefs;
	SharedPreferences	defaultPrefs;
	SharedPreferences	colorPrefs;

	/**
	 * Holds the current auto scroll loop so a later start, both scroll-to-top actions and onPause
	 * can remove it with removeCallbacks.
	 */
	Handler				scrollHandler;
	Runnable			scrollRunnable;
	int					autoScrollSpeed;
	/**
	 * Reset to 100 ms between ticks and a 5 px horizontal step on every startAutoScroll call.
	 */
	int					autoScrollDelay;
	int					autoScrollStep;

	FloatingActionButton	scrollToTopFab;
	FloatingActionButton	autoScrollFab;
	private AdView		adView;

	LinearLayoutManager	layoutManager;
	FloatingActionButton	baniErrorFab;

	FloatingActionButton	shareFab;

	List<String>			lines;
	RecyclerView			recyclerView;
	DrawerLayout			drawerLayout;
	/**
	 * Set true when the reader changes an option or the text size, so a reload near the end keeps
	 * the position. onBindViewHolder sets it false when a row binds with fewer than three rows
	 * left past the last visible one, and saveScrollPosition then saves the top instead.
	 */
	Boolean					userStillReadingFlag	= false;

	/**
	 * Opens a chooser of email apps with the subject "<emailAppName> App: v<version>" and msg as
	 * the body. The version comes from this package's info and stays empty when the lookup throws,
	 * so the subject then ends in "v".
	 */
	public static void sendFeedbackEmail(Context context, String emailAppName, String msg)
	{
		String version = "";
		try
		{
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException ignored)
		{
		}

		// SENDTO with a bare mailto: URI limits the chooser to apps that handle email; the
		// recipient goes in EXTRA_EMAIL as an array, as that extra requires.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setType("message/rfc822");
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "feedback@mail.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailAppName + " App: v" + version);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
		context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.choose_email_client)));
	}

	/**
	 * Called from each toggle's listener with the toggle's new state and its preference key. It
	 * commits synchronously so the value is stored before the reload reads anything. It marks the
	 * reader as still reading so a reload near the end does not reset the saved position, then
	 * rebuilds the list so the change shows at once.
	 */
	private void setLanguageEnabled(boolean isChecked, String langName)
	{

		SharedPreferences.Editor editor = prefs.edit();

		if (isChecked)
			editor.putBoolean(langName, true);
		else
			editor.putBoolean(langName, false);

		editor.commit();

		userStillReadingFlag = true;
		reloadBaniText();
	}

	/**
	 * Flipping the check fires the toggle's listener, which saves and reloads; ensureOneOptionOn
	 * then checks Gurmukhi again if this flip left every option off.
	 */
	private void toggleOption(CompoundButton toggle)
	{
		toggle.setChecked(!toggle.isChecked());
		ensureOneOptionOn();
	}

	/**
	 * Tests all sixteen toggles, hidden ones included. When none is checked it checks Gurmukhi,
	 * whose listener then saves Key_Gurmukhi and reloads the list, and it tells the user. Example:
	 * with only Hindi on, turning Hindi off leaves nothing checked, so Gurmukhi comes back on.
	 */
	private void ensureOneOptionOn()
	{
		if (!gurmukhiToggle.isChecked() && !hindiToggle.isChecked() && !urduToggle.isChecked()
				&& !romanToggle.isChecked() && !englishTransliterationToggle.isChecked()
				&& !punjabiRattanSinghToggle.isChecked() && !punjabiProfsahibToggle.isChecked()
				&& !punjabiManmohanToggle.isChecked() && !authorToggle.isChecked()
				&& !englishManmohanToggle.isChecked() && !punjabiTeekaSgpcToggle.isChecked()
				&& !englishTranslationToggle.isChecked() && !hindiTeekaFaridkotToggle.isChecked()
				&& !lineInfoToggle.isChecked() && !punjabiTeekaFaridkotToggle.isChecked()
				&& !punjabiMeaningsToggle.isChecked())
		{
			gurmukhiToggle.setChecked(true);
			showToast("One option will always be ON");
		}
	}

	/**
	 * Shows a dialog with a seek bar for the scroll value plus Done and Stop buttons. Every seek
	 * bar change saves the value and restarts auto scroll at once, so the reader sees the new
	 * speed while the dialog is still open.
	 */
	private void showAutoScrollDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_auto_scroll);
		dialog.setCancelable(true);
		dialog.setTitle("Auto Scroll Speed Settings");

		// Full width and content height so the seek bar spans the screen.
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(wmlp);
		dialog.show();

		// The stored speed is scaled by text size; the seek bar shows the unscaled value
		SeekBar scrollSpeedSeekbar = dialog.findViewById(R.id.seekBar);
		// Example: with textSize 24 and a stored value of 10 the bar shows 5; sizes above 31
		// divide by 3, and other sizes show the value as it is.
		if (textSize > 19 && textSize < 31)
			scrollSpeedSeekbar.setProgress(scrollSpeed / 2);
		else
			if (textSize > 31)
				scrollSpeedSeekbar.setProgress(scrollSpeed / 3);
			else
				scrollSpeedSeekbar.setProgress(scrollSpeed);

		// The listener is attached after the initial setProgress, so restoring the bar's position
		// does not trigger a save and a restart.
		scrollSpeedSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				SharedPreferences.Editor editor = prefs.edit();
				// Maps the bar back to the stored value, and progress 0 always stores 0. Example:
				// textSize 24 and progress 5 give 10, which becomes a 10-pixel vertical scroll on
				// each 100 ms tick.
				if (textSize > 19 && textSize < 31 && progress != 0)
					scrollSpeed = progress * 2;
				else
					if (textSize > 31 && progress != 0)
						scrollSpeed = progress * 3;
					else
						scrollSpeed = progress;

				editor.putInt("Key_ScrollSpeedValue", scrollSpeed);
				editor.commit();
				startAutoScroll(scrollSpeed);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});

		Button dialogButton = dialog.findViewById(R.id.btDone);
		dialogButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		// Stop stores 0 and restarts with 0: startAutoScroll removes the running loop, and the new
		// runnable does not repost itself while the value is 0, so scrolling stays off until a
		// positive value is chosen.
		Button stopButton = dialog.findViewById(R.id.btStop);
		stopButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				scrollSpeed = 0;

				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("Key_ScrollSpeedValue", scrollSpeed);
				editor.commit();

				startAutoScroll(scrollSpeed);

				dialog.dismiss();
			}
		});
	}

	/**
	 * Explains how to report a mistake in a line: long press a row to reveal the error button.
	 * Both buttons only close the dialog, and tapping outside does not dismiss it.
	 */
	private void showBaniErrorDialog()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle("How to share Bani error/mistake?");
		alertDialogBuilder.setMessage("1. Please LONG PRESS on any Bani line.\n" + "2. Click First Error icon button at bottom left.\n" + "3. Click on Send with correct information.\n\n" + "Thank you for your efforts to correct bani.");
		alertDialogBuilder.setIcon(R.drawable.ic_error_outline_black);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(final DialogInterface dialog, final int button)
			{
				dialog.dismiss();
			}
		});
		alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
		{
			public void onClick(final DialogInterface dialog, final int button)
			{
				dialog.dismiss();
			}
		});
		alertDialogBuilder.show();
	}

	/**
	 * Rebuilds the list for the current preferences. The position is saved first, while the old
	 * layout manager still reflects what the reader sees. After a new manager and adapter are
	 * attached, restoreScrollPosition reads it back. If the stored bani name matches none of the
	 * headers, lines keeps whatever list it held before.
	 */
	private void reloadBaniText()
	{

		saveScrollPosition();

		ensureOneOptionOn();

		// The stored name is compared with the English header strings; a match loads that bani's
		// full text array, one string per row, each holding tagged sections.
		selectedBani = prefs.getString("Key_SelectBani", "");

		if (selectedBani.equals(getString(R.string.header_text_japjisahib_english)))
		{
			lines = Arrays.asList(getResources().getStringArray(R.array.full_text_array_japjisahib));
		} else
			if (selectedBani.equals(getString(R.string.header_text_jaapsahib_english)))
			{
				lines = Arrays.asList(getResources().getStringArray(R.array.full_text_array_jaapsahib));
			} else
				if (selectedBani.equals(getString(R.string.header_text_tavprasad_english)))
				{
					lines = Arrays.asList(getResources().getStringArray(R.array.full_text_array_tavprasad));
				} else
					if (selectedBani.equals(getString(R.string.header_text_chaupaisahib_english)))
					{
						lines = Arrays.asList(getResources().getStringArray(R.array.full_text_array_chaupaisahib));
					} else
						if (selectedBani.equals(getString(R.string.header_text_anandsahib_english)))
						{
							lines = Arrays.asList(getResources().getStringArray(R.array.full_text_array_anandsahib));
						} else
							if (selectedBani.equals(getString(R.string.header_text_rehraassahib_english)))
							{
								lines = Arrays.asList(getResources()
										.getStringArray(R.array.full_text_array_rehraassahib));
							} else
								if (selectedBani.equals(getString(R.string.header_text_kirtansohila_english)))
								{
									lines = Arrays.asList(getResources().getStringArray(
											R.array.full_text_array_kirtansohila));
								} else
									if (selectedBani.equals(getString(R.string.header_text_sukhmanisahib_english)))
									{
										lines = Arrays.asList(getResources().getStringArray(
												R.array.full_text_array_sukhmanisahib));
									} else
										if (selectedBani.equals(getString(R.string.header_text_ardaas_english)))
										{
											lines = Arrays.asList(getResources().getStringArray(
													R.array.full_text_array_ardaas));
										}

		// ActionBar
		setTitle(selectedBani);

		// A fresh LinearLayoutManager on each reload means the position carries over only through
		// the saved preferences, which is why saving and restoring bracket this step.
		recyclerView = findViewById(R.id.recycler);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setAdapter(new LineAdapter(this, lines));
		restoreScrollPosition();
	}

	/**
	 * Reads the text size, the scroll value and the section switches from the private
	 * "mySharedPref" file; only Gurmukhi defaults to on. It also assigns prefs, which every later
	 * save and reload uses, so onCreate calls it before anything else touches preferences.
	 */
	private void loadTextPrefs()
	{
		prefs = getSharedPreferences("mySharedPref", MODE_PRIVATE);
		textSize = prefs.getInt("Key_FullTextArrayTextSize", 20);
		scrollSpeed = prefs.getInt("Key_ScrollSpeedValue", 0);
		gurmukhiEnabled = prefs.getBoolean("Key_Gurmukhi", true);
		hindiEnabled = prefs.getBoolean("Key_Hindi", false);
		urduEnabled = prefs.getBoolean("Key_Urdu", false);
		romanEnabled = prefs.getBoolean("Key_Roman", false);
		englishTransliterationEnabled = prefs.getBoolean("Key_EnglishTransliteration", false);
		punjabiMeaningsEnabled = prefs.getBoolean("Key_PunjabiMeanings", false);
		punjabiProfsahibEnabled = prefs.getBoolean("Key_PunjabiProfsahib_Rattan", false);
		punjabiManmohanEnabled = prefs.getBoolean("Key_PunjabiManmohan", false);
		punjabiTeekaFaridkotEnabled = prefs.getBoolean("Key_PunjabiTeekaFaridkot", false);
		punjabiTeekaSgpcEnabled = prefs.getBoolean("Key_PunjabiTeekaSGPC", false);
		englishTranslationEnabled = prefs.getBoolean("Key_EnglishTranslation", false);
		englishManmohanEnabled = prefs.getBoolean("Key_EnglishManmohan", false);
		hindiTeekaFaridkotEnabled = prefs.getBoolean("Key_HindiTeekaFaridkot", false);
		lineInfoEnabled = prefs.getBoolean("Key_LineInfo", false);
		authorEnabled = prefs.getBoolean("Key_Author", false);
	}

	/**
	 * Reads display settings from the default preferences and colors from "myfontColorPref". It is
	 * called from onResume, so changes made in the settings screens apply after returning. It
	 * needs drawerLayout and prefs already set by onCreate, because on first run it opens the
	 * drawer.
	 */
	private void loadDisplayPrefs()
	{
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean keepScreenAwake = defaultPrefs.getBoolean("Key_KeepScreenAwake", false);
		nightMode = defaultPrefs.getBoolean("Key_NightMode", false);
		compactColorTags = false;
		boldText = defaultPrefs.getBoolean("Key_Bold", false);
		italicText = defaultPrefs.getBoolean("Key_Italic", false);
		// Alignment code stored as a string: "0" start, "1" centre, "2" end, matched with contains
		// in onBindViewHolder; the default is centre.
		textAlignment = defaultPrefs.getString("Key_TextAlignment", "1");
		
		colorPrefs = getSharedPreferences("myfontColorPref", MODE_PRIVATE);
		 
		// Each color is inserted verbatim into a font color attribute; night mode recognizes the
		// Gurmukhi, Punjabi meanings, line info and author defaults by their exact values.
		colorGurmukhi = colorPrefs.getString("Key_ColorGurmukhi", "#AD291A");
		colorHindi = colorPrefs.getString("Key_ColorHindi", "#F7941D");
		colorUrdu = colorPrefs.getString("Key_ColorUrdu", "#0B9444");
		colorRoman = colorPrefs.getString("Key_ColorRoman", "#2E3192");
		colorEnglishTransliteration = colorPrefs.getString("Key_ColorEnglishTransliteration", "#2E3192");
		colorPunjabiMeanings = colorPrefs.getString("Key_ColorPunjabiMeanings", "#111111");
		colorPunjabiManmohan = colorPrefs.getString("Key_ColorPunjabiManmohan", "#0B9444");
		colorPunjabiProfSahib = colorPrefs.getString("Key_ColorPunjabiProfSahib_RattanSingh", "#FF33FF");
		colorTeekaPunjabiFaridkot = colorPrefs.getString("Key_ColorTeekaPunjabiFaridkot", "#00ACED");
		colorPunjabiTeekaSgpc = colorPrefs.getString("Key_ColorPunjabiTeekaSGPC", "#603814");
		colorEnglishTranslation = colorPrefs.getString("Key_ColorEnglishTranslation", "#F385B6");
		colorEnglishManmohan = colorPrefs.getString("Key_ColorEnglishManmohan", "#ED1B24");
		colorHindiTeekaFaridkot = colorPrefs.getString("Key_ColorHindiTeekaFaridkot", "#00ACED");
		colorLineInfo = colorPrefs.getString("Key_ColorLineInfo", "#000000");
		colorAuthor = colorPrefs.getString("Key_ColorAuthor", "#000000");

		// Applied to this window on every resume, so switching the setting off also clears the
		// flag.
		if (keepScreenAwake)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Run App for first time - Open Nav Drawer
		boolean firstRun = prefs.getBoolean("Key_AppRunningFirstTime", true);
		// Only on first run does the drawer open so the section toggles are seen; the flag is
		// committed false so later launches skip this.
		if (firstRun)
		{
			SharedPreferences.Editor editor = prefs.edit();
			drawerLayout.openDrawer(GravityCompat.START);

			// Record the fact that this app has been started at least once
			editor.putBoolean("Key_AppRunningFirstTime", false);
			editor.commit();
		}
	}

	/**
	 * Reads the saved row and offset for the current bani, both defaulting to 0 so a bani never
	 * saved starts at the top, and positions the current layout manager. Example: saved index 12
	 * and offset -40 put row 12 at the top, shifted up by 40 px.
	 */
	private void restoreScrollPosition()
	{
		scrollIndex = prefs.getInt("Key_Index" + selectedBani, 0);
		scrollTopOffset = prefs.getInt("Key_TopView" + selectedBani, 0);

		if (scrollIndex != -1)
			layoutManager.scrollToPositionWithOffset(scrollIndex, scrollTopOffset);
	}

	/**
	 * Stores the first visible row and its top offset under keys suffixed with the bani name.
	 * Nothing is saved when no row is visible, since the index is then negative, or when the
	 * offset is positive.
	 */
	private void saveScrollPosition()
	{
		if (recyclerView != null || layoutManager != null)
		{
			scrollIndex = layoutManager.findFirstVisibleItemPosition();

			View startView = recyclerView.getChildAt(0);
			// Measured against the top padding; if there is no first child the offset counts as 0.
			scrollTopOffset = (startView == null) ? 0 : (startView.getTop() - recyclerView.getPaddingTop());

			if (scrollIndex >= 0 && scrollTopOffset <= 0)
			{
				SharedPreferences.Editor editor = prefs.edit();

				Log.i("IsUserStillReading", "Out " + userStillReadingFlag);

				// Near-end test, also used in onBindViewHolder: fewer than three rows after the
				// last visible one. Example: 100 rows with row 98 last visible leaves 2, so the
				// reader is at the end. Unless the reload came while still reading, the saved
				// position resets to the top so the bani next opens from the start.
				if (3 > recyclerView.getAdapter().getItemCount() - layoutManager.findLastVisibleItemPosition())
				{
					Log.i("IsUserStillReading", "In 3 " + userStillReadingFlag);
					if (!userStillReadingFlag)
					{
						Log.i("IsUserStillReading", " IF " + userStillReadingFlag);
						editor.putInt("Key_Index" + selectedBani, 0);
						editor.putInt("Key_TopView" + selectedBani, 0);
					} else
					{
						Log.i("IsUserStillReading", " ELSE " + userStillReadingFlag);
						editor.putInt("Key_Index" + selectedBani, scrollIndex);
						editor.putInt("Key_TopView" + selectedBani, scrollTopOffset);
					}
				} else
				{
					editor.putInt("Key_Index" + selectedBani, scrollIndex);
					editor.putInt("Key_TopView" + selectedBani, scrollTopOffset);
				}

				editor.commit();
			}

		}
	}

	/**
	 * Loads a banner into the layout's AdView with a default request.
	 */
	private void loadAd()
	{
		adView = findViewById(R.id.adView);

		AdRequest request = new AdRequest.Builder().build();

		adView.loadAd(request);
	}

	public void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * template selects a message. "shareBaniLines" wraps msg with a store link and separators.
	 * "shareApp" replaces msg with an invitation to the app. Any other value sends msg unchanged
	 * with the default title.
	 */
	public void shareText(String appName, String appPackage, String template, String msg)
	{
		// The chooser title changes only for shared lines; the other templates keep this one.
		String title = "Share with others";
		if (template.equals("shareBaniLines"))
		{
			msg ="I am sharing some Bani from "+ getString(R.string.app_name) + ". Read and learn more from this app on play store: https://play.google.com/store/apps/details?id=" + getPackageName().toString() + "\n\n- - - - - - - - - - - - - - - - - - - - - - - - - - - - -\n" + msg + "\n- - - - - - - - - - - - - - - - - - - - - - - - - - - - -";
			title = "Share these bani lines with others";
		}else if (template.equals("shareApp"))
		{
			msg ="I am reading "+ getString(R.string.app_name) + " path on this wonderful app,\n You may read in Gurmukhi, Hindi, Urdu or English and learn meanings in Punjabi, Hindi and English.\n Install it from here: https://play.google.com/store/apps/details?id=" + getPackageName().toString();
		}

		PackageManager pm = this.getPackageManager();

		// A specific app is targeted only when appPackage is installed. Otherwise getPackageInfo
		// throws NameNotFoundException, and the catch sends the same text through a chooser of
		// every app. Callers here pass " " as the package and "None" as the name, so they take the
		// catch path with no toast.
		try
		{

			Intent waIntent = new Intent(Intent.ACTION_SEND);
			waIntent.setType("text/plain");

			pm.getPackageInfo(appPackage, PackageManager.GET_META_DATA);
			// Check if package exists or not. If not then code
			// in catch block will be called
			waIntent.setPackage(appPackage);

			waIntent.putExtra(Intent.EXTRA_TEXT, msg);
			startActivity(Intent.createChooser(waIntent, title));

		} catch (PackageManager.NameNotFoundException e)
		{
			if (!appName.equals("None"))
				showToast(appName + " not Installed");
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, title));
		}
	}

	// NavigationDrawer
	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{

		// Option items flip their toggle and leave the drawer open so several can be changed in a
		// row; every other item closes the drawer first. The result is true for every item, so
		// each selection counts as handled.
		final DrawerLayout drawer = findViewById(R.id.drawer_layout);

		switch (item.getItemId())
		{

			case R.id.nav_author:
				toggleOption(authorToggle);
				break;
			case R.id.nav_lineinfo:
				toggleOption(lineInfoToggle);
				break;
			case R.id.nav_lang_gurmukhi:
				toggleOption(gurmukhiToggle);
				break;
			case R.id.nav_lang_hindi:
				toggleOption(hindiToggle);
				break;
			case R.id.nav_lang_urdu:
				toggleOption(urduToggle);
				break;
			case R.id.nav_lang_roman:
				toggleOption(romanToggle);
				break;
			case R.id.nav_lang_english_transliteration:
				toggleOption(englishTransliterationToggle);
				break;
			case R.id.nav_lang_meanings:
				toggleOption(punjabiMeaningsToggle);
				break;
			case R.id.nav_lang_punjabi_profsahib:
				toggleOption(punjabiProfsahibToggle);
				break;
			case R.id.nav_lang_punjabimanmohan:
				toggleOption(punjabiManmohanToggle);
				break;
			case R.id.nav_lang_punjabirattansingh:
				toggleOption(punjabiRattanSinghToggle);
				break;
			case R.id.nav_lang_punjabi_teekafaridkot:
				toggleOption(punjabiTeekaFaridkotToggle);
				break;
			case R.id.nav_lang_punjabi_teekasgpc:
				toggleOption(punjabiTeekaSgpcToggle);
				break;
			case R.id.nav_lang_englishtranslation:
				toggleOption(englishTranslationToggle);
				break;
			case R.id.nav_lang_englishmanmohan:
				toggleOption(englishManmohanToggle);
				break;
			case R.id.nav_lang_hindi_teekafaridkot:
				toggleOption(hindiTeekaFaridkotToggle);
				break;
			// New colors take effect when this screen resumes, through loadDisplayPrefs.
			case R.id.nav_change_font_colors:
				drawer.closeDrawer(GravityCompat.START);
				startActivity(new Intent(this, AppSettingsLangColors.class));
				break;

			case R.id.nav_suggestion:
				drawer.closeDrawer(GravityCompat.START); // Closing drawer on item click
				sendFeedbackEmail(this, "Suggestion/Feedback for " + getResources().getString(R.string.app_name), " ");
				break;

			case R.id.nav_bani_error:
				drawer.closeDrawer(GravityCompat.START); // Closing drawer on item click
				showBaniErrorDialog();
				break;

			case R.id.nav_more_apps:
				drawer.closeDrawer(GravityCompat.START); // Closing drawer on item click
				startActivity(new Intent(this, AppListActivity.class));
				break;
			case R.id.nav_share:
				// Share
				drawer.closeDrawer(GravityCompat.START); // Closing drawer on item click
				// The "shareApp" template replaces the empty message with the invitation text.
				shareText("None", " ", "shareApp", "");
				break;

			case R.id.nav_rate_app:
				// Rate Us
				drawer.closeDrawer(GravityCompat.START); // Closing drawer on item click
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
						+ getPackageName().toString()));
				intent.setPackage("com.android.vending");
				startActivity(intent);
				break;

			case R.id.nav_app_settings:
				// Settings
				drawer.closeDrawer(GravityCompat.START); // Closing drawer on item click
				startActivity(new Intent(this, AppSettingsActivity.class));
				break;

			default:
				break;
		}
		return true;
	}

	/**
	 * Replaces any running loop with a new Handler loop that calls smoothScrollBy(5,
	 * autoScrollSpeed) every 100 ms. The second argument is the vertical distance, so the value is
	 * pixels per tick, and a vertical list ignores the sideways step. Example: a value of 10 moves
	 * about 10 px every 100 ms, roughly 100 px per second.
	 */
	public void startAutoScroll(int autoScrollSpeed)
	{

		if (scrollHandler != null)
		{
			// Removing the old runnable first keeps two loops from running at once when start is
			// called repeatedly.
			scrollHandler.removeCallbacks(scrollRunnable);
		}

		this.autoScrollSpeed = autoScrollSpeed;
		this.autoScrollDelay = 100;
		this.autoScrollStep = 5;

		scrollHandler = new Handler();
		scrollRunnable = new Runnable()
		{
			// These initializers run when the runnable is built, so the list and its layout
			// manager must already exist; position starts at the first visible row.
			int	position	= layoutManager.findFirstVisibleItemPosition();
			int	itemCount	= recyclerView.getAdapter().getItemCount();

			@Override
			public void run()
			{

				// position and itemCount are captured when the runnable is built. Once the row
				// after the last completely visible one reaches itemCount, the runnable stops
				// reposting itself, so auto scroll ends at the bottom.
				if (position < itemCount)
				{
					// A zero value skips the repost, so the loop ends after this run.
					if (ScrollActivityGurbani.this.autoScrollSpeed > 0)
					{
						recyclerView.smoothScrollBy(autoScrollStep, ScrollActivityGurbani.this.autoScrollSpeed);

						scrollHandler.postDelayed(this, autoScrollDelay);
						Log.i("\nRunAble - IF", "Scroll Postion: " + position + "\nArray Size: " + itemCount + "\nScroll Speed: "
								+ ScrollActivityGurbani.this.autoScrollSpeed);
					}
				}
				// Updated after every run, whether or not it scrolled. Example: 50 rows with row
				// 49 last fully visible gives 50, which fails the position check on the next run.
				position = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
			}
		};
		Log.i("RunAble Finished", "Scroll Speed: " + this.autoScrollSpeed);
		scrollHandler.postDelayed(scrollRunnable, autoScrollDelay);
	}

	/**
	 * Adapter over the bani's lines; it reads the activity's toggles, colors and display fields on
	 * each bind, so a reload or a rebind shows current settings.
	 */
	public class LineAdapter extends RecyclerView.Adapter<LineHolder>
	{

		List<String>	lines;
		private Context	context;

		public LineAdapter(Context context, List<String> lines)
		{
			this.context = context;
			this.lines = lines;
		}

		@Override
		public int getItemCount()
		{
			return lines.size();
		}

		/**
		 * Builds the row's HTML by passing the line through one step per section in a fixed order,
		 * each step reading the previous result. A shown section's opening tag gets a break and a
		 * colored font tag, and its closing tag gets the matching close; a hidden section is
		 * deleted with its content. Example: "<gurmukhi>A</gurmukhi><hindi>B</hindi>" with only
		 * Gurmukhi on becomes "<gurmukhi><br/><font color="#AD291A">A</font></gurmukhi>".
		 */
		@Override
		@SuppressLint(
			{ "ClickableViewAccessibility", "RestrictedApi" })
		public void onBindViewHolder(LineHolder holder, int position)
		{
			int shownSections = 0;
			String line = lines.get(position);

			String afterGurmukhi = null;
			String afterHindi = null;
			String afterUrdu = null;
			String afterRoman = null;
			String afterTransliteration = null;
			String afterProfSahib = null;
			String afterManmohan = null;
			String afterEnglishTranslation = null;
			String afterEnglishManmohan = null;
			String afterHindiTeekaFaridkot = null;
			String afterPunjabiMeanings = null;
			String afterPunjabiTeekaFaridkot = null;
			String afterTeekaSgpc = null;
			String afterLineInfo = null;
			String afterAuthor = null;
			String html = null;

			if (gurmukhiToggle.isChecked())
			{
				afterGurmukhi = line.replaceAll("<gurmukhi>", "<gurmukhi>" + "<br/><font color=\"" + colorGurmukhi + "\">");
				afterGurmukhi = afterGurmukhi.replaceAll("</gurmukhi>", "</font>" + "</gurmukhi>");
				if (compactColorTags)
				{
					afterGurmukhi = afterGurmukhi.replaceAll("(?:(ColorGurmukhi)|\\G(?!^))([^\\s<]+)[ \\t]*", "$1$2");
					afterGurmukhi = afterGurmukhi.replaceAll("null", "");
					afterGurmukhi = afterGurmukhi.replaceAll("<br/> </font>", " </br> </font>");
				}
				// With more than one shown section, rows get extra line spacing and bottom padding
				// so lines stay apart.
				shownSections++;
			} else
			{
				// The removal pattern is non-greedy, so each tag pair is cut separately; because .
				// does not match line terminators, a section is removed only when its tags and
				// content sit on one text line.
				afterGurmukhi = line.replaceAll("\\<gurmukhi>.*?\\</gurmukhi>", "");
			}

			if (hindiToggle.isChecked())
			{
				afterHindi = afterGurmukhi.replaceAll("<hindi>", "<hindi>" + "<br/><font color=\"" + colorHindi + "\">");
				afterHindi = afterHindi.replaceAll("</hindi>", "</font>" + "</hindi>");
				shownSections++;
			} else
			{
				afterHindi = afterGurmukhi.replaceAll("\\<hindi>.*?\\</hindi>", "");
			}

			if (urduToggle.isChecked())
			{
				afterUrdu = afterHindi.replaceAll("<urdu>", "<urdu>" + "<br/><font color=\"" + colorUrdu + "\">");
				afterUrdu = afterUrdu.replaceAll("</urdu>", "</font>" + "</urdu>");
				shownSections++;
			} else
			{
				afterUrdu = afterHindi.replaceAll("\\<urdu>.*?\\</urdu>", "");
			}

			if (romanToggle.isChecked())
			{
				afterRoman = afterUrdu.replaceAll("<roman>", "<roman>" + "<br/><font color=\"" + colorRoman + "\">");
				afterRoman = afterRoman.replaceAll("</roman>", "</font>" + "</roman>");
				shownSections++;
			} else
			{
				afterRoman = afterUrdu.replaceAll("\\<roman>.*?\\</roman>", "");
			}

			if (englishTransliterationToggle.isChecked())
			{
				afterTransliteration = afterRoman.replaceAll("<englishtransliteration>",
						"<englishtransliteration>" + "<br/><font color=\"" + colorEnglishTransliteration + "\">");
				afterTransliteration = afterTransliteration.replaceAll("</englishtransliteration>", "</font>" + "</englishtransliteration>");
				shownSections++;
			} else
			{
				afterTransliteration = afterRoman.replaceAll("\\<englishtransliteration>.*?\\</englishtransliteration>", "");
			}

			if (punjabiProfsahibToggle.isChecked())
			{
				afterProfSahib = afterTransliteration.replaceAll("<punjabiprofsahib>", "<punjabiprofsahib>" + "<br/><font color=\""
						+ colorPunjabiProfSahib + "\">");
				afterProfSahib = afterProfSahib.replaceAll("</punjabiprofsahib>", "</font>" + "</punjabiprofsahib>");
				shownSections++;
			} else
			{
				afterProfSahib = afterTransliteration.replaceAll("\\<punjabiprofsahib>.*?\\</punjabiprofsahib>", "");
			}

			if (punjabiManmohanToggle.isChecked())
			{
				afterManmohan = afterProfSahib.replaceAll("<punjabimanmohan>",
						"<punjabimanmohan>" + "<br/><font color=\"" + colorPunjabiManmohan + "\">");
				afterManmohan = afterManmohan.replaceAll("</punjabimanmohan>", "</font>" + "</punjabimanmohan>");
				shownSections++;
			} else
			{
				afterManmohan = afterProfSahib.replaceAll("\\<punjabimanmohan>.*?\\</punjabimanmohan>", "");
			}

			// This step uses the Prof Sahib color and writes back into afterManmohan, so
			// englishTranslation reads its result.
			if (punjabiRattanSinghToggle.isChecked())
			{
				afterManmohan = afterManmohan.replaceAll("<punjabirattansingh>",
						"<punjabirattansingh>" + "<br/><font color=\"" + colorPunjabiProfSahib + "\">");
				afterManmohan = afterManmohan.replaceAll("</punjabirattansingh>", "</font>" + "</punjabirattansingh>");
				shownSections++;
			} else
			{
				afterManmohan = afterManmohan.replaceAll("\\<punjabirattansingh>.*?\\</punjabirattansingh>", "");
			}

			if (englishTranslationToggle.isChecked())
			{
				afterEnglishTranslation = afterManmohan.replaceAll("<englishtranslation>",
						"<englishtranslation>" + "<br/><font color=\"" + colorEnglishTranslation + "\">");
				afterEnglishTranslation = afterEnglishTranslation.replaceAll("</englishtranslation>", "</font>" + "</englishtranslation>");
				shownSections++;
			} else
			{
				afterEnglishTranslation = afterManmohan.replaceAll("\\<englishtranslation>.*?\\</englishtranslation>", "");
			}

			if (englishManmohanToggle.isChecked())
			{
				afterEnglishManmohan = afterEnglishTranslation.replaceAll("<englishmanmohan>",
						"<englishmanmohan>" + "<br/><font color=\"" + colorEnglishManmohan + "\">");
				afterEnglishManmohan = afterEnglishManmohan.replaceAll("</englishmanmohan>", "</font>" + "</englishmanmohan>");
				shownSections++;
			} else
			{
				afterEnglishManmohan = afterEnglishTranslation.replaceAll("\\<englishmanmohan>.*?\\</englishmanmohan>", "");
			}

			if (hindiTeekaFaridkotToggle.isChecked())
			{
				afterHindiTeekaFaridkot = afterEnglishManmohan.replaceAll("<teekafaridkothindi>", "<teekafaridkothindi>" + "<br/><font color=\""
						+ colorHindiTeekaFaridkot + "\">");
				afterHindiTeekaFaridkot = afterHindiTeekaFaridkot.replaceAll("</teekafaridkothindi>", "</font>" + "</teekafaridkothindi>");
				shownSections++;
			} else
			{
				afterHindiTeekaFaridkot = afterEnglishManmohan.replaceAll("\\<teekafaridkothindi>.*?\\</teekafaridkothindi>", "");
			}

			if (punjabiMeaningsToggle.isChecked())
			{
				afterPunjabiMeanings = afterHindiTeekaFaridkot.replaceAll("<punjabimeanings>",
						"<punjabimeanings>" + "<br/><font color=\"" + colorPunjabiMeanings + "\">");
				afterPunjabiMeanings = afterPunjabiMeanings.replaceAll("</punjabimeanings>", "</font>" + "</punjabimeanings>");
				shownSections++;
			} else
			{
				afterPunjabiMeanings = afterHindiTeekaFaridkot.replaceAll("\\<punjabimeanings>.*?\\</punjabimeanings>", "");
			}

			if (punjabiTeekaFaridkotToggle.isChecked())
			{
				afterPunjabiTeekaFaridkot = afterPunjabiMeanings.replaceAll("<teekafaridkotpunjabi>",
						"<teekafaridkotpunjabi>" + "<br/><font color=\"" + colorTeekaPunjabiFaridkot + "\">");
				afterPunjabiTeekaFaridkot = afterPunjabiTeekaFaridkot.replaceAll("</teekafaridkotpunjabi>", "</font>" + "</teekafaridkotpunjabi>");
				shownSections++;
			} else
			{
				afterPunjabiTeekaFaridkot = afterPunjabiMeanings.replaceAll("\\<teekafaridkotpunjabi>.*?\\</teekafaridkotpunjabi>", "");
			}

			if (punjabiTeekaSgpcToggle.isChecked())
			{
				afterTeekaSgpc = afterPunjabiTeekaFaridkot.replaceAll("<teekasgpc>",
						"<teekasgpc>" + "<br/><font color=\"" + colorPunjabiTeekaSgpc + "\">");
				afterTeekaSgpc = afterTeekaSgpc.replaceAll("</teekasgpc>", "</font>" + "</teekasgpc>");
				shownSections++;
			} else
			{
				afterTeekaSgpc = afterPunjabiTeekaFaridkot.replaceAll("\\<teekasgpc>.*?\\</teekasgpc>", "");
			}

			if (lineInfoToggle.isChecked())
			{
				// Line info and author are also wrapped in small tags, so they render smaller than
				// the other sections.
				afterLineInfo = afterTeekaSgpc.replaceAll("<lineinfo>", "<lineinfo>" + "<br/><font color=\"" + colorLineInfo
						+ "\">" + "<small>");
				afterLineInfo = afterLineInfo.replaceAll("</lineinfo>", "</small>" + "</lineinfo>");
				shownSections++;
			} else
			{
				afterLineInfo = afterTeekaSgpc.replaceAll("\\<lineinfo>.*?\\</lineinfo>", "");
			}

			if (authorToggle.isChecked())
			{
				afterAuthor = afterLineInfo.replaceAll("<author>", "<author>" + "<br/><font color=\"" + colorAuthor + "\">"
						+ "<small>");
				afterAuthor = afterAuthor.replaceAll("</author>", "</small>" + "</font>" + "</author>");
				shownSections++;
			} else
			{
				afterAuthor = afterLineInfo.replaceAll("\\<author>.*?\\</author>", "");
			}

			// Example: Gurmukhi plus English translation gives 2, so the row gets 5 px extra line
			// spacing and 32 px bottom padding; a single section gets no bottom padding. Left and
			// right padding are kept from the view's compound padding.
			if (shownSections > 1)
			{
				holder.textView.setLineSpacing(5f, 1f);
				afterAuthor = afterAuthor.replaceAll(" <br> ", "");
				holder.textView.setPadding(holder.textView.getCompoundPaddingLeft(), 0,
						holder.textView.getCompoundPaddingRight(), 32);
			} else
			{
				holder.textView.setPadding(holder.textView.getCompoundPaddingLeft(), 0,
						holder.textView.getCompoundPaddingRight(), 0);
			}

			// Removes only the first break, the one before the top shown section, so the row does
			// not open with an empty line; later breaks keep each section on its own line.
			html = afterAuthor.replaceFirst("><br/><", "><");

			holder.textView.setTextSize(textSize);

			// Night mode swaps exact color strings in the finished HTML, so the default Gurmukhi,
			// Punjabi meanings and line info or author colors turn lighter. A user-picked color
			// equal to one of those is swapped too. The drawer's background is set on every bind.
			if (nightMode)
			{
				html = html.replaceAll("#AD291A", "#DDDDDD");
				html = html.replaceAll("#111111", "#8A2BE2");
				html = html.replaceAll("#000000", "#999999");
				drawerLayout.setBackgroundColor(Color.BLACK);
			} else
			{
				drawerLayout.setBackgroundColor(Color.WHITE);
			}

			// Each style is applied over the current typeface; with both options on, the last call
			// sets bold italic.
			if (ScrollActivityGurbani.this.boldText)
			{
				holder.textView.setTypeface(holder.textView.getTypeface(), Typeface.BOLD);
			}
			if (ScrollActivityGurbani.this.italicText)
			{
				holder.textView.setTypeface(holder.textView.getTypeface(), Typeface.ITALIC);
			}
			if (ScrollActivityGurbani.this.italicText && ScrollActivityGurbani.this.boldText)
			{
				holder.textView.setTypeface(holder.textView.getTypeface(), Typeface.BOLD_ITALIC);
			}

			// Matched with contains in the order 0, 1, 2; a value containing none of them leaves
			// the alignment unchanged.
			if (textAlignment.contains("0"))
			{
				holder.textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
			} else
				if (textAlignment.contains("1"))
				{
					holder.textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
				} else
					if (textAlignment.contains("2"))
					{
						holder.textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
					}

			// Html.fromHtml renders the font, br and small markup; the section tags themselves do
			// not appear as text.
			holder.textView.setText(Html.fromHtml(html));

			// Same three-row near-end test as saveScrollPosition, run as rows bind: reaching the
			// end clears userStillReadingFlag and shows the scroll-to-top button, and binding
			// elsewhere hides it.
			if (3 > recyclerView.getAdapter().getItemCount() - layoutManager.findLastVisibleItemPosition())
			{
				userStillReadingFlag = false;
				scrollToTopFab.setVisibility(View.VISIBLE);
			} else
			{
				scrollToTopFab.setVisibility(View.GONE);
			}

			// Plain text of the row for sharing and error reports, made by removing each break
			// followed by a space and then converting the HTML.
			final String text = String.valueOf(Html.fromHtml(html.replaceAll("<br/> ", "")));

			// Looked up on every bind so the touch listener's long press can show and wire them.
			baniErrorFab = findViewById(R.id.fabBaniError);
			shareFab = findViewById(R.id.fabShare);

			// Each bind installs a new listener holding this row's text, because recycled views
			// are reused for other lines.
			holder.textView.setOnTouchListener(new LineTouchListener(text));
		}

		/**
		 * Detects a press held past 1200 ms without consuming events. ACTION_DOWN arms the tag. A
		 * later event of the same press, such as a move or the release, fires once the held time
		 * passes 1200 ms and clears the tag, so it fires at most once per press. It then shows the
		 * share and error buttons for this row and schedules them to hide after 5 s.
		 */
		public class LineTouchListener implements View.OnTouchListener
		{
			final String	text;

			LineTouchListener(String lineOfBani)
			{
				this.text = lineOfBani;
			}

			@SuppressLint("RestrictedApi")
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{

				// A view that is not clickable is never marked pressed, and the long-press check
				// below relies on isPressed.
				view.setClickable(true);

				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Mark as long click
					view.setTag(true);
				} else
					if (view.isPressed() && ((Boolean) view.getTag()))
					{
						long downTime = motionEvent.getDownTime();
						long eventTime = motionEvent.getEventTime();
						// Example: down at 1000 ms and a move at 2300 ms gives 1300, a long press;
						// a release at 1800 ms gives 800 and nothing happens.
						if (eventTime - downTime > 1200)
						{
							//long click
							view.setTag(false);

							shareFab.postDelayed(new HideButtonsTask(), 5000);
							shareFab.setVisibility(View.VISIBLE);
							shareFab.setOnClickListener(new ShareClickListener());

							baniErrorFab.setVisibility(View.VISIBLE);
							baniErrorFab.setOnClickListener(new BaniErrorClickListener());

						} else
						{
							// short click
						}
					}
				// Returning false lets the view's own touch handling run, which keeps the pressed
				// state that the check above reads.
				return false;
			}

			/**
			 * Posted on shareFab with a 5 s delay to hide both buttons again.
			 */
			class HideButtonsTask implements Runnable
			{
				@SuppressLint("RestrictedApi")
				@Override
				public void run()
				{
					shareFab.setVisibility(View.GONE);
					baniErrorFab.setVisibility(View.GONE);
				}
			}

			/**
			 * Shows the line briefly, then shares it with the "shareBaniLines" template, which
			 * wraps it between dashed separators under a store link.
			 */
			class ShareClickListener implements View.OnClickListener
			{
				@Override
				public void onClick(View v)
				{
					Toast.makeText(ScrollActivityGurbani.this, text, Toast.LENGTH_SHORT).show();
					shareText("None", " ", "shareBaniLines", text);
				}
			}

			/**
			 * Builds an email body that quotes the line twice, once to be corrected and once as a
			 * reference, and opens the email chooser through sendFeedbackEmail.
			 */
			class BaniErrorClickListener implements View.OnClickListener
			{
				@Override
				public void onClick(View v)
				{
					Toast.makeText(ScrollActivityGurbani.this, text, Toast.LENGTH_SHORT).show();
					String msg = "Make Correction to the below bani line" + "\n------------------------\n" + text + "\n------------------------\n\n\n Send this Email after you made correction above\n" + "( Don't Delete this line from here -> " + text + " )" + "\n\nThank you";
					sendFeedbackEmail(ScrollActivityGurbani.this, "Subject: Highlighting Error in "
							+ getResources().getString(R.string.app_name), msg);
				}
			}
		}

		/**
		 * Inflates the same row layout for every holder; viewType is not used.
		 */
		@Override
		public LineHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View view = layoutInflater.inflate(R.layout.single_user_view, parent, false);
			return new LineHolder(view);
		}

	}

	/**
	 * Holds the row's text view; the size set at creation is set again on every bind.
	 */
	class LineHolder extends RecyclerView.ViewHolder
	{

		TextView	textView;

		public LineHolder(View itemView)
		{
			super(itemView);

			textView = itemView.findViewById(R.id.tvName);
			textView.setTextSize(textSize);

		}
	}

	/**
	 * Back first closes an open drawer; only when the drawer is closed does it leave the screen.
	 */
	@Override
	public void onBackPressed()
	{
		final DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START))
		{
			drawer.closeDrawer(GravityCompat.START);
		} else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Setup order matters. Preferences load first because the toggles are seeded from them.
	 * drawerLayout is set before onResume's loadDisplayPrefs may open it. Listeners are attached
	 * before seeding, so any toggle whose state changes then saves and reloads through them.
	 * reloadBaniText builds the list, and the floating buttons are wired last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroll_sggs);
		this.loadTextPrefs();

		// ActionBar
		Toolbar toolbar = findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);

		// Drawer Layout
		drawerLayout = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		drawerLayout.setDrawerListener(toggle);
		toggle.syncState();

		// Each option's action view is cast to CompoundButton, so the menu must define it that
		// way.
		NavigationView navigationView = findViewById(R.id.nav_view);

		// NavigationView Items
		gurmukhiToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu().findItem(
				R.id.nav_lang_gurmukhi));
		hindiToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu().findItem(
				R.id.nav_lang_hindi));
		urduToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu().findItem(
				R.id.nav_lang_urdu));
		romanToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu().findItem(
				R.id.nav_lang_roman));
		englishTransliterationToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView
				.getMenu().findItem(R.id.nav_lang_english_transliteration));
		punjabiMeaningsToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu()
				.findItem(R.id.nav_lang_meanings));
		punjabiProfsahibToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu()
				.findItem(R.id.nav_lang_punjabi_profsahib));
		punjabiManmohanToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu()
				.findItem(R.id.nav_lang_punjabimanmohan));
		punjabiRattanSinghToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu()
				.findItem(R.id.nav_lang_punjabirattansingh));
		punjabiTeekaFaridkotToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView
				.getMenu().findItem(R.id.nav_lang_punjabi_teekafaridkot));
		punjabiTeekaSgpcToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu()
				.findItem(R.id.nav_lang_punjabi_teekasgpc));
		englishTranslationToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView
				.getMenu().findItem(R.id.nav_lang_englishtranslation));
		englishManmohanToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu()
				.findItem(R.id.nav_lang_englishmanmohan));
		hindiTeekaFaridkotToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu()
				.findItem(R.id.nav_lang_hindi_teekafaridkot));
		lineInfoToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu()
				.findItem(R.id.nav_lineinfo));
		authorToggle = (CompoundButton) MenuItemCompat.getActionView(navigationView.getMenu()
				.findItem(R.id.nav_author));

		// Every listener forwards the new state and its preference key to setLanguageEnabled; the
		// Prof Sahib and Rattan Singh toggles use the same key.
		gurmukhiToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_Gurmukhi");

			}
		});

		hindiToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_Hindi");
			}
		});

		urduToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_Urdu");
			}
		});

		romanToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_Roman");
			}
		});

		englishTransliterationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_EnglishTransliteration");
			}
		});

		punjabiMeaningsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_PunjabiMeanings");
			}
		});

		punjabiProfsahibToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_PunjabiProfsahib_Rattan");
			}
		});

		punjabiManmohanToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_PunjabiManmohan");
			}
		});

		punjabiRattanSinghToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_PunjabiProfsahib_Rattan");
			}
		});

		punjabiTeekaFaridkotToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_PunjabiTeekaFaridkot");
			}
		});

		punjabiTeekaSgpcToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_PunjabiTeekaSGPC");
			}
		});

		englishTranslationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_EnglishTranslation");
			}
		});

		englishManmohanToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_EnglishManmohan");
			}
		});

		hindiTeekaFaridkotToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_HindiTeekaFaridkot");
			}
		});

		lineInfoToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_LineInfo");
			}
		});

		authorToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setLanguageEnabled(isChecked, "Key_Author");
			}
		});

		// Read here, before the list is built, to decide which options to hide for this bani.
		selectedBani = prefs.getString("Key_SelectBani", "");

		// Roman, Hindi Faridkot teeka, Punjabi meanings, Punjabi Faridkot teeka and SGPC teeka are
		// hidden for every bani and their fields forced off, so they start unchecked.
		navigationView.getMenu().findItem(R.id.nav_lang_roman)
				.setVisible(false);
		romanEnabled = false;
		navigationView.getMenu()
				.findItem(R.id.nav_lang_hindi_teekafaridkot).setVisible(false);
		hindiTeekaFaridkotEnabled = false;
		navigationView.getMenu().findItem(R.id.nav_lang_meanings)
				.setVisible(false);
		punjabiMeaningsEnabled = false;
		navigationView.getMenu()
				.findItem(R.id.nav_lang_punjabi_teekafaridkot).setVisible(false);
		punjabiTeekaFaridkotEnabled = false;
		navigationView.getMenu().findItem(R.id.nav_lang_punjabi_teekasgpc)
				.setVisible(false);
		punjabiTeekaSgpcEnabled = false;

		// Ardaas also hides the Punjabi header, Hindi, Urdu, Roman, line info and author.
		if (selectedBani.equals(getString(R.string.header_text_ardaas_english)))
		{
			navigationView.getMenu().findItem(R.id.nav_lang_header_punjabi)
					.setVisible(false);

			navigationView.getMenu().findItem(R.id.nav_lang_hindi)
					.setVisible(false);
			hindiEnabled = false;
			navigationView.getMenu().findItem(R.id.nav_lang_urdu)
					.setVisible(false);
			urduEnabled = false;
			navigationView.getMenu().findItem(R.id.nav_lang_roman)
					.setVisible(false);
			romanEnabled = false;

			navigationView.getMenu().findItem(R.id.nav_lineinfo)
					.setVisible(false);
			lineInfoEnabled = false;
			navigationView.getMenu().findItem(R.id.nav_author)
					.setVisible(false);
			authorEnabled = false;

		}

		// These banis hide the Rattan Singh item; Ardaas also falls in the next group.
		if (selectedBani
				.equals(getString(R.string.header_text_japjisahib_english))
				|| selectedBani.equals(getString(R.string.header_text_anandsahib_english))
				|| selectedBani.equals(getString(R.string.header_text_rehraassahib_english))
				|| selectedBani.equals(getString(R.string.header_text_kirtansohila_english))
				|| selectedBani.equals(getString(R.string.header_text_sukhmanisahib_english))
				|| selectedBani.equals(getString(R.string.header_text_ardaas_english)))
		{

			navigationView.getMenu().findItem(R.id.nav_lang_punjabirattansingh)
					.setVisible(false);

		}

		// For Jaap Sahib, Chaupai Sahib and Ardaas the Rattan Singh item is retitled as Prof Sahib
		// and the Prof Sahib item is hidden, so one visible entry still drives the shared key.
		// Manmohan, English Manmohan and the teeka options are hidden and forced off as well.
		if (selectedBani.equals(getString(R.string.header_text_jaapsahib_english))
				|| selectedBani.equals(getString(R.string.header_text_chaupaisahib_english))
				|| selectedBani.equals(getString(R.string.header_text_ardaas_english)))
		{

			navigationView.getMenu().findItem(R.id.nav_lang_punjabirattansingh)
					.setTitle(R.string.nav_lang_punjabi_profsahib);
			navigationView.getMenu()
					.findItem(R.id.nav_lang_header_hindi_english)
					.setTitle("English Translation");
			navigationView.getMenu().findItem(R.id.nav_lang_punjabi_profsahib)
					.setVisible(false);
			navigationView.getMenu().findItem(R.id.nav_lang_punjabimanmohan)
					.setVisible(false);
			punjabiManmohanEnabled = false;
			navigationView.getMenu().findItem(R.id.nav_lang_englishmanmohan)
					.setVisible(false);
			englishManmohanEnabled = false;
			navigationView.getMenu()
					.findItem(R.id.nav_lang_hindi_teekafaridkot)
					.setVisible(false);
			hindiTeekaFaridkotEnabled = false;
			navigationView.getMenu().findItem(R.id.nav_lang_meanings)
					.setVisible(false);
			punjabiMeaningsEnabled = false;
			navigationView.getMenu()
					.findItem(R.id.nav_lang_punjabi_teekafaridkot)
					.setVisible(false);
			punjabiTeekaFaridkotEnabled = false;
			navigationView.getMenu().findItem(R.id.nav_lang_punjabi_teekasgpc)
					.setVisible(false);
			punjabiTeekaSgpcEnabled = false;
		}

		// setChecked fires a listener only when a toggle's state changes, and each firing commits
		// that key and reloads the list.
		gurmukhiToggle.setChecked(gurmukhiEnabled);
		hindiToggle.setChecked(hindiEnabled);
		urduToggle.setChecked(urduEnabled);
		romanToggle.setChecked(romanEnabled);
		englishTransliterationToggle.setChecked(englishTransliterationEnabled);
		punjabiProfsahibToggle.setChecked(punjabiProfsahibEnabled);
		punjabiManmohanToggle.setChecked(punjabiManmohanEnabled);
		// Seeded from the Prof Sahib value because both toggles share the stored key.
		punjabiRattanSinghToggle.setChecked(punjabiProfsahibEnabled);
		englishTranslationToggle.setChecked(englishTranslationEnabled);
		englishManmohanToggle.setChecked(englishManmohanEnabled);
		hindiTeekaFaridkotToggle.setChecked(hindiTeekaFaridkotEnabled);
		punjabiMeaningsToggle.setChecked(punjabiMeaningsEnabled);
		punjabiTeekaFaridkotToggle.setChecked(punjabiTeekaFaridkotEnabled);
		punjabiTeekaSgpcToggle.setChecked(punjabiTeekaSgpcEnabled);
		lineInfoToggle.setChecked(lineInfoEnabled);
		authorToggle.setChecked(authorEnabled);

		navigationView.setNavigationItemSelectedListener(this);
		// Builds the list once explicitly, whether or not any seeding call already triggered a
		// reload.
		reloadBaniText();

		// ADS
		loadAd();

		// Scroll-to-top removes the auto scroll loop first so it does not carry the list back
		// down.
		scrollToTopFab = findViewById(R.id.fabScrollToTop);
		scrollToTopFab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (scrollHandler != null)
				{
					scrollHandler.removeCallbacks(scrollRunnable);
				}
				recyclerView.scrollToPosition(0);
			}
		});
		scrollToTopFab.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				showToast("Read from top again");
				return true;
			}
		});

		//Auto Scroll
		autoScrollFab = findViewById(R.id.fabAutoScroll);
		// A tap starts scrolling at the stored value and opens the dialog to adjust it.
		autoScrollFab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startAutoScroll(scrollSpeed);
				showAutoScrollDialog();
			}
		});
		autoScrollFab.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				showToast("Auto Scroll Settings");
				return true;
			}
		});

	}

	/**
	 * Keeps the menu for onOptionsItemSelected, which shows or hides the minus item. It is hidden
	 * at 12 or below so the size cannot shrink further from there. Example: 14 minus 2 gives 12
	 * and the item disappears.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		optionsMenu = menu;

		getMenuInflater().inflate(R.menu.menu_vertical_view, menu);

		MenuItem item = menu.findItem(R.id.action_size_minus);

		if (textSize <= 12)
			item.setVisible(false);
		else
			item.setVisible(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		SharedPreferences.Editor editor = prefs.edit();
		// optionsMenu is set in onCreateOptionsMenu, which runs before any item can be selected.
		MenuItem menuItem = optionsMenu.findItem(R.id.action_size_minus);
		// Handle presses on the action bar menu items
		switch (item.getItemId())
		{
			case R.id.action_select_language:
				drawerLayout.openDrawer(GravityCompat.START);

				return true;

			// Removes the auto scroll loop before jumping so it does not keep moving the list.
			case R.id.action_read_from_top:
				if (scrollHandler != null)
				{
					scrollHandler.removeCallbacks(scrollRunnable);
				}
				recyclerView.scrollToPosition(0);
				showToast("Read from Top");
				return true;

			// Sizes change in steps of two; plus has no upper bound and shows minus again once the
			// size is above 12. Each change is committed, userStillReadingFlag is set so a reload
			// near the end keeps the place, and the list is rebuilt at the new size.
			case R.id.action_size_plus:
				textSize += 2;
				if (textSize <= 12)
					menuItem.setVisible(false);
				else
					menuItem.setVisible(true);

				editor.putInt("Key_FullTextArrayTextSize", textSize);
				editor.commit();

				userStillReadingFlag = true;
				reloadBaniText();
				return true;
			case R.id.action_size_minus:
				textSize -= 2;
				if (textSize <= 12)
					menuItem.setVisible(false);
				else
					menuItem.setVisible(true);

				editor.putInt("Key_FullTextArrayTextSize", textSize);
				editor.commit();

				userStillReadingFlag = true;
				reloadBaniText();
				return true;

			case R.id.action_more_apps:
				drawerLayout.closeDrawer(GravityCompat.START); // Closing drawer on item click
				startActivity(new Intent(this, AppListActivity.class));
				return true;

			case R.id.action_Rate_App:
				// Rate Us
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
						+ getPackageName().toString()));
				intent.setPackage("com.android.vending");
				startActivity(intent);
				return true;

			case R.id.app_settings:
				// Settings
				startActivity(new Intent(ScrollActivityGurbani.this, AppSettingsActivity.class));
				return true;

			case R.id.action_Exit:
				// Exit
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Stops the scroll loop and saves the position whenever the screen leaves view, so reading
	 * resumes from the same place.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if (scrollHandler != null)
			scrollHandler.removeCallbacks(scrollRunnable);
		saveScrollPosition();
	}

	/**
	 * Reloads display settings and colors, which the settings screens may have changed, then
	 * rebuilds the list; restoreScrollPosition runs once more after the reload's own restore.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		this.loadDisplayPrefs();
		reloadBaniText();
		restoreScrollPosition();
	}
}
