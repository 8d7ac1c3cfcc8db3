/*
 * Builds the launcher list from string resources, so each saved title is the text of the current
 * locale. A tap writes the title to the private "mySharedPref" file and then starts the reader.
 * The reader is given nothing in its intent, so this stored title is the only way the choice
 * reaches it.
 */
package com.britetec.apps.nitnemnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Launcher: lists the banis. A tap saves the chosen title under Key_SelectBani, where the reader
 * and the font colour screen read it, and opens the reader.
 */
public class MainActivity extends AppCompatActivity
{

	/**
	 * The order here sets the list positions; position 1, the second entry, is the one
	 * LauncherTest taps and expects to open Jaap Sahib.
	 */
	private static final int[]	BANI_TITLES	= { R.string.header_text_japjisahib_english,
			R.string.header_text_jaapsahib_english, R.string.header_text_tavprasad_english,
			R.string.header_text_chaupaisahib_english, R.string.header_text_anandsahib_english,
			R.string.header_text_rehraassahib_english, R.string.header_text_kirtansohila_english,
			R.string.header_text_sukhmanisahib_english, R.string.header_text_ardaas_english };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final String[] titles = new String[BANI_TITLES.length];
		for (int i = 0; i < titles.length; i++)
			titles[i] = getString(BANI_TITLES[i]);

		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The title text is stored, not the position. commit() writes synchronously and
				// returns only after storing, so the value is in place before startActivity is
				// called.
				getSharedPreferences("mySharedPref", MODE_PRIVATE).edit()
						.putString("Key_SelectBani", titles[position]).commit();
				startActivity(new Intent(MainActivity.this, ScrollActivityGurbani.class));
			}
		});
		setContentView(listView);
	}
}
