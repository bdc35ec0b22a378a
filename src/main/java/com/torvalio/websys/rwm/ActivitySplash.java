package com.torvalio.websys.rwm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the splash layout for about three seconds, then opens the login screen.
 */
public class ActivitySplash extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_splash_screen);

        Thread timerThread = new Thread()
        {
            public void run()
            {
                try{
                    sleep(3000);
                }catch(InterruptedException e)
                {e.printStackTrace();}
                finally
                {
                    // This sits in finally, so the login screen opens even if the sleep is
                    // interrupted, unless the splash was left (and so finished) meanwhile.
                    Intent intent = new Intent(ActivitySplash.this,ActivityLogin.class);
                    if (!isFinishing())
                        startActivity(intent);
                }
            }
        };
        timerThread.start();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        // Finishing on pause drops the splash from the back stack, so Back from login does not
        // return here.
        finish();
    }
}
