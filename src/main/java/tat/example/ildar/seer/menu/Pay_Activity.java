/*
 * Shows the VIP layout and opens Pay_Terms_Activity from its terms view; the screen has no other
 * action and handles no other result.
 */
package tat.example.ildar.seer.menu;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import tat.example.ildar.seer.R;

/** What VIP mode is; nothing is bought here, so the caller always gets RESULT_CANCELED (not paid). */
public class Pay_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prof_activity_pay);
        // Set before anything else, so leaving by back or any other way reports the same result.
        setResult(RESULT_CANCELED);
        findViewById(R.id.prof_pay_terms).setOnClickListener(v -> startActivity(new Intent(this, Pay_Terms_Activity.class)));
    }
}
