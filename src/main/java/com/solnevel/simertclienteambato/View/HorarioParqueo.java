/*
 * Collects the opening hours of a parking lot for Monday–Friday, Saturday and Sunday, then sends
 * them together with the owner and lot data saved by earlier screens as one registration request.
 * Each day's checkbox enables its pair of time fields, and each field opens a 24-hour
 * TimePickerDialog that writes the chosen time as two-digit "HH:MM" text. The next button
 * validates the days, builds one schedule string, reads the "datosPropietario" and
 * "datosParqueadero" preference files and calls PreRegistroPresenter while a wait dialog shows.
 * respuestaPreRegistro handles the registration answer, either starting a photo upload through
 * SubirImagenParqueadero or finishing directly through respuestaSubirParqueadero. The skip button
 * leaves for RegistroParqueadero without sending anything.
 */
package com.solnevel.simertclienteambato.View;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.simertclienteambato.Presenter.PreRegistroPresenter;
import com.solnevel.simertclienteambato.Presenter.SubirImagenParqueadero;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Response.ResponseRegistroParqueadero;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionFotoParqueadero;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionPreRegistro;
import com.solnevel.simertclienteambato.Util.Function;

import java.io.File;
import java.util.Calendar;

/**
 * The wait-dialog helpers mostrarEspera and ocultarEspera are inherited, since they are called
 * unqualified, and the two implemented interfaces let this activity itself be handed to both
 * presenters as their listener.
 */
public class HorarioParqueo extends Function implements OnComunicacionPreRegistro, OnComunicacionFotoParqueadero {

    /**
     * The six time fields below hold "HH:MM" text; their first text comes from the layout, and the
     * next button treats a day whose start and end both read "00:00" as not filled in.
     */
    @BindView(R.id.editDesdeLun)
    TextView editDesdeLun;
    @BindView(R.id.editHastaLu)
    TextView editHastaLu;
    @BindView(R.id.editDesdeSa)
    TextView editDesdeSa;
    @BindView(R.id.editHastaSa)
    TextView editHastaSa;
    @BindView(R.id.editDesdeDo)
    TextView editDesdeDo;
    @BindView(R.id.editHastaDo)
    TextView editHastaDo;
    /**
     * Each checkbox gates one day's pair of time fields and decides whether that day appears in
     * the schedule string that is sent.
     */
    @BindView(R.id.chLunVie)
    CheckBox chLunVie;
    @BindView(R.id.chSabado)
    CheckBox chSabado;
    @BindView(R.id.chDomingo)
    CheckBox chDomingo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Both are created in onCreate with this activity as argument and must exist before the next
     * button is pressed, because its handler and respuestaPreRegistro call them.
     */
    private PreRegistroPresenter preRegistroPresenter;
    private SubirImagenParqueadero subirImagenParqueadero;
    /**
     * Read once in onCreate from the "datosUsuario" preferences; it keeps 0 when no user id was
     * saved there.
     */
    private int idUsuario;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horario_parqueo);

        // Binding must run right after setContentView and before any field is touched, because the
        // annotated views are null until ButterKnife fills them.
        ButterKnife.bind(this);
        toolbar.setTitle("Horario parqueadero");
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar set on the line above, so the three calls
        // configure the up arrow on that toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The default 0 is returned when the key is absent, so callers cannot tell a missing user
        // from id 0.
        idUsuario = getSharedPreferences("datosUsuario", Context.MODE_PRIVATE).getInt("idUsuario", 0);

        // All six fields start disabled, and a disabled view does not fire its click listener, so
        // no time picker opens until the matching day is checked.
        editDesdeLun.setEnabled(false);
        editDesdeSa.setEnabled(false);
        editDesdeDo.setEnabled(false);
        editHastaLu.setEnabled(false);
        editHastaSa.setEnabled(false);
        editHastaDo.setEnabled(false);

        // Checking Monday–Friday enables its start and end fields; unchecking disables them but
        // keeps their text, which is then simply left out of the schedule.
        chLunVie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editDesdeLun.setEnabled(true);
                    editHastaLu.setEnabled(true);

                } else {
                    editDesdeLun.setEnabled(false);
                    editHastaLu.setEnabled(false);

                }
            }
        });
        // Same gating as the Monday–Friday box, applied to the Saturday fields.
        chSabado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editDesdeSa.setEnabled(true);
                    editHastaSa.setEnabled(true);

                } else {
                    editDesdeSa.setEnabled(false);
                    editHastaSa.setEnabled(false);

                }
            }
        });
        // Same gating as the Monday–Friday box, applied to the Sunday fields.
        chDomingo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editDesdeDo.setEnabled(true);
                    editHastaDo.setEnabled(true);

                } else {
                    editDesdeDo.setEnabled(false);
                    editHastaDo.setEnabled(false);

                }
            }
        });

        // Both presenters receive this activity, which implements OnComunicacionPreRegistro and
        // OnComunicacionFotoParqueadero, so answers come back to the two respuesta methods below.
        preRegistroPresenter = new PreRegistroPresenter(this);
        subirImagenParqueadero = new SubirImagenParqueadero(this);

        // Skipping sends nothing and saves no schedule; the registration preference files stay as
        // they are.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(HorarioParqueo.this, R.anim.clic_anim_menu);
                btnSkip.startAnimation(animation);
                Intent intent = new Intent(HorarioParqueo.this, RegistroParqueadero.class);
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack, so going
                // back from RegistroParqueadero does not return here.
                finish();
                // Called after startActivity and finish, so the slide animation replaces the
                // default transition of this switch.
                HorarioParqueo.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(HorarioParqueo.this, R.anim.clic_anim_menu);
                btnNext.startAnimation(animation);
                // Checks run in order and stop at the first failure: at least one day must be
                // checked, then each checked day must not have both times at "00:00". A day with
                // only one of its two times at "00:00" passes.
                if (!chLunVie.isChecked() && !chSabado.isChecked() && !chDomingo.isChecked()) {
                    Toast.makeText(HorarioParqueo.this, "Seleccione los días de atención del parqueadero", Toast.LENGTH_SHORT).show();
                } else if (chLunVie.isChecked() && editDesdeLun.getText().toString().equals("00:00") && editHastaLu.getText().toString().equals("00:00")) {
                    Toast.makeText(HorarioParqueo.this, "Ingrese el horario de atención", Toast.LENGTH_SHORT).show();
                } else if (chSabado.isChecked() && editDesdeSa.getText().toString().equals("00:00") && editHastaSa.getText().toString().equals("00:00")) {
                    Toast.makeText(HorarioParqueo.this, "Ingrese el horario de atención", Toast.LENGTH_SHORT).show();
                } else if (chDomingo.isChecked() && editDesdeDo.getText().toString().equals("00:00") && editHastaDo.getText().toString().equals("00:00")) {
                    Toast.makeText(HorarioParqueo.this, "Ingrese el horario de atención", Toast.LENGTH_SHORT).show();
                } else {

                    // Days left unchecked keep an empty string. Example: Monday–Friday from
                    // "08:30" to "17:00" gives "Lun-Vie:08H30-17H00", because each colon is
                    // replaced by "H".
                    String lunVie = "", sabado = "", domingo = "";
                    if (chLunVie.isChecked())
                        lunVie = "Lun-Vie:" + editDesdeLun.getText().toString().replace(":", "H") + "-" + editHastaLu.getText().toString().replace(":", "H");
                    if (chSabado.isChecked())
                        sabado = "Sáb:" + editDesdeSa.getText().toString().replace(":", "H") + "-" + editHastaSa.getText().toString().replace(":", "H");
                    if (chDomingo.isChecked())
                        domingo = "Dom:" + editDesdeDo.getText().toString().replace(":", "H") + "-" + editHastaDo.getText().toString().replace(":", "H");

                    // These are the same two files that respuestaSubirParqueadero clears after a
                    // successful registration.
                    SharedPreferences preferencesUsuario = getSharedPreferences("datosPropietario", Context.MODE_PRIVATE);
                    SharedPreferences preferencesParqueadero = getSharedPreferences("datosParqueadero", Context.MODE_PRIVATE);
                    // The owner data is only taken as present when "nombrePropietario" exists; the
                    // other owner keys fall back to empty strings.
                    if (preferencesUsuario.contains("nombrePropietario")) {
                        String nombreUsuario = preferencesUsuario.getString("nombrePropietario", "");
                        String apellidoUsuario = preferencesUsuario.getString("apellidoPropietario", "");
                        String cedulaUsuario = preferencesUsuario.getString("cedulaPropietario", "");
                        String celularUsuario = preferencesUsuario.getString("celularPropietario", "");
                        String correoUsuario = preferencesUsuario.getString("correoPropietario", "");

                        // The lot data is only taken as present when "nombreParqueadero" exists;
                        // the other keys are read without being checked.
                        if (preferencesParqueadero.contains("nombreParqueadero")) {
                            String nombreParqueadero = preferencesParqueadero.getString("nombreParqueadero", "");
                            String callePrincipal = preferencesParqueadero.getString("callePrincipalParqueadero", "");
                            String calleSecundaria = preferencesParqueadero.getString("calleSecundariaParqueadero", "");
                            String fraccion = preferencesParqueadero.getString("fraccionParqueadero", "");
                            // The coordinates, cost and capacity are stored as text and must be
                            // numeric. A missing key gives "", and Double.parseDouble and
                            // Integer.parseInt reject that with NumberFormatException.
                            double latitud = Double.parseDouble(preferencesParqueadero.getString("latitudParqueadero", ""));
                            double longitud = Double.parseDouble(preferencesParqueadero.getString("longitudParqueadero", ""));
                            double costo = Double.parseDouble(preferencesParqueadero.getString("costoParqueadero", ""));
                            int capacidad = Integer.parseInt(preferencesParqueadero.getString("capacidadParqueadero", ""));
                            // Parts are joined with single spaces even when empty. Example: only
                            // Saturday from 09:00 to 13:00 gives "  Sáb:09H00-13H00 ", with two
                            // leading spaces and one trailing space.
                            String horario = lunVie + " " + sabado + " " + domingo;

                            // The wait dialog is shown before the request. It is hidden when the
                            // pre-registration fails, or in respuestaSubirParqueadero once the
                            // photo upload answers or fails.
                            mostrarEspera("Espere...");
                            // The argument order must match the presenter's method signature: lot
                            // name, streets, latitude, longitude, capacity, fraction, cost, owner
                            // name, surname, id number, phone, mail and schedule.
                            preRegistroPresenter.preRegistroParqueadero(nombreParqueadero, callePrincipal, calleSecundaria, latitud,
                                    longitud, capacidad, fraccion, costo, nombreUsuario, apellidoUsuario, cedulaUsuario, celularUsuario, correoUsuario, horario);
                        } else
                            Toast.makeText(HorarioParqueo.this, "No hay datos de parqueo", Toast.LENGTH_SHORT).show();

                    } else {
                        // Shown when no owner data was saved, before any request is made, so no
                        // wait dialog needs hiding.
                        Toast.makeText(HorarioParqueo.this, "No hay datos de propietario", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Opens a 24-hour picker preset to the current time; the chosen value replaces the field
        // text only when the dialog is confirmed.
        editDesdeLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar per click means the picker always starts at the time of that
                // click, not at the field's current text.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(HorarioParqueo.this, new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hora = String.valueOf(selectedHour);
                        String minuto = String.valueOf(selectedMinute);
                        // The branches pad hour and minute to two digits by comparing each with
                        // 10: below 10 gets a leading "0", 10 or more is written as is. Example:
                        // 7:05 gives "07:05", 14:30 gives "14:30", 10:07 gives "10:07". The nine
                        // pairings of below, equal to and above 10 are each covered, so every pick
                        // yields "HH:MM".
                        if (selectedHour > 10 && selectedMinute < 10)
                            editDesdeLun.setText(hora + ":" + "0" + minuto);
                        else if (selectedHour > 10 && selectedMinute > 10)
                            editDesdeLun.setText(hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute > 10)
                            editDesdeLun.setText("0" + hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute < 10)
                            editDesdeLun.setText("0" + hora + ":" + "0" + minuto);
                        else if (selectedHour == 0 && selectedMinute == 0)
                            editDesdeLun.setText("0" + hora + ":" + "0" + minuto);
                        else if (selectedHour == 10 && selectedMinute == 10)
                            editDesdeLun.setText(hora + ":" + minuto);
                        else if (selectedHour == 10 && selectedMinute < 10)
                            editDesdeLun.setText(hora + ":" + "0" + minuto);
                        else if (selectedHour == 10 && selectedMinute > 10)
                            editDesdeLun.setText(hora + ":" + minuto);
                        else if (selectedHour > 10 && selectedMinute == 10)
                            editDesdeLun.setText(hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute == 10)
                            editDesdeLun.setText("0" + hora + ":" + minuto);
                    }
                }, hour, minute, true);//Yes 24 hour time
                // The title is fixed text and is the same in all six pickers.
                mTimePicker.setTitle("Seleccione la fracción");
                mTimePicker.show();
            }
        });

        // Saturday start field: same picker and same two-digit padding as the Monday–Friday start
        // field.
        editDesdeSa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(HorarioParqueo.this, new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hora = String.valueOf(selectedHour);
                        String minuto = String.valueOf(selectedMinute);
                        // Same padding chain as the Monday–Friday start handler; for example 9:45
                        // gives "09:45" and 21:03 gives "21:03".
                        if (selectedHour > 10 && selectedMinute < 10)
                            editDesdeSa.setText(hora + ":" + "0" + minuto);
                        else if (selectedHour > 10 && selectedMinute > 10)
                            editDesdeSa.setText(hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute > 10)
                            editDesdeSa.setText("0" + hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute < 10)
                            editDesdeSa.setText("0" + hora + ":" + "0" + minuto);
                        else if (selectedHour == 0 && selectedMinute == 0)
                            editDesdeSa.setText("0" + hora + ":" + "0" + minuto);
                        else if (selectedHour == 10 && selectedMinute == 10)
                            editDesdeSa.setText(hora + ":" + minuto);
                        else if (selectedHour == 10 && selectedMinute < 10)
                            editDesdeSa.setText(hora + ":" + "0" + minuto);
                        else if (selectedHour == 10 && selectedMinute > 10)
                            editDesdeSa.setText(hora + ":" + minuto);
                        else if (selectedHour > 10 && selectedMinute == 10)
                            editDesdeSa.setText(hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute == 10)
                            editDesdeSa.setText("0" + hora + ":" + minuto);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Seleccione la fracción");
                mTimePicker.show();
            }
        });

        // Sunday start field: same picker and same two-digit padding as the Monday–Friday start
        // field.
        editDesdeDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(HorarioParqueo.this, new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hora = String.valueOf(selectedHour);
                        String minuto = String.valueOf(selectedMinute);
                        // Same padding chain; picking midnight gives "00:00", which the next
                        // button counts as unset only when the end field also reads "00:00".
                        if (selectedHour > 10 && selectedMinute < 10)
                            editDesdeDo.setText(hora + ":" + "0" + minuto);
                        else if (selectedHour > 10 && selectedMinute > 10)
                            editDesdeDo.setText(hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute > 10)
                            editDesdeDo.setText("0" + hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute < 10)
                            editDesdeDo.setText("0" + hora + ":" + "0" + minuto);
                        else if (selectedHour == 0 && selectedMinute == 0)
                            editDesdeDo.setText("0" + hora + ":" + "0" + minuto);
                        else if (selectedHour == 10 && selectedMinute == 10)
                            editDesdeDo.setText(hora + ":" + minuto);
                        else if (selectedHour == 10 && selectedMinute < 10)
                            editDesdeDo.setText(hora + ":" + "0" + minuto);
                        else if (selectedHour == 10 && selectedMinute > 10)
                            editDesdeDo.setText(hora + ":" + minuto);
                        else if (selectedHour > 10 && selectedMinute == 10)
                            editDesdeDo.setText(hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute == 10)
                            editDesdeDo.setText("0" + hora + ":" + minuto);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Seleccione la fracción");
                mTimePicker.show();
            }
        });

        // Monday–Friday end field: same picker and padding as the start fields.
        editHastaLu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(HorarioParqueo.this, new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hora = String.valueOf(selectedHour);
                        String minuto = String.valueOf(selectedMinute);
                        // Same padding chain as the start handlers; no check here compares the end
                        // time with the start time.
                        if (selectedHour > 10 && selectedMinute < 10)
                            editHastaLu.setText(hora + ":" + "0" + minuto);
                        else if (selectedHour > 10 && selectedMinute > 10)
                            editHastaLu.setText(hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute > 10)
                            editHastaLu.setText("0" + hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute < 10)
                            editHastaLu.setText("0" + hora + ":" + "0" + minuto);
                        else if (selectedHour == 0 && selectedMinute == 0)
                            editHastaLu.setText("0" + hora + ":" + "0" + minuto);
                        else if (selectedHour == 10 && selectedMinute == 10)
                            editHastaLu.setText(hora + ":" + minuto);
                        else if (selectedHour == 10 && selectedMinute < 10)
                            editHastaLu.setText(hora + ":" + "0" + minuto);
                        else if (selectedHour == 10 && selectedMinute > 10)
                            editHastaLu.setText(hora + ":" + minuto);
                        else if (selectedHour > 10 && selectedMinute == 10)
                            editHastaLu.setText(hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute == 10)
                            editHastaLu.setText("0" + hora + ":" + minuto);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Seleccione la fracción");
                mTimePicker.show();
            }
        });

        // Saturday end field: same picker and padding as the other fields.
        editHastaSa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(HorarioParqueo.this, new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hora = String.valueOf(selectedHour);
                        String minuto = String.valueOf(selectedMinute);
                        // Same padding chain; for example 13:00 gives "13:00" and 8:10 gives
                        // "08:10".
                        if (selectedHour > 10 && selectedMinute < 10)
                            editHastaSa.setText(hora + ":" + "0" + minuto);
                        else if (selectedHour > 10 && selectedMinute > 10)
                            editHastaSa.setText(hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute > 10)
                            editHastaSa.setText("0" + hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute < 10)
                            editHastaSa.setText("0" + hora + ":" + "0" + minuto);
                        else if (selectedHour == 0 && selectedMinute == 0)
                            editHastaSa.setText("0" + hora + ":" + "0" + minuto);
                        else if (selectedHour == 10 && selectedMinute == 10)
                            editHastaSa.setText(hora + ":" + minuto);
                        else if (selectedHour == 10 && selectedMinute < 10)
                            editHastaSa.setText(hora + ":" + "0" + minuto);
                        else if (selectedHour == 10 && selectedMinute > 10)
                            editHastaSa.setText(hora + ":" + minuto);
                        else if (selectedHour > 10 && selectedMinute == 10)
                            editHastaSa.setText(hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute == 10)
                            editHastaSa.setText("0" + hora + ":" + minuto);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Seleccione la fracción");
                mTimePicker.show();
            }
        });

        // Sunday end field: same picker and padding as the other fields.
        editHastaDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(HorarioParqueo.this, new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hora = String.valueOf(selectedHour);
                        String minuto = String.valueOf(selectedMinute);
                        // Same padding chain as the other five handlers; only the target field
                        // differs.
                        if (selectedHour > 10 && selectedMinute < 10)
                            editHastaDo.setText(hora + ":" + "0" + minuto);
                        else if (selectedHour > 10 && selectedMinute > 10)
                            editHastaDo.setText(hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute > 10)
                            editHastaDo.setText("0" + hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute < 10)
                            editHastaDo.setText("0" + hora + ":" + "0" + minuto);
                        else if (selectedHour == 0 && selectedMinute == 0)
                            editHastaDo.setText("0" + hora + ":" + "0" + minuto);
                        else if (selectedHour == 10 && selectedMinute == 10)
                            editHastaDo.setText(hora + ":" + minuto);
                        else if (selectedHour == 10 && selectedMinute < 10)
                            editHastaDo.setText(hora + ":" + "0" + minuto);
                        else if (selectedHour == 10 && selectedMinute > 10)
                            editHastaDo.setText(hora + ":" + minuto);
                        else if (selectedHour > 10 && selectedMinute == 10)
                            editHastaDo.setText(hora + ":" + minuto);
                        else if (selectedHour < 10 && selectedMinute == 10)
                            editHastaDo.setText("0" + hora + ":" + minuto);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Seleccione la fracción");
                mTimePicker.show();
            }
        });
    }

    /**
     * Last step of the chain. Any answer hides the wait dialog. A non-null answer also clears all
     * three registration preference files so the next registration starts empty, and closes this
     * screen; a null answer keeps them, so the user can send again.
     */
    @Override
    public void respuestaSubirParqueadero(String respuesta) {
        // Hidden first, so the dialog shown before preRegistroParqueadero closes on both the
        // success and the null answer.
        ocultarEspera();
        if (respuesta != null) {
            Toast.makeText(HorarioParqueo.this, "Parqueadero registrado correctamente", Toast.LENGTH_SHORT).show();
            // The application context is used for the clearing; apply writes each file in the
            // background, and this runs before finish.
            getApplicationContext().getSharedPreferences("datosPropietario", Context.MODE_PRIVATE).edit().clear().apply();
            getApplicationContext().getSharedPreferences("datosParqueadero", Context.MODE_PRIVATE).edit().clear().apply();
            getApplicationContext().getSharedPreferences("fotoParqueo", Context.MODE_PRIVATE).edit().clear().apply();
            // Closing this screen returns to whichever activity is below it on the back stack.
            finish();
        }
    }

    /**
     * First step of the callback chain. Registration must succeed, and getEn() must equal 1,
     * before the stored photo is uploaded under the image name the server returns; without a
     * stored photo the registration is already complete. Otherwise the wait dialog is hidden and
     * the failure told.
     */
    @Override
    public void respuestaPreRegistro(ResponseRegistroParqueadero responseRegistroParqueadero) {
        // Both the null check and getEn() == 1 are needed; any other getEn() value is handled
        // below as a refused registration.
        if (responseRegistroParqueadero != null && responseRegistroParqueadero.getEn() == 1) {
            // The image name returned by the server is logged at error level under the tag "img".
            Log.e("img", responseRegistroParqueadero.getImg());
            SharedPreferences preferencesFotoParqueo = getSharedPreferences("fotoParqueo", Context.MODE_PRIVATE);
            // The upload only happens when a photo path was saved under "foto". Otherwise the
            // registration ends here as after an upload.
            if (preferencesFotoParqueo != null && preferencesFotoParqueo.contains("foto")) {
                // The saved string is used as a file path; the upload receives the server's image
                // name together with that file.
                File imagen = new File(preferencesFotoParqueo.getString("foto", ""));
                subirImagenParqueadero.subirFotoParqueadero(responseRegistroParqueadero.getImg(), imagen);
            } else {
                // The server's message stands in for the upload answer. If getM() returns null,
                // respuestaSubirParqueadero only hides the dialog, so the preference files are
                // kept and this screen stays open.
                respuestaSubirParqueadero(responseRegistroParqueadero.getM());
            }
        } else {
            ocultarEspera();
            // On refusal the server's own message is shown; when there is no response at all a
            // fixed message is shown instead.
            Toast.makeText(HorarioParqueo.this, responseRegistroParqueadero != null ? responseRegistroParqueadero.getM()
                    : "No se pudo registrar el parqueadero", Toast.LENGTH_SHORT).show();
        }

    }
}
