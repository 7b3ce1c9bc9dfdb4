package com.callenix.adelco.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callenix.adelco.R;
import com.callenix.adelco.activities.CentinelaApp;
import com.callenix.adelco.activities.ListadoPrincipal;
import com.callenix.adelco.asincronos.ReconocedorCamaras;
import com.callenix.adelco.asincronos.ReconocedorCongelador;
import com.callenix.adelco.herramientas.CentinelaUtils;
import com.callenix.adelco.realm.CongeladorListado;
import com.callenix.adelco.realm.CuartoFrio;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.List;
import java.util.Locale;

/**
 * Despliega la información de los congeladores, que se encuentran debajo de las cámaras
 */
public class EnfriadoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Static, so every adapter instance shares the last query made by a constructor; building a
     * new adapter replaces the lists the older ones read from.
     */
    private static RealmResults<CongeladorListado> mCongeladores;
    private static RealmResults<CuartoFrio> cuartosFrios;

    private static final int CUARTOFRIO = 0;
    private static final int CONGELADOR = 1;

    // Congelador temperatura optima
    private static final int lowRange = -42;
    /**
     * Bounds are exclusive in every check: -42 and -22 themselves are shown as alerts, and only
     * -41 to -23 count as optimal.
     */
    private static final int highRange = -22;

    //Camara de aguas 1
    private static final int minTempChamber1 = -9;
    /**
     * Used for the freezer with id 2; only -8 to -4 count as optimal, since both ends are
     * exclusive.
     */
    private static final int maxTempChamber1 = -3;

    //Camara de aguas 2
    private static final int minTempChamber2 = 0;
    /**
     * Used for the freezer with id 3; only 1 to 9 count as optimal, so 0 and 10 are shown as
     * alerts.
     */
    private static final int maxTempChamber2 = 10;


    public EnfriadoresAdapter(Context contexto) {
        this.context = contexto;
        Realm mRealm = Realm.getDefaultInstance();

        mCongeladores = mRealm.where(CongeladorListado.class).findAll();
        cuartosFrios = mRealm.where(CuartoFrio.class).findAll();

        // The copies are detached from Realm and serve only the log lines below; rows are always
        // bound from the live results.
        List<CongeladorListado> congeladores = mRealm.copyFromRealm(mCongeladores);
        List<CuartoFrio> cuartos = mRealm.copyFromRealm(cuartosFrios);

        Log.i(CentinelaApp.TAG, "cuartofrios " + cuartos.toString());
        Log.i(CentinelaApp.TAG, "mCongeladores " + congeladores.toString());

        // The listener body is empty, so data changes do not call notifyDataSetChanged; the list
        // only refreshes when the adapter is rebound elsewhere.
        mCongeladores.addChangeListener(realmChangeListener);
        cuartosFrios.addChangeListener(realmChangeListener);

    }

    /**
     * @param results RealmResults to check the size of
     * @return the size of the RealmList returned
     */
    private <T extends RealmModel> int getResultSize(RealmResults<T> results) {
        // A null, invalid or not yet loaded result counts as 0 rows, so getItemCount never touches
        // a closed or pending query. The middle test reduces to isLoaded once isValid has passed.
        return ((results != null) && results.isValid() && (!results.isValid() || results.isLoaded())) ?
                results.size() : 0;
    }

    /**
     * @return the number of cold room rows, listed before the freezers; with
     * ListadoPrincipal.existeAlertaSMS set only the freezers are listed.
     */
    private int getFilasCuartosFrios() {
        return ListadoPrincipal.existeAlertaSMS ? 0 : getResultSize(cuartosFrios);
    }

    @Override
    public int getItemCount() {
        return getResultSize(mCongeladores) + getFilasCuartosFrios();
    }

    /**
     * Entrega el tipo de fila que se va a procesar
     *
     * @param position el numero de fila
     * @return el tipo de fila: cuarto frio o congelador
     */
    @Override
    public int getItemViewType(int position) {
        // Cold rooms come first in the list, so positions below their row count are cold room
        // rows. When ListadoPrincipal.existeAlertaSMS is set, every row is a freezer row.
        if (position < getFilasCuartosFrios())
            return CUARTOFRIO;
        else
            return CONGELADOR;
    }

    /**
     * Relaciona el ViewHolder con el layout del item
     * Despliega uno diferente si es cuarto frio o congelador
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == CUARTOFRIO) {
            return new CuartoFrioHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cuarto_frio_row, parent, false));
        } else if (viewType == CONGELADOR) {
            return new CongeladorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.congelador_row, parent, false));
        } else {
            throw new IllegalArgumentException("Invalid view type [" + viewType + "]");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder abstractHolder, int position) {
        if (abstractHolder instanceof CuartoFrioHolder) {
            CuartoFrioHolder holder = (CuartoFrioHolder) abstractHolder;
            // Cold room rows are bound from cuartosFrios by position.
            if (position < cuartosFrios.size()) {
                holder.bindData(cuartosFrios.get(position));
            }
        } else if (abstractHolder instanceof CongeladorHolder) {
            CongeladorHolder holder = (CongeladorHolder) abstractHolder;
            // Freezer rows start after the cold room rows, if any are listed.
            CongeladorListado congeladorRow = mCongeladores.get(position - getFilasCuartosFrios());
            holder.bindData(congeladorRow);
        }
    }

    /*
     * El holder es el currier que transfiere la información de un elemento a la fila sin tener que hacer
     * llamadas a la vista y salvar valores de las mismas
     */
    private class CongeladorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView activeText;// Indica si tiene las alertas de temperatura apagadas
        private final TextView nombreLabel;
        private final TextView temperaturaLabel;//Que temperatura esta señalando
        private final TextView detailsLabel;// Mensaje supercundario, notificado o no notificado
        private final ImageView temperatura;
        private final ImageView corriente;
        private final Button notificado;

        private CongeladorHolder(View view) {
            super(view);

            activeText = view.findViewById(R.id.activoText);
            nombreLabel = view.findViewById(R.id.name_label);
            temperaturaLabel = view.findViewById(R.id.temp_label);
            detailsLabel = view.findViewById(R.id.info_label);
            temperatura = view.findViewById(R.id.temperatura_image);
            corriente = view.findViewById(R.id.corriente_image);
            notificado = view.findViewById(R.id.notificado);
            notificado.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Same offset as onBindViewHolder; getAdapterPosition is read at click time so
            // the freezer matches the row as it is now.
            CongeladorListado cong = mCongeladores.get(getAdapterPosition() - getFilasCuartosFrios());
            ReconocedorCongelador.reconoceCongelador(context, cong.getNombre(), cong.getId(), cong.getIdAlertaCong(), false);
        }

        /**
         * Editar las variables que salen impresas en la grilla, Preparar el formato de la tabla
         *
         * @param congelador El congelador que se va a presentar
         */
        private void bindData(CongeladorListado congelador) {

            // The else branch hides the button; the date set below then replaces the old text.
            if (congelador.getIdAlertaCong() > 0) {
                notificado.setTextColor(Color.BLACK);
                notificado.setText(R.string.nbReconocer);
                notificado.setVisibility(View.VISIBLE);
                detailsLabel.setTextColor(Color.RED);
                detailsLabel.setText(congelador.getFechaAlerta());
            } else {
                detailsLabel.setTextColor(Color.parseColor("#808080"));
                notificado.setVisibility(View.GONE);
            }

            nombreLabel.setText(congelador.getNombre());
            temperaturaLabel.setText(String.format(Locale.US, "%d °C", congelador.getTemperatura()));

            // Ids 2 and 3 use the chamber ranges; every other id uses the general freezer range.
            if (congelador.getId() == 2) {
                if (congelador.getTemperatura() < maxTempChamber1 && congelador.getTemperatura() > minTempChamber1) {
                    temperaturaLabel.setTextColor(Color.parseColor("#808080"));
                    temperatura.setBackgroundResource(R.drawable.i_temp_optima);
                } else {
                    temperaturaLabel.setTextColor(Color.RED);
                    temperatura.setBackgroundResource(R.drawable.i_temp_alerta);
                }
            } else if (congelador.getId() == 3) {
                if (congelador.getTemperatura() < maxTempChamber2 && congelador.getTemperatura() > minTempChamber2) {
                    temperaturaLabel.setTextColor(Color.parseColor("#808080"));
                    temperatura.setBackgroundResource(R.drawable.i_temp_optima);
                } else {
                    temperaturaLabel.setTextColor(Color.RED);
                    temperatura.setBackgroundResource(R.drawable.i_temp_alerta);
                }
            } else {
                if (congelador.getTemperatura() < highRange && congelador.getTemperatura() > lowRange) {
                    temperaturaLabel.setTextColor(Color.parseColor("#808080"));
                    temperatura.setBackgroundResource(R.drawable.i_temp_optima);
                } else {
                    temperaturaLabel.setTextColor(Color.RED);
                    temperatura.setBackgroundResource(R.drawable.i_temp_alerta);
                }
            }
            //congelador alert stuff
            if (!congelador.getEstadoCongelador() && !congelador.getEstadoCongeladorTemp()) {
                if (CentinelaApp.deviceHasConnection) {
                    activeText.setText(R.string.alertasApagadas);
                } else {
                    activeText.setText(R.string.noConnection);
                }
                activeText.setVisibility(View.VISIBLE);
            } else if (!congelador.getEstadoCongelador()) {
                activeText.setText(R.string.corrienteApagada);
                activeText.setVisibility(View.VISIBLE);
            } else if (congelador.getEstadoCongeladorTemp()) {
                activeText.setVisibility(View.GONE);
            } else {
                activeText.setText(R.string.temperaturApagada);
                activeText.setVisibility(View.VISIBLE);
            }

            if (congelador.getEstadoCorriente()) {
                corriente.setBackgroundResource(R.drawable.i_corriente_bien);
            } else {
                corriente.setBackgroundResource(R.drawable.i_corriente_alerta);
            }

            // The alert date set above stays; otherwise the power status date has priority over the
            // temperature date; if both are null, the label keeps whatever text it had before.
            if (congelador.getIdAlertaCong() > 0) {
                // fecha de la alerta
            } else if (congelador.getFechaEstadoCorriente() != null) {
                detailsLabel.setText(congelador.getFechaEstadoCorriente());
            } else if (congelador.getFechaRegistroTemperatura() != null) {
                detailsLabel.setText(congelador.getFechaRegistroTemperatura());
            }
        }
    }

    /* * El holder es el currier que transfiere la información de un elemento a la fila sin tener que hacer
     * llamadas a la vista y salvar valores de las mismas
     */
    private class CuartoFrioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView puertaAbierta;// Valor que viene de la base de datos abierta o cerrada
        private final TextView nombreCuarto; // Nombre del cuarto que se toma de la declaración en la String, no de la base de datos
        private final TextView cuartoFrioAlertStats; // En el bindData se hace un if dependiendo de la alerta (de donde viene la alerta)
        // general references
        private final TextView horaPuerta;// Extraido del estado de la puerta de la base de datos
        private final TextView condensadora1;// Texto referencial Camara # Condensador
        private final TextView condensadora2;// Texto referencial Camara # Condensador
        private final ImageView electrica1;// Si el camara esta funcionando o no
        private final ImageView electrica2;// Si el camara esta funcionando o no
        private final ImageView temperatura1;// Si está en el rango o está entrado el rango de temperatura
        private final ImageView temperatura2;// Si está en el rango o está entrado el rango de temperatura
        private final ImageView temperatura3;// Si está en el rango o está entrado el rango de temperatura
        private final ImageView temperatura4;// Si está en el rango o está entrado el rango de temperatura
        private final TextView gradosLabel1;
        private final TextView gradosLabel2;
        private final TextView gradosLabel3;
        private final TextView gradosLabel4;
        private final TextView detallesCuarto;// ( Puede ser) Información del estado del cuarto frío, mensaje de notificado o no notificado
        private final Button botReconocer;// Botón para reconocer alertas de este cuarto frío

        private CuartoFrioHolder(View view) {
            super(view);

            //general references
            cuartoFrioAlertStats = view.findViewById(R.id.cuartoFrioAlertas);
            nombreCuarto = view.findViewById(R.id.name_label);
            puertaAbierta = view.findViewById(R.id.puertaAbierta);
            horaPuerta = view.findViewById(R.id.estado_puerta);
            condensadora1 = view.findViewById(R.id.condensadora1);
            condensadora2 = view.findViewById(R.id.condensadora2);
            electrica1 = view.findViewById(R.id.corriente_cuarto1);
            electrica2 = view.findViewById(R.id.corriente_cuarto2);
            temperatura1 = view.findViewById(R.id.temperatura_image1);
            temperatura2 = view.findViewById(R.id.temperatura_image2);
            temperatura3 = view.findViewById(R.id.temperatura_image3);
            temperatura4 = view.findViewById(R.id.temperatura_image4);
            gradosLabel1 = view.findViewById(R.id.grados_label1);
            gradosLabel2 = view.findViewById(R.id.grados_label2);
            gradosLabel3 = view.findViewById(R.id.grados_label3);
            gradosLabel4 = view.findViewById(R.id.grados_label4);
            detallesCuarto = view.findViewById(R.id.hora_revision);
            botReconocer = view.findViewById(R.id.botonReconocer);
            botReconocer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            //GetAdapterPosition devuelve la posición adecuanda de acuerdo a la lista
            int rowSelected = getAdapterPosition();
            // Cold rooms occupy the first positions, so the adapter position indexes cuartosFrios
            // directly with no offset.
            ReconocedorCamaras.reconoceCamara(context, cuartosFrios.get(rowSelected), false);
        }

        /**
         * Editar las variables que salen impresas en la grilla, Preparar el formato de la tabla
         *
         * @param cuartoFrio El cuarto frio que se va a presentar
         */
        private void bindData(CuartoFrio cuartoFrio) {

            boolean cuartoTieneAlerta = cuartoFrio.hasAlertStatus();

            // Names come from string resources by id; other ids leave the texts from a recycled
            // view.
            if (cuartoFrio.getIdCuartoFrio() == 1) {
                nombreCuarto.setText(R.string.camara1);
                condensadora1.setText(R.string.condensador1);
                condensadora2.setText(R.string.condensador2);
            } else if (cuartoFrio.getIdCuartoFrio() == 2) {
                nombreCuarto.setText(R.string.camara2);
                condensadora1.setText(R.string.condensador3);
                condensadora2.setText(R.string.condensador4);
            }
            // The acknowledge button is shown only to an active user; the alert text in
            // detallesCuarto is turned red further down whether or not the button is visible.
            if (cuartoTieneAlerta && CentinelaApp.activeUser) {
                botReconocer.setTextColor(Color.BLACK);
                botReconocer.setText(R.string.nbReconocer);
                botReconocer.setVisibility(View.VISIBLE);
                detallesCuarto.setTextColor(Color.WHITE);
            } else {
                botReconocer.setVisibility(View.GONE);
            }

            boolean alertasTemperatura = CentinelaUtils.getAlertasTemperatura(cuartoFrio);
            boolean alertasCorriente = CentinelaUtils.getAlertasCorriente(cuartoFrio);
            if (alertasTemperatura && alertasCorriente) {
                if (CentinelaApp.deviceHasConnection) {
                    cuartoFrioAlertStats.setText(R.string.alertasApagadas);
                } else {
                    cuartoFrioAlertStats.setText(R.string.noConnection);
                }
                cuartoFrioAlertStats.setTextColor(Color.DKGRAY);
                cuartoFrioAlertStats.setVisibility(View.VISIBLE);
            } else if (alertasCorriente) {
                cuartoFrioAlertStats.setTextColor(Color.DKGRAY);
                cuartoFrioAlertStats.setText(R.string.corrienteOffCamara);
                cuartoFrioAlertStats.setVisibility(View.VISIBLE);
            } else if (alertasTemperatura) {
                cuartoFrioAlertStats.setTextColor(Color.DKGRAY);
                cuartoFrioAlertStats.setText(R.string.temperaturOffCamara);
                cuartoFrioAlertStats.setVisibility(View.VISIBLE);
            } else {
                cuartoFrioAlertStats.setVisibility(View.GONE);
            }

            gradosLabel1.setText(String.format(Locale.US, "%d °C", cuartoFrio.getTempCong1()));
            gradosLabel2.setText(String.format(Locale.US, "%d °C", cuartoFrio.getTempCong2()));
            gradosLabel3.setText(String.format(Locale.US, "%d °C", cuartoFrio.getTempCong3()));
            gradosLabel4.setText(String.format(Locale.US, "%d °C", cuartoFrio.getTempCong4()));

            // Extraer la hora de la puerta solo si el estado no está vacío
            if (cuartoFrio.getDoorStatus() != null && !cuartoFrio.getDoorStatus().trim().equals("")) {
                horaPuerta.setText(CentinelaUtils.getHoraPuerta(cuartoFrio.getDoorStatus()));
            }

            // Colocando iconos correspondientes para la corriente y la temperatura
            //Todo el bloque para se muestre correctamente si hay corriente o no
            // El icono de la corriente
            try {
                Log.i(CentinelaApp.TAG, "cuartofrio " + cuartoFrio);
                if ((cuartoFrio.getCdElec1())) {
                    electrica1.setBackgroundResource(R.drawable.i_corriente_bien);
                } else {
                    electrica1.setBackgroundResource(R.drawable.i_corriente_alerta);
                }

                // Icono del segundo Congelador
                if ((cuartoFrio.getCdElec2())) {
                    electrica2.setBackgroundResource(R.drawable.i_corriente_bien);
                } else {
                    electrica2.setBackgroundResource(R.drawable.i_corriente_alerta);
                }
            } catch (Exception ignore) {
            }
            //Despliegue de alertas
            if (cuartoTieneAlerta) {
                if (cuartoFrio.getIdCuartoFrio() == 1) {
                    detallesCuarto.setText(CentinelaUtils.sAlertaCam1);
                } else if (cuartoFrio.getIdCuartoFrio() == 2) {
                    detallesCuarto.setText(CentinelaUtils.sAlertaCam2);
                }
                detallesCuarto.setTextColor(Color.RED);
            } else {
                detallesCuarto.setText(cuartoFrio.getDoorStatus());
                detallesCuarto.setTextColor(Color.parseColor("#808080"));
            }

            // Estado de la puerta; sin datos del servicio (null) no se muestra
            if (Boolean.FALSE.equals(cuartoFrio.getPuertaAbierta()) && CentinelaApp.deviceHasConnection) {
                puertaAbierta.setTextColor(Color.RED);
                puertaAbierta.setText(R.string.puerta_abierta);
            } else if (!CentinelaApp.deviceHasConnection || cuartoFrio.getPuertaAbierta() == null) {
                puertaAbierta.setText(R.string.nada);
                horaPuerta.setText(R.string.nada);
            } else {
                puertaAbierta.setTextColor(Color.parseColor("#808080"));
                puertaAbierta.setText(R.string.puerta_cerrada);
            }

            //Cambio de iconos de Temperatura dependiendo de las alertas
            if (cuartoFrio.getTempCong1() < highRange && cuartoFrio.getTempCong1() > lowRange) {
                gradosLabel1.setTextColor(Color.parseColor("#808080"));
                temperatura1.setBackgroundResource(R.drawable.i_temp_optima);
            } else {
                gradosLabel1.setTextColor(Color.RED);
                temperatura1.setBackgroundResource(R.drawable.i_temp_alerta);
            }
            if (cuartoFrio.getTempCong2() < highRange && cuartoFrio.getTempCong2() > lowRange) {
                gradosLabel2.setTextColor(Color.parseColor("#808080"));
                temperatura2.setBackgroundResource(R.drawable.i_temp_optima);
            } else {
                gradosLabel2.setTextColor(Color.RED);
                temperatura2.setBackgroundResource(R.drawable.i_temp_alerta);
            }
            if (cuartoFrio.getTempCong3() < highRange && cuartoFrio.getTempCong3() > lowRange) {
                gradosLabel3.setTextColor(Color.parseColor("#808080"));
                temperatura3.setBackgroundResource(R.drawable.i_temp_optima);
            } else {
                gradosLabel3.setTextColor(Color.RED);
                temperatura3.setBackgroundResource(R.drawable.i_temp_alerta);
            }
            if (cuartoFrio.getTempCong4() < highRange && cuartoFrio.getTempCong4() > lowRange) {
                gradosLabel4.setTextColor(Color.parseColor("#808080"));
                temperatura4.setBackgroundResource(R.drawable.i_temp_optima);
            } else {
                gradosLabel4.setTextColor(Color.RED);
                temperatura4.setBackgroundResource(R.drawable.i_temp_alerta);
            }
        }
    }

    // Indica si los resultados cambiaron
    private RealmChangeListener realmChangeListener = new RealmChangeListener() {
        @Override
        public void onChange(Object element) {
        }
    };
}
