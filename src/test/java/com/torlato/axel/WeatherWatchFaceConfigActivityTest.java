/*
 * Drives the watch-face settings screen under Robolectric, reading and writing stored config items
 * and sent messages through Wearable's lists. The helpers open the screen for an action and peer,
 * focus it so the stored config loads, and decode each sent message into "node path {map}" text.
 * The tests check loading on focus and the defaults, one single-key message per user change to the
 * face's config path, and silence before loading or without a peer. They also cover the four
 * colour dialogs, the location permission flow that decides when WeatherService starts, and the
 * pages behind the logo and promo images.
 */
package com.torlato.axel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherWatchFaceConfigActivityTest {
    private static final String PEER = "watch-1";
    /**
     * Fine first, coarse second; answerPermissions passes its grant arrays in this same order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * switchStates and the expected arrays and message lists below all follow this order.
     */
    private static final int[] SWITCHES = {R.id.switch_time_unit, R.id.switch_interactive,
            R.id.switch_miniamb, R.id.switch_fullamb, R.id.switch_smooth};

    /**
     * The lists are shared across tests, and the switch test also calls this between its two
     * passes.
     */
    @Before
    public void clearWatch() {
        Wearable.DataApi.items.clear();
        Wearable.MessageApi.sent.clear();
    }

    private void store(String face, DataMap config) {
        Wearable.DataApi.items.put("wear://" + PEER + "/WeatherWatchFace/Config/" + face,
                new DataItem(config.toByteArray()));
    }

    /**
     * setup() creates, starts and resumes the activity but gives it no window focus, so the stored
     * config is not loaded yet; peer may be null.
     */
    private static ActivityController<WeatherWatchFaceConfigActivity> open(String action, String peer) {
        Intent intent = new Intent(action).putExtra("android.support.wearable.watchface.extra.PEER_ID", peer);
        return Robolectric.buildActivity(WeatherWatchFaceConfigActivity.class, intent).setup();
    }

    /**
     * Focus triggers loading, and idling the main looper runs whatever the screen posted in
     * response.
     */
    private static WeatherWatchFaceConfigActivity focus(ActivityController<WeatherWatchFaceConfigActivity> screen) {
        screen.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static WeatherWatchFaceConfigActivity openRunner() {
        return focus(open("com.torlato.axel.CONFIG_RUNNER", PEER));
    }

    private static List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (MessageApi.Message message : Wearable.MessageApi.sent) {
            sent.add(message.nodeId + " " + message.path + " " + DataMap.fromByteArray(message.data));
        }
        return sent;
    }

    private static boolean[] switchStates(Activity screen) {
        boolean[] states = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) {
            states[i] = ((CompoundButton) screen.findViewById(SWITCHES[i])).isChecked();
        }
        return states;
    }

    private static Object selected(Activity screen, int spinnerId) {
        return ((Spinner) screen.findViewById(spinnerId)).getSelectedItem();
    }

    private static int color(Activity screen, int viewId) {
        return ((ColorDrawable) screen.findViewById(viewId).getBackground()).getColor();
    }

    private static void select(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position, false);
        // Idling lets the selection callback run before the caller reads the sent messages.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedConfigShowsOnFocus() {
        // Switch encodings differ: TimeUnit, Interactive, Miniamb and Smooth show on for 0 but
        // Fullamb shows on for 1, so 0,1,0,1,1 gives on, off, on, on, off. TemperatureScale 1
        // checks °C, and 2*3600*1000 ms selects "2 hours".
        DataMap config = new DataMap();
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_TEMPERATURE_SCALE, 1);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_TIMEUNIT, 0);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_INTERACTIVE, 1);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_MINIAMB, 0);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_FULLAMB, 1);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_SMOOTH, 1);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_REQUIRE_INTERVAL, 2 * 3600 * 1000);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_SHORTCUT_ONE, 10);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_SHORTCUT_TWO, 1);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_SHORTCUT_THREE, 3);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_SHORTCUT_FOUR, 5);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_THEME, 0xFF112233);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_WATCH, 0xFF445566);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_BAT, 0xFF778899);
        config.putInt(WeatherWatchFaceConfigActivity.KEY_CONFIG_HANDS, 0xFFAABBCC);
        config.putString(WeatherWatchFaceConfigActivity.KEY_CONFIG_LABEL, "RUN");
        store("Slim", config);

        ActivityController<WeatherWatchFaceConfigActivity> controller = open("com.torlato.axel.CONFIG_SLIM", PEER);
        // Before focus the container is hidden; it is shown only once the config has loaded.
        assertEquals(View.GONE, controller.get().findViewById(R.id.container).getVisibility());
        WeatherWatchFaceConfigActivity screen = focus(controller);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.container).getVisibility());
        assertEquals(R.id.celsiusRadioButton, ((RadioGroup) screen.findViewById(R.id.scaleRadioGroup)).getCheckedRadioButtonId());
        assertTrue(Arrays.equals(new boolean[] {true, false, true, true, false}, switchStates(screen)));
        assertEquals("2 hours", selected(screen, R.id.intervalSpinner));
        assertEquals("Find My Phone", selected(screen, R.id.appshortcut1));
        assertEquals("Google Maps", selected(screen, R.id.appshortcut2));
        assertEquals("Alarm", selected(screen, R.id.appshortcut3));
        assertEquals("Translate", selected(screen, R.id.appshortcut4));
        assertEquals("RUN", ((EditText) screen.findViewById(R.id.editTextLabel)).getText().toString());
        // The theme colour paints both surfaceView and preview_image; each of the other three
        // colours paints one surface.
        assertEquals(0xFF112233, color(screen, R.id.surfaceView));
        assertEquals(0xFF112233, color(screen, R.id.preview_image));
        assertEquals(0xFF445566, color(screen, R.id.surfaceView3));
        assertEquals(0xFF778899, color(screen, R.id.surfaceView4));
        assertEquals(0xFFAABBCC, color(screen, R.id.surfaceView5));
        // Showing a stored config sends nothing back to the watch.
        assertEquals(Arrays.asList(), sent());
    }

    @Test
    public void defaultsShowWithoutStoredItem() {
        // With no item stored, the screen still shows its container, with default shortcuts
        // selected.
        WeatherWatchFaceConfigActivity screen = openRunner();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.container).getVisibility());
        assertEquals("Flashlight", selected(screen, R.id.appshortcut1));
        assertEquals("Google Keep", selected(screen, R.id.appshortcut2));
        assertEquals("Agenda", selected(screen, R.id.appshortcut3));
        assertEquals("Timer", selected(screen, R.id.appshortcut4));
    }

    @Test
    public void eachChangeSendsOneMessageToThePeer() {
        WeatherWatchFaceConfigActivity screen = openRunner();
        Wearable.MessageApi.sent.clear(); // the interval spinner's first selection

        // Every action below must produce exactly one message naming one key, in the same order as
        // the actions.
        for (int id : SWITCHES) {
            screen.findViewById(id).performClick();
        }
        // Celsius sends TemperatureScale=1 and Fahrenheit sends 0, matching how
        // storedConfigShowsOnFocus reads the value back.
        screen.findViewById(R.id.celsiusRadioButton).performClick();
        screen.findViewById(R.id.fahrenheitRadioButton).performClick();
        // Interval position 2 sends 3600000 ms, one hour; shortcut spinners send the position
        // itself, so position 9 gives Shortcutone=9.
        select(screen, R.id.intervalSpinner, 2);
        select(screen, R.id.appshortcut1, 9);
        select(screen, R.id.appshortcut2, 7);
        select(screen, R.id.appshortcut3, 4);
        select(screen, R.id.appshortcut4, 1);
        ((EditText) screen.findViewById(R.id.editTextLabel)).setText("GO");
        screen.findViewById(R.id.buttonLabel).performClick();

        String to = PEER + " /WeatherWatchFace/Config/Runner ";
        assertEquals(Arrays.asList(to + "{TimeUnit=0}", to + "{Interactive=0}", to + "{Miniamb=0}",
                to + "{Fullamb=1}", to + "{Smooth=0}", to + "{TemperatureScale=1}", to + "{TemperatureScale=0}",
                to + "{RequireInterval=3600000}", to + "{Shortcutone=9}", to + "{Shortcuttwo=7}",
                to + "{Shortcutthree=4}", to + "{Shortcutfour=1}", to + "{Label=GO}"), sent());
    }

    @Test
    public void switchesShowAndSendTheirEncodingsBothWays() {
        // Two passes store every switch key as 0 and then as 1; each pass clears the watch and
        // reopens the screen.
        for (int stored = 0; stored <= 1; stored++) {
            clearWatch();
            DataMap config = new DataMap();
            for (String key : new String[] {WeatherWatchFaceConfigActivity.KEY_CONFIG_TIMEUNIT,
                    WeatherWatchFaceConfigActivity.KEY_CONFIG_INTERACTIVE, WeatherWatchFaceConfigActivity.KEY_CONFIG_MINIAMB,
                    WeatherWatchFaceConfigActivity.KEY_CONFIG_FULLAMB, WeatherWatchFaceConfigActivity.KEY_CONFIG_SMOOTH}) {
                config.putInt(key, stored);
            }
            store("Runner", config);
            WeatherWatchFaceConfigActivity screen = openRunner();
            Wearable.MessageApi.sent.clear();
            boolean zero = stored == 0;
            // Fullamb reads inverted: stored 0 shows it off and the rest on.
            assertTrue(Arrays.equals(new boolean[] {zero, zero, zero, !zero, zero}, switchStates(screen)));

            for (int id : SWITCHES) {
                screen.findViewById(id).performClick();
            }
            // Clicking sends 1 - stored for every switch alike, Fullamb included: stored 0 makes
            // each switch send 1.
            int flipped = 1 - stored;
            String to = PEER + " /WeatherWatchFace/Config/Runner ";
            assertEquals(Arrays.asList(to + "{TimeUnit=" + flipped + "}", to + "{Interactive=" + flipped + "}",
                    to + "{Miniamb=" + flipped + "}", to + "{Fullamb=" + flipped + "}", to + "{Smooth=" + flipped + "}"), sent());
        }
    }

    @Test
    public void nothingIsSentBeforeLoadOrWithoutPeer() {
        // Not focused, so nothing is loaded: neither the label button nor a colour chosen through
        // onFinishUserDialog sends anything.
        WeatherWatchFaceConfigActivity beforeFocus = open("com.torlato.axel.CONFIG_RUNNER", PEER).get();
        beforeFocus.findViewById(R.id.buttonLabel).performClick();
        beforeFocus.onFinishUserDialog(0xFF000000);

        // With a null peer the screen still loads and shows its container, but changes are not
        // sent.
        WeatherWatchFaceConfigActivity noPeer = focus(open("com.torlato.axel.CONFIG_RUNNER", null));
        assertEquals(View.VISIBLE, noPeer.findViewById(R.id.container).getVisibility());
        noPeer.findViewById(R.id.switch_smooth).performClick();
        noPeer.findViewById(R.id.buttonLabel).performClick();

        assertEquals(Arrays.asList(), sent());
    }

    @Test
    public void colourDialogsOpenSeededAndSendTheirColour() {
        // Raw key strings; they line up with buttons, surfaces and dialog tags by index.
        String[] keys = {"Theme", "Watch", "Phone", "Hands"};
        int[] stored = {0xFF112233, 0xFF445566, 0xFF778899, 0xFFAABBCC};
        DataMap config = new DataMap();
        for (int i = 0; i < keys.length; i++) {
            config.putInt(keys[i], stored[i]);
        }
        store("Runner", config);
        WeatherWatchFaceConfigActivity screen = openRunner();
        int[] buttons = {R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        int[] surfaces = {R.id.surfaceView, R.id.surfaceView3, R.id.surfaceView4, R.id.surfaceView5};
        String[] tags = {"dialog", "dialog3", "dialog4", "dialog5"};

        for (int i = 0; i < buttons.length; i++) {
            // Opening twice replaces the first dialog instead of stacking a second one.
            screen.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Expects exactly one fragment after two clicks, which also relies on the previous
            // pass dismissing its reopened dialog.
            assertEquals(1, screen.getFragmentManager().getFragments().size());
            DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tags[i]);
            // The dialog is seeded with the stored colour through its "num" argument.
            assertEquals(stored[i], dialog.getArguments().getInt("num"));
            ColorPicker picker = dialog.getDialog().findViewById(R.id.picker_dialog);

            picker.setColor(0xFF00C853);
            // Confirming sends one message with that key and the picker's colour, paints the
            // matching surface and removes the dialog.
            dialog.getDialog().findViewById(R.id.button_color_picker_dialog).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PEER + " /WeatherWatchFace/Config/Runner {" + keys[i] + "=" + picker.getColor() + "}",
                    sent().get(sent().size() - 1));
            assertEquals(picker.getColor(), color(screen, surfaces[i]));
            assertNull(screen.getFragmentManager().findFragmentByTag(tags[i]));

            // Reopening seeds the dialog with the newly chosen colour, not the stored one.
            screen.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment reopened = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tags[i]);
            assertEquals(picker.getColor(), reopened.getArguments().getInt("num"));
            // Dismissed so the next pass starts with no fragments.
            reopened.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // preview_image follows the theme surface after the theme dialog changed it.
        assertEquals(color(screen, R.id.surfaceView), color(screen, R.id.preview_image));
    }

    @Test
    public void setUpColorPickerFromServicePaintsWithoutSending() {
        WeatherWatchFaceConfigActivity screen = openRunner();
        // Paints theme and preview and seeds the theme dialog, but sends nothing; the only message
        // expected is the RequireInterval one sent while the screen opened.
        screen.setUpColorPickerFromService(0xFF6A1B9A);

        assertEquals(0xFF6A1B9A, color(screen, R.id.surfaceView));
        assertEquals(0xFF6A1B9A, color(screen, R.id.preview_image));
        screen.findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog");
        assertEquals(0xFF6A1B9A, dialog.getArguments().getInt("num"));
        assertEquals(Arrays.asList(PEER + " /WeatherWatchFace/Config/Runner {RequireInterval=900000}"), sent());
    }

    // Answers the pending request as the system's permission screen does.
    private static void answerPermissions(Activity screen, int... grants) {
        // The result arrays pair by index with LOCATION, so {GRANTED, DENIED} grants fine and
        // denies coarse.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, LOCATION)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants));
    }

    @Test
    public void lackingLocationAsksUntilBothAreGranted() {
        WeatherWatchFaceConfigActivity screen = openRunner();
        // Opening without either permission requests both and starts no service.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.equals(LOCATION, asked.requestedPermissions));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // A partial grant while rationale is allowed makes the screen ask again, seen as a new
        // request object.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        answerPermissions(screen, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertNotSame(asked, shadowOf(screen).getLastRequestedPermission());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // Once both are granted the weather service starts with no PeerId, so it sends to every
        // connected node.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        answerPermissions(screen, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WeatherService.class.getName(), started.getComponent().getClassName());
        assertNull(started.getStringExtra("PeerId"));
    }

    @Test
    public void deniedForGoodOrCancelledLocationIsNotAskedAgain() {
        WeatherWatchFaceConfigActivity screen = openRunner();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();

        // Both denied without rationale allowed, then an empty result as from a cancelled request:
        // neither leads to a new request or a service start.
        answerPermissions(screen, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void holdingEitherLocationStartsWeatherAtOnce() {
        // Coarse alone is enough: no request is made and the service starts on opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WeatherWatchFaceConfigActivity screen = openRunner();

        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertEquals(WeatherService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void logoAndPromosOpenTheirPages() {
        WeatherWatchFaceConfigActivity screen = openRunner();
        int[] views = {R.id.view_logo, R.id.promofalc_image, R.id.promoairb_image, R.id.promofue_image,
                R.id.promospace_image, R.id.promoswo_image, R.id.promoube_image};
        int[] pages = {R.string.company_url, R.string.falc_url, R.string.airb_url, R.string.fue_url,
                R.string.space_url, R.string.swo_url, R.string.ube_url};

        // Each click must start one ACTION_VIEW intent whose data is the matching URL string
        // resource; getNextStartedActivity consumes it, keeping clicks and intents in step.
        for (int i = 0; i < views.length; i++) {
            screen.findViewById(views[i]).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(screen.getString(pages[i]), opened.getDataString());
        }
    }
}
