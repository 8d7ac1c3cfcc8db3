/*
 * Robolectric tests of the reader, ScrollActivityGurbani. They cover section toggles and colours,
 * per-bani drawer rules, the first-run drawer, text size, auto scroll, the long-press buttons, the
 * menu intents, the saved reading position and settings applied on resume. "mySharedPref" carries
 * the selected bani, the section switches, text size, scroll speed, the first-run flag and
 * per-bani positions. The helpers seed these before each reader is built, because the reader reads
 * them as it starts. Time moves only through idle(), which advances Robolectric's clock and runs
 * the tasks due in that window.
 */
package com.britetec.apps.nitnemnew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Real text layout (native graphics), so that rows have their true heights and the list scrolls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrollActivityGurbaniTest
{

	private static SharedPreferences prefs()
	{
		// The private file the launcher writes and the reader reads.
		return RuntimeEnvironment.getApplication().getSharedPreferences("mySharedPref", Context.MODE_PRIVATE);
	}

	/** Preferences of a reader that has run before, so the drawer stays closed. */
	private static SharedPreferences.Editor seen()
	{
		// Returns the editor without committing, so callers can chain more keys and then call
		// commit() themselves.
		return prefs().edit().putBoolean("Key_AppRunningFirstTime", false);
	}

	private static ActivityController<ScrollActivityGurbani> open(String bani)
	{
		prefs().edit().putString("Key_SelectBani", bani).commit();
		ActivityController<ScrollActivityGurbani> reader = Robolectric.buildActivity(ScrollActivityGurbani.class).setup();
		// Runs tasks the reader posted during setup, so rows and the drawer are in place before
		// the test looks at them.
		ShadowLooper.idleMainLooper();
		return reader;
	}

	private static void idle(long millis)
	{
		// Advances the simulated clock by millis and runs every task due within it; idle(0) runs
		// only what is already due.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private static RecyclerView rows(ScrollActivityGurbani reader)
	{
		return (RecyclerView) reader.findViewById(R.id.recycler);
	}

	private static TextView row(ScrollActivityGurbani reader, int child)
	{
		// child counts attached views, not adapter positions; the two agree only while the list is
		// at the top.
		return (TextView) rows(reader).getChildAt(child);
	}

	private static int firstRow(ScrollActivityGurbani reader)
	{
		return ((LinearLayoutManager) rows(reader).getLayoutManager()).findFirstVisibleItemPosition();
	}

	/**
	 * Colours are returned in span order, and the tests compare whole arrays, so they rely on that
	 * order following the order of the sections.
	 */
	private static int[] colours(TextView row)
	{
		Spanned text = (Spanned) row.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		int[] colours = new int[spans.length];
		for (int i = 0; i < spans.length; i++)
			colours[i] = spans[i].getForegroundColor();
		return colours;
	}

	private static Menu drawerMenu(ScrollActivityGurbani reader)
	{
		return ((NavigationView) reader.findViewById(R.id.nav_view)).getMenu();
	}

	private static CompoundButton option(ScrollActivityGurbani reader, int id)
	{
		// Each drawer item carries a CompoundButton action view; clicking it is the switch path,
		// while performIdentifierAction on the menu is the item-selection path.
		return (CompoundButton) MenuItemCompat.getActionView(drawerMenu(reader).findItem(id));
	}

	private static Intent started(ScrollActivityGurbani reader)
	{
		return Shadows.shadowOf(reader).getNextStartedActivity();
	}

	/**
	 * Steps 16 ms frames up to 200 times, about 3.2 simulated seconds, and calls computeScroll to
	 * move the slide animation along. It stops as soon as the drawer reaches the wanted state, and
	 * returns the state it ends in.
	 */
	private static boolean settleDrawer(DrawerLayout drawer, boolean open)
	{
		for (int i = 0; i < 200 && drawer.isDrawerOpen(GravityCompat.START) != open; i++)
		{
			idle(16);
			drawer.computeScroll();
		}
		return drawer.isDrawerOpen(GravityCompat.START);
	}

	@Test
	public void readerShowsTheEnabledSectionsInTheirColours()
	{
		seen().putBoolean("Key_EnglishTranslation", true).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("myfontColorPref", Context.MODE_PRIVATE).edit()
				.putString("Key_ColorEnglishTranslation", "#0000FF").putString("Key_ColorLineInfo", "#00FF00")
				.putString("Key_ColorAuthor", "#FF0000").commit();
		ScrollActivityGurbani reader = open("Japji Sahib").get();

		assertEquals("Japji Sahib", reader.getTitle().toString());
		// Japji Sahib has six rows, and each row joins its enabled sections with newlines.
		assertEquals(6, rows(reader).getAdapter().getItemCount());
		assertEquals("॥ ਜਪੁ ॥\nChant and meditate.", row(reader, 1).getText().toString());
		// Gurmukhi keeps its default colour, while English Translation takes the blue stored under
		// its own key.
		assertArrayEquals(new int[] { Color.parseColor("#AD291A"), Color.BLUE }, colours(row(reader, 1)));

		// Line info and author each keep their own colour.
		option(reader, R.id.nav_lineinfo).performClick();
		option(reader, R.id.nav_author).performClick();
		// Lets the re-render caused by the two switches run before the row is read.
		idle(0);
		assertArrayEquals(new int[] { Color.parseColor("#AD291A"), Color.BLUE, Color.GREEN, Color.RED },
				colours(row(reader, 1)));
	}

	@Test
	public void drawerOptionsSaveTheirKeyRerenderAndKeepOneOn()
	{
		seen().commit();
		ScrollActivityGurbani reader = open("Japji Sahib").get();

		option(reader, R.id.nav_lang_hindi).performClick();
		idle(0);
		assertTrue(prefs().getBoolean("Key_Hindi", false));
		assertEquals("॥ ਜਪੁ ॥\n॥ जपु ॥", row(reader, 1).getText().toString());

		// Uses the menu item rather than its switch, and this path toggles the option too.
		drawerMenu(reader).performIdentifierAction(R.id.nav_lang_gurmukhi, 0);
		idle(0);
		assertFalse(prefs().getBoolean("Key_Gurmukhi", true));
		assertEquals("॥ जपु ॥", row(reader, 1).getText().toString());

		// Switching off the last option turns Gurmukhi back on.
		option(reader, R.id.nav_lang_hindi).performClick();
		idle(0);
		assertEquals("One option will always be ON", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getBoolean("Key_Gurmukhi", false));
		assertTrue(option(reader, R.id.nav_lang_gurmukhi).isChecked());
		assertEquals("॥ ਜਪੁ ॥", row(reader, 1).getText().toString());
	}

	@Test
	public void drawerHidesAndForcesOffOptionsPerBani()
	{
		// Manmohan and Roman are stored as on, to show that Jaap Sahib still shows them off.
		seen().putBoolean("Key_PunjabiManmohan", true).putBoolean("Key_Roman", true).commit();
		ScrollActivityGurbani jaap = open("Jaap Sahib").get();
		Menu menu = drawerMenu(jaap);
		assertFalse(menu.findItem(R.id.nav_lang_punjabi_profsahib).isVisible());
		assertFalse(menu.findItem(R.id.nav_lang_punjabimanmohan).isVisible());
		assertFalse(option(jaap, R.id.nav_lang_punjabimanmohan).isChecked());
		assertFalse(menu.findItem(R.id.nav_lang_roman).isVisible());
		assertFalse(option(jaap, R.id.nav_lang_roman).isChecked());
		assertTrue(menu.findItem(R.id.nav_lang_punjabirattansingh).isVisible());
		// For Jaap Sahib the drawer shows a different item, titled "Punjabi (Prof. Sahib Singh)",
		// in place of the one Japji Sahib uses.
		assertEquals("Punjabi (Prof. Sahib Singh)", menu.findItem(R.id.nav_lang_punjabirattansingh).getTitle());
		assertEquals("English Translation", menu.findItem(R.id.nav_lang_header_hindi_english).getTitle());

		seen().putBoolean("Key_Hindi", true).commit();
		ScrollActivityGurbani ardaas = open("Ardaas").get();
		menu = drawerMenu(ardaas);
		for (int id : new int[] { R.id.nav_lang_header_punjabi, R.id.nav_lang_hindi, R.id.nav_lang_urdu,
				R.id.nav_lineinfo, R.id.nav_author })
			assertFalse(menu.findItem(id).isVisible());
		// Hindi is stored as on, but Ardaas hides it and shows it unchecked.
		assertFalse(option(ardaas, R.id.nav_lang_hindi).isChecked());
		assertTrue(menu.findItem(R.id.nav_lang_englishtranslation).isVisible());

		ScrollActivityGurbani japji = open("Japji Sahib").get();
		assertFalse(drawerMenu(japji).findItem(R.id.nav_lang_punjabirattansingh).isVisible());
		assertTrue(drawerMenu(japji).findItem(R.id.nav_lang_punjabi_profsahib).isVisible());
		// Nothing was written between the two readers, and Japji shows Hindi on again, so forcing
		// an option off for one bani leaves its stored key as it was.
		assertTrue(option(japji, R.id.nav_lang_hindi).isChecked());
	}

	@Test
	public void drawerOpensOnTheFirstRunOnlyAndBackClosesItFirst()
	{
		// seen() is not called, so the first-run flag is missing and the reader treats this as the
		// first run.
		ScrollActivityGurbani reader = open("Japji Sahib").get();
		DrawerLayout drawer = (DrawerLayout) reader.findViewById(R.id.drawer_layout);
		assertTrue(settleDrawer(drawer, true));
		assertFalse(prefs().getBoolean("Key_AppRunningFirstTime", true));

		// The first back press only closes the open drawer; the second one finishes the activity.
		reader.onBackPressed();
		assertFalse(settleDrawer(drawer, false));
		assertFalse(reader.isFinishing());
		reader.onBackPressed();
		assertTrue(reader.isFinishing());

		ScrollActivityGurbani again = open("Japji Sahib").get();
		// The flag stored by the first reader keeps the drawer closed here.
		assertFalse(settleDrawer((DrawerLayout) again.findViewById(R.id.drawer_layout), true));
	}

	@Test
	public void textSizeStepsByTwoAndMinusHidesAtTwelve()
	{
		seen().putInt("Key_FullTextArrayTextSize", 16).commit();
		ScrollActivityGurbani reader = open("Japji Sahib").get();
		Menu menu = ((Toolbar) reader.findViewById(R.id.toolbar)).getMenu();
		// Text sizes are in sp, and getTextSize returns pixels, so the expected value is size
		// times scaledDensity.
		float density = reader.getResources().getDisplayMetrics().scaledDensity;

		Shadows.shadowOf(reader).clickMenuItem(R.id.action_size_plus);
		idle(0);
		assertEquals(18, prefs().getInt("Key_FullTextArrayTextSize", 0));
		assertEquals(18 * density, row(reader, 0).getTextSize(), 0.01);

		Shadows.shadowOf(reader).clickMenuItem(R.id.action_size_minus);
		Shadows.shadowOf(reader).clickMenuItem(R.id.action_size_minus);
		// Two minus clicks from 18 leave 14, so minus is still shown; the third brings the size to
		// 12 and hides minus.
		assertTrue(menu.findItem(R.id.action_size_minus).isVisible());
		Shadows.shadowOf(reader).clickMenuItem(R.id.action_size_minus);
		idle(0);
		assertEquals(12, prefs().getInt("Key_FullTextArrayTextSize", 0));
		assertEquals(12 * density, row(reader, 0).getTextSize(), 0.01);
		assertFalse(menu.findItem(R.id.action_size_minus).isVisible());

		// A new reader at 12 starts with minus hidden.
		assertFalse(((Toolbar) open("Japji Sahib").get().findViewById(R.id.toolbar)).getMenu()
				.findItem(R.id.action_size_minus).isVisible());
	}

	/** Taller rows (three sections at size 24) so that the six rows of Japji Sahib overflow the screen. */
	private static void tallRows()
	{
		seen().putInt("Key_FullTextArrayTextSize", 24).putBoolean("Key_Hindi", true)
				.putBoolean("Key_EnglishTranslation", true).commit();
	}

	@Test
	public void autoScrollDialogSavesScaledSpeedScrollsAndStops()
	{
		tallRows();
		ScrollActivityGurbani reader = open("Japji Sahib").get();
		reader.findViewById(R.id.fabAutoScroll).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(5);
		assertEquals(10, prefs().getInt("Key_ScrollSpeedValue", 0));
		idle(1000);
		// The offset is in pixels; it is above zero after one simulated second, so scrolling
		// starts as the bar changes, while the dialog is still open.
		int moved = rows(reader).computeVerticalScrollOffset();
		assertTrue(moved > 0);

		dialog.findViewById(R.id.btStop).performClick();
		assertEquals(0, prefs().getInt("Key_ScrollSpeedValue", -1));
		assertFalse(dialog.isShowing());
		idle(1000);
		// Stop sets the stored speed to 0, and the list stays where it was.
		assertEquals(moved, rows(reader).computeVerticalScrollOffset());

		// Left running, it scrolls to the end of the bani.
		prefs().edit().putInt("Key_ScrollSpeedValue", 40).commit();
		ScrollActivityGurbani again = open("Japji Sahib").get();
		again.findViewById(R.id.fabAutoScroll).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// A stored speed of 40 opens the bar at 20 at size 24, the reverse of the scaling that
		// stored progress 5 as 10.
		assertEquals(20, ((SeekBar) dialog.findViewById(R.id.seekBar)).getProgress());
		// Done closes the dialog but leaves the scroll running.
		dialog.findViewById(R.id.btDone).performClick();
		assertFalse(dialog.isShowing());
		idle(20000);
		// canScrollVertically(1) is false only once the list has reached its bottom.
		assertFalse(rows(again).canScrollVertically(1));
	}

	@Test
	public void scrollSpeedIsScaledByTextSize()
	{
		// Pairs of text size and expected stored speed for bar progress 5.
		int[][] cases = { { 16, 5 }, { 34, 15 } };
		for (int[] sizeAndSpeed : cases)
		{
			seen().putInt("Key_FullTextArrayTextSize", sizeAndSpeed[0]).commit();
			// A new reader is opened for each case, because the text size is read when the reader
			// starts.
			open("Japji Sahib").get().findViewById(R.id.fabAutoScroll).performClick();
			((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar)).setProgress(5);
			assertEquals(sizeAndSpeed[1], prefs().getInt("Key_ScrollSpeedValue", 0));
		}
	}

	@Test
	public void readFromTopReturnsToTheFirstRowAndStopsAutoScroll()
	{
		tallRows();
		ScrollActivityGurbani reader = open("Japji Sahib").get();
		View toTop = reader.findViewById(R.id.fabScrollToTop);
		// The to-top button is hidden while the first row is in view, and appears once the list
		// has moved down.
		assertEquals(View.GONE, toTop.getVisibility());
		rows(reader).scrollToPosition(5);
		idle(100);
		assertEquals(View.VISIBLE, toTop.getVisibility());

		// Auto scroll is started directly, so the assertions also show that returning to the top
		// stops it.
		reader.startAutoScroll(20);
		toTop.performClick();
		idle(1000);
		assertEquals(0, firstRow(reader));
		// An offset of 0 after a full simulated second shows that auto scroll stopped; if it were
		// still running, the list would have moved again.
		assertEquals(0, rows(reader).computeVerticalScrollOffset());

		rows(reader).scrollToPosition(5);
		idle(100);
		reader.startAutoScroll(20);
		Shadows.shadowOf(reader).clickMenuItem(R.id.action_read_from_top);
		idle(1000);
		assertEquals(0, rows(reader).computeVerticalScrollOffset());
		assertEquals("Read from Top", ShadowToast.getTextOfLatestToast());
	}

	private static void press(View view, long heldFor)
	{
		// Only 200 ms pass on the clock, so the length of the hold is carried by the event
		// timestamps, down + heldFor.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(200);
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + heldFor, MotionEvent.ACTION_MOVE, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + heldFor, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void longPressShowsShareAndErrorButtonsForFiveSeconds()
	{
		seen().commit();
		ScrollActivityGurbani reader = open("Japji Sahib").get();
		View share = reader.findViewById(R.id.fabShare);
		View error = reader.findViewById(R.id.fabBaniError);

		press(row(reader, 1), 800);
		assertEquals(View.GONE, share.getVisibility());
		// 800 ms shows nothing and 1300 ms shows both buttons, so the long-press threshold lies
		// between those two times.
		press(row(reader, 1), 1300);
		assertEquals(View.VISIBLE, share.getVisibility());
		assertEquals(View.VISIBLE, error.getVisibility());

		share.performClick();
		// The started intent is a chooser; the send intent it wraps is held in EXTRA_INTENT.
		Intent sent = started(reader).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		// The shared text includes the pressed row's Gurmukhi line on a line of its own.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("\n॥ ਜਪੁ ॥\n"));

		error.performClick();
		Intent email = started(reader).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:", email.getDataString());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Don't Delete this line from here -> ॥ ਜਪੁ ॥ )"));

		// Both buttons hide again after the next 5000 ms of simulated time.
		idle(5000);
		assertEquals(View.GONE, share.getVisibility());
		assertEquals(View.GONE, error.getVisibility());
	}

	private static void assertStorePage(Intent intent)
	{
		assertEquals("com.android.vending", intent.getPackage());
		// This is the same link and package AppListActivity builds, so the "Nitnem" entry tapped
		// below leads back to this app's page.
		assertEquals("https://play.google.com/store/apps/details?id=com.britetec.apps.nitnemnew", intent.getDataString());
	}

	@Test
	public void drawerAndMenuItemsOpenTheirScreensAndIntents()
	{
		seen().commit();
		ScrollActivityGurbani reader = open("Japji Sahib").get();
		Menu drawer = drawerMenu(reader);

		drawer.performIdentifierAction(R.id.nav_suggestion, 0);
		Intent email = started(reader).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("Suggestion/Feedback for Nitnem App: v1.0", email.getStringExtra(Intent.EXTRA_SUBJECT));

		drawer.performIdentifierAction(R.id.nav_bani_error, 0);
		// The bani-error drawer item shows a dialog of instructions, whereas the long-press error
		// button sends an email.
		TextView howTo = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertTrue(howTo.getText().toString().startsWith("1. Please LONG PRESS on any Bani line."));

		drawer.performIdentifierAction(R.id.nav_share, 0);
		Intent share = started(reader).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.britetec.apps.nitnemnew"));

		drawer.performIdentifierAction(R.id.nav_rate_app, 0);
		assertStorePage(started(reader));
		Shadows.shadowOf(reader).clickMenuItem(R.id.action_Rate_App);
		assertStorePage(started(reader));

		drawer.performIdentifierAction(R.id.nav_app_settings, 0);
		// The drawer and the toolbar each have their own entry for settings, and both open the
		// same screen.
		assertEquals(AppSettingsActivity.class.getName(), started(reader).getComponent().getClassName());
		Shadows.shadowOf(reader).clickMenuItem(R.id.app_settings);
		assertEquals(AppSettingsActivity.class.getName(), started(reader).getComponent().getClassName());

		Shadows.shadowOf(reader).clickMenuItem(R.id.action_more_apps);
		assertEquals(AppListActivity.class.getName(), started(reader).getComponent().getClassName());
		drawer.performIdentifierAction(R.id.nav_more_apps, 0);
		// The intent started from the drawer is used to build the app list, so the list is
		// exercised as the reader launches it.
		AppListActivity apps = Robolectric.buildActivity(AppListActivity.class, started(reader)).setup().get();
		ListView list = (ListView) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Nitnem", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		assertStorePage(Shadows.shadowOf(apps).getNextStartedActivity());

		Shadows.shadowOf(reader).clickMenuItem(R.id.action_select_language);
		assertTrue(settleDrawer((DrawerLayout) reader.findViewById(R.id.drawer_layout), true));

		Shadows.shadowOf(reader).clickMenuItem(R.id.action_Exit);
		assertTrue(reader.isFinishing());
	}

	@Test
	public void readingPositionIsKeptPerBaniAndAFinishedReadReopensAtTheTop()
	{
		tallRows();
		ActivityController<ScrollActivityGurbani> reader = open("Japji Sahib");
		((LinearLayoutManager) rows(reader.get()).getLayoutManager()).scrollToPositionWithOffset(1, 0);
		idle(100);
		// The full teardown runs before the stored index is read back.
		reader.pause().stop().destroy();
		// The position is stored under "Key_Index" followed by the bani title, space included.
		assertEquals(1, prefs().getInt("Key_IndexJapji Sahib", -1));
		assertEquals(1, firstRow(open("Japji Sahib").get()));

		reader = open("Japji Sahib");
		rows(reader.get()).scrollToPosition(5);
		idle(100);
		reader.pause().stop().destroy();
		// Scrolling to row 5 brings the last of the six rows into view, and that is stored as 0
		// rather than 5, so a finished reading reopens at the top.
		assertEquals(0, prefs().getInt("Key_IndexJapji Sahib", -1));
		assertEquals(0, firstRow(open("Japji Sahib").get()));
	}

	@Test
	public void settingsApplyWhenTheReaderResumes()
	{
		seen().commit();
		ActivityController<ScrollActivityGurbani> controller = open("Japji Sahib");
		ScrollActivityGurbani reader = controller.get();
		TextView row = row(reader, 1);
		assertEquals(View.TEXT_ALIGNMENT_CENTER, row.getTextAlignment());
		// The row fills the list's width, so its text alignment decides where the text sits.
		assertEquals(rows(reader).getWidth(), row.getWidth());

		Shadows.shadowOf(reader).clickMenuItem(R.id.app_settings);
		AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class, started(reader)).setup().get();
		for (String key : new String[] { "Key_NightMode", "Key_Bold", "Key_Italic", "Key_KeepScreenAwake" })
			((CheckBoxPreference) settings.findPreference(key)).setChecked(true);
		ListPreference alignment = (ListPreference) settings.findPreference("Key_TextAlignment");
		alignment.setValue("0");
		// A pause and resume is enough: the reader applies the display settings on resume, without
		// being created again.
		controller.pause().resume();
		idle(0);

		row = row(reader, 1);
		assertEquals(Color.BLACK, ((ColorDrawable) reader.findViewById(R.id.drawer_layout).getBackground()).getColor());
		assertEquals(Color.parseColor("#DDDDDD"), colours(row)[0]);
		assertEquals(Typeface.BOLD_ITALIC, row.getTypeface().getStyle());
		// Alignment value "0" gives VIEW_START; below, "2" gives VIEW_END.
		assertEquals(View.TEXT_ALIGNMENT_VIEW_START, row.getTextAlignment());
		assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		alignment.setValue("2");
		((CheckBoxPreference) settings.findPreference("Key_NightMode")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("Key_KeepScreenAwake")).setChecked(false);
		controller.pause().resume();
		idle(0);
		row = row(reader, 1);
		assertEquals(View.TEXT_ALIGNMENT_VIEW_END, row.getTextAlignment());
		// With night mode off, Gurmukhi returns to its day colour #AD291A.
		assertEquals(Color.parseColor("#AD291A"), colours(row)[0]);
		// Turning off Keep Screen Awake clears the keep-screen-on flag from the window again.
		assertEquals(0, reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
