/*
 * Follows the launcher to the reader: it taps the second bani, builds the reader from the intent
 * the launcher started, and checks the title, the row count and the first row against the Jaap
 * Sahib resources.
 */
package com.britetec.apps.nitnemnew;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{

	@Test
	public void tapOnBaniOpensReaderOnThatBani()
	{
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The launcher sets its ListView directly as the content view, so the list is the only
		// child of android.R.id.content.
		ListView banis = (ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		// One entry for each of the nine titles.
		assertEquals(9, banis.getAdapter().getCount());
		banis.performItemClick(null, 1, 1);

		Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
		ScrollActivityGurbani reader = Robolectric.buildActivity(ScrollActivityGurbani.class, started).setup().get();
		assertEquals("Jaap Sahib", reader.getTitle().toString());
		RecyclerView rows = (RecyclerView) reader.findViewById(R.id.recycler);
		// The reader shows one adapter item for each entry of the bani's text array.
		assertEquals(reader.getResources().getStringArray(R.array.full_text_array_jaapsahib).length,
				rows.getAdapter().getItemCount());
		TextView first = (TextView) rows.getChildAt(0);
		assertEquals("ੴ ਸਤਿਗੁਰ ਪ੍ਰਸਾਦਿ ॥", first.getText().toString());
	}
}
