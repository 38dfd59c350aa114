/*
 * Shows a fixed layout under a toolbar titled "Fiestas", with an up arrow that closes the screen.
 * Nothing is loaded from the server and no state is kept.
 */
package com.solnevel.simertclienteambato.View;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.Function;

/**
 * Drawer item "Fiestas": the city's festivities information, as plain text under a toolbar.
 */
public class Fiestas extends Function {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiestas);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Fiestas");
        setSupportActionBar(toolbar);
        // Turns on the up arrow; pressing it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes this activity, which returns to whatever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
