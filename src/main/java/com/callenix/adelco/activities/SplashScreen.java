/*
 * Splash activity that starts the alert-search service, schedules a daily alarm, gets the phone
 * identifier and registers the FCM token under it. It also loads freezer and alert state into
 * Realm on a background task. Two flags link the permission answer and the load: whichever
 * finishes last calls redirectActivity, which picks the next screen from the launch extras and
 * closes the splash. Push notifications that arrive while this activity is open are shown in a
 * dialog.
 */
package com.callenix.adelco.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.callenix.adelco.firebase.CentinelaFirebaseMessagingService;
import com.callenix.adelco.herramientas.CentinelaUtils;
import com.callenix.adelco.herramientas.WebServiceConnect;
import com.callenix.adelco.realm.Alerta;
import com.callenix.adelco.realm.Congelador;
import com.callenix.adelco.realm.RealmManager;
import com.callenix.adelco.receivers.NotificationReceiver;
import com.callenix.adelco.services.BusquedaAlertasService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class SplashScreen extends AppCompatActivity {

    private Context mContext;
    /**
     * Holds the next-screen intent that redirectActivity builds.
     */
    Intent intent = null;

    public TelephonyManager telephonyManager;
    private static final int PERMISSION_ACCESS_PHONE_STATE = 1;
    private  static final String IMEI_PERM = Manifest.permission.READ_PHONE_STATE;

    CentinelaFirebaseMessagingService firebase;

    // The next screen opens once the load has ended and the phone permission has been answered.
    private boolean esperaPermiso = false;
    /**
     * Set by onPostExecute; esperaPermiso is set only in getIMEIPermission, when the permission
     * request is shown.
     */
    private boolean cargaTerminada = false;

    /**
     * Logs every extra, then shows a dialog only when "body" is non-empty; "title" may be null.
     * Unless setIntent is called, getIntent() still returns the launch intent, so "body" is
     * removed from that launch intent, which redirectActivity reads, not from the intent passed in
     * here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(CentinelaApp.TAG,"onNewIntent - starting");
        String mensaje = "", titulo="";

        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            for (String key : bundle.keySet())
            {
                Object value = bundle.get(key);
                Log.d(CentinelaApp.TAG, "Extras received at onNewIntent:  Key: " + key + " Value: " + value);
            }
            titulo  = bundle.getString("title");
            mensaje = bundle.getString("body");

            if(mensaje!=null && mensaje.length()>0) {
                this.getIntent().removeExtra("body");
                showNotificationInADialog(titulo, mensaje);
            }
        }
    }

    /**
     * Plain one-button dialog; OK only cancels it.
     */
    private void showNotificationInADialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(CentinelaApp.TAG,"Creating Splash Screen");

        // The service starts on every creation, before the permission check and the load.
        Intent busqAlertasIntent = new Intent(this, BusquedaAlertasService.class);
        startService(busqAlertasIntent);
        mContext = getApplicationContext();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE );
        getIMEIPermission();
        // The application context is passed so the scheduled PendingIntent does not hold this
        // activity.
        programarRevision(mContext);
        // The load starts whether or not the phone permission has been answered yet; navigation
        // waits for the answer.
        GetInfoCongeladores mGetInfoTask = new GetInfoCongeladores();
        mGetInfoTask.execute();
    }

    /**
     * On API 23+ without the grant, it only sets the wait flag and asks; the identifier is then
     * handled in onRequestPermissionsResult. Otherwise a stored identifier takes precedence over
     * getDeviceId, is written back, and its token is sent. Below API 23 the same path runs with no
     * runtime check.
     */
    private void getIMEIPermission() {
        String imei;
        if(Build.VERSION.SDK_INT>=23){
            if (checkSelfPermission(IMEI_PERM) != PackageManager.PERMISSION_GRANTED) {
                esperaPermiso = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_ACCESS_PHONE_STATE);
            }
            else {

                imei   = RealmManager.readImei();

                if (imei==null)  {
                    imei = telephonyManager.getDeviceId();
                }

                RealmManager.insertIMEI(imei);

                updateFirebaseToken(imei);
            }
        } else
        {
            imei   = RealmManager.readImei();

            if (imei==null)  {
                imei = telephonyManager.getDeviceId();
            }

            RealmManager.insertIMEI(imei);

            updateFirebaseToken(imei);

        }
    }

    /**
     * The token fetch is asynchronous, so the server registration may happen after this activity
     * has finished. On failure it only logs and nothing is sent.
     */
    public void updateFirebaseToken(String imei)
    {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.i(CentinelaApp.TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        firebase = new CentinelaFirebaseMessagingService();
                        // A new service instance is made only to call sendRegistrationToServer
                        // with this identifier and token.
                        firebase.sendRegistrationToServer(imei,token);
                    }
                });
    }

    /**
     * With no extras, or extras holding neither key, it opens ListadoPrincipal. "AlertaSMS" is
     * checked before "AlertaSistema", so a bundle with both opens ListadoSms. finish() removes the
     * splash from the back stack.
     */
    public void redirectActivity()
    {
        Bundle b = getIntent().getExtras();

        if (b==null) {
            intent = new Intent(this, ListadoPrincipal.class);
        } else {

            if(b.containsKey("AlertaSMS")){
                intent = new Intent(this, ListadoSms.class);
            } else if(b.containsKey("AlertaSistema")){
                intent = new Intent(this, ListadoPrincipal.class);
                intent.putExtra("AlertaSistema", true);
                intent.putExtra("IdAlerta", (String) b.get("IdAlerta"));
                intent.putExtra("Tipo", (String) b.get("Tipo"));
                intent.putExtra("FechaAlerta", (String) b.get("FechaAlerta"));
            } else {
                intent = new Intent(this, ListadoPrincipal.class);
            }
        }

        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Overriding without calling super keeps back from leaving during the load; it only shows
        // a toast.
        Toast.makeText(this, "Espere a que termine la carga inicial", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            /***
             *   Recibe como primer parametro el requestCode especificado en
             *   requestPermissions
             */

            case PERMISSION_ACCESS_PHONE_STATE:
                // On a grant, the identifier comes straight from getDeviceId, not from the stored
                // value that getIMEIPermission prefers.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, you can do your stuff ...

                    if (ActivityCompat.checkSelfPermission(this, IMEI_PERM) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    String imei = telephonyManager.getDeviceId();
                    RealmManager.insertIMEI(imei);

                    updateFirebaseToken(imei);
                }else{
                    // After a denial the activity is finished, but the code still falls through to
                    // clear the flag below.
                    Toast.makeText(getApplicationContext(), "\"Favor de dar permisos a la aplicacion\"", Toast.LENGTH_SHORT).show();
                    finish();
                }
                // If the load has already ended, navigation happens here; otherwise onPostExecute
                // does it.
                esperaPermiso = false;
                if (cargaTerminada) {
                    redirectActivity();
                }
                return;
            // Any other request code closes the activity.
            default:
                finish();
                break;
        }
    }

    /**
     * Classe que obtiene el estado actual de los Congeladores y las Camaras desde WS y genera listado con estos objetos
     */
    public class GetInfoCongeladores extends AsyncTask<String, Float, Integer> {

        /**
         * Made on the UI thread in onPreExecute and then used from doInBackground.
         */
        private WebServiceConnect ws;

        @Override
        protected void onPreExecute() {
            ws = new WebServiceConnect();
            // Connectivity is read once and kept in a shared static flag for the rest of the app.
            CentinelaApp.deviceHasConnection = CentinelaUtils.isNetworkAvailable();
        }

        @Override
        protected Integer doInBackground(String... user) {
            RealmManager mRealm = new RealmManager();
            ArrayList<Congelador> congeladoresWS;

            // Without a network, the list comes from CentinelaUtils.generateEmptyData; active
            // alerts are still requested from the web service either way.
            if(CentinelaApp.deviceHasConnection){
                congeladoresWS = ws.getEstadoCongeladoresVigia();
            } else{
                congeladoresWS = CentinelaUtils.generateEmptyData();
            }

            // The raw list is stored before alerts are attached to it, so this copy holds no alert
            // data.
            mRealm.addCongeladores(congeladoresWS);

            ArrayList<Alerta> listaAlertas = ws.getAlertasActivas(); //Alertas activas desde WS
            mRealm.addAlertas(listaAlertas); //Agregar lista de alertas activas a la BBDD

            // Each freezer is checked against every alert by freezer id. If several alerts match
            // one freezer, the last one wins: for freezer 7 with alerts A then B, the freezer
            // keeps B's id and date.
            for(Congelador itObCongelador : congeladoresWS){
                for(Alerta itObAlert :listaAlertas){
                    if(itObAlert.getIdCongelador() == itObCongelador.getId()) {
                        itObCongelador.setAlerta(itObAlert);
                        itObCongelador.setIdAlertaCong(itObAlert.getIdAlerta());
                        itObCongelador.setFechaAlerta(itObAlert.getFechaAlerta());
                    }
                }
            }
            Log.i(CentinelaApp.TAG,"Congeladores vigia:::: "+congeladoresWS);
            // The listing table is emptied first, so it holds only this load's sorted list; the
            // cameras come from the same enriched list.
            mRealm.flushCongeladoresListado();
            mRealm.addCongeladoresListado(CentinelaUtils.sortCongeladores(congeladoresWS));
            mRealm.addCamaras(CentinelaUtils.sortCamaras(congeladoresWS));
            // The result is not read; onPostExecute only marks the load as done.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer type) {
            // Navigation waits until the Realm data is written, so the next screen reads a filled
            // store, and until the phone permission has been answered.
            cargaTerminada = true;
            if (!esperaPermiso) {
                redirectActivity();
            }
        }
    }

    /**
     * Static and free of activity state, so any context can reschedule the daily check.
     */
    public static void programarRevision(Context context) {

        Calendar calendario = Calendar.getInstance();

        calendario.set(Calendar.HOUR_OF_DAY, 20);
        calendario.set(Calendar.MINUTE, 2);
        calendario.set(Calendar.SECOND, 10);
        // Worked case: at 21:00 the calendar is today at 20:02:10, which is before now, so it
        // moves to tomorrow at 20:02:10. At 19:00 it stays today.
        if (calendario.before(Calendar.getInstance())) {
            calendario.add(Calendar.DAY_OF_MONTH, 1);
        }

        AlarmManager manager = (AlarmManager) Objects.requireNonNull(context.getSystemService(Context.ALARM_SERVICE));

        // 86,400,000 ms.
        long TIEMPO_REPETICION_DIA = 24 * 60 * 60 * 1000L;    // 24 HORAS

        Intent i = new Intent(context, NotificationReceiver.class);

        // The same request code and receiver intent give the same PendingIntent, so each launch
        // replaces the earlier alarm instead of adding another one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 100, i, PendingIntent.FLAG_UPDATE_CURRENT);

        // The first trigger is the next 20:02:10 (tomorrow's once today's has passed) plus 4 s;
        // AlarmManager repeats it every 24 h from there.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendario.getTimeInMillis() + 4000, TIEMPO_REPETICION_DIA, pi);
    }
}
