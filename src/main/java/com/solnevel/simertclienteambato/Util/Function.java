/*
 * Gathers helpers shared by the app's screens as an AppCompatActivity, so that subclasses can use
 * its dialog, keyboard, preference and package calls on themselves. It covers ID-number and
 * card-number checks, email matching, MD5 and SHA-256 hex hashing, great-circle distance, date
 * strings and parking-spot icons and labels. Two separate progress dialogs are held in fields and
 * must be hidden by their matching method: mostrarDialog pairs with ocultarDialog, and
 * mostrarEspera with ocultarEspera. Login data, referral code and alarm time are each stored as
 * one Gson JSON string in their own SharedPreferences file. Each of these has a save, a read and a
 * clear method.
 */
package com.solnevel.simertclienteambato.Util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.gson.Gson;
import com.solnevel.simertclienteambato.Model.DatosLogin;
import com.solnevel.simertclienteambato.R;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Function extends AppCompatActivity {
    CoordinatorLayout mainContent;
    AlertDialog dialogRezice;
    private ProgressDialog progress;
    private ArrayList<Marker> marcadoresPlazasLibres;
    private ArrayList<Marker> marcadoresPlazasOcupadas;
    private ArrayList<Marker> marcadoresParqueoOcupado;
    private ArrayList<Marker> marcadoresParqueoLibre;
    private Context context;
    private ProgressDialog pDialogo;
    private BitmapDescriptor bitmapDescriptor;
    private MapboxMap mapbox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainContent = findViewById(R.id.main_content);
    }

    public Function() {
    }

    /**
     * Lowercase hex digits indexed by a 4-bit value, used by MD5 to turn each byte into two
     * characters.
     */
    private static final char[] CONSTS_HEX = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Hashes the string's bytes in the platform default charset and writes each digest byte as the
     * high nibble then the low nibble, giving 32 lowercase hex characters; returns null only if
     * the MD5 algorithm cannot be obtained.
     */
    public String MD5(String md5) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuilder sb = new StringBuilder(array.length * 2);
            for (int i = 0; i < array.length; ++i) {
                int b = array[i] & 0x0F;
                int a = (array[i] & 0xF0) >> 4;
                sb.append(CONSTS_HEX[a]);
                sb.append(CONSTS_HEX[b]);
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
        }
        return null;
    }

    public static final String preferenceDatosLogin = "datosLogin";
    public static final String preferenceCodigoReferido = "codigoReferido";
    public static final String preferenceHoraAlarma = "horaAlarma";
    private final String preferenceConfig = "config";

    /**
     * Fills the shared ced buffer as a side effect, so verificarCedula must call it before reading
     * ced; two literal values are rejected outright, the length must be exactly 10, and any letter
     * stops the scan with false.
     */
    private static boolean controlarCedula(String cad) {
        boolean esnumero = true;

        if (cad.equals("2222222222")) return false;

        if (cad.equals("1212121212")) return false;

        if (cad.length() == 10) {
            for (int i = 0; i < cad.length(); i++) {
                if (Character.isLetter(cad.charAt(i))) {
                    esnumero = false;
                    break;
                } else {
                    // Stores each character's numeric value at its position, so ced[9] ends up
                    // holding the check digit.
                    ced[i] = Character.getNumericValue(cad.charAt(i));
                }
            }
        } else {
            esnumero = false;
        }
        return esnumero;
    }

    /**
     * Static buffer written by controlarCedula and read right after by verificarCedula; its
     * contents only hold meaning between those two calls.
     */
    private static int[] ced = new int[10];

    // Validates the check digit (last digit) of a 10-digit identity number
    public static boolean verificarCedula(String cad) {
        // Weighs the first nine digits 2,1,2,1,... and subtracts 9 from any doubled digit of 10 or
        // more; the check digit must equal 10 minus the sum mod 10, or 0 when the sum ends in 0.
        // Example: 123456789 gives 2+2+6+4+1+6+5+8+9 = 43, residue 3, so "1234567897" passes.
        boolean esprovincia = false;
        boolean esnumero;
        esnumero = controlarCedula(cad);
        if (esnumero) {
            int coeficiente = 0;
            int suma = 0;

            for (int i = 0; i < 9; i++) {
                if (i % 2 == 0) {
                    int solo = ced[i] * 2;
                    if (solo >= 10) {
                        coeficiente = solo - 9;
                    } else {
                        coeficiente = solo;
                    }
                }
                if (i % 2 != 0) {
                    coeficiente = ced[i] * 1;
                }
                suma = suma + coeficiente;
            }
            int residuo = suma % 10;

            // A residue of 0 only passes with a 0 check digit, because the next branch would need
            // the digit 10, which no single digit can equal.
            if (residuo == 0 && ced[9] == 0) {
                return true;
            } else if (10 - residuo == ced[9]) {
                esprovincia = true;
            }
        }
        return esprovincia;
    }

    public boolean correovalido(String correo) {
        Pattern pat = null;
        Matcher mat = null;
        pat = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        mat = pat.matcher(correo);
        if (mat.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Switches the keyboard type on every change by trimmed length: empty and 1 to 2 characters
     * give uppercase text, and 3 or more give the number pad.
     */
    public static void activar2(final EditText edit) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edit.getText().toString().trim().length() == 0) {
                    edit.setInputType(InputType.TYPE_CLASS_TEXT);
                    // The second setInputType replaces the first, so the field ends up with text
                    // plus the all-caps flag.
                    edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                } else if (edit.getText().toString().trim().length() >= 3) {
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (edit.getText().toString().trim().length() <= 2) {
                    edit.setInputType(InputType.TYPE_CLASS_TEXT);
                    edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @SuppressLint({"HardwareIds", "ObsoleteSdkInt", "MissingPermission"})
    public String obtenerIMEI(Context context) {
        String identificador;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            identificador = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getDeviceId() != null) {
                identificador = telephonyManager.getDeviceId();
            } else {
                identificador = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return SHA256(identificador);
    }

    /**
     * Reports whether the GPS provider is on; if the location service call throws, it reports
     * true, so callers go on as if GPS were enabled.
     */
    public boolean comprobarGPS(Context context) {
        boolean isGPSEnabled;
        try {
            LocationManager service = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            isGPSEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            isGPSEnabled = true;
        }
        return isGPSEnabled;
    }

    /**
     * Non-cancelable prompt; both buttons finish the current activity, and Aceptar first opens the
     * system location settings.
     */
    public void AlertNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Es necesario que su GPS se encuentre activo. ¿Desea activarlo?")
                .setCancelable(false)
                .setTitle("AVISO")
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                dialog.cancel();
                                finish();
                            }
                        })
                .setNegativeButton("Cancelar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                finish();
                            }
                        });
        builder.show();
    }

    /**
     * Same prompt as AlertNoGps, but with only an Aceptar button and without finishing the
     * activity, so the screen stays open behind the settings page.
     */
    public void AlertNoGpsPrincipal() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setMessage("Es necesario que su GPS se encuentre activo. ¿Desea activarlo?")
                .setCancelable(false)
                .setTitle("AVISO")
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                dialog.cancel();
                            }
                        });
        builder.show();
    }

    /**
     * Posts to the UI thread so it can be called from a background thread; the dialog is kept in
     * progress, which only ocultarDialog dismisses.
     */
    public void mostrarDialog(final String mensaje) {
        runOnUiThread(new Runnable() {
            public void run() {
                progress = new ProgressDialog(Function.this);
                progress.setMessage(mensaje);
                progress.setIndeterminate(false);
                progress.setCancelable(false);
                progress.show();
            }
        });
    }

    /**
     * Locks the crop frame to an x:y aspect ratio, fits the image in the view and zooms
     * automatically while cropping.
     */
    public void croppin(CropImageView cropImageView, int x, int y) {
        cropImageView.setAspectRatio(x, y);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        cropImageView.setAutoZoomEnabled(true);
        cropImageView.setShowProgressBar(true);
        cropImageView.setCropRect(new Rect(x, y, x, y));
    }

    /**
     * Dismisses any wait dialog already showing before building a new one, and does nothing while
     * the activity is finishing, because a dialog cannot be shown on a finishing activity's
     * window.
     */
    public void mostrarEspera(String titulo) {
        if (pDialogo != null && pDialogo.isShowing())
            if (!isFinishing())
                pDialogo.dismiss();
        if (!isFinishing()) {
            pDialogo = new ProgressDialog(this);
            pDialogo.setCancelable(false);
            pDialogo.setTitle(titulo);
            pDialogo.setMessage("Espere por favor...");
            pDialogo.show();
        }
    }

    /**
     * Dismisses only the dialog from mostrarDialog; a pDialogo from mostrarEspera stays up.
     */
    public void ocultarDialog() {
        if (progress != null && progress.isShowing())
            progress.dismiss();
    }

    /**
     * Counterpart of mostrarEspera; safe to call when no wait dialog was ever shown, since null is
     * checked first.
     */
    public void ocultarEspera() {
        if (pDialogo != null && pDialogo.isShowing())
            pDialogo.dismiss();
    }

    /**
     * Haversine distance in meters on a sphere of radius 6378137 m, rounded to whole meters.
     * Example: two points 0.001 degrees of latitude apart on the same meridian give dLat =
     * 1.745e-5 rad, about 111.3 m, returned as 111.0.
     */
    public static double CalculoDistancia(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6378137;   // radio de la tierra en metros
        double dLat = rad(lat2 - lat1);
        double dLng = rad(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(rad(lat1)) * Math.cos(rad(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = (earthRadius * c);
        return Math.round(dist);
    }

    /**
     * Converts degrees to radians, e.g. 180 gives pi.
     */
    public static double rad(double x) {
        return x * Math.PI / 180;
    }

    // Luhn check of the digits contained in the string
    public boolean validarNumeroTarjeta(String str) {
        // Luhn check on the digits alone, since every non-digit is stripped first; walking from
        // the rightmost digit, every second one is doubled and reduced mod 9, with a nonzero
        // multiple of 9 kept as 9 (7 gives 14, then 5; 9 gives 18, then 9). "79927398713" sums to
        // 70 and passes.
        try {
            int trvp = 0;
            char[] arrayDigitos = str.replaceAll("\\D", "").toCharArray();
            for (int i = arrayDigitos.length - 1; i >= 0; i--) {
                int n2 = 0;
                char valor = arrayDigitos[i];
                if ((arrayDigitos.length - i) % 2 == 0) {
                    n2 = 2 * Character.getNumericValue(valor);
                    if ((n2 % 9 == 0) && (n2 != 0)) {
                        n2 = 9;
                    } else {
                        n2 = n2 % 9;
                    }
                } else {
                    n2 = Character.getNumericValue(valor);
                }
                trvp += n2;
            }
            boolean validada;
            // A zero total, as from an empty or all-zero string, counts as invalid even though 0
            // is a multiple of 10.
            if (trvp == 0) {
                validada = false;
            } else {
                validada = trvp % 10 == 0;
            }
            return validada;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hashes the UTF-8 bytes of the string and returns 64 lowercase hex characters.
     */
    public static String SHA256(final String cadena) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] hash = digest.digest(cadena.getBytes(Charset.forName("UTF-8")));
        return bytesToHex(hash);
    }

    private static String bytesToHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xff & hash[i]);
            // Integer.toHexString drops the leading zero of bytes under 0x10, so one is added to
            // keep two characters per byte.
            if (hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Reads versionName from this app's own package info; returns the empty string if the package
     * lookup fails.
     */
    public String getVersionAppInternal() {
        String versionName = "";
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Hides the soft keyboard attached to the window that holds the given field.
     */
    public void cerrarTeclado(EditText editText) {
        InputMethodManager inputMetodos = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMetodos.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public int hexToIntColor(String hex) {
        int alpha = 70;
        int red = Integer.valueOf( hex.substring( 1, 3 ), 16 );
        int green = Integer.valueOf( hex.substring( 3, 5 ), 16 );
        int blue = Integer.valueOf( hex.substring( 5, 7 ), 16 );
        return Color.argb( alpha, red, green, blue );
    }

    /**
     * Each of the three stores keeps one Gson JSON string under the key "config", in its own
     * preferences file named by preferenceDatosLogin, preferenceCodigoReferido and
     * preferenceHoraAlarma.
     */
    public void guardarDatosLogin(DatosLogin datosLogin) {
        SharedPreferences preferences = getSharedPreferences(preferenceDatosLogin, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(datosLogin);

        editor.putString(preferenceConfig, json);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * A missing entry reads as the empty string, which Gson turns into null, so callers get a
     * fresh DatosLogin instead of null.
     */
    public DatosLogin obtenerDatosLogin() {
        SharedPreferences preferences = getSharedPreferences(preferenceDatosLogin, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(preferenceConfig, "");
        DatosLogin obj = gson.fromJson(json, DatosLogin.class);
        if (obj == null) return new DatosLogin();
        return obj;
    }

    @SuppressLint("ApplySharedPref")
    public void clearDatosLogin() {
        SharedPreferences prefs1 = getSharedPreferences(preferenceDatosLogin, MODE_PRIVATE);
        prefs1.edit().clear().commit();
    }

    /**
     * Stores a Preferencia object, not login data, despite the parameter name, in the
     * referral-code file.
     */
    public void guardarCodigoReferido(final Preferencia datosLogin) {
        SharedPreferences preferences = getSharedPreferences(preferenceCodigoReferido, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(datosLogin);

        editor.putString(preferenceConfig, json);
        editor.apply();
    }

    /**
     * Returns an empty Preferencia when nothing has been saved, in the same way as
     * obtenerDatosLogin.
     */
    public Preferencia obtenerCodigoReferido() {
        SharedPreferences preferences = getSharedPreferences(preferenceCodigoReferido, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(preferenceConfig, "");
        Preferencia obj = gson.fromJson(json, Preferencia.class);
        if (obj == null) return new Preferencia();
        return obj;
    }

    @SuppressLint("ApplySharedPref")
    public void clearCodigoReferido() {
        SharedPreferences prefs1 = getSharedPreferences(preferenceCodigoReferido, MODE_PRIVATE);
        prefs1.edit().clear().commit();
    }

    /**
     * Uses the same Preferencia type and "config" key as the referral code, but a different file,
     * so the two values do not overwrite each other.
     */
    public void guardarHoraAlarma(final Preferencia datosLogin) {
        SharedPreferences preferences = getSharedPreferences(preferenceHoraAlarma, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(datosLogin);

        editor.putString(preferenceConfig, json);
        editor.apply();
    }

    /**
     * Returns an empty Preferencia when no alarm time has been saved.
     */
    public Preferencia obtenerHoraAlarma() {
        SharedPreferences preferences = getSharedPreferences(preferenceHoraAlarma, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(preferenceConfig, "");
        Preferencia obj = gson.fromJson(json, Preferencia.class);
        if (obj == null) return new Preferencia();
        return obj;
    }

    @SuppressLint("ApplySharedPref")
    public void clearHoraAlarma() {
        SharedPreferences prefs1 = getSharedPreferences(preferenceHoraAlarma, MODE_PRIVATE);
        prefs1.edit().clear().commit();
    }

    /**
     * Takes a 1-based month and converts it to Calendar's 0-based month; (2024, 2) gives 29.
     */
    public int obtenerUltimoDiaMes(int anio, int mes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(anio, mes - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    /**
     * Day 1 is set and the actual minimum of DAY_OF_MONTH is returned, which for the default
     * calendar is 1.
     */
    public int obtenerPrimerDiaMes(int anio, int mes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(anio, (mes - 1), 1);
        return calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds "yyyy-MM-dd" with a zero-padded month and day; the year is printed as given, so
     * (2024, 3, 5) gives "2024-03-05".
     */
    public String getFecha(int anio, int mes, int dia) {
        String end = "";

        if (mes < 10)
            end += "0" + mes;
        else end += mes+"";

        end += "-";

        if (dia < 10)
            end += "0" + dia;
        else end += dia+"";

        return anio+"-"+end;
    }

    /**
     * Expects "yyyy-MM-dd" with a two-digit month, e.g. "2024-03-05" becomes "05 Marzo. 2024"; a
     * month outside 01 to 12 leaves the result empty, and fewer than three '-'-separated parts
     * makes the indexing throw.
     */
    public String separarPalabrasPorEspacio(String fecha){
        String[] fechaExplode = fecha.split("-");
        String textoSeparado = "";
        if (fechaExplode[1].equalsIgnoreCase("01")){
            textoSeparado = fechaExplode[2] +" "+ "Enero"+"."+" "+ "" + fechaExplode[0];
        }
        if (fechaExplode[1].equalsIgnoreCase("02")){
            textoSeparado = fechaExplode[2] +" "+ "Febrero"+"."+" "+ "" + fechaExplode[0];
        }
        if (fechaExplode[1].equalsIgnoreCase("03")){
            textoSeparado = fechaExplode[2] +" "+ "Marzo"+"."+" "+ "" + fechaExplode[0];
        }
        if (fechaExplode[1].equalsIgnoreCase("04")){
            textoSeparado = fechaExplode[2] +" "+ "Abril"+"."+" "+ "" + fechaExplode[0];
        }
        if (fechaExplode[1].equalsIgnoreCase("05")){
            textoSeparado = fechaExplode[2] +" "+ "Mayo"+"."+" "+ "" + fechaExplode[0];
        }
        if (fechaExplode[1].equalsIgnoreCase("06")){
            textoSeparado = fechaExplode[2] +" "+ "Junio"+"."+" "+ "" + fechaExplode[0];
        }
        if (fechaExplode[1].equalsIgnoreCase("07")){
            textoSeparado = fechaExplode[2] +" "+ "Julio"+"."+" "+ "" + fechaExplode[0];
        }
        if (fechaExplode[1].equalsIgnoreCase("08")){
            textoSeparado = fechaExplode[2] +" "+ "Agosto"+"."+" "+ "" + fechaExplode[0];
        }
        if (fechaExplode[1].equalsIgnoreCase("09")){
            textoSeparado = fechaExplode[2] +" "+ "Septiembre"+"."+" "+ "" + fechaExplode[0];
        }
        if (fechaExplode[1].equalsIgnoreCase("10")){
            textoSeparado = fechaExplode[2] +" "+ "Octubre"+"."+" "+ "" + fechaExplode[0];
        }
        if (fechaExplode[1].equalsIgnoreCase("11")){
            textoSeparado = fechaExplode[2] +" "+ "Noviembre"+"."+" "+ "" + fechaExplode[0];
        }
        if (fechaExplode[1].equalsIgnoreCase("12")){
            textoSeparado = fechaExplode[2] +" "+ "Diciembre"+"."+" "+ "" + fechaExplode[0];
        }
        return textoSeparado;
    }

    /**
     * Uses the same pattern that getDiferenciaHoras parses, so its output can be passed straight
     * back to that method.
     */
    public String getFechaHoraActualizacion() {
        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(c.getTime());
    }

    public BitmapDescriptor getIconPlaza(boolean libre, Context context){
        BitmapDescriptor bitmapDescriptor;
        if (libre) {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.trans);
        }else {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.trans);
        }
        return bitmapDescriptor;
    }

    public BitmapDescriptor getIconParqueo(boolean libre, Context context){
        BitmapDescriptor bitmapDescriptor;
        if (libre) {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.trans);
        }else {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.trans);
        }
        return bitmapDescriptor;
    }

    /**
     * Maps spot states 2 to 5 to sensor and controller free or occupied icons, and any other value
     * to the trans icon; the codes match nombreEstadoPlaza.
     */
    public BitmapDescriptor getIconPlazaCercana(int estado, Context context) {
        BitmapDescriptor bitmapDescriptor;
        if (estado == 2){
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.libre_sensor);
        } else if (estado == 3){
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ocupado_sensor);
        }  else if (estado == 4){
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.libre_controlador);
        } else if (estado == 5){
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ocupado_controlador);
        } else {
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.trans);
        }
        return bitmapDescriptor;
    }

    /**
     * Splits the time from fechaHora until now into whole days, leftover hours and leftover
     * minutes. Example: 26 h 5 min ago gives toDays 1, 26 - 24 = 2 hours and 1565 - 1560 = 5
     * minutes, so "1 dias 2 horas 5 minutos".
     */
    public String getDiferenciaHoras(String fechaHora) {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int diffDays = 0, diffHours = 0, diffMinutes = 0;
        try {
            final Date dateStart = sdf.parse(fechaHora);
            final Date dateStop = Calendar.getInstance().getTime();

            final long diff = dateStop.getTime() - dateStart.getTime();
            diffDays = (int) TimeUnit.MILLISECONDS.toDays(diff);
            diffHours = (int) (TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(diffDays));
            diffMinutes = (int) (TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)));
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        // Zero parts are left out of the text, but minutes are always shown; for a future time
        // only the minutes lose their minus sign.
        if (diffDays == 0) {
            if (diffHours == 0)
                return String.valueOf(diffMinutes).replace("-", "") + " minutos";
            else
                return diffHours + " horas " + String.valueOf(diffMinutes).replace("-", "") + " minutos";
        } else {
            if (diffHours == 0)
                return diffDays + " dias " + String.valueOf(diffMinutes).replace("-", "") + " minutos";
            else
                return diffDays + " dias " + diffHours + " horas " + String.valueOf(diffMinutes).replace("-", "") + " minutos";
        }
    }

    /**
     * Same state codes as getIconPlazaCercana: 2 and 3 come from the sensor, 4 and 5 from the
     * controller; any other code gives the empty string.
     */
    public String nombreEstadoPlaza(int estado) {
        String end = "";
        if (estado == 2){
            end = "Libre por sensor";
        }else if (estado == 3) {
            end = "Ocupado por sensor";
        }else if (estado == 4) {
            end = "Libre por controlador";
        }else if (estado == 5) {
            end = "Ocupado por controlador";
        }
        return end;
    }
}
