/*
 * Stand-in for the Android system that hosts the app, on top of Robolectric: a phone with an IMEI
 * and the phone permission granted, AsyncTasks run on one background thread as on a device, and,
 * while the app works, the services and activities it starts are started and opened.
 */
package anfitrion;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Anfitrion {

    public static final String IMEI = "490154203237518";

    private static final ExecutorService hilo = Executors.newSingleThreadExecutor();
    private static final AtomicInteger pendientes = new AtomicInteger();

    private Anfitrion() {
    }

    /** The phone: IMEI, phone permission (unless refused) and the background thread of AsyncTasks. */
    public static void preparar(boolean concederPermiso) {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telefono = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telefono).setDeviceId(IMEI);
        if (concederPermiso) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        ShadowPausedAsyncTask.overrideExecutor(tarea -> {
            pendientes.incrementAndGet();
            hilo.execute(() -> {
                try {
                    tarea.run();
                } finally {
                    pendientes.decrementAndGet();
                }
            });
        });
    }

    /** Opens the app from the launcher entry of its manifest. */
    public static Activity lanzar(Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            lanzador.putExtras(extras);
        }
        return abrir(lanzador);
    }

    /**
     * Runs the app until it is idle: main thread messages, background tasks, the services it starts
     * and the activities it opens. Returns the last activity opened, or null.
     */
    public static Activity seguir() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Activity ultima = null;
        for (int vuelta = 0; vuelta < 1500; vuelta++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent servicio = app.getNextStartedService();
            Intent actividad = app.getNextStartedActivity();
            if (servicio != null) {
                iniciarServicio(servicio);
            }
            if (actividad != null) {
                ultima = abrir(actividad);
            }
            if (servicio != null || actividad != null) {
                continue;
            } else if (pendientes.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return ultima;
            } else {
                dormir(20);
            }
        }
        throw new IllegalStateException("la app no queda quieta");
    }

    @SuppressWarnings("unchecked")
    private static Activity abrir(Intent intent) {
        return Robolectric.buildActivity((Class<Activity>) clase(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static void iniciarServicio(Intent intent) {
        // Every start here gets start id 1, while Android gives each start request its own
        // increasing id.
        Robolectric.buildService((Class<Service>) clase(intent), intent).create().startCommand(0, 1);
    }

    private static Class<?> clase(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void dormir(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
