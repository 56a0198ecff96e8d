/*
 * Runs the spinning-bottle game: a tap spins the bottle image to a random angle, and when the spin
 * ends, the angle picks one of two outcomes whose sound and toast depend on the theme read from
 * MainActivity. The static mode can narrow the angle so that only one outcome can occur; the side
 * buttons here set it, and so does the settings screen through setMode. On every eighth tap, a
 * loaded interstitial ad is shown in place of a spin, and each closed ad starts loading the next
 * one. One CountDownTimer and one MediaPlayer are kept in fields, so a new spin or leaving the
 * screen can cancel or release the previous ones.
 */
package bottle.schiaffoobacio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Gioco extends Activity {
    public ImageView imgview;
    public int  angolo;
    AdRequest adRequest;
    Random random;
    /**
     * Mode 1 allows either outcome, 2 limits the angle to 5..174 and 3 limits it to 185..354. It
     * is static, so it outlives instances and is shared with the settings screen.
     */
    static int mode = 1;
    Vibrator v;
    InterstitialAd mInterstitialAd;
    /**
     * adCont counts spins since the last interstitial; j and n are the offset and range width for
     * the random angle.
     */
    int j, n, adCont = 0;
    AdView mAdView;
    MediaPlayer mediaPlayer;
    /**
     * Pending end-of-spin timer, or null before the first spin.
     */
    CountDownTimer cd = null;
    LayoutInflater inflater;
    Toast toastTruth, toastDare, toastDrink, toastStrip, toastKiss, toastSlap;
    RelativeLayout backgroundGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gioco);

        imgview = findViewById(R.id.bottle);
        random = new Random();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next interstitial as soon as one closes, so isLoaded can be true again
                // by the time adCont reaches 7.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        inflater = getLayoutInflater();

        // Each result toast is built once from its own layout, centered vertically with short
        // duration, and reused after every spin.
        View slapLayout = inflater.inflate(R.layout.toast_slap,
                findViewById(R.id.toast_layout_root));
        toastSlap = new Toast(getApplicationContext());
        toastSlap.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastSlap.setDuration(Toast.LENGTH_SHORT);
        toastSlap.setView(slapLayout);

        View kissLayout = inflater.inflate(R.layout.toast_kiss,
                findViewById(R.id.toast_layout_root));
        toastKiss = new Toast(getApplicationContext());
        toastKiss.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastKiss.setDuration(Toast.LENGTH_SHORT);
        toastKiss.setView(kissLayout);

        View truthLayout = inflater.inflate(R.layout.toast_truth,
                findViewById(R.id.toast_layout_root));
        toastTruth = new Toast(getApplicationContext());
        toastTruth.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastTruth.setDuration(Toast.LENGTH_SHORT);
        toastTruth.setView(truthLayout);

        View dareLayout = inflater.inflate(R.layout.toast_dare,
                findViewById(R.id.toast_layout_root));
        toastDare = new Toast(getApplicationContext());
        toastDare.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastDare.setDuration(Toast.LENGTH_SHORT);
        toastDare.setView(dareLayout);

        View drinkLayout = inflater.inflate(R.layout.toast_drink,
                findViewById(R.id.toast_layout_root));
        toastDrink = new Toast(getApplicationContext());
        toastDrink.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastDrink.setDuration(Toast.LENGTH_SHORT);
        toastDrink.setView(drinkLayout);

        View stripLayout = inflater.inflate(R.layout.toast_strip,
                findViewById(R.id.toast_layout_root));
        toastStrip = new Toast(getApplicationContext());
        toastStrip.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toastStrip.setDuration(Toast.LENGTH_SHORT);
        toastStrip.setView(stripLayout);

        backgroundGame = findViewById(R.id.backgroundGame);
        // Themes 1 and 2 have their own backgrounds; any other value falls back to the third.
        if(MainActivity.getThemeApp()==1)
            backgroundGame.setBackgroundResource(R.drawable.backgroundgame1);
        else if(MainActivity.getThemeApp()==2)
            backgroundGame.setBackgroundResource(R.drawable.backgroundgame2);
        else backgroundGame.setBackgroundResource(R.drawable.backgroundgame3);

        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    public void onClickToMenu(View view){
        startActivity(new Intent(Gioco.this, MainActivity.class));
        bip("click");
        // Cancels the pending result so no sound or toast fires after leaving for the menu.
        if (cd != null) cd.cancel();
    }

    public void onClickRuota(View view) throws NullPointerException {
        // After 7 ordinary spins, the eighth tap shows the ad instead of spinning and resets the
        // count. If no ad has loaded, spins continue and the count keeps rising until one is
        // ready.
        if(mInterstitialAd.isLoaded() && adCont>=7){
            // Stops a pending result so it cannot fire while the ad covers the screen.
            if (cd != null) cd.cancel();
            mInterstitialAd.show();
            adCont = 0;
        }
        else {
                bip("spinning");

            adCont++;
            if(mode == 1) {
                angolo = 180;
                // nextInt(350) + 5 gives 5..354, and 176..184 are drawn again, so the bottle never
                // stops right next to 180, where the outcome split lies. Starting at 180 forces at
                // least one draw.
                while (angolo > 175 && angolo < 185) {
                    j = 5;
                    n = 355 - j;

                    angolo = random.nextInt(n) + j;
                }
            }
            if(mode == 2) {
                j = 5;
                n = 175 - j;

                // nextInt(170) + 5 gives 5..174, always below 180, so the spin always ends in the
                // truth/strip/kiss branch.
                angolo = random.nextInt(n) + j;
            }
            if(mode == 3) {
                j = 185;
                n = 355 - j;

                // nextInt(170) + 185 gives 185..354, always at or above 180, so the
                // dare/drink/slap branch is always taken.
                angolo = random.nextInt(n)+ j ;
            }
            // 1080 adds three full turns before the final angle, and the rotation is about the
            // image center. fillAfter keeps the end position, but each new animation starts again
            // from 0 degrees.
            RotateAnimation anim = new RotateAnimation(0f, 1080+angolo, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(3000);
            anim.setFillAfter(true);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());

            // Hides this banner and destroys the banners held by this screen and the two others.
            // Only onCreate loads a banner here, so it stays gone for the rest of this instance.
            findViewById(R.id.adView).setVisibility(View.GONE);
            if(mAdView!=null) mAdView.destroy();
            if(ImpostazioniGioco.getAdView()!=null) ImpostazioniGioco.getAdView().destroy();
            if(MainActivity.getAdView()!=null) MainActivity.getAdView().destroy();

            imgview.startAnimation(anim);

            if (cd != null) cd.cancel();
            // Runs 100 ms longer than the 3000 ms animation, so the result comes after the bottle
            // stops; ticks do nothing. Cancelling the previous timer just above means a tap during
            // a spin reports only once.
            cd = new CountDownTimer(3000 + 100, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    // Example: angolo 200 in theme 2 plays drink1 or drink2 at random and shows
                    // the drink toast. A theme outside 1..3 matches no case, so nothing appears.
                    if(angolo>=180){
                        switch(MainActivity.getThemeApp()){
                            case 1:
                                String dare;
                                if(random.nextInt(2)==0) dare = "dare1";
                                else dare = "dare2";
                                bip(dare);
                                toastDare.show();
                                break;
                            case 2:
                                String drink;
                                if(random.nextInt(2)==0) drink = "drink1";
                                else drink = "drink2";
                                bip(drink);
                                toastDrink.show();
                                break;
                            case 3:
                                String slap;
                                if(random.nextInt(2)==0) slap = "slap1";
                                else slap = "slap2";
                                bip(slap);
                                toastSlap.show();
                                break;
                        }
                    }
                    else{
                        switch(MainActivity.getThemeApp()){
                            case 1:
                                String truth;
                                if(random.nextInt(2)==0) truth = "truth1";
                                else truth = "truth2";
                                bip(truth);
                                toastTruth.show();
                                break;
                            case 2:
                                String strip;
                                if(random.nextInt(2)==0) strip = "strip1";
                                else strip = "strip2";
                                bip(strip);
                                toastStrip.show();
                                break;
                            case 3:
                                String kiss;
                                if(random.nextInt(2)==0) kiss = "kiss1";
                                else kiss = "kiss2";
                                bip(kiss);
                                toastKiss.show();
                                break;
                        }
                    }
                }
            }.start();
        }
    }

    public void onClickLeft(View view){
        // The side buttons fix the outcome for the spins that follow and vibrate for 500 ms. Left
        // gives mode 3 (at or above 180) and right gives mode 2.
        mode = 3;
        v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
    }

    public void onClickRight(View view){
        mode = 2;
        v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
    }

    public void bip(String bipSound){
        if(MainActivity.getIfEnabledSound()) {
            // Looks up a raw resource by name; 0 means there is no such resource, so nothing
            // plays.
            int resId = getApplicationContext().getResources().getIdentifier(bipSound, "raw", getApplicationContext().getPackageName());
            if (resId != 0) {
                // Releases the previous player first so only one sound plays at a time and players
                // do not pile up.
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
     * Called from the settings screen; the value takes effect on the next spin.
     */
    public static void setMode(int input){
        mode = input;
    }

    public static int getMode(){return mode;}

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) mAdView.pause();
        // The background is reapplied for the current theme on pause and on resume, so a theme
        // chosen in settings shows on return.
        if(MainActivity.getThemeApp()==1)
            backgroundGame.setBackgroundResource(R.drawable.backgroundgame1);
        else if(MainActivity.getThemeApp()==2)
            backgroundGame.setBackgroundResource(R.drawable.backgroundgame2);
        else backgroundGame.setBackgroundResource(R.drawable.backgroundgame3);
    }

    @Override
    public void onDestroy() {
        // Frees the banner, any pending result timer and the media player when the activity ends.
        if (mAdView != null) mAdView.destroy();
        if (cd != null) cd.cancel();
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) mAdView.resume();
        if(MainActivity.getThemeApp()==1)
            backgroundGame.setBackgroundResource(R.drawable.backgroundgame1);
        else if(MainActivity.getThemeApp()==2)
            backgroundGame.setBackgroundResource(R.drawable.backgroundgame2);
        else backgroundGame.setBackgroundResource(R.drawable.backgroundgame3);
    }
}
