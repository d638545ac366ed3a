/*
 * Decides, without any network call, where the app goes on launch: the activation date stored in
 * URG_PREFS at registration is compared with the current time, leading to CheckVersionActivity
 * while that date is still ahead and to SubscriptionActivity otherwise. Each route finishes this
 * screen, so it does not stay on the back stack.
 */
package priterex.com.urg.activities.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CheckPromotionActivity extends AppCompatActivity {

    private final String TAG = "urg.check.promotion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                "URG_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // Resets SHOW_INFO to 0 on each launch through this screen, before the date check runs.
        editor.putInt("SHOW_INFO", 0);
        editor.apply();

        checkAllPromotionOffLine();
    }

    public void checkAllPromotionOffLine() {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                "URG_PREFS", Context.MODE_PRIVATE);

        String dateText = sharedPref.getString("USER_ACTIVATED_DATE", "");

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date fechaPromocion = null;
        try {
            // An empty or malformed stored value throws ParseException, so neither screen is
            // opened and only a log line is written.
            fechaPromocion = df.parse(dateText);
            Date actualDate = new Date();
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(actualDate);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(fechaPromocion);

            // The parsed date is midnight at the start of that day in the default time zone, so on
            // the activation day itself the current time is already after it and the subscription
            // page opens.
            if(cal1.before(cal2)){
                goToPreMain();
            } else {
                goToSubscriptionPage();
            }
        } catch (ParseException e) {
            Log.e(TAG, "checkAllPromotionOffLine: " + e.getMessage());
        }
    }

    private void goToPreMain() {
        Intent mainIntent = new Intent(this, CheckVersionActivity.class);
        startActivity(mainIntent);

        finish();
    }

    private void goToSubscriptionPage() {
        Intent mainIntent = new Intent(getApplicationContext(), SubscriptionActivity.class);
        startActivity(mainIntent);

        finish();
    }
}
