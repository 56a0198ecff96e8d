/*
 * Robolectric tests of the main menu. On launch it shows the theme title, reads sound from the
 * bottle_truthordare preferences, loads the banner and counts the launch in the apprater
 * preferences. Its buttons toggle and store sound, share text, and open the game, settings and
 * links screens. A four-view rate dialog appears once there have been at least two launches and a
 * day has passed since the first. Its buttons open the store page, close the dialog, or stop it
 * for good through dontshowagain. Preferences persist across launch calls within one test, which
 * the rate tests rely on.
 */
package bottle.schiaffoobacio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Reads which drawable resource the audio button was given, to tell the two speaker icons
     * apart.
     */
    private static int icon(MainActivity menu) {
        return shadowOf(((ImageButton) menu.findViewById(R.id.audio)).getDrawable()).getCreatedFromResId();
    }

    /** The rate dialog's views in order: its message, then rate, later and no. */
    private static TextView rateView(Dialog dialog, int index) {
        return (TextView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void launchShowsThemeStoredSoundBannerAndCountsIt() {
        MainActivity.setThemeApp(2);
        // Storing 0 before launch makes the menu start with sound off, even though AppTest turned
        // sound on.
        prefs("bottle_truthordare").edit().putInt("audiopreferencestored", 0).commit();
        MainActivity menu = launch();

        assertEquals(menu.getString(R.string.theme2), ((TextView) menu.findViewById(R.id.app_name)).getText().toString());
        assertFalse(MainActivity.getIfEnabledSound());
        assertEquals(R.drawable.speaker2, icon(menu));
        // The stub AdView sets a background only in loadAd, so a background shows that the banner
        // was loaded.
        assertNotNull(menu.findViewById(R.id.adView).getBackground());
        // The first launch in a test stores launch_count 1.
        assertEquals(1, prefs("apprater").getLong("launch_count", 0));
    }

    @Test
    public void audioButtonFlipsAndStoresSoundAndBipFollowsIt() {
        MainActivity menu = launch();

        menu.findViewById(R.id.audio).performClick();
        // Each tap flips sound, writes 0 for off or 1 for on, and swaps the icon: speaker2 for
        // off, speaker for on.
        assertEquals(0, prefs("bottle_truthordare").getInt("audiopreferencestored", -1));
        assertEquals(R.drawable.speaker2, icon(menu));
        // bip plays the named raw sound only while sound is enabled.
        menu.bip("click");
        assertEquals(0, playing(menu.mediaPlayer));

        menu.findViewById(R.id.audio).performClick();
        assertEquals(1, prefs("bottle_truthordare").getInt("audiopreferencestored", -1));
        assertEquals(R.drawable.speaker, icon(menu));
        menu.bip("click");
        assertEquals(R.raw.click, playing(menu.mediaPlayer));
    }

    @Test
    public void shareSendsTheText() {
        MainActivity menu = launch();
        menu.findViewById(R.id.condividi).performClick();

        Intent sent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(menu.getString(R.string.checkthisapp), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void gameAndSettingsButtonsOpenTheirScreens() {
        MainActivity menu = launch();
        menu.findViewById(R.id.gioca).performClick();
        // Resolving through the package manager also requires each target screen to be declared in
        // the manifest.
        assertEquals(Gioco.class.getName(), resolved(menu, shadowOf(menu).getNextStartedActivity()));
        menu.findViewById(R.id.impostazioni).performClick();
        assertEquals(ImpostazioniGioco.class.getName(), resolved(menu, shadowOf(menu).getNextStartedActivity()));
    }

    @Test
    public void linksButtonOpensTheLinksScreenWhoseButtonsOpenStoreAndMenu() {
        MainActivity menu = launch();
        menu.findViewById(R.id.altreapp).performClick();
        Intent toLinks = shadowOf(menu).getNextStartedActivity();
        assertEquals(LinksOtherApps.class.getName(), resolved(menu, toLinks));

        // The links screen is built from the very intent the menu sent.
        LinksOtherApps links = Robolectric.buildActivity(LinksOtherApps.class, toLinks).setup().get();
        links.findViewById(R.id.negozio).performClick();
        Intent store = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(links.getString(R.string.linkotherapps), store.getDataString());
        links.findViewById(R.id.menu).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(links).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratePromptWaitsForTheSecondLaunchAndADay() {
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        assertNull(ShadowDialog.getLatestDialog());

        // Moving the first launch back 24 h, which is 86,400,000 ms, is what lets this third
        // launch show the dialog.
        prefs("apprater").edit().putLong("date_firstlaunch", System.currentTimeMillis() - 24 * 60 * 60 * 1000).commit();
        MainActivity menu = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(menu.getString(R.string.rate_dialog_title), shadowOf(dialog).getTitle().toString());
        assertEquals(menu.getString(R.string.rate_dialog_message), rateView(dialog, 0).getText().toString());
        assertEquals(menu.getString(R.string.rate_dialog_ok), rateView(dialog, 1).getText().toString());
        rateView(dialog, 1).performClick();
        // The rate button opens this package's store page by its id and dismisses the dialog.
        assertEquals("market://details?id=bottle.schiaffoobacio", shadowOf(menu).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratePromptLaterClosesAndNoStopsIt() {
        // The preset count is 1 and the first launch is at 1 ms after the epoch. This launch
        // raises the count to 2, and far more than a day has passed, so the dialog shows at once.
        prefs("apprater").edit().putLong("date_firstlaunch", 1).putLong("launch_count", 1).commit();
        MainActivity menu = launch();
        Dialog later = ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.rate_dialog_cancel), rateView(later, 2).getText().toString());
        // Later closes the dialog without starting anything or stopping the prompt, so the next
        // launch asks again.
        rateView(later, 2).performClick();
        assertFalse(later.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());

        launch();
        Dialog no = ShadowDialog.getLatestDialog();
        assertTrue(no != later && no.isShowing());
        assertEquals(menu.getString(R.string.rate_dialog_no), rateView(no, 3).getText().toString());
        // No stores dontshowagain as true. The last launch then opens no new dialog, so the latest
        // dialog is still this one.
        rateView(no, 3).performClick();
        assertFalse(no.isShowing());
        assertTrue(prefs("apprater").getBoolean("dontshowagain", false));
        launch();
        assertTrue(ShadowDialog.getLatestDialog() == no);
    }
}
