/*
 * The camera and the gallery fill one field, foto, in different ways. The camera writes into a
 * file prepared in advance (fotoCamara), and foto takes it only when the result comes back OK. A
 * gallery image is copied byte by byte into the app's private files before foto points to it.
 * "Guardar" only stores the absolute path and closes the screen; nothing is uploaded here. Camera
 * permission is asked for on demand, and a grant runs abrirCamara again.
 */
package com.solnevel.simertclienteambato.View;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes the photo of a parking lot with the camera or picks it from the gallery, shows it, and on
 * "Guardar" stores the path of the image file in prefs "fotoParqueo", key "foto", where
 * RegistroParqueadero shows it and HorarioParqueo uploads it. Extra "nombre" is the lot's name.
 */
public class AgregarImagen extends Function {

    /**
     * Request codes that tell apart the two kinds of result in onActivityResult; the permission
     * request has its own code in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMARA = 200;
    private static final int REQUEST_GALERIA = 100;
    private static final int REQUEST_PERMISSION_CAMARA = 1002;
    private ImageView imgFoto;
    /**
     * The file handed to the camera app. It exists before any result arrives, so it stays separate
     * from foto until the capture succeeds.
     */
    private File fotoCamara;
    /**
     * The chosen picture. Null until a capture or pick succeeds, and while it is null, saving is
     * refused.
     */
    private File foto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_imagen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Foto del parqueadero");
        toolbar.setSubtitle(getIntent().getStringExtra("nombre"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        imgFoto = findViewById(R.id.img_foto);
        Button btnCamara = findViewById(R.id.btn_camara);
        Button btnGaleria = findViewById(R.id.btn_galeria);
        Button btnGuardar = findViewById(R.id.btn_guardar);

        btnCamara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirCamara();
            }
        });
        btnGaleria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALERIA);
            }
        });
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a picture the screen stays open and shows a hint, so no empty path is
                // ever written.
                if (foto == null) {
                    Toast.makeText(AgregarImagen.this, "Tome o seleccione la foto del parqueadero", Toast.LENGTH_SHORT).show();
                } else {
                    // The absolute path lets the screens that read this preference open the file
                    // directly. apply writes in the background, and finish does not wait for it.
                    getSharedPreferences("fotoParqueo", Context.MODE_PRIVATE).edit()
                            .putString("foto", foto.getAbsolutePath()).apply();
                    finish();
                }
            }
        });
    }

    /**
     * The camera writes into a new file under the app's pictures folder, handed over through the
     * app's FileProvider, as Perfil does.
     */
    private void abrirCamara() {
        // Without permission, the method asks for it and returns; onRequestPermissionsResult calls
        // it again once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMARA);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle image capture, the tap does nothing and shows no message.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                // createTempFile adds a unique part to the "parqueadero" prefix, so each capture
                // gets a new file in the pictures folder under SimertCliente.
                fotoCamara = File.createTempFile("parqueadero", ".jpg",
                        getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/SimertCliente"));
            } catch (IOException e) {
                Log.e("foto", e.getLocalizedMessage());
                return;
            }
            // The authority is the package name plus ".fileprovider" and must match the app's
            // FileProvider. The write grant below lets the camera app write through this content
            // URI.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", fotoCamara);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMARA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick leaves foto as it was, so an earlier picture stays chosen.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMARA) {
            // With EXTRA_OUTPUT set, the camera returns no image in data; the picture is already
            // in fotoCamara.
            foto = fotoCamara;
            mostrarFoto();
        } else if (requestCode == REQUEST_GALERIA && data != null && data.getData() != null) {
            // The picked image is copied into the app's files, so the stored path is a real file
            // that stays readable for the upload.
            File copia = new File(getFilesDir(), "parqueadero" + System.currentTimeMillis() + ".jpg");
            // Copies in 8192-byte chunks until read returns -1. For example, 20000 bytes arrive as
            // 8192, 8192 and 3616.
            try {
                InputStream entrada = getContentResolver().openInputStream(data.getData());
                OutputStream salida = new FileOutputStream(copia);
                byte[] buffer = new byte[8192];
                int leidos;
                while ((leidos = entrada.read(buffer)) != -1) {
                    salida.write(buffer, 0, leidos);
                }
                entrada.close();
                salida.close();
                // foto changes only after the whole copy succeeded, so a failed copy keeps the
                // previous picture selected.
                foto = copia;
                mostrarFoto();
            } catch (IOException e) {
                Toast.makeText(this, "No se pudo leer la imagen", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void mostrarFoto() {
        // Decodes at full size. If the file can't be decoded, decodeFile gives null and the view
        // is left empty.
        imgFoto.setImageBitmap(BitmapFactory.decodeFile(foto.getPath()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted camera request retries. A denial leaves the screen as it is, and the next
        // tap asks again.
        if (requestCode == REQUEST_PERMISSION_CAMARA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            abrirCamara();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without saving anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
