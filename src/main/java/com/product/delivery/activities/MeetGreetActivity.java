/*
 * Shows the passenger name passed in the launching intent under the key "callerPassngerName", and
 * closes when the back image is tapped.
 */
package com.product.delivery.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.product.delivery.R;

public class MeetGreetActivity extends Activity {
    String callerPassngerName = "";
    TextView txtpassengerName;
    ImageView ivBack;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_greet);
        txtpassengerName = (TextView) findViewById(R.id.txtpassengerName);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        Bundle extras = getIntent().getExtras();
        // If the extras or the key are missing, the field keeps its initial value, so setText
        // never receives null from this path.
        if (extras != null) {

            if (extras.containsKey("callerPassngerName"))
            {
                callerPassngerName=  extras.getString("callerPassngerName");
            }
        }
        txtpassengerName.setText(callerPassngerName);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



    }

}
