/*
 * A settings screen that lets the user pick a display color for each language, translation and
 * info line, stored as hex strings in the "myfontColorPref" preferences file. loadPreferences
 * reads the bold, italic, night-mode and keep-screen-on flags plus every stored color into fields.
 * populateList then builds a mixed list of String section headers and ColorItem rows, choosing the
 * sections from the bani name stored under "Key_SelectBani". Tapping a row opens a color picker
 * whose result is committed under that row's key, after which populateList rebuilds the list from
 * the new values. A reset button overwrites every color key with the same defaults that
 * loadPreferences falls back to.
 */
package com.britetec.apps.nitnemnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Activity holding the shared state that the list rendering and the click handlers read, so
 * loadPreferences must run before ItemAdapter draws any row.
 */
public class AppSettingsLangColors extends android.support.v7.app.AppCompatActivity {

    /**
     * Bound in populateList and read again inside the click listener to look up the tapped item.
     */
    ListView listView;

    // Initial state of the Preferences
    boolean bold;
    /**
     * Italic preview flag; when both this and bold are set, the adapter ends on BOLD_ITALIC.
     */
    boolean italic;
    /**
     * Night mode switches the page background to black, title text to yellow, a few preview colors
     * to lighter substitutes, and the picker to its dark theme.
     */
    boolean nightMode;

    //Different SharedPreferences
    SharedPreferences prefs, defaultPrefs, fontColorPrefs;

    /**
     * Hex color strings such as "#AD291A", one per ColorItem key; each is reloaded from
     * fontColorPrefs on every loadPreferences call.
     */
    String colorGurmukhi, colorHindi, colorUrdu, colorRoman, colorEnglishTransliteration, colorPunjabiMeanings,
            colorPunjabiManmohan, colorPunjabiProfSahib, colorTeekaPunjabiFaridkot, colorPunjabiTeekaSGPC,
            colorEnglishTranslation, colorEnglishManmohan, colorHindiTeekaFaridkot, colorLineInfo, colorAuthor;

    /**
     * Root layout whose background loadPreferences sets to black or white.
     */
    RelativeLayout relativeLayout;

    /**
     * Dismissed in onResume only when it is non-null.
     */
    ProgressDialog progressDialog;

    // This is required for the List to display different Row Sections
    final ArrayList<Object> items = new ArrayList<>();

    /**
     * Adapter over the shared items list, where a String entry renders as a section header and a
     * ColorItem renders as a tappable color row.
     */
    public class ItemAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<Object> items;

        /**
         * Keeps a reference to the list passed in, so clearing and refilling that list in
         * populateList changes what this adapter would show.
         */
        public ItemAdapter(Context context, ArrayList<Object> items) {
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Must match the number of distinct values getItemViewType returns (0 and 1) so the
         * ListView keeps separate view pools.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Any entry that is not a ColorItem, in practice the header Strings, is reported as type
         * 1.
         */
        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            if (item instanceof ColorItem) {
                return 0;
            } else {
                return 1;
            }
        }

        /**
         * Disabling header rows keeps them from triggering the click listener, which casts every
         * clicked item to ColorItem.
         */
        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == 0;
        }

        /**
         * Inflates a fresh row on every call instead of reusing convertView, so each row reflects
         * the current bold, italic and night-mode fields.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.activity_lang_color_settings_item, parent, false);
                    ColorItem colorItem = (ColorItem) getItem(position);
                    TextView tvTitle = convertView.findViewById(R.id.tvLangName);
                    TextView tvPreview = convertView.findViewById(R.id.tvPreviewText);
                    // Each setTypeface call starts from the current typeface; with both flags set
                    // the last branch overrides the first two and yields BOLD_ITALIC.
                    if (bold) {
                        tvPreview.setTypeface(tvPreview.getTypeface(), Typeface.BOLD);
                    }
                    if (italic) {
                        tvPreview.setTypeface(tvPreview.getTypeface(), Typeface.ITALIC);
                    }
                    if (italic && bold) {
                        tvPreview.setTypeface(tvPreview.getTypeface(), Typeface.BOLD_ITALIC);
                    }
                    // Color.parseColor throws IllegalArgumentException on a malformed string;
                    // values saved by this screen always have the form "#RRGGBB".
                    tvPreview.setTextColor(Color.parseColor(colorItem.getColor()));
                    // In night mode only three exact stored values are swapped for more readable
                    // ones, for example the default "#000000" of the line and author rows shows as
                    // "#999999"; every other color is kept as stored.
                    if (nightMode) {
                        tvTitle.setTextColor(Color.YELLOW);
                        switch(colorItem.getColor()) {
                            case "#AD291A":
                                tvPreview.setTextColor(Color.parseColor("#DDDDDD"));
                                break;
                            case "#111111":
                                tvPreview.setTextColor(Color.parseColor("#8A2BE2"));
                                break;
                            case "#000000":
                                tvPreview.setTextColor(Color.parseColor("#999999"));
                                break;
                        }
                    }
                    else {
                        tvTitle.setTextColor(Color.BLACK);
                    }
                    tvPreview.setText(colorItem.getPreviewText());
                    tvTitle.setText(colorItem.getTitle());
                    break;
                // Header rows carry only their String title and no preview text.
                case 1:
                    convertView = inflater.inflate(R.layout.activity_lang_color_settings_section_header, parent, false);
                    String headerTitle = (String) getItem(position);
                    TextView tvHeaderTitle = convertView.findViewById(R.id.headerTitle);
                    tvHeaderTitle.setText(headerTitle);
                    break;
            }
            return convertView;
        }
    }

    /**
     * Holds one color row's label, sample text, current hex color and the preference key that a
     * picked color is saved under.
     */
    public class ColorItem {
        private String color, title, key, previewText;

        public ColorItem(String title, String previewText, String color, String key) {
            this.title = title;
            this.previewText = previewText;
            this.color = color;
            this.key = key;
        }

        public String getColor() {
            return color;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getPreviewText() {
            return previewText;
        }
    }

    /**
     * Rebuilds the whole list from freshly loaded preferences; it is called from onCreate, after
     * each picked color and after a reset.
     */
    @SuppressLint("ResourceType")
    private void populateList() {
        // Listview Data
        if (items != null) {
            // Emptying the list first keeps repeated calls from appending a second copy of every
            // row.
            items.clear();
        }

        // Must run before any ColorItem is built, because each row captures its color string from
        // the fields when it is constructed.
        loadPreferences();

        listView = findViewById(R.id.list);

        // The bani name saved under "Key_SelectBani"; if it matches none of the names below, only
        // the script section and the line and author section are shown.
        String selectedBani = prefs.getString("Key_SelectBani", "");

        // Listview Data
        if (selectedBani.equals(getString(R.string.header_text_ardaas_english))) {
            // For this bani only two script rows are offered instead of the five in the else
            // branch.
            items.add("Change Language Font Colors");
            items.add(new ColorItem(getString(R.string.nav_lang_gurmukhi), "\u0a74 \u0a38\u0a24\u0a3f\u0a17\u0a41\u0a30 \u0a2a\u0a4d\u0a30\u0a38\u0a3e\u0a26\u0a3f \u0965", colorGurmukhi, "Key_ColorGurmukhi"));
            items.add(new ColorItem(getString(R.string.nav_lang_english_transliteration), "Ik Onkar Satgur Prasadh", colorEnglishTransliteration, "Key_ColorEnglishTransliteration"));
        }
        else {
            items.add("Change Language Font Colors");
            items.add(new ColorItem(getString(R.string.nav_lang_gurmukhi), "\u0a74 \u0a38\u0a24\u0a3f\u0a17\u0a41\u0a30 \u0a2a\u0a4d\u0a30\u0a38\u0a3e\u0a26\u0a3f \u0965", colorGurmukhi, "Key_ColorGurmukhi"));
            items.add(new ColorItem(getString(R.string.nav_lang_hindi), "\u0a74 \u0938\u0924\u093f\u0917\u0941\u0930 \u092a\u094d\u0930\u0938\u093e\u0926\u093f \u0965", colorHindi, "Key_ColorHindi"));
            items.add(new ColorItem(getString(R.string.nav_lang_urdu), "\u0627\u0651\u06a9 \u0627\u0648\u0646\u064e\u06a9\u0627\u0631 \u0633\u0650\u062a\u06af\u064f\u0631 \u067e\u0631\u0633\u0627\u0650\u062f \u0640", colorUrdu, "Key_ColorUrdu"));
            items.add(new ColorItem(getString(R.string.nav_lang_roman), "ik-\u014d\u1e45k\u0101r satgur pras\u0101d", colorRoman, "Key_ColorRoman"));
            items.add(new ColorItem(getString(R.string.nav_lang_english_transliteration), "Ik Onkar Satgur Prasadh", colorEnglishTransliteration, "Key_ColorEnglishTransliteration"));
        }

        // Listview Data
        if (selectedBani.equals(getString(R.string.header_text_japjisahib_english))
                || selectedBani.equals(getString(R.string.header_text_anandsahib_english))
                || selectedBani.equals(getString(R.string.header_text_rehraassahib_english))
                || selectedBani.equals(getString(R.string.header_text_kirtansohila_english))
                || selectedBani.equals(getString(R.string.header_text_sukhmanisahib_english))) {
            // Shown only for the five banis in this condition: five Punjabi translation rows, then
            // a Hindi and English section with three rows.
            items.add("Change Punjabi (\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40) Translation Font Colors");
            items.add(new ColorItem(getString(R.string.nav_lang_punjabi_profsahib), "\u0a05\u0a15\u0a3e\u0a32 \u0a2a\u0a41\u0a30\u0a16 \u0a07\u0a71\u0a15 \u0a39\u0a48\u0964", colorPunjabiProfSahib, "Key_ColorPunjabiProfSahib_RattanSingh"));
            items.add(new ColorItem(getString(R.string.nav_lang_punjabimanmohan), "\u0a35\u0a3e\u0a39\u0a3f\u0a17\u0a41\u0a30\u0a42 \u0a15\u0a47\u0a35\u0a32 \u0a07\u0a15 \u0a39\u0a48\u0964", colorPunjabiManmohan, "Key_ColorPunjabiManmohan"));
            items.add(new ColorItem(getString(R.string.nav_lang_punjabimeanings), "\u0a35\u0a3e\u0a39\u0a3f\u0a17\u0a41\u0a30\u0a42 \u0a15\u0a47\u0a35\u0a32 \u0a07\u0a15 \u0a39\u0a48\u0964", colorPunjabiMeanings, "Key_ColorPunjabiMeanings"));
            items.add(new ColorItem(getString(R.string.nav_lang_punjabi_teekasgpc), "\u0a35\u0a3e\u0a39\u0a3f\u0a17\u0a41\u0a30\u0a42 \u0a15\u0a47\u0a35\u0a32 \u0a07\u0a15 \u0a39\u0a48\u0964", colorPunjabiTeekaSGPC, "Key_ColorPunjabiTeekaSGPC"));
            items.add(new ColorItem(getString(R.string.nav_lang_punjabi_teekafaridkot), "\u0a35\u0a3e\u0a39\u0a3f\u0a17\u0a41\u0a30\u0a42 \u0a15\u0a47\u0a35\u0a32 \u0a07\u0a15 \u0a39\u0a48\u0964", colorTeekaPunjabiFaridkot, "Key_ColorTeekaPunjabiFaridkot"));
            items.add("Change Hindi/English Translation Font Colors");
            items.add(new ColorItem(getString(R.string.nav_lang_hindi_teekafaridkot), "\u0a74 \u0938\u0924\u093f\u0917\u0941\u0930 \u092a\u094d\u0930\u0938\u093e\u0926\u093f \u0965", colorHindiTeekaFaridkot, "Key_ColorHindiTeekaFaridkot"));
            items.add(new ColorItem(getString(R.string.nav_lang_englishtranslation), "One Universal Creator", colorEnglishTranslation, "Key_ColorEnglishTranslation"));
            items.add(new ColorItem(getString(R.string.nav_lang_englishmanmohan), "There is one God", colorEnglishManmohan, "Key_ColorEnglishManmohan"));
        }

        // Listview Data
        if (selectedBani.equals(getString(R.string.header_text_jaapsahib_english))
                || selectedBani.equals(getString(R.string.header_text_chaupaisahib_english))) {
            // These two banis get one Punjabi and one English translation row, each under its own
            // header.
            items.add("Change Punjabi (\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40) Translation Font Colors");
            items.add(new ColorItem(getString(R.string.nav_lang_punjabi_profsahib), "\u0a05\u0a15\u0a3e\u0a32 \u0a2a\u0a41\u0a30\u0a16 \u0a07\u0a71\u0a15 \u0a39\u0a48\u0964", colorPunjabiProfSahib, "Key_ColorPunjabiProfSahib_RattanSingh"));
            items.add("Change English Translation Font Colors");
            items.add(new ColorItem(getString(R.string.nav_lang_englishtranslation), "One Universal Creator", colorEnglishTranslation, "Key_ColorEnglishTranslation"));
        }

        // Adds a second header and an English translation row for the same bani that took the
        // first branch above.
        if (selectedBani.equals(getString(R.string.header_text_ardaas_english))) {
            items.add("Change Language Font Colors");
            items.add(new ColorItem(getString(R.string.nav_lang_englishtranslation), "One Universal Creator", colorEnglishTranslation, "Key_ColorEnglishTranslation"));
        }

        // Appended for every bani, so each list ends with the line-info and author rows.
        items.add("Change Line and Author Info Font Colors");
        items.add(new ColorItem(getString(R.string.nav_lineinfo), "\u0a74 \u0a38\u0a24\u0a3f\u0a17\u0a41\u0a30 \u0a2a\u0a4d\u0a30\u0a38\u0a3e\u0a26\u0a3f \u0965", colorLineInfo, "Key_ColorLineInfo"));
        items.add(new ColorItem(getString(R.string.nav_author), "\u0a74 \u0a38\u0a24\u0a3f\u0a17\u0a41\u0a30 \u0a2a\u0a4d\u0a30\u0a38\u0a3e\u0a26\u0a3f \u0965", colorAuthor, "Key_ColorAuthor"));

        // A new adapter is attached on each rebuild, so the ListView draws from the updated items
        // at once.
        ItemAdapter adapter = new ItemAdapter(this, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds only because isEnabled stops header rows from reaching this
                // listener.
                ColorItem item = (ColorItem) listView.getAdapter().getItem(position);
                // Captured as final so the anonymous picker listener can use the key and starting
                // color after this method returns.
                final String color = item.getColor();
                final String key = item.getKey();

                com.azeesoft.lib.colorpicker.ColorPickerDialog colorPicker;
                colorPicker = com.azeesoft.lib.colorpicker.ColorPickerDialog.createColorPickerDialog(AppSettingsLangColors.this);
                // In night mode the light-themed dialog just created is replaced by a dark-themed
                // one.
                if (nightMode) {
                    colorPicker = com.azeesoft.lib.colorpicker.ColorPickerDialog.createColorPickerDialog(AppSettingsLangColors.this, com.azeesoft.lib.colorpicker.ColorPickerDialog.DARK_THEME);
                }
                colorPicker.setOnColorPickedListener(new com.azeesoft.lib.colorpicker.ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(int pickedColor, String hexVal) {

                        // Writes go to the same "myfontColorPref" file that loadPreferences reads
                        // from.
                        fontColorPrefs = getSharedPreferences("myfontColorPref", MODE_PRIVATE);
                        SharedPreferences.Editor edit = fontColorPrefs.edit();
                        // Masking with 0xFFFFFF drops the alpha byte and %06X zero-pads, for
                        // example 0xFF00000A becomes "#00000A" and 0xFF1A2B3C becomes "#1A2B3C", a
                        // form that Color.parseColor accepts later.
                        String hexColor = String.format("#%06X", (0xFFFFFF & pickedColor));
                        edit.putString(key, hexColor);
                        // commit writes synchronously, so the populateList call below reads the
                        // new value rather than the old one.
                        edit.commit();
                        // Rebuilding makes the tapped row, and any later tap on it, start from the
                        // newly saved color.
                        populateList();
                    }
                });
                // Starts the picker on the row's current stored color.
                colorPicker.setLastColor(Color.parseColor(color));
                // The opacity bar is hidden because the save step above discards alpha anyway.
                colorPicker.hideOpacityBar();
                colorPicker.show();
            }

        });
    }

    //	 Load stored Preferences
    private void loadPreferences() {

        // General app preferences; only the selected bani is read from here.
        prefs = getSharedPreferences("mySharedPref", MODE_PRIVATE);

        // The bold, italic, keep-screen-on and night-mode flags come from the default preferences
        // file, not from mySharedPref.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        bold = defaultPrefs.getBoolean("Key_Bold", false);
        italic = defaultPrefs.getBoolean("Key_Italic", false);

        // Get general Preferences
        boolean keepScreenOn = defaultPrefs.getBoolean("Key_KeepScreenAwake", false);
        // The window flag is added or cleared each time, so turning the setting off takes effect
        // when this runs again, as in onResume.
        if(keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        nightMode = defaultPrefs.getBoolean("Key_NightMode", false);
        relativeLayout = findViewById(R.id.relative_layout);
        int bgColor;
        if (nightMode) {
            bgColor = Color.BLACK;
        }
        else {
            bgColor = Color.WHITE;
        }
        // Applied on every call, so a night-mode change is picked up on resume.
        relativeLayout.setBackgroundColor(bgColor);

        fontColorPrefs = getSharedPreferences("myfontColorPref", MODE_PRIVATE);
        // Each fallback default here must match the value the reset button writes for the same
        // key, or a reset would show different colors from a fresh install.
        colorGurmukhi = fontColorPrefs.getString("Key_ColorGurmukhi", "#AD291A");
        colorHindi = fontColorPrefs.getString("Key_ColorHindi", "#F7941D");
        colorUrdu = fontColorPrefs.getString("Key_ColorUrdu", "#0B9444");
        colorRoman = fontColorPrefs.getString("Key_ColorRoman", "#2E3192");
        colorEnglishTransliteration = fontColorPrefs.getString("Key_ColorEnglishTransliteration", "#2E3192");
        colorPunjabiMeanings = fontColorPrefs.getString("Key_ColorPunjabiMeanings", "#111111");
        colorPunjabiManmohan = fontColorPrefs.getString("Key_ColorPunjabiManmohan", "#0B9444");
        colorPunjabiProfSahib = fontColorPrefs.getString("Key_ColorPunjabiProfSahib_RattanSingh", "#FF33FF");
        colorTeekaPunjabiFaridkot = fontColorPrefs.getString("Key_ColorTeekaPunjabiFaridkot", "#00ACED");
        colorPunjabiTeekaSGPC = fontColorPrefs.getString("Key_ColorPunjabiTeekaSGPC", "#603814");
        colorEnglishTranslation = fontColorPrefs.getString("Key_ColorEnglishTranslation", "#F385B6");
        colorEnglishManmohan = fontColorPrefs.getString("Key_ColorEnglishManmohan", "#ED1B24");
        colorHindiTeekaFaridkot = fontColorPrefs.getString("Key_ColorHindiTeekaFaridkot", "#00ACED");
        colorLineInfo = fontColorPrefs.getString("Key_ColorLineInfo", "#000000");
        colorAuthor = fontColorPrefs.getString("Key_ColorAuthor", "#000000");
    }

    /**
     * Long-duration toast used to confirm the result of the reset dialog.
     */
    public void showToast(String message) {

        Toast.makeText(this, message,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadPreferences, which looks up relative_layout with
        // findViewById.
        setContentView(R.layout.activity_lang_color_settings_main);

        // Sets the window flags and background before the list is built; populateList loads the
        // preferences again itself.
        loadPreferences();

        Button btResetColors = findViewById(R.id.btResetColors);
        btResetColors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirmation dialog; only the positive button changes any stored colors.
                new AlertDialog.Builder(AppSettingsLangColors.this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("Are you sure?")
                        .setMessage("All of your saved colors for every language will be changed back to default.")
                        .setPositiveButton("Yes, Reset Colors", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Writes each of the fifteen color keys with its default, so keys
                                // never saved before are also stored explicitly afterward.
                                fontColorPrefs = getSharedPreferences("myfontColorPref", MODE_PRIVATE);
                                SharedPreferences.Editor edit = fontColorPrefs.edit();
                                edit.putString("Key_ColorGurmukhi", "#AD291A");
                                edit.putString("Key_ColorHindi", "#F7941D");
                                edit.putString("Key_ColorUrdu", "#0B9444");
                                edit.putString("Key_ColorRoman", "#2E3192");
                                edit.putString("Key_ColorEnglishTransliteration", "#2E3192");
                                edit.putString("Key_ColorPunjabiMeanings", "#111111");
                                edit.putString("Key_ColorPunjabiManmohan", "#0B9444");
                                edit.putString("Key_ColorPunjabiProfSahib_RattanSingh", "#FF33FF");
                                edit.putString("Key_ColorTeekaPunjabiFaridkot", "#00ACED");
                                edit.putString("Key_ColorPunjabiTeekaSGPC", "#603814");
                                edit.putString("Key_ColorEnglishTranslation", "#F385B6");
                                edit.putString("Key_ColorEnglishManmohan", "#ED1B24");
                                edit.putString("Key_ColorHindiTeekaFaridkot", "#00ACED");
                                edit.putString("Key_ColorLineInfo", "#000000");
                                edit.putString("Key_ColorAuthor", "#000000");
                                // Synchronous commit so the showToast and populateList calls after
                                // it see the defaults.
                                edit.commit();
                                showToast("Languages font colors changed to default value.");
                                // Rebuilds the list so every row's preview and its next picker
                                // start from the default color.
                                populateList();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showToast("You made no changes.");
                            }
                        }).show();
            }
        });
        // Closes the screen; picked colors are already committed at pick time, so nothing is saved
        // here.
        Button btDone = findViewById(R.id.btDone);
        btDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Populate list
        populateList();
    }

    /**
     * Runs after onCreate and after returning from elsewhere, reapplying the screen-awake flag,
     * night-mode background and color fields without rebuilding the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Loading Prefs only. Since populateList() is created separately and loadPrefs is a part of it
        //also all of this gets called inside onCreate as well.
        loadPreferences();
        // Guarded because progressDialog is null unless a dialog has been assigned to it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
