/*
 * Runs the start menu: it shows a speaker icon that reflects a static sound flag restored from
 * shared preferences, sets a menu label's text from a static theme number, loads a banner ad, and
 * opens other screens by intent action strings. Because the sound flag, theme, icon and ad view
 * are static, other screens can read or change them through the static accessors. The lifecycle
 * callbacks and refreshGraphic redraw the icon and label from those fields. Click sounds are raw
 * resources looked up by name and played through a single MediaPlayer that is replaced on each
 * play.
 */
package bottle.schiaffoobacio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

    /**
     * Holds the player for the latest click sound; bip releases it before creating a new one, and
     * onDestroy releases the last one.
     */
    MediaPlayer mediaPlayer;

    /**
     * Static so refreshGraphic can reach it, but it is null until onCreate runs, which is why
     * refreshGraphic ignores a NullPointerException.
     */
    static ImageButton audioButton;

    /**
     * Starts true; onCreate only ever turns it off when the stored preference is 0 and never turns
     * it back on.
     */
    static Boolean soundEnabled =true;

    static AdView mAdView;

    static TextView backgroundMenu;

    /**
     * 1 selects theme1 text and 2 selects theme2; any other value, including the default 3, falls
     * through to theme3.
     */
    static int themeApp = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        audioButton = findViewById(R.id.audio);
        backgroundMenu = findViewById(R.id.app_name);
        //get preference setting for audio button
        if (getDBAudioPreference() == 0){
            soundEnabled = false;
        }
        if(soundEnabled)
            audioButton.setImageResource(R.drawable.speaker);
        else
            audioButton.setImageResource(R.drawable.speaker2);

        //set the background
        if (themeApp == 1){
            backgroundMenu.setText(getResources().getText(R.string.theme1));
        }
        else if (themeApp == 2){
            backgroundMenu.setText(getResources().getText(R.string.theme2));
        }
        else
            backgroundMenu.setText(getResources().getText(R.string.theme3));

        //app rating check
        AppRater.app_launched(this);

        //initialise Ad
        mAdView =  findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    public static void refreshGraphic(){
        //refresh graphic view (positive feedback)
        try{
            //audioButton: global variable of this class: initialised in the oncreate
            if(soundEnabled)
                audioButton.setImageResource(R.drawable.speaker);
            else
                audioButton.setImageResource(R.drawable.speaker2);
        }catch (NullPointerException e){
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        // The icon and label are redrawn here so that changes made on other screens through
        // setSoundSettings or setThemeApp show when the user returns.
        if(soundEnabled)
            audioButton.setImageResource(R.drawable.speaker);
        else
            audioButton.setImageResource(R.drawable.speaker2);
        if (themeApp == 1){
            backgroundMenu.setText(getResources().getText(R.string.theme1));
        }
        else if (themeApp == 2){
            backgroundMenu.setText(getResources().getText(R.string.theme2));
        }
        else
            backgroundMenu.setText(getResources().getText(R.string.theme3));
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        if(soundEnabled)
            audioButton.setImageResource(R.drawable.speaker);
        else
            audioButton.setImageResource(R.drawable.speaker2);
        if (themeApp == 1){
            backgroundMenu.setText(getResources().getText(R.string.theme1));
        }
        else if (themeApp == 2){
            backgroundMenu.setText(getResources().getText(R.string.theme2));
        }
        else
            backgroundMenu.setText(getResources().getText(R.string.theme3));
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Returns null until onCreate has found the view.
     */
    public static AdView getAdView(){
        return mAdView;
    }

    public void onClickToGame(View v){
        //click to the game
        startActivity(new Intent("android.intent.action.GiocoSK"));
        // The sound starts right after the new screen is launched, so it plays during the
        // transition.
        bip("click");
    }

    public void onClickToSettings(View v){
        //click to Settings
        startActivity(new Intent("android.intent.action.ImpostazioniGiocoSK"));
        bip("click");
    }

    public void onClickToLinks(View v){
        //click to Links
        startActivity(new Intent("android.intent.action.LinksOtherAppsSK"));
        bip("click");
    }

    public void audio (View v){
        //change the audio setting
        setSoundSettingsChange();

        if(soundEnabled)
            audioButton.setImageResource(R.drawable.speaker);
        else
            audioButton.setImageResource(R.drawable.speaker2);
    }

    public void share(View v) {
        bip("click");
        // create the Share content
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, (getResources().getString(R.string.checkthisapp)));
        sendIntent.setType("text/plain");
        // open the Share Widget
        startActivity(sendIntent);
    }

    public void bip(String resource_name){

        if (soundEnabled){
            // getIdentifier finds a raw resource by its name at runtime and returns 0 when there
            // is none; in that case nothing plays.
            int resId = getApplicationContext().getResources().getIdentifier(resource_name, "raw", getApplicationContext().getPackageName());
            if (resId != 0) {
                // Releasing the previous player first means at most one player exists for this
                // activity at a time.
                if (mediaPlayer != null){
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                mediaPlayer = MediaPlayer.create(getApplicationContext(), resId);
                mediaPlayer.start();
            }
        }
    }
    private void setDBAudioSettings(int i) {
        // getDBAudioPreference reads the same file and key, where 1 means sound on and 0 means
        // off.
        SharedPreferences settings = getApplicationContext().getSharedPreferences("bottle_truthordare", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("audiopreferencestored", i);
        editor.apply();
    }

    private int getDBAudioPreference() {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("bottle_truthordare", MODE_PRIVATE);
        return settings.getInt("audiopreferencestored", 1);
    }

    //get the sound state
    public static boolean getIfEnabledSound(){
        return soundEnabled;
    }

    //change the state of the sound if pushed by the user
    public void setSoundSettingsChange(){
        // Flips the flag and saves it so the next onCreate restores it; audio redraws the icon
        // after this call.
        soundEnabled =!soundEnabled;
        if(soundEnabled) {
            setDBAudioSettings(1);
        }
        else {
            setDBAudioSettings(0);
        }
    }

    //set the state of the sound
    public static void setSoundSettings(Boolean active){
        // Changes only the in-memory flag and does not save it, so a restart restores the stored
        // preference; call refreshGraphic to update the icon.
        soundEnabled = active;
    }

    public static int getThemeApp() {
        return themeApp;
    }

    public static void setThemeApp(int themeApp) {
        // Not saved either; the label changes the next time this activity runs onCreate, onResume
        // or onPause.
        MainActivity.themeApp = themeApp;
    }
}
