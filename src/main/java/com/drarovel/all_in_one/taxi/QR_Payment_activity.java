/*
 * Shows a QR payment screen tinted with the session's primary colour. It reads a "status" extra:
 * the OK button shows only when that extra equals "2", and otherwise it is hidden. Both the back
 * area and the OK button just close the activity, without returning any result.
 */
package com.drarovel.all_in_one.taxi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.grocery.ui.cart.GroceryCartActivity;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

public class QR_Payment_activity extends BaseActivity {


    Button ok_button;
    LinearLayout bck;
    LinearLayout top_layout;
    SessionManager sessionManager;
    String status = "";

    GroceryCartActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_qr_payment);
        top_layout = findViewById(R.id.top_layout);
        bck = findViewById(R.id.bck);

        status = getIntent().getStringExtra("status");

        ok_button = findViewById(R.id.ok_button);

        // Case-insensitive match on the text "2". Every other status hides the OK button.
        if(status.equalsIgnoreCase("2")){
            ok_button.setVisibility(View.VISIBLE);
        }else{
            ok_button.setVisibility(View.GONE);

        }

        sessionManager = new SessionManager(this);
        // The status bar and the header share the primary colour. parseColor throws if the stored
        // value is not a valid colour.
        changeStatusbarColour(sessionManager.getPrimaryColor());
        top_layout.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
