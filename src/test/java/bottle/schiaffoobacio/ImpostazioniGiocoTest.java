/*
 * Robolectric tests of the settings screen. Its radios write Gioco's static mode and
 * MainActivity's static theme, and the theme renames the two one-sided mode radios. The sound
 * checkbox switches sound and plays a click only when it turns sound on. Values set before the
 * screen opens must appear as its checked state and labels.
 */
package bottle.schiaffoobacio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImpostazioniGiocoTest extends AppTest {

    private static ImpostazioniGioco open() {
        return Robolectric.buildActivity(ImpostazioniGioco.class).setup().get();
    }

    private static String label(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean checked(ImpostazioniGioco settings, int id) {
        return ((CompoundButton) settings.findViewById(id)).isChecked();
    }

    @Test
    public void modeRadiosSetTheGameMode() {
        ImpostazioniGioco settings = open();
        // The radios map to numbers: soloschiaffi 3, solobaci 2, normal 1. These are the mode
        // values whose angle ranges the game tests trace.
        settings.findViewById(R.id.soloschiaffi).performClick();
        assertEquals(3, Gioco.getMode());
        settings.findViewById(R.id.solobaci).performClick();
        assertEquals(2, Gioco.getMode());
        settings.findViewById(R.id.normal).performClick();
        assertEquals(1, Gioco.getMode());
    }

    @Test
    public void themeRadiosSetTheThemeRelabelTheModesAndTheMenuShowsIt() {
        ImpostazioniGioco settings = open();
        // Before any theme radio is clicked, AppTest's theme 3 gives the mode radios their slap
        // and kiss labels.
        assertEquals(settings.getString(R.string.soloschiaffi), label(settings, R.id.soloschiaffi));
        // Each row holds a theme radio, the labels it gives the soloschiaffi and solobaci radios,
        // and the title the menu then shows.
        int[][] themes = {{R.id.theme1, R.string.soloobbligo, R.string.soloverita, R.string.theme1},
                {R.id.theme2, R.string.solodrink, R.string.solostrip, R.string.theme2},
                {R.id.theme3, R.string.soloschiaffi, R.string.solobaci, R.string.theme3}};
        for (int[] theme : themes) {
            settings.findViewById(theme[0]).performClick();
            assertEquals(settings.getString(theme[1]), label(settings, R.id.soloschiaffi));
            assertEquals(settings.getString(theme[2]), label(settings, R.id.solobaci));
            // A fresh menu is launched for each theme, so its title comes from the static theme
            // that the radio just set.
            MainActivity menu = launch();
            assertEquals(settings.getString(theme[3]), label(menu, R.id.app_name));
        }
    }

    @Test
    public void soundCheckboxSetsTheSound() {
        ImpostazioniGioco settings = open();
        // AppTest starts with sound on, so the first click turns it off and plays nothing, and the
        // second turns it back on and plays the click.
        settings.findViewById(R.id.suoni).performClick();
        assertFalse(MainActivity.getIfEnabledSound());
        assertEquals(0, playing(settings.mediaPlayer));
        settings.findViewById(R.id.suoni).performClick();
        assertTrue(MainActivity.getIfEnabledSound());
        assertEquals(R.raw.click, playing(settings.mediaPlayer));
    }

    @Test
    public void resumeShowsTheCurrentStateAndMenuButtonGoesBack() {
        // The static state is set before the screen opens, so the checks fail unless the screen
        // reads it rather than keeping its layout defaults.
        Gioco.setMode(2);
        MainActivity.setThemeApp(2);
        MainActivity.setSoundSettings(false);
        ImpostazioniGioco settings = open();
        assertTrue(checked(settings, R.id.solobaci) && checked(settings, R.id.theme2));
        assertFalse(checked(settings, R.id.suoni));
        assertEquals(settings.getString(R.string.solostrip), label(settings, R.id.solobaci));

        settings.findViewById(R.id.menu).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
