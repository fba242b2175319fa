package tat.example.ildar.seer.menu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import tat.example.ildar.seer.R;

/**
 * The payment screen: tells what VIP mode is and that it cannot be bought in this app. Nothing is
 * bought or unlocked: the caller always gets RESULT_CANCELED (not paid).
 */
public class Pay_Activity extends AppCompatActivity {

    public Button termsButton;
    public Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prof_activity_pay);
        setResult(RESULT_CANCELED);
        termsButton = findViewById(R.id.prof_pay_terms);
        backButton = findViewById(R.id.prof_pay_back);
        termsButton.setOnClickListener(v -> startActivity(new Intent(this, Pay_Terms_Activity.class)));
        backButton.setOnClickListener(v -> finish());
    }
}
