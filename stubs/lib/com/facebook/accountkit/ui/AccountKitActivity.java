// Stand-in for Facebook Account Kit's sign-in screen (the service was shut down, so nothing can be
// verified): the user types the phone number or e-mail, and it is returned as confirmed.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccountKit;

/**
 * Asks for the phone number (LoginType.PHONE) or e-mail (LoginType.EMAIL) given in the
 * {@link #ACCOUNT_KIT_ACTIVITY_CONFIGURATION} extra, with one field and an "Aceptar" button. The
 * result is read with {@link AccountKit#loginResultWithIntent}.
 */
public class AccountKitActivity extends Activity {

    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION =
            "com.facebook.accountkit.ui.AccountKitActivity.configuration";

    /** What the sign-in returns; the stand-in always returns a token. */
    public enum ResponseType {
        TOKEN
    }

    private LoginType loginType;
    private EditText editValor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AccountKitConfiguration configuracion = (AccountKitConfiguration)
                getIntent().getSerializableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        loginType = configuracion != null ? configuracion.getLoginType() : LoginType.PHONE;
        if (configuracion != null && configuracion.getThemeId() != 0) {
            setTheme(configuracion.getThemeId());
        }
        super.onCreate(savedInstanceState);
        // Leaving the screen any way other than "Aceptar" counts as cancelling.
        setResult(RESULT_CANCELED, new Intent().putExtra(AccountKit.EXTRA_CANCELADO, true));

        int margen = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout contenedor = new LinearLayout(this);
        contenedor.setOrientation(LinearLayout.VERTICAL);
        contenedor.setPadding(margen, margen, margen, margen);

        editValor = new EditText(this);
        if (loginType == LoginType.EMAIL) {
            editValor.setHint("Correo electrónico");
            editValor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            editValor.setHint("Número de celular");
            editValor.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        contenedor.addView(editValor, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button btnAceptar = new Button(this);
        btnAceptar.setText("Aceptar");
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aceptar();
            }
        });
        contenedor.addView(btnAceptar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(contenedor);
    }

    private void aceptar() {
        String valor = editValor.getText().toString().trim();
        if (valor.isEmpty()) {
            editValor.setError(editValor.getHint());
            return;
        }
        String token = loginType == LoginType.EMAIL
                ? AccountKit.confirmarCorreo(valor)
                : AccountKit.confirmarTelefono(valor);
        Intent resultado = new Intent();
        resultado.putExtra(AccountKit.EXTRA_TOKEN, token);
        resultado.putExtra(AccountKit.EXTRA_CANCELADO, false);
        setResult(RESULT_OK, resultado);
        finish();
    }
}
