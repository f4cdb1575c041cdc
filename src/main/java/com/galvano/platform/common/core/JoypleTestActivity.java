/*
 * Activity that shows nothing: on create it logs its launch, logs the starting intent's data URI
 * if there is one, then finishes at once.
 */
package com.galvano.platform.common.core;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

public class JoypleTestActivity extends Activity
{

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        Log.d( "Test", "Launching Joyple TestActivity" );
        Uri uri = getIntent().getData();
        if( uri != null )
        {
            Log.d( "Test", "JoypleTestActivity uri: " + uri );
        }
        finish();
    }
}
