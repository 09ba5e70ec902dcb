/*
 * Payment entry screen for a wallet top-up. It reads the amount from the launching intent, shows
 * any response text passed in, and when Pay is tapped builds a PagoPluxModel and hands it, with
 * the amount, to PagoWebviewActivity.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.models.PagoPluxModel;

public class PagoActivity extends AppCompatActivity {

    private Button btnPay;
    private String AMOUNT ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pago);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // getExtras() must be non-null, so this activity has to be started with extras. A missing
        // TOP_UP_AMOUNT becomes the text "null".
        AMOUNT =""+getIntent().getExtras().getString("TOP_UP_AMOUNT");

        TextView textResponse = (TextView) findViewById(R.id.textView1);
        // The response extra is looked up by a key taken from string resources, and an empty
        // string is shown when it is absent.
        textResponse.setText((getIntent().getStringExtra(getString(R.string.intent_extra_key_response_pagoplux)) != null) ?
                getIntent().getStringExtra(getString(R.string.intent_extra_key_response_pagoplux)) :
                "");
        btnPay = (Button) findViewById(R.id.btnPayId);
        initListenerButtonActions();
    }

    private void initListenerButtonActions(){
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PagoPluxModel pagoplux = createPagoPluxModel();
                Log.d("TAG", "Objeto PagoPlux creado:\n " + pagoplux.toString());
                Intent intent = new Intent(PagoActivity.this, PagoWebviewActivity.class);
                intent.putExtra(getString(R.string.intent_extra_key_pagoplux), pagoplux);
                intent.putExtra("amount", AMOUNT);
                startActivity(intent);
                // This screen finishes after launching the webview, so Back from the webview does
                // not return here.
                finish();
            }
        });
    }

    /**
     * The model is built from fixed contact and description values, AMOUNT as the value and a tax
     * of 0. The title and street are already URL-encoded, with %20 for spaces.
     */
    private PagoPluxModel createPagoPluxModel(){
        PagoPluxModel pagoplux = new PagoPluxModel(false,
                "merchant@shop.example",//Email del usuario
                AMOUNT,//Valor a pagar
                0,//Impuesto
                "John Doe",//Nombre y Apellido del usuario
                "contact@shop.example",//Email de contacto
                "Wallet Recharge",//Concepto de la transacción
                "Pago%20prueba",//Título de la página
                "Av.%20Los%20Pinos");//Calle principal
        // Selects the sandbox environment.
        pagoplux.setPayboxEnvironment("sandbox");
        return  pagoplux;
    }
}
