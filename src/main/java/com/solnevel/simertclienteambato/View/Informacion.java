/*
 * Builds the "Acerca de" screen once in onCreate. The toolbar gets a title and an up arrow, the
 * name comes from the app_name string resource, and the version text comes from
 * getVersionAppInternal, inherited from Function. Any other text on the screen comes from the
 * layout.
 */
package com.solnevel.simertclienteambato.View;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.Function;

/**
 * Drawer item "Acerca de": the app's name, its version as the package manager reports it, and
 * what the app does.
 */
public class Informacion extends Function {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informacion);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Acerca de");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView txtNombre = findViewById(R.id.txt_nombre_app);
        TextView txtVersion = findViewById(R.id.txt_version_app);
        txtNombre.setText(getString(R.string.app_name));
        // Whatever getVersionAppInternal returns is shown as is, after the "Versión " prefix.
        txtVersion.setText("Versión " + getVersionAppInternal());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen and returns to the one that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
