/*
 * Shows a screen with two buttons that the layout wires to these methods. One opens the store
 * listing whose address is a string resource. The other starts the main menu.
 */
package bottle.schiaffoobacio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class LinksOtherApps extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_links);
    }

    public void onClickToStore(View view){
        //open the store's listing of the other apps
        try {
            // If no installed app can handle the view intent, the exception is caught and the tap
            // does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkotherapps))));
        } catch (ActivityNotFoundException e) {
        }
    }

    public void onClickToMenu(View view){
        startActivity(new Intent(LinksOtherApps.this, MainActivity.class));
    }
}
