/*
 * Phone-side settings screen for a Wear watch face. It reads the stored config data item of the
 * paired watch and fills switches, spinners, color swatches and a label from it, then sends each
 * later change to the watch as a one-off message. The launching intent sets the target: its action
 * picks the Slim or Runner path and an extra gives the watch's node id. Loading runs from
 * onWindowFocusChanged through getDataCallback, which sets alreadyInitialize, shows the container
 * and only then attaches the change listeners. sendConfigUpdateMessage drops any change made
 * before that, or when no peer id is known. Color dialogs report back through the listener
 * interfaces, and the activity also starts WeatherService, asking first for location permission on
 * API 23 and up.
 */
package com.torlato.axel;

import android.Manifest;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.larswerkman.holocolorpicker.ColorPicker;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_weather_watch_face_config)
public class WeatherWatchFaceConfigActivity extends RoboActivity implements MyDialogFragment.UserNameListener, MyDialogFragmentWatch.UserNameListenerWatch, MyDialogFragmentPhone.UserNameListenerPhone, MyDialogFragmentHands.UserNameListenerHands, ColorPicker.OnColorChangedListener {
    private static final String TAG = "WeatherWatchFaceConfig";
    private static final String LABEL = "AXEL";
    /**
     * Values stored under KEY_CONFIG_TIMEUNIT: a checked time-unit switch means 12-hour and stores
     * 0, unchecked stores 1.
     */
    private static final int TIMEUNIT12 = 0;
    private static final int TIMEUNIT24 = 1;
    /**
     * The interactive, mini-ambient and smooth switches store their OFF value, 0, when checked and
     * their ON value, 1, when unchecked.
     */
    private static final int INTERACTIVE_OFF = 0;
    private static final int INTERACTIVE_ON = 1;
    private static final int MINIAMB_OFF = 0;
    private static final int MINIAMB_ON = 1;
    /**
     * Full ambient is the other way round: OFF is 1 and is what a checked switch stores, while ON
     * is 0.
     */
    private static final int FULLAMB_OFF = 1;
    private static final int FULLAMB_ON = 0;
    private static final int SMOOTH_OFF = 0;
    private static final int SMOOTH_ON = 1;

    /**
     * Shortcut ids in the numbering of returnShortcutInt, starting at 2, 0, 8 and 6. These
     * starting values pick the spinner rows in getDataCallback whenever the stored config lacks a
     * shortcut key or could not be read.
     */
    private int shortcutOne = 2;
    private int shortcutTwo = 0;
    private int shortcutThree = 8;
    private int shortcutFour = 6;


    Button mButton;
    EditText mEdit;
    /**
     * Last known color of each swatch. It is passed to the matching dialog's newInstance so the
     * dialog opens on it, and it is set both from the config by the setUp methods and from each
     * dialog's result.
     */
    private int colorToSendToButton;
    private int colorToSendToButtonWatch;
    private int colorToSendToButtonPhone;
    private int colorToSendToButtonHands;



	// Used for both sending and receiving the config in the form of DataMap.
	public static final String KEY_CONFIG_THEME = "Theme";
    /**
     * getDataCallback reads the stored item back by these same strings, so renaming one means a
     * value saved under the old name is no longer found. Note that the value of KEY_CONFIG_BAT is
     * "Phone".
     */
    public static final String KEY_CONFIG_WATCH = "Watch";
    public static final String KEY_CONFIG_BAT = "Phone";
    public static final String KEY_CONFIG_HANDS = "Hands";
    public static final String KEY_CONFIG_LABEL = "Label";
	public static final String KEY_CONFIG_TEMPERATURE_SCALE = "TemperatureScale";
    public static final String KEY_CONFIG_TIMEUNIT = "TimeUnit";
    public static final String KEY_CONFIG_INTERACTIVE = "Interactive";
    public static final String KEY_CONFIG_MINIAMB = "Miniamb";
    public static final String KEY_CONFIG_FULLAMB = "Fullamb";
    public static final String KEY_CONFIG_SMOOTH = "Smooth";
    public static final String KEY_CONFIG_REQUIRE_INTERVAL = "RequireInterval";

    public static final String KEY_CONFIG_SHORTCUT_ONE = "Shortcutone";
    public static final String KEY_CONFIG_SHORTCUT_TWO = "Shortcuttwo";
    public static final String KEY_CONFIG_SHORTCUT_THREE = "Shortcutthree";
    public static final String KEY_CONFIG_SHORTCUT_FOUR = "Shortcutfour";

	/**
	 * The two paths chosen in onCreate both begin with this prefix, followed by Slim or Runner.
	 */
	public static final String PATH_CONFIG = "/WeatherWatchFace/Config/";

    // Sent by WeatherService.
    public static final String KEY_WEATHER_TEMPERATURE = "Temperature";
    public static final String KEY_WEATHER_CONDITION = "Condition";
    public static final String PATH_WEATHER = "/WeatherWatchFace/Weather";

    /**
     * Starts as 12-hour until the stored config says otherwise.
     */
    private int mTimeUnit = TIMEUNIT12;



    // Info used to load intended activity depending on watch face type.
	private String mSource;
	/**
	 * Path of the config, chosen in onCreate from the intent action. It names the data item read
	 * in onWindowFocusChanged and is the message path of every update.
	 */
	private String mPath;
	/**
	 * Node id of the watch, taken from the launching intent. It is the authority of the config URI
	 * and the message target; while it is null, nothing is sent.
	 */
	private String mPeerId;
	/**
	 * Set once getDataCallback has run. It stops further fetches in onWindowFocusChanged and opens
	 * sendConfigUpdateMessage.
	 */
	private boolean alreadyInitialize;

	// The configurations that user can update.
	@InjectView(R.id.container)
	private ViewGroup mContainer;
    /**
     * Color swatches looked up in onCreate: surfaceView shows the theme color, surfaceView3 the
     * watch color, surfaceView4 the color under KEY_CONFIG_BAT, and surfaceView5 the hands color.
     */
    private View surfaceView, surfaceView3, surfaceView4, surfaceView5;
    private Shape surfaceViewColor;
	private int mTheme;
    /**
     * Hold the stored values read in getDataCallback.
     */
    private int mHands, mWatch, mPhone;
    private String mLabel;

	@InjectView(R.id.switch_time_unit)
    private Switch mTimeUnitSwitch;
    @InjectView(R.id.switch_smooth)
    private Switch mSmoothSwitch;
    @InjectView(R.id.switch_interactive)
    private Switch mInteractiveSwitch;
    @InjectView(R.id.switch_miniamb)
    private Switch mMiniambSwitch;
    @InjectView(R.id.switch_fullamb)
    private Switch mFullambSwitch;
    @InjectView(R.id.appshortcut1)
    private Spinner mAppShortcutOne;
    @InjectView(R.id.appshortcut2)
    private Spinner mAppShortcutTwo;
    @InjectView(R.id.appshortcut3)
    private Spinner mAppShortcutThree;
    @InjectView(R.id.appshortcut4)
    private Spinner mAppShortcutFour;
	@InjectView(R.id.scaleRadioGroup)
	private RadioGroup mScaleRadioGroup;
    @InjectView(R.id.preview_image)
    private ImageView mPreviewImage;

    @InjectView(R.id.intervalSpinner)
    private Spinner mIntervalSpinner;
    /**
     * Stored refresh interval in milliseconds. It stays 0 when the config has no value; the
     * interval spinner then keeps its current row unless one of its entries also converts to 0.
     */
    private int interval;

    @InjectView(R.id.btn_refresh_button)
    private View mManualUpdateButton;


	/**
	 * Built in onCreate, connected in onStart and disconnected in onStop; both the data-item read
	 * and the messages go through it.
	 */
	private GoogleApiClient mGoogleApiClient;


    @InjectView(R.id.view_logo)
    private View mLogo;
    @InjectView(R.id.promofalc_image)
    private View mPromoFalcImage;
    @InjectView(R.id.promoairb_image)
    private View mPromoAirbImage;
    @InjectView(R.id.promofue_image)
    private View mPromoFueImage;
    @InjectView(R.id.promospace_image)
    private View mPromoSpaceImage;
    @InjectView(R.id.promoswo_image)
    private View mPromoSwoImage;
    @InjectView(R.id.promoube_image)
    private View mPromoUbeImage;

	// Applies the stored config to the views, then starts sending changes to the watch.
	ResultCallback<DataApi.DataItemResult> getDataCallback = new ResultCallback<DataApi.DataItemResult>() {
		@Override
		public void onResult(DataApi.DataItemResult dataItemResult) {
			// A failed read or a missing item skips all config loading. The spinner matching, the
			// listener wiring and the reveal further down still run, so the screen then works from
			// the field defaults.
			if (dataItemResult.getStatus().isSuccess() && dataItemResult.getDataItem() != null) {
				DataMap config = DataMapItem.fromDataItem(dataItemResult.getDataItem()).getDataMap();
				// A stored 1 means Celsius; any other number, or no key at all, selects
				// Fahrenheit.
				if (config.containsKey(KEY_CONFIG_TEMPERATURE_SCALE)) {
					if (config.getInt(KEY_CONFIG_TEMPERATURE_SCALE) == 1) {
						mScaleRadioGroup.check(R.id.celsiusRadioButton);
					} else {
						mScaleRadioGroup.check(R.id.fahrenheitRadioButton);
					}
				} else {
					mScaleRadioGroup.check(R.id.fahrenheitRadioButton);
				}
                // The theme, watch, phone and hands colors and the label are copied into fields
                // here. setUpAllPickers below applies them to the views from the same map.
                if (config.containsKey(KEY_CONFIG_THEME)) {
                    mTheme = config.getInt(KEY_CONFIG_THEME);
                    Log.d(TAG, "ResultCallback mTheme: " + mTheme);
                }
                if (config.containsKey(KEY_CONFIG_WATCH)) {
                    mWatch = config.getInt(KEY_CONFIG_WATCH);
                    Log.d(TAG, "ResultCallback mTheme: " + mWatch);
                }
                if (config.containsKey(KEY_CONFIG_BAT)) {
                    mPhone = config.getInt(KEY_CONFIG_BAT);
                    Log.d(TAG, "ResultCallback mTheme: " + mPhone);
                }
                if (config.containsKey(KEY_CONFIG_HANDS)) {
                    mHands = config.getInt(KEY_CONFIG_HANDS);
                    Log.d(TAG, "ResultCallback mTheme: " + mHands);
                }
                if (config.containsKey(KEY_CONFIG_LABEL)) {
                    mLabel = config.getString(KEY_CONFIG_LABEL);
                    Log.d(TAG, "ResultCallback mTheme: " + mTheme);
                }
                // Checked means 12-hour. The switches get their state here, before their listeners
                // exist, so loading the stored state sends nothing back to the watch.
                if (config.containsKey(KEY_CONFIG_TIMEUNIT)) {
                    mTimeUnit = config.getInt(KEY_CONFIG_TIMEUNIT);
                    mTimeUnitSwitch.setChecked(mTimeUnit == TIMEUNIT12);
                }

                // Checked when the stored value is 0 (INTERACTIVE_OFF), matching the mapping in
                // the listener below.
                if (config.containsKey(KEY_CONFIG_INTERACTIVE)) {
                    mInteractive = config.getInt(KEY_CONFIG_INTERACTIVE);
                    mInteractiveSwitch.setChecked(mInteractive == INTERACTIVE_OFF);
                }


                if (config.containsKey(KEY_CONFIG_MINIAMB)) {
                    mMiniamb = config.getInt(KEY_CONFIG_MINIAMB);
                    mMiniambSwitch.setChecked(mMiniamb == MINIAMB_OFF);
                }

                if (config.containsKey(KEY_CONFIG_FULLAMB)) {
                    mFullamb = config.getInt(KEY_CONFIG_FULLAMB);
                    // Checked when the stored value is 1, which is FULLAMB_OFF here.
                    mFullambSwitch.setChecked(mFullamb == FULLAMB_OFF);
                }

                if (config.containsKey(KEY_CONFIG_SMOOTH)) {
                    mSmooth = config.getInt(KEY_CONFIG_SMOOTH);
                    mSmoothSwitch.setChecked(mSmooth == SMOOTH_OFF);
                }

                if (config.containsKey(KEY_CONFIG_REQUIRE_INTERVAL)) {
                    // This value is matched against the spinner entries in the interval loop
                    // below.
                    interval = config.getInt(KEY_CONFIG_REQUIRE_INTERVAL);
                }


                // Records the stored id in its field. The name-matching loops after this block
                // select the row again from that field, and they decide the final selection.
                if (config.containsKey(KEY_CONFIG_SHORTCUT_ONE)) {
                    shortcutOne = config.getInt(KEY_CONFIG_SHORTCUT_ONE);
                    ArrayAdapter myAdap = (ArrayAdapter) mAppShortcutOne.getAdapter();
                    int spinnerPosition = myAdap.getPosition(shortcutOne);

                    mAppShortcutOne.setSelection(spinnerPosition);
                    Log.v(TAG, "shortcutOne = item.getInt(KEY_CONFIG_SHORTCUT_ONE) ) " + shortcutOne);
                }

                if (config.containsKey(KEY_CONFIG_SHORTCUT_TWO)) {
                    shortcutTwo = config.getInt(KEY_CONFIG_SHORTCUT_TWO);
                    ArrayAdapter myAdap = (ArrayAdapter) mAppShortcutTwo.getAdapter();
                    int spinnerPosition = myAdap.getPosition(shortcutTwo);

                    mAppShortcutTwo.setSelection(spinnerPosition);
                    Log.v(TAG, " shortcutTwo = item.getInt(KEY_CONFIG_SHORTCUT_TWO)) " + shortcutTwo);
                }

                if (config.containsKey(KEY_CONFIG_SHORTCUT_THREE)) {
                    shortcutThree = config.getInt(KEY_CONFIG_SHORTCUT_THREE);
                    ArrayAdapter myAdap = (ArrayAdapter) mAppShortcutThree.getAdapter();
                    int spinnerPosition = myAdap.getPosition(shortcutThree);

                    mAppShortcutThree.setSelection(spinnerPosition);
                }

                if (config.containsKey(KEY_CONFIG_SHORTCUT_FOUR)) {
                    shortcutFour = config.getInt(KEY_CONFIG_SHORTCUT_FOUR);
                    ArrayAdapter myAdap = (ArrayAdapter) mAppShortcutFour.getAdapter();
                    int spinnerPosition = myAdap.getPosition(shortcutFour);

                    mAppShortcutFour.setSelection(spinnerPosition);
                }

				// Colors and label first, then shortcuts with resource-string defaults. Both run
				// before the field-based loops below, so for the shortcut spinners the loops have
				// the last word.
				setUpAllPickers(config);
                setUpAllShortcutPickers(config);

			}


            // Finds the entry whose converted value equals the stored interval, e.g. "15 min"
            // gives 900000, so a stored 900000 selects that row. With no match the selection is
            // left as it was.
            String[] names = getResources().getStringArray(R.array.interval_array);
            for (int i = 0; i < names.length; i++) {
                if (convertTimeStringToInt(names[i]) == interval) {
                    mIntervalSpinner.setSelection(i, false);


                    break;
                }
            }

            // Picks the first row whose name maps to the field's id. Names unknown to
            // returnShortcutInt also map to 0, so for id 0 such a row can match before the named
            // one.
            String[] shortcutNames = getResources().getStringArray(R.array.shortcut_array);
            for (int i = 0; i < shortcutNames.length; i++) {
                if (returnShortcutInt(shortcutNames[i]) == shortcutOne) {
                    mAppShortcutOne.setSelection(i, false);

                    break;
                }

            }
            String[] shortcutNamesTwo = getResources().getStringArray(R.array.shortcut_array);
            for (int i = 0; i < shortcutNamesTwo.length; i++) {
                Log.d(TAG, "shortcutNamesTwo[i] + shortcutTwo: " + shortcutNamesTwo[i] + shortcutTwo);
                if (returnShortcutInt(shortcutNamesTwo[i]) == shortcutTwo) {
                    mAppShortcutTwo.setSelection(i, false);
                    break;
                }
            }


            String[] shortcutNamesThree = getResources().getStringArray(R.array.shortcut_array);
            for (int i = 0; i < shortcutNamesThree.length; i++) {
                if (returnShortcutInt(shortcutNamesThree[i]) == shortcutThree) {
                    mAppShortcutThree.setSelection(i, false);

                    break;
                }

            }

            String[] shortcutNamesFour = getResources().getStringArray(R.array.shortcut_array);
            for (int i = 0; i < shortcutNamesFour.length; i++) {
                if (returnShortcutInt(shortcutNamesFour[i]) == shortcutFour) {
                    mAppShortcutFour.setSelection(i, false);

                    break;
                }

            }

			// Set before the listeners are attached, so every listener call from here on passes
			// the gate in sendConfigUpdateMessage.
			alreadyInitialize = true;
			mContainer.setVisibility(View.VISIBLE);

            // Each listener stores the new value and sends a DataMap holding only that one key, so
            // the watch receives one setting per message.
            mTimeUnitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    mTimeUnit = b?TIMEUNIT12:TIMEUNIT24;

                    DataMap config = new DataMap();
                    config.putInt(KEY_CONFIG_TIMEUNIT, mTimeUnit);
                    sendConfigUpdateMessage(config);
                }
            });
            mInteractiveSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checked sends 0 and unchecked sends 1, the same mapping used when loading
                    // above.
                    mInteractive = b?INTERACTIVE_OFF:INTERACTIVE_ON;
                    DataMap config = new DataMap();
                    config.putInt(KEY_CONFIG_INTERACTIVE, mInteractive);
                    sendConfigUpdateMessage(config);
                }
            });

            mMiniambSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    mMiniamb = b?MINIAMB_OFF:MINIAMB_ON;
                    DataMap config = new DataMap();
                    config.putInt(KEY_CONFIG_MINIAMB, mMiniamb);
                    sendConfigUpdateMessage(config);
                }
            });

            mFullambSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Inverted like the constants: checked sends 1 and unchecked sends 0.
                    mFullamb = b?FULLAMB_OFF:FULLAMB_ON;
                    DataMap config = new DataMap();
                    config.putInt(KEY_CONFIG_FULLAMB, mFullamb);
                    sendConfigUpdateMessage(config);
                }
            });
            mSmoothSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    mSmooth = b?SMOOTH_OFF:SMOOTH_ON;
                    DataMap config = new DataMap();
                    config.putInt(KEY_CONFIG_SMOOTH, mSmooth);
                    sendConfigUpdateMessage(config);
                }
            });



			mScaleRadioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int id) {
					DataMap config = new DataMap();
					// Fahrenheit sends 0 and Celsius sends 1, the inverse of the read above, which
					// treats only 1 as Celsius.
					config.putInt(KEY_CONFIG_TEMPERATURE_SCALE, (id == R.id.fahrenheitRadioButton)?0:1);
					sendConfigUpdateMessage(config);
				}
			});

            mIntervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Entries are converted with convertTimeStringToInt. A result of 0, from an
                    // unknown unit, is not sent, so the watch keeps its previous interval.
                    String text =  (String) parent.getItemAtPosition(position);
                    int interval = convertTimeStringToInt(text);
                    if (interval != 0) {
                        DataMap map = new DataMap();
                        map.putInt(KEY_CONFIG_REQUIRE_INTERVAL, interval);
                        sendConfigUpdateMessage(map);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}

            });


            mAppShortcutOne.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the spinner's selected text and sends the id returnShortcutInt gives
                    // it; e.g. choosing "Timer" sends 6 under KEY_CONFIG_SHORTCUT_ONE.
                    Spinner mySpinnerOne = (Spinner) findViewById(R.id.appshortcut1);
                    String textOne = mySpinnerOne.getSelectedItem().toString();

                    if (textOne!=null) {
                        DataMap config = new DataMap();

                        config.putInt(KEY_CONFIG_SHORTCUT_ONE, returnShortcutInt(textOne));
                        sendConfigUpdateMessage(config);
                        Log.d(TAG, "mAppShortcutOne.setOnItemSelectedListener, text, config " + textOne + " " + config);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
            mAppShortcutTwo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Same steps as the first shortcut spinner, sent under
                    // KEY_CONFIG_SHORTCUT_TWO.
                    Spinner mySpinnerTwo = (Spinner) findViewById(R.id.appshortcut2);
                    String textTwo = mySpinnerTwo.getSelectedItem().toString();

                    if (textTwo!=null) {
                        DataMap config = new DataMap();

                        config.putInt(KEY_CONFIG_SHORTCUT_TWO, returnShortcutInt(textTwo));
                        sendConfigUpdateMessage(config);
                        Log.d(TAG, "mAppShortcutOne.setOnItemSelectedListener, text, config " + textTwo + " " + config);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });

            mAppShortcutThree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Same steps, sent under KEY_CONFIG_SHORTCUT_THREE.
                    Spinner mySpinnerThree = (Spinner) findViewById(R.id.appshortcut3);
                    String textThree = mySpinnerThree.getSelectedItem().toString();

                    if (textThree!=null) {
                        DataMap config = new DataMap();

                        config.putInt(KEY_CONFIG_SHORTCUT_THREE, returnShortcutInt(textThree));
                        sendConfigUpdateMessage(config);
                        Log.d(TAG, "mAppShortcutOne.setOnItemSelectedListener, text, config " + textThree + " " + config);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });


            mAppShortcutFour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Same steps, sent under KEY_CONFIG_SHORTCUT_FOUR.
                    Spinner mySpinnerFour = (Spinner) findViewById(R.id.appshortcut4);
                    String textFour = mySpinnerFour.getSelectedItem().toString();

                    if (textFour!=null) {
                        DataMap config = new DataMap();

                        config.putInt(KEY_CONFIG_SHORTCUT_FOUR, returnShortcutInt(textFour));
                        sendConfigUpdateMessage(config);
                        Log.d(TAG, "mAppShortcutOne.setOnItemSelectedListener, text, config " + textFour + " " + config);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });




        }
	};

	// Starts the weather sync.
	public void weatherUpdateOnStart() {
		// Builds the same intent as the refresh button: the action is this class's simple name and
		// the peer id goes in the "PeerId" extra.
		Intent intent = new Intent(this, WeatherService.class);
		intent.setAction(WeatherWatchFaceConfigActivity.class.getSimpleName());
		intent.putExtra("PeerId", mPeerId);
		startService(intent);
	}
    /**
     * Current switch values. Until the config loads they hold the OFF constants, which are 0 for
     * three of them and 1 for full ambient.
     */
    private int mInteractive = INTERACTIVE_OFF, mMiniamb = MINIAMB_OFF, mFullamb = FULLAMB_OFF, mSmooth = SMOOTH_OFF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: it sets the layout and fills the injected views used below.
        super.onCreate(savedInstanceState);



        // The plain fields are looked up here, after the layout is set; onFinishUserDialog and the
        // other callbacks paint them.
        surfaceView=findViewById(R.id.surfaceView);
        surfaceView3=findViewById(R.id.surfaceView3);
        surfaceView4=findViewById(R.id.surfaceView4);
        surfaceView5=findViewById(R.id.surfaceView5);

        try {
            // Loads and initializes the AsyncTask class on the main thread; a failure only prints
            // the stack trace.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The intent must carry an action. One ending in "SLIM" selects the Slim path, and any
        // other action selects Runner.
        mSource = getIntent().getAction();
        if(mSource.endsWith("SLIM")){
            mSource = "slim";
            mPath = "/WeatherWatchFace/Config/Slim";

        } else{
            mSource = "runner";
            mPath = "/WeatherWatchFace/Config/Runner";
        }

        // May be null if the extra is absent, in which case no update is ever sent.
        mPeerId = getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID");
        Log.v(TAG, "WWFCA mPeerId " + mPeerId);

        // Only the Wearable API is added. connect() is left to onStart so the client follows the
        // start/stop cycle.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();

        // Looks the drawable up by name in this package; getIdentifier returns 0 when no drawable
        // of that name exists.
        int id = getResources().getIdentifier("slim_preview", "drawable", WeatherWatchFaceConfigActivity.class.getPackage().getName());
        mPreviewImage.setImageResource(id);

        // The logo and each promo image open the URL from their string resource with ACTION_VIEW.
        // startActivity throws ActivityNotFoundException if no app can handle it.
        mLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getResources().getString(R.string.company_url)));
                startActivity(i);
            }
        });
        mPromoFalcImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getResources().getString(R.string.falc_url)));
                startActivity(i);
            }
        });
        mPromoAirbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getResources().getString(R.string.airb_url)));
                startActivity(i);
            }
        });
        mPromoFueImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getResources().getString(R.string.fue_url)));
                startActivity(i);
            }
        });
        mPromoSpaceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getResources().getString(R.string.space_url)));
                startActivity(i);
            }
        });
        mPromoSwoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getResources().getString(R.string.swo_url)));
                startActivity(i);
            }
        });
        mPromoUbeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getResources().getString(R.string.ube_url)));
                startActivity(i);
            }
        });








		// Starts a weather update with the same action and "PeerId" extra as weatherUpdateOnStart.
		mManualUpdateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(WeatherWatchFaceConfigActivity.this, WeatherService.class);
				intent.setAction(WeatherWatchFaceConfigActivity.class.getSimpleName());
				intent.putExtra("PeerId", mPeerId);
				startService(intent);
			}

		});

        mButton = (Button) findViewById(R.id.buttonLabel);
        mEdit = (EditText) findViewById(R.id.editTextLabel);
        // Sends the field's current text as the label on each tap. An empty field sends an empty
        // string, and nothing is sent before the config has loaded.
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String EditTextString = mEdit.getText().toString();

                DataMap config = new DataMap();
                config.putString(WeatherWatchFaceConfigActivity.KEY_CONFIG_LABEL, EditTextString);
                sendConfigUpdateMessage(config);

                Log.d("EditText", mEdit.getText().toString());
            }
        });

        // Starts the service right away when no permission request is pending.
        if (!runtime_permissions())
        startWeatherService();


    }

    /**
     * Starts WeatherService with neither an action nor the peer id extra, unlike the refresh
     * button.
     */
    private void startWeatherService() {
        Intent i = new Intent(getApplicationContext(), WeatherService.class);
        startService(i);
    }


    // Requests the location permissions at runtime; returns true if a request was made.
    private boolean runtime_permissions() {
        // Asks only on API 23 and up, and only when neither fine nor coarse location is granted;
        // holding either one skips the request. Request code 100 must match the check in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            return true;
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Index 0 is fine and index 1 is coarse location, the order of the request above. Both
            // must be granted to start the service; otherwise the request is made again, unless it
            // was cancelled (empty results) or the system denies it without asking.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                startWeatherService();
            else if (grantResults.length > 0 && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
                runtime_permissions();
        }
    }




    /**
     * The chosen ARGB color is sent as the theme, painted on the theme surface and the preview,
     * and kept so the dialog reopens on it.
     */
    @Override
    public void onFinishUserDialog(int color) {

        DataMap config = new DataMap();
        config.putInt(KEY_CONFIG_THEME, color);

        // Sending comes first, but if the config has not loaded yet the message is dropped while
        // the swatch and preview still change.
        sendConfigUpdateMessage(config);
        surfaceView.setBackgroundColor(color);
        mPreviewImage.setBackgroundColor(color);
        colorToSendToButton=color;
        Log.d(TAG, "Received color from dialog: " + color);

    }
    @Override
    public void onFinishUserDialogWatch(int color) {

        // The watch color goes under KEY_CONFIG_WATCH and is painted on surfaceView3.
        DataMap config = new DataMap();
        config.putInt(KEY_CONFIG_WATCH, color);

        sendConfigUpdateMessage(config);
        surfaceView3.setBackgroundColor(color);
        colorToSendToButtonWatch=color;
        Log.d(TAG, "Received color from dialog: " + color);

    }

    @Override
    public void onFinishUserDialogPhone(int color) {

        // Sent under KEY_CONFIG_BAT, whose string is "Phone", and painted on surfaceView4.
        DataMap config = new DataMap();
        config.putInt(KEY_CONFIG_BAT, color);

        sendConfigUpdateMessage(config);
        surfaceView4.setBackgroundColor(color);
        colorToSendToButtonPhone=color;
        Log.d(TAG, "Received color from dialog: " + color);

    }
    @Override
    public void onFinishUserDialogHands(int color) {

        // The hands color goes under KEY_CONFIG_HANDS and is painted on surfaceView5.
        DataMap config = new DataMap();
        config.putInt(KEY_CONFIG_HANDS, color);

        sendConfigUpdateMessage(config);
        surfaceView5.setBackgroundColor(color);
        colorToSendToButtonHands=color;
        Log.d(TAG, "Received color from dialog: " + color);

    }

    /**
     * Removes any dialog still tagged "dialog", then shows a new color dialog opened on
     * colorToSendToButton. A view other than button2 only removes the old dialog.
     */
    public void onClick(View v) {

        FragmentManager fm = getFragmentManager();
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            fm.beginTransaction().remove(prev).commit();
        }

        switch (v.getId()) {
            case R.id.button2:
                // Show dialog
                Log.d(TAG, "onClick I'm sending the color: " + colorToSendToButton);
                DialogFragment newFragment = MyDialogFragment.newInstance(colorToSendToButton);
                newFragment.show(fm, "dialog");
                break;
        }
    }
    /**
     * Same steps with the tag "dialog3" and button3, opening on the watch color.
     */
    public void onClickWatch(View v2) {

        FragmentManager fm3 = getFragmentManager();
        Fragment prev3 = fm3.findFragmentByTag("dialog3");
        if (prev3 != null) {
            fm3.beginTransaction().remove(prev3).commit();
        }

        switch (v2.getId()) {
            case R.id.button3:
                // Show dialog
                Log.d(TAG, "onClickWatch I'm sending the color: " + colorToSendToButtonWatch);
                DialogFragment newFragment3 = MyDialogFragmentWatch.newInstance(colorToSendToButtonWatch);
                newFragment3.show(fm3, "dialog3");
                break;
        }
    }

    /**
     * Same steps with the tag "dialog4" and button4, opening on the phone color.
     */
    public void onClickPhone(View v3) {

        FragmentManager fm4 = getFragmentManager();
        Fragment prev4 = fm4.findFragmentByTag("dialog4");
        if (prev4 != null) {
            fm4.beginTransaction().remove(prev4).commit();
        }

        switch (v3.getId()) {
            case R.id.button4:
                // Show dialog
                Log.d(TAG, "onClickPhone I'm sending the color: " + colorToSendToButtonPhone);
                DialogFragment newFragment4 = MyDialogFragmentPhone.newInstance(colorToSendToButtonPhone);
                newFragment4.show(fm4, "dialog4");
                break;
        }
    }
    /**
     * Same steps with the tag "dialog5" and button5, opening on the hands color.
     */
    public void onClickHands(View v4) {

        FragmentManager fm5 = getFragmentManager();
        Fragment prev5 = fm5.findFragmentByTag("dialog5");
        if (prev5 != null) {
            fm5.beginTransaction().remove(prev5).commit();
        }

        switch (v4.getId()) {
            case R.id.button5:
                // Show dialog
                Log.d(TAG, "onClickHands I'm sending the color: " + colorToSendToButtonHands);
                DialogFragment newFragment5 = MyDialogFragmentHands.newInstance(colorToSendToButtonHands);
                newFragment5.show(fm5, "dialog5");
                break;
        }
    }




    /**
     * Sets up the color surfaces and the label from the config.
     */
    private void setUpAllPickers(DataMap config) {

        // The theme color is applied twice, once with each view id. Every call also paints
        // mPreviewImage, so the preview ends up with the theme color as well. Defaults are blue
        // for the theme and watch, red for the phone and white for the hands.
        setUpColorPickerSelectionButton(R.id.surfaceView, KEY_CONFIG_THEME, config, R.string.color_blue);
        setUpColorPickerSelectionButton(R.id.preview_image, KEY_CONFIG_THEME, config, R.string.color_blue);
        returnToClickButtonColor(R.id.surfaceView, KEY_CONFIG_THEME, config, R.string.color_blue);
        returnToClickButtonColor(R.id.preview_image, KEY_CONFIG_THEME, config, R.string.color_blue);
        setUpTextLabel(R.id.editTextLabel, KEY_CONFIG_LABEL, config, LABEL);
        setUpColorPickerSelectionButtonWatch(R.id.surfaceView3, KEY_CONFIG_WATCH, config, R.string.color_blue);
        setUpColorPickerSelectionButtonPhone(R.id.surfaceView4, KEY_CONFIG_BAT, config, R.string.color_red);
        setUpColorPickerSelectionButtonHands(R.id.surfaceView5, KEY_CONFIG_HANDS, config, R.string.color_white);
        returnToClickButtonColor(R.id.surfaceView3, KEY_CONFIG_WATCH, config, R.string.color_blue);
        returnToClickButtonColor(R.id.surfaceView4, KEY_CONFIG_BAT, config, R.string.color_red);
        returnToClickButtonColor(R.id.surfaceView5, KEY_CONFIG_HANDS, config, R.string.color_white);
    }

    private void setUpTextLabel(int EditTextId, String configKeyLabel,DataMap configMap, String defaultEditTextLabel){
        // Falls back to the given default, "AXEL" from setUpAllPickers, when the map is null or
        // has no label key.
        String defaultText = defaultEditTextLabel;
        if (configMap != null) {
            defaultText = configMap.getString(configKeyLabel, defaultEditTextLabel);
        }
        EditText editTextLabel = (EditText) findViewById(EditTextId);
        editTextLabel.setText(defaultText);

    }

    /**
     * Sets up the theme color surface and the preview background.
     */
    private void setUpColorPickerSelectionButton(int surfaceViewId, String configKeyDialog, DataMap configMap, int defaultColorNameResIdDialog) {
        // The default is a color string resource parsed by Color.parseColor; for example "#FF0000"
        // gives 0xFFFF0000. A string parseColor cannot read throws IllegalArgumentException.
        String defaultColorNameDialog = getString(defaultColorNameResIdDialog);
        int defaultColorDialog = Color.parseColor(defaultColorNameDialog);
        int colorSurface = defaultColorDialog;
        // A null map or a missing key leaves the default color.
        if (configMap != null) {
            colorSurface = configMap.getInt(configKeyDialog, defaultColorDialog);
            }

        View surface = findViewById(surfaceViewId);
        surface.setBackgroundColor(colorSurface);
        mPreviewImage.setBackgroundColor(colorSurface);

        // Keeps the shown color so the theme dialog opens on it.
        colorToSendToButton = colorSurface;
    }


    /**
     * Repaints the theme swatch and the preview and keeps the color for the dialog, but sends
     * nothing to the watch.
     */
    public void setUpColorPickerFromService(int newColor){
        surfaceView.setBackgroundColor(newColor);
        mPreviewImage.setBackgroundColor(newColor);
        colorToSendToButton = newColor;
    }


    /**
     * Same as the theme version without touching the preview; the result goes to
     * colorToSendToButtonWatch.
     */
    private void setUpColorPickerSelectionButtonWatch(int surfaceViewId, String configKeyDialog, DataMap configMap, int defaultColorNameResIdDialog) {
        String defaultColorNameDialog = getString(defaultColorNameResIdDialog);
        int defaultColorDialog = Color.parseColor(defaultColorNameDialog);
        int colorSurface = defaultColorDialog;
        if (configMap != null) {
            colorSurface = configMap.getInt(configKeyDialog, defaultColorDialog);
        }

        View surface = findViewById(surfaceViewId);
        surface.setBackgroundColor(colorSurface);
        colorToSendToButtonWatch = colorSurface;
    }



    /**
     * Same steps for the color under KEY_CONFIG_BAT; the result goes to colorToSendToButtonPhone.
     */
    private void setUpColorPickerSelectionButtonPhone(int surfaceViewId, String configKeyDialog, DataMap configMap, int defaultColorNameResIdDialog) {
        String defaultColorNameDialog = getString(defaultColorNameResIdDialog);
        int defaultColorDialog = Color.parseColor(defaultColorNameDialog);
        int colorSurface = defaultColorDialog;
        if (configMap != null) {
            colorSurface = configMap.getInt(configKeyDialog, defaultColorDialog);
        }

        View surface = findViewById(surfaceViewId);
        surface.setBackgroundColor(colorSurface);
        colorToSendToButtonPhone = colorSurface;
    }
    /**
     * Same steps for the hands color; the result goes to colorToSendToButtonHands.
     */
    private void setUpColorPickerSelectionButtonHands(int surfaceViewId, String configKeyDialog, DataMap configMap, int defaultColorNameResIdDialog) {
        String defaultColorNameDialog = getString(defaultColorNameResIdDialog);
        int defaultColorDialog = Color.parseColor(defaultColorNameDialog);
        int colorSurface = defaultColorDialog;
        if (configMap != null) {
            colorSurface = configMap.getInt(configKeyDialog, defaultColorDialog);
        }

        View surface = findViewById(surfaceViewId);
        surface.setBackgroundColor(colorSurface);
        colorToSendToButtonHands = colorSurface;
    }




    public void returnToClickButtonColor(int surfaceViewIdFromButton, String configKeyToButton,DataMap configToButton,int  defaultColorToButton){
        String defaultColorNameButton = getString(defaultColorToButton);
        int defaultColorButton = Color.parseColor(defaultColorNameButton);
        if (configToButton != null) {
            int colorToSend = configToButton.getInt(configKeyToButton, defaultColorButton);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus changes on every gain or loss of focus, so the fetch is repeated until
        // getDataCallback has set the flag.
        if (!alreadyInitialize) {
            // Fetch config data item.
            Uri uri = new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).path(mPath).authority(mPeerId).build();
            // The item is read at the watch's own node (the authority is mPeerId) under mPath, and
            // the result is handed to getDataCallback.
            Wearable.DataApi.getDataItem(mGoogleApiClient, uri).setResultCallback(getDataCallback);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // connect() returns at once; the client connects in the background.
        mGoogleApiClient.connect();
    }
    @Override
    protected void onStop() {
        // Disconnects only a client that is connected; the null check covers a stop without a
        // built client.
        if ((mGoogleApiClient != null) && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }


    // Converts e.g. "15 min" to milliseconds; unknown units give 0.
    private int convertTimeStringToInt(String string) {
        // Each string must have a count, a space and a unit word. "2 hour" gives 7200000, "15 min"
        // 900000 and "30 sec" 30000, and any other unit gives 0.
        int interval = 0;
        String[] option = string.split(" ");

        // Only the start of the unit is tested, so "hours" and "minutes" also match. A string with
        // no space has no option[1] and throws.
        if (option[1].startsWith("hour")) {
            interval = Integer.parseInt(option[0]) * 3600 * 1000;
        } else if (option[1].startsWith("min")) {
            interval = Integer.parseInt(option[0]) * 60 * 1000;
        } else if (option[1].startsWith("sec")) {
            interval = Integer.parseInt(option[0]) * 1000;
        }
        return interval;
    }

    /**
     * Sends only when a peer id is known and the stored config has been loaded; otherwise the
     * change is dropped, not queued.
     */
    private void sendConfigUpdateMessage(DataMap config) {
        if (mPeerId != null) {
            if (alreadyInitialize) {
                Log.d(TAG, "Sending Config: " + config);
                // The DataMap is flattened to bytes because sendMessage carries a raw byte
                // payload.
                byte[] rawData = config.toByteArray();
                Log.d(TAG, "Sending config Datamap: " + config);

                // A one-off message to the watch node on mPath. The result is only logged, with no
                // retry on failure.
                Wearable.MessageApi.sendMessage(mGoogleApiClient, mPeerId, mPath, rawData)
                        .setResultCallback(
                                new ResultCallback<MessageApi.SendMessageResult>() {
                                    @Override
                                    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                        Log.d(TAG, "Send Config Result: " + sendMessageResult.getStatus());
                                    }
                                }
                        );
            }
        }
    }

    @Override
    public void onColorChanged(int color) {

    }

    /**
     * Defaults come from string resources turned into ids by returnShortcutInt, so each resource
     * must hold one of the exact names it knows.
     */
    private void setUpAllShortcutPickers(DataMap config) {
        Log.d(TAG, "setting up shortcuts setUpAllShortcutPickers: " + config);
        setUpShortcutPickerSelection(R.id.appshortcut1, KEY_CONFIG_SHORTCUT_ONE, config, R.string.shortcut_flashlight);
        setUpShortcutPickerSelection(R.id.appshortcut2, KEY_CONFIG_SHORTCUT_TWO, config, R.string.shortcut_keep);
        setUpShortcutPickerSelection(R.id.appshortcut3, KEY_CONFIG_SHORTCUT_THREE, config, R.string.shortcut_agenda);
        setUpShortcutPickerSelection(R.id.appshortcut4, KEY_CONFIG_SHORTCUT_FOUR, config, R.string.shortcut_timer);


    }

    private void setUpShortcutPickerSelection(int spinnerId, String configKey, DataMap config, int defaultShortcutNameResId) {
        String defaultShortcutName = getString(defaultShortcutNameResId);
        // The default shortcut name is turned into an id first, so a missing key and a stored id
        // are compared the same way below.
        int defaultShortcutNameInt = returnShortcutInt(defaultShortcutName);
        int shortcut = defaultShortcutNameInt;
        int returnedShortcutInt = defaultShortcutNameInt;
        if (config != null) {
            shortcut = config.getInt(configKey, defaultShortcutNameInt);
            returnedShortcutInt = shortcut;
            Log.d(TAG, "config != null: config, shortcut, defaultShortcutNameInt, returnedShortcutInt, defaultShortcutNameResId "+ config + " " + shortcut + " " + defaultShortcutNameInt + " " + returnedShortcutInt + " " +defaultShortcutNameResId);

        }else {
            Log.d(TAG, "config = null: config, shortcut, defaultShortcutNameInt, returnedShortcutInt "+ config + " " + shortcut + " " + defaultShortcutNameInt + " " + returnedShortcutInt);

        }
        Spinner spinner = (Spinner) findViewById(spinnerId);

        String[] shortcutNames = getResources().getStringArray(R.array.shortcut_array);
        // Selects the first row whose name maps to the wanted id, without animation. With no match
        // the spinner keeps its row.
        for (int i = 0; i < shortcutNames.length; i++) {
            if (returnShortcutInt(shortcutNames[i]) == returnedShortcutInt) {
                spinner.setSelection(i, false);
                Log.d(TAG, "shortcutNames, i, (returnShortcutInt(shortcutNames[i]) "+ shortcutNames + " " + i + " " + returnShortcutInt(shortcutNames[i]));
                break;
            }
        }
        // shortcut_array must have at least two entries because this reads shortcutNames[1].
        Log.d(TAG, "defaultShortcutName, shortcut, configKey, defaultShortcutNameResId, spinnerId, shortcutNames "+ defaultShortcutName + " " + shortcut + " " + configKey + " " + defaultShortcutNameResId + " " + spinnerId + " " + shortcutNames[1]);



    }

    /**
     * Sends the id of the name at the chosen position under configKey, the same message shape as
     * the inline shortcut listeners in getDataCallback.
     */
    private void setUpShortcutPickerListener(int spinnerId, String configKey) {
        Spinner spinner = (Spinner) findViewById(spinnerId);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                String shortcutName = (String) adapterView.getItemAtPosition(pos);
                // The row id is only logged; what is sent is the id derived from the row's text.
                int shortcutPos = (int) adapterView.getItemIdAtPosition(pos);

                DataMap map = new DataMap();
                map.putInt(configKey, returnShortcutInt(shortcutName));
                sendConfigUpdateMessage(map);
                Log.d(TAG, "sendShortcutConfigUpdateMessage shortcutName + shortcutPos: " + shortcutName + " " + shortcutPos);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    // Maps a shortcut name to the id sent to the watch; unknown names give 0.
    private int returnShortcutInt(String shortcutName) {
        // Unknown names keep the starting 0, the same id as the first name below. For example
        // "Agenda" gives 8 and "Flashlight" gives 2.
        int shortcutInt = 0;

        // Exact, case-sensitive matches: any change in letter case or spacing in the string arrays
        // falls through to 0.
        if (shortcutName.equals("Google Keep")) {
            shortcutInt = 0;
        }
        if(shortcutName.equals("Google Maps")){
            shortcutInt=1;
        }
        if(shortcutName.equals("Flashlight")){
            shortcutInt=2;
        }
        if(shortcutName.equals("Alarm")){
            shortcutInt=3;
        }
        if(shortcutName.equals("Hangouts")){
            shortcutInt=4;
        }
        if(shortcutName.equals("Translate")){
            shortcutInt=5;
        }
        if(shortcutName.equals("Timer")){
            shortcutInt=6;
        }
        if(shortcutName.equals("Google Fit")){
            shortcutInt=7;
        }
        if(shortcutName.equals("Agenda")){
            shortcutInt=8;
        }
        if(shortcutName.equals("Google Music Play")){
            shortcutInt=9;
        }
        if(shortcutName.equals("Find My Phone")){
            shortcutInt=10;
        }

        return shortcutInt;
    }



}
