package bottle.schiaffoobacio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What every test of the app starts from: the static settings at their first values. */
abstract class AppTest {

    @Before
    public void startClean() {
        MainActivity.setSoundSettings(true);
        MainActivity.setThemeApp(3);
        Gioco.setMode(1);
        // The host's part: Robolectric's media player plays only a data source it has been told about.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Starts the menu as the launcher does. */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The raw sound that the player plays, or 0 when none plays. */
    static int playing(MediaPlayer player) {
        return player != null && player.isPlaying() ? shadowOf(player).getSourceResId() : 0;
    }

    /** The name of the activity that the intent resolves to through the manifest. */
    static String resolved(Activity from, Intent intent) {
        return from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }
}
