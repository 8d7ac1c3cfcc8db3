package com.britetec.apps.nitnemnew;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the launcher activity as Android does and prints the banis
 * it lists. Outside the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{

	@Test
	public void start()
	{
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView banis = (ListView) ((android.view.ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < banis.getAdapter().getCount(); i++)
			System.out.println(banis.getAdapter().getItem(i));
	}
}
