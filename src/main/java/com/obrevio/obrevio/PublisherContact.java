/*
 * Shows a static contact screen: it inflates contact_us, fills its email, website and address
 * labels with fixed text, and closes when the back view is tapped.
 */
package com.obrevio.obrevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class PublisherContact extends Activity {
    TextView gmail;
    TextView website;
    TextView address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        gmail=findViewById(R.id.gmail);
        website=findViewById(R.id.website);
        address=findViewById(R.id.address);
        gmail.setText("contact@publisher.example");
        website.setText("https://publisher.example/home");
        address.setText("12 Sample Street, Example City -000000");
        // finish() returns to the activity beneath in the back stack, and no result is set.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
