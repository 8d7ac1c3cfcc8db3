package com.britetec.apps.nitnemnew;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Display settings, stored in the default shared preferences that the reader and the font colour
 * screen read on resume: Key_NightMode, Key_Bold, Key_Italic, Key_TextAlignment, Key_KeepScreenAwake.
 */
public class AppSettingsActivity extends PreferenceActivity
{

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.app_settings);
	}
}
