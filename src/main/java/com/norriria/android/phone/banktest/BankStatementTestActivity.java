package com.norriria.android.phone.banktest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norriria.android.phone.common.service.Nav;

/**
 * Debug entry reached by mybank://test/bankstatement: one button that opens the bank statement
 * page.
 */
public class BankStatementTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("bankstatement");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(BankStatementTestActivity.this).toUri("mybank://bankstatement/mainpage");
            }
        });
        setContentView(button);
    }
}
