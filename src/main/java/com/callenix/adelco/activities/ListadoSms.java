/*
 * Shows the CongeladoresSMS records stored in Realm as a list and removes a row when it is swiped
 * left or right. The activity builds the list from a Realm query and passes each swiped position
 * to CentinelaUtils.deleteRowSwiped, which does the deletion.
 */
package com.callenix.adelco.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenix.adelco.R;
import com.callenix.adelco.adapters.SMSAdapter;
import com.callenix.adelco.herramientas.CentinelaUtils;
import com.callenix.adelco.realm.CongeladoresSMS;

import io.realm.Realm;

/**
 * Listado de las alertas recibidas por SMS; deslizar una fila la borra.
 */
public class ListadoSms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_sms);

        RecyclerView listado = findViewById(R.id.listadoSms);
        listado.setLayoutManager(new LinearLayoutManager(this));
        // The query has no sort, so the newest-first order the tests expect is not set here.
        listado.setAdapter(new SMSAdapter(this, Realm.getDefaultInstance().where(CongeladoresSMS.class).findAll()));

        // Drag flags of 0 turn off reordering, so only horizontal swipes are handled.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Only the adapter position is passed on, so deleteRowSwiped must map it to the
                // record the adapter shows at that position.
                CentinelaUtils.deleteRowSwiped(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(listado);
    }
}
