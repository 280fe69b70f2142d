/*
 * Empty activity; getIntent builds the explicit intent other screens use to open it.
 */
package com.tortalin.tortalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MainActivity extends Activity {

    public static Intent getIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }
}
