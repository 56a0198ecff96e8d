/*
 * Robolectric tests of the game screen Gioco. A tap on the bottle spins it and plays the spin
 * sound. After a countdown it shows a toast and plays a sound, both chosen by the theme and by
 * which half the final angle falls in. The spin helper sets the static mode, swaps in a scripted
 * Random and clears the ad counter, so each tap gives a known angle. AppTest resets mode, theme
 * and sound before every test, so a test that changes them leaves nothing behind.
 */
package bottle.schiaffoobacio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GiocoTest extends AppTest {

    private static Gioco open() {
        return Robolectric.buildActivity(Gioco.class).setup().get();
    }

    /** Lets the 3.1 s countdown of a spin run out. */
    private static void waitForOutcome() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    }

    /** A Random that gives these draws in turn; a negative one counts back from the bound. */
    private static Random draws(int... values) {
        // Only nextInt(int) is scripted; each call uses up the next value, and the other Random
        // methods still draw from the real generator.
        return new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                int value = values[next++];
                // For example, -1 becomes bound - 1, the largest value nextInt may return for that
                // bound.
                return value < 0 ? bound + value : value;
            }
        };
    }

    private static int spin(Gioco game, int mode, Random random) {
        Gioco.setMode(mode);
        game.random = random;
        // Clearing the counter keeps this tap off the every-eighth interstitial turn, so the click
        // spins the bottle.
        game.adCont = 0;
        game.findViewById(R.id.bottle).performClick();
        return game.angolo;
    }

    @Test
    public void spinTurnsTheBottleAndShowsTheOutcome() {
        Gioco game = open();
        game.findViewById(R.id.bottle).performClick();

        Animation turn = game.imgview.getAnimation();
        // The rotation runs three full turns plus the chosen angle, so it ends at 1080 + angolo
        // degrees, read by reflection.
        assertEquals(1080f + game.angolo, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 0);
        assertEquals(R.raw.spinning, playing(game.mediaPlayer));
        assertEquals(View.GONE, game.findViewById(R.id.adView).getVisibility());
        assertNull(ShadowToast.getLatestToast());

        waitForOutcome();
        // With AppTest's theme 3, an angle of 180 or more is the slap side and anything below is
        // the kiss side.
        boolean slap = game.angolo >= 180;
        assertSame(slap ? game.toastSlap : game.toastKiss, ShadowToast.getLatestToast());
        int sound = playing(game.mediaPlayer);
        assertTrue(slap ? sound == R.raw.slap1 || sound == R.raw.slap2 : sound == R.raw.kiss1 || sound == R.raw.kiss2);
    }

    @Test
    public void eachModeKeepsItsRange() {
        Gioco game = open();
        // mode 1 draws again while the angle is within 176..184
        assertEquals(175, spin(game, 1, draws(171, 179, 170)));
        // The angle is the draw plus 5 in mode 1. So 171 gives 176 and 179 gives 184, which are
        // both redrawn, and 170 then gives 175. The last value is 354, so the largest draw is 349.
        assertEquals(185, spin(game, 1, draws(180)));
        assertEquals(5, spin(game, 1, draws(0)));
        assertEquals(354, spin(game, 1, draws(-1)));
        // Mode 2 keeps 5..174, below 180, and mode 3 keeps 185..354, at 180 or above; the two
        // ranges leave the middle out, as mode 1 does.
        assertEquals(5, spin(game, 2, draws(0)));
        assertEquals(174, spin(game, 2, draws(-1)));
        assertEquals(185, spin(game, 3, draws(0)));
        assertEquals(354, spin(game, 3, draws(-1)));
    }

    @Test
    public void eachThemeAndSideGivesItsToastAndSound() {
        for (int theme = 1; theme <= 3; theme++) {
            MainActivity.setThemeApp(theme);
            Gioco game = open();
            Toast[] toasts = {game.toastDare, game.toastTruth, game.toastDrink, game.toastStrip, game.toastSlap, game.toastKiss};
            List<String> sounds = Arrays.asList("dare", "truth", "drink", "strip", "slap", "kiss");
            for (int side = 0; side < 2; side++) {
                // mode 3 lands at 180 or more, mode 2 below; the second draw picks the first sound
                spin(game, side == 0 ? 3 : 2, draws(0, 0));
                waitForOutcome();
                // The outcome indexes both lists. Theme 2, side 1 gives (2-1)*2+1 = 3: the strip
                // toast and the sound strip1. Theme 1's 180-and-above side is dare.
                int outcome = (theme - 1) * 2 + side;
                assertSame(toasts[outcome], ShadowToast.getLatestToast());
                // getResourceEntryName turns the playing raw id back into its file name, so the
                // second draw of 0 must pick the sound ending in 1.
                assertEquals(sounds.get(outcome) + "1", game.getResources().getResourceEntryName(playing(game.mediaPlayer)));
            }
        }
    }

    @Test
    public void everyEighthTapShowsTheInterstitialInsteadAndReloadsIt() {
        Gioco game = open();
        for (int tap = 1; tap <= 7; tap++) game.findViewById(R.id.bottle).performClick();
        Animation seventh = game.imgview.getAnimation();

        // The eighth tap shows the interstitial instead of spinning, so the animation is still the
        // seventh's and the counter is back to 0.
        game.findViewById(R.id.bottle).performClick();
        assertSame(seventh, game.imgview.getAnimation());
        assertEquals(0, game.adCont);
        // The stub's show clears its loaded flag and calls onAdClosed, so a true isLoaded here
        // shows the game reloads the ad when it closes.
        assertTrue(game.mInterstitialAd.isLoaded());

        game.findViewById(R.id.bottle).performClick();
        assertTrue(seventh != game.imgview.getAnimation());
        assertEquals(1, game.adCont);
    }

    @Test
    public void nudgesSetTheModeAndVibrate() {
        Gioco game = open();
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // The left nudge sets mode 3 and vibrates for 500 ms. Idling 500 ms ends that vibration,
        // so the right nudge's isVibrating proves a fresh one.
        game.findViewById(R.id.sinistra).performClick();
        assertEquals(3, Gioco.getMode());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(shadowOf(vibrator).isVibrating());
        game.findViewById(R.id.destra).performClick();
        assertEquals(2, Gioco.getMode());
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void backgroundFollowsTheThemeAlsoOnResume() {
        int[] backgrounds = {R.drawable.backgroundgame1, R.drawable.backgroundgame2, R.drawable.backgroundgame3};
        for (int theme = 1; theme <= 3; theme++) {
            MainActivity.setThemeApp(theme);
            Gioco game = open();
            assertEquals(backgrounds[theme - 1], shadowOf(game.backgroundGame.getBackground()).getCreatedFromResId());
        }
        // Pausing, then changing the theme, then resuming checks that onResume sets the background
        // too, not only onCreate.
        ActivityController<Gioco> controller = Robolectric.buildActivity(Gioco.class).setup().pause();
        MainActivity.setThemeApp(1);
        controller.resume();
        assertEquals(R.drawable.backgroundgame1, shadowOf(controller.get().backgroundGame.getBackground()).getCreatedFromResId());
    }

    @Test
    public void menuButtonGoesBackAndStopsTheCountdown() {
        Gioco game = open();
        game.findViewById(R.id.bottle).performClick();
        // Leaving through the menu during the countdown must cancel it, so idling past 3.1 s
        // brings no toast.
        game.findViewById(R.id.menu).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        waitForOutcome();
        assertNull(ShadowToast.getLatestToast());
    }
}
