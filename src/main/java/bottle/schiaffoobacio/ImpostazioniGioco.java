/*
 * Settings screen that writes straight into static state owned by other classes: the spin mode in
 * Gioco, and the theme and sound flag in MainActivity. Each change takes effect on the next spin
 * or screen; nothing is saved here. onResume sets the controls from that state. The two one-sided
 * mode buttons are relabeled to match the current theme in onCreate, onPause, onResume and on each
 * theme change. The banner view is static and exposed through getAdView so the game screen can
 * destroy it.
 */
package bottle.schiaffoobacio;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ImpostazioniGioco extends Activity{
    MediaPlayer mediaPlayer;
    /**
     * Static so that Gioco can reach it through getAdView; it holds the banner of the most
     * recently created instance.
     */
    static AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impostazioni);

        // Under theme 1, soloschiaffi shows the dare label and solobaci the truth label; theme 2
        // uses drink and strip; other themes use slap and kiss. These match the outcomes of mode 3
        // and mode 2 in Gioco.
        if(MainActivity.getThemeApp()==1){
            ((RadioButton)findViewById(R.id.soloschiaffi)).setText(R.string.soloobbligo);
            ((RadioButton)findViewById(R.id.solobaci)).setText(R.string.soloverita);
        }
        else if(MainActivity.getThemeApp()==2){
            ((RadioButton)findViewById(R.id.soloschiaffi)).setText(R.string.solodrink);
            ((RadioButton)findViewById(R.id.solobaci)).setText(R.string.solostrip);
        }
        else {
            ((RadioButton) findViewById(R.id.soloschiaffi)).setText(R.string.soloschiaffi);
            ((RadioButton) findViewById(R.id.solobaci)).setText(R.string.solobaci);
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void onClickToMenu(View view){
        bip("click");
        startActivity(new Intent(ImpostazioniGioco.this, MainActivity.class));
    }

    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox)view).isChecked();

        // Check which checkbox was clicked
        switch(view.getId()) {
            case R.id.suoni:
                if (checked) {
                    // The flag is set before bip, which checks it, so the click is heard when
                    // sound is turned on; turning sound off plays nothing.
                    MainActivity.setSoundSettings(true);
                    bip("click");
                }
                else MainActivity.setSoundSettings(false);
                    break;
            default:
                break;
        }
    }

    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.normal:
                if (checked){
                    bip("click");
                }
                // The mode is set whether or not the view reports checked; only the click sound
                // depends on it.
                Gioco.setMode(1);
                break;
            case R.id.soloschiaffi:
                if (checked){
                    bip("click");
                }
                // soloschiaffi maps to mode 3 (angles at or above 180) and solobaci to mode 2
                // (below 180), matching the labels set for each theme.
                Gioco.setMode(3);
                    break;
            case R.id.solobaci:
                if (checked){
                    bip("click");
                }
                Gioco.setMode(2);
                break;
            default:
                break;
        }
    }

    public void onRadioButtonClicked2(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // The click plays before the theme changes, and the theme choice does not touch the sound
        // flag.
        if (checked){
            bip("click");
        }

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.theme1:
                // Besides storing the theme, this relabels the two one-sided mode buttons at once,
                // so the screen need not be reopened.
                MainActivity.setThemeApp(1);
                ((RadioButton)findViewById(R.id.soloschiaffi)).setText(R.string.soloobbligo);
                ((RadioButton)findViewById(R.id.solobaci)).setText(R.string.soloverita);
                break;
            case R.id.theme2:
                MainActivity.setThemeApp(2);
                ((RadioButton)findViewById(R.id.soloschiaffi)).setText(R.string.solodrink);
                ((RadioButton)findViewById(R.id.solobaci)).setText(R.string.solostrip);
                break;
            case R.id.theme3:
                MainActivity.setThemeApp(3);
                ((RadioButton)findViewById(R.id.soloschiaffi)).setText(R.string.soloschiaffi);
                ((RadioButton)findViewById(R.id.solobaci)).setText(R.string.solobaci);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) mAdView.pause();
        if(MainActivity.getThemeApp()==1){
            ((RadioButton)findViewById(R.id.soloschiaffi)).setText(R.string.soloobbligo);
            ((RadioButton)findViewById(R.id.solobaci)).setText(R.string.soloverita);
        }
        else if(MainActivity.getThemeApp()==2){
            ((RadioButton)findViewById(R.id.soloschiaffi)).setText(R.string.solodrink);
            ((RadioButton)findViewById(R.id.solobaci)).setText(R.string.solostrip);
        }
        else {
            ((RadioButton)findViewById(R.id.soloschiaffi)).setText(R.string.soloschiaffi);
            ((RadioButton)findViewById(R.id.solobaci)).setText(R.string.solobaci);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs every control from the shared static state, which may have changed elsewhere; for
        // example, the game's side buttons set mode 2 or 3. A mode or theme outside 1..3 leaves
        // its radio group as it was.
        if(Gioco.getMode() == 1) ((RadioButton)findViewById(R.id.normal)).setChecked(true);
        if(Gioco.getMode() == 2) ((RadioButton)findViewById(R.id.solobaci)).setChecked(true);
        if(Gioco.getMode() == 3) ((RadioButton)findViewById(R.id.soloschiaffi)).setChecked(true);
        if(MainActivity.getThemeApp()==1) ((RadioButton)findViewById(R.id.theme1)).setChecked(true);
        if(MainActivity.getThemeApp()==2) ((RadioButton)findViewById(R.id.theme2)).setChecked(true);
        if(MainActivity.getThemeApp()==3) ((RadioButton)findViewById(R.id.theme3)).setChecked(true);
        if(MainActivity.getIfEnabledSound()) ((CheckBox)findViewById(R.id.suoni)).setChecked(true);
        else ((CheckBox)findViewById(R.id.suoni)).setChecked(false);
        if (mAdView != null) mAdView.resume();
        if(MainActivity.getThemeApp()==1){
            ((RadioButton)findViewById(R.id.soloschiaffi)).setText(R.string.soloobbligo);
            ((RadioButton)findViewById(R.id.solobaci)).setText(R.string.soloverita);
        }
        else if(MainActivity.getThemeApp()==2){
            ((RadioButton)findViewById(R.id.soloschiaffi)).setText(R.string.solodrink);
            ((RadioButton)findViewById(R.id.solobaci)).setText(R.string.solostrip);
        }
        else {
            ((RadioButton)findViewById(R.id.soloschiaffi)).setText(R.string.soloschiaffi);
            ((RadioButton)findViewById(R.id.solobaci)).setText(R.string.solobaci);
        }
    }

    public void bip(String bipSound){
        if(MainActivity.getIfEnabledSound()) {
            // Same lookup-and-replace playback as in the game screen: a name with no raw resource
            // gives 0 and is skipped, and the previous player is released first.
            int resId = getApplicationContext().getResources().getIdentifier(bipSound, "raw", getApplicationContext().getPackageName());
            if (resId != 0) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                mediaPlayer = MediaPlayer.create(getApplicationContext(), resId);
                mediaPlayer.start();
            }
        }
    }

    /**
     * Gioco calls this to destroy this screen's banner when a spin starts.
     */
    public static AdView getAdView() {
        return mAdView;
    }

    @Override
    public void onDestroy() {
        // Frees the banner and the media player when the activity ends.
        if (mAdView != null) mAdView.destroy();
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }
}
