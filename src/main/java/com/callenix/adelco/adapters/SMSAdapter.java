package com.callenix.adelco.adapters;

import android.content.Context;
import android.graphics.Color;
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
import com.callenix.adelco.asincronos.ReconocedorCongelador;
import com.callenix.adelco.realm.CongeladoresSMS;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Locale;

public class SMSAdapter extends RealmRecyclerViewAdapter<CongeladoresSMS, SMSAdapter.CongeladorHolder> {

    private Context context;
    private RealmResults<CongeladoresSMS> mCongeladors;

    public SMSAdapter(Context cxt, OrderedRealmCollection<CongeladoresSMS> data) {
        super(data, true);
        // Rows are bound and clicked from this sorted view, newest dateAlerta first, while the
        // base class tracks the unsorted data for change notifications; both must hold the same
        // number of rows, or positions will point at different records.
        mCongeladors = data.sort("dateAlerta", Sort.DESCENDING);
        context = cxt;
    }

    /**
     * Relaciona el ViewHolder con el layout del item
     */
    @NonNull
    @Override
    public CongeladorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.congelador_row, parent, false);
        return new CongeladorHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CongeladorHolder holder, int position) {
        holder.bindData(mCongeladors.get(position));
    }

    /*
     * El holder es el currier que transfiere la información de un elemento a la fila sin tener que hacer
     * llamadas a la vista y salvar valores de las mismas
     */
    public class CongeladorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nombreLabel;
        private TextView temperaturaLabel;//Que temperatura esta señalando
        private TextView detailsLabel;// Mensaje supercundario, notificado o no notificado
        private ImageView temperatura;
        private ImageView corriente;
        private Button notificado;

        private CongeladorHolder(View view) {
            super(view);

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
            // Reads the same sorted results that bind uses, so the click acknowledges the record
            // shown in the row; while the list is being updated the row has no position yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            CongeladoresSMS cong = mCongeladors.get(getAdapterPosition());
            ReconocedorCongelador.reconoceCongelador(context, cong.getNombre(), cong.getId(), cong.getIdAlertaCong(), false);
        }

        /**
         * Editar las variables que salen impresas en la grilla, Preparar el formato de la tabla
         *
         * @param congelador El congelador que se va a presentar
         */
        private void bindData(CongeladoresSMS congelador) {

            // Congelador temperatura optima
            final int lowRange = -42;
            final int highRange = -22;

            // The button is shown only to an active user. The alert date may then be replaced by a
            // status date further down.
            if (congelador.getIdAlertaCong() > 0 && CentinelaApp.activeUser) {
                notificado.setTextColor(Color.BLACK);
                notificado.setText(R.string.nbReconocer);
                notificado.setVisibility(View.VISIBLE);
                detailsLabel.setTextColor(Color.RED);
                detailsLabel.setText(congelador.getFechaAlerta());
            } else {
                notificado.setVisibility(View.GONE);
                detailsLabel.setTextColor(Color.parseColor("#808080"));
                detailsLabel.setText(R.string.nada);
            }

            nombreLabel.setText(congelador.getNombre());
            temperaturaLabel.setText(String.format(Locale.US, "%d °C", congelador.getTemperatura()));

            if (congelador.getTemperatura() < highRange && congelador.getTemperatura() > lowRange) {
                temperaturaLabel.setTextColor(Color.parseColor("#808080"));
                temperatura.setBackgroundResource(R.drawable.i_temp_optima);
            } else {
                temperaturaLabel.setTextColor(Color.RED);
                temperatura.setBackgroundResource(R.drawable.i_temp_alerta);
            }
            if (congelador.isEstadoCorriente()) {
                corriente.setBackgroundResource(R.drawable.i_corriente_bien);
            } else {
                corriente.setBackgroundResource(R.drawable.i_corriente_alerta);
            }

            // The power status date wins over the temperature date; if both are null, the label
            // keeps the alert date or stays empty.
            if (congelador.getFechaEstadoCorriente() != null) {
                detailsLabel.setText(congelador.getFechaEstadoCorriente());
            } else if (congelador.getFechaRegistroTemperatura() != null) {
                detailsLabel.setText(congelador.getFechaRegistroTemperatura());
            }
        }
    }
}
