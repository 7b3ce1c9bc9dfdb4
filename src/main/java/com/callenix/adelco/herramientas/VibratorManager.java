/*
 * Wraps the system Vibrator in static methods and keeps a flag telling whether vibration was last
 * started or cancelled. vibrate() fetches the service through CentinelaApp.context() on each call
 * and keeps it so cancel() stops the same instance.
 */
package com.callenix.adelco.herramientas;

import android.content.Context;
import android.os.Vibrator;

import com.callenix.adelco.activities.CentinelaApp;

public class VibratorManager {

    /**
     * With repeat index 1 the pattern loops from its second entry until cancel() is called.
     */
    private static long[] pattern =
            {0, 500, 200, 500, 200, 500, 500, 1000, 200, 1000, 200, 1000, 500, 500, 200, 500, 200, 500, 1000};
    private static Vibrator vibrator;
    private static boolean ismVibrating = false;

    public static void vibrate() {
        vibrator = (Vibrator) CentinelaApp.context().getSystemService(Context.VIBRATOR_SERVICE);
        try {
            if (vibrator != null)
                vibrator.vibrate(pattern, 1);
            setVibrating(true);
        } catch (ArrayIndexOutOfBoundsException e) {
            vibrator.vibrate(10000);
        }
    }


    public static void cancel() throws NullPointerException {
        if (vibrator != null)
            vibrator.cancel();
        setVibrating(false);
    }

    public static boolean isVibrating() {
        return ismVibrating;
    }

    private static void setVibrating(boolean isVibrating) {
        ismVibrating = isVibrating;
    }

}
