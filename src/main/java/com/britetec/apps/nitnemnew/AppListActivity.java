/*
 * Shows the maker's apps as a one-column list built in code, and on a tap sends a view intent for
 * that app's store page, limited to the store app's package.
 */
package com.britetec.apps.nitnemnew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * "More apps": the maker's apps, named in R.array.more_apps_names with their package ids in
 * R.array.more_apps_packages. A tap opens that app's store page.
 */
public class AppListActivity extends AppCompatActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read once and captured by the listener; the tapped position indexes this array as well
		// as the names array, so both must keep the same order and length.
		final String[] packages = getResources().getStringArray(R.array.more_apps_packages);

		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.more_apps_names)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
						+ packages[position]));
				// Only the store app may handle the link; if it is not installed, startActivity
				// throws ActivityNotFoundException.
				intent.setPackage("com.android.vending");
				startActivity(intent);
			}
		});
		setContentView(listView);
	}
}
