/*
 * Fills the window with one ImageView and closes itself after a delayed hand-over to MainActivity.
 */
package com.tortalin.tortalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows the picture of the configs' first link for 3 s, then MainActivity. */
public class AdvertisingActivity extends Activity {

    public static Intent getIntent(Context context) {
        return new Intent(context, AdvertisingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        // Needs configs already set with at least one link, else it throws; Glide loads the
        // picture asynchronously.
        Glide.with(this).load(WrapperApplication.getConfigsVoBean().links.get(0)).into(image);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(MainActivity.getIntent(AdvertisingActivity.this));
                // Finishing removes this screen, so back from MainActivity does not return to it.
                finish();
            }
        }, 3000);
    }
}
