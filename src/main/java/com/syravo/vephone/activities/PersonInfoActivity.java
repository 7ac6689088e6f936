/*
 * Displays the person-info layout and routes clicks: the back button finishes the screen, while
 * the name-modify and phone-number views each open AccountPswActivity with a different integer
 * argument.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Launches with a bare intent carrying no extras, and onCreate reads nothing from it.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PersonInfoActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
    }

    /**
     * The suppression allows switching on R.id values, which lint warns may not be constants in
     * library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.imgBtn_Back:
                finish();
                break;
            case R.id.tv_namemodify:
                AccountPswActivity.start(this, 5);
                break;
            case R.id.phonenum:
                AccountPswActivity.start(this, 4);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }

    }
}
