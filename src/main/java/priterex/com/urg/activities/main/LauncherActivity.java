/*
 * Picks the first screen from a stored flag: the trial check when VERIFIED_USER_NEW is 1,
 * registration otherwise.
 */
package priterex.com.urg.activities.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import priterex.com.urg.activities.login.RegisterActivity;

/**
 * The start: a registered user goes on to the trial check, a new one registers.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int verifiedUser = getSharedPreferences("URG_PREFS", Context.MODE_PRIVATE)
                .getInt("VERIFIED_USER_NEW", 0);

        // Any other value, including the default 0 of an absent key, counts as not registered.
        if (verifiedUser == 1) {
            startActivity(new Intent(this, CheckPromotionActivity.class));
        } else {
            startActivity(new Intent(this, RegisterActivity.class));
        }

        // Finishing removes the launcher, so back from the next screen does not land on this blank
        // one.
        finish();
    }
}
