/*
 * Checks the subscription on creation and, if it is owned, moves straight on to
 * CheckVersionActivity without drawing any layout. Otherwise it shows the paywall, whose button
 * calls subscribe.
 */
package priterex.com.urg.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import priterex.com.urg.R;
import priterex.com.urg.app.billing.IabException;
import standin.BillingService;

/**
 * The paywall: with the subscription owned the content update goes on; otherwise it offers one.
 */
public class SubscriptionActivity extends AppCompatActivity {

    public static final String SUBSCRIPTION_SKU = "urg_subscription";

    BillingService billingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        billingService = new BillingService(this);

        if (billingService.isSubscribed(SUBSCRIPTION_SKU)) {
            goToPreMain();
            return;
        }

        setContentView(R.layout.activity_subscription);
    }

    /**
     * On success the flow goes on as if the user were already subscribed. An IabException keeps
     * the user here, with the billing message shown in subscriptionResult.
     */
    public void subscribe(View view) {
        try {
            billingService.subscribe(SUBSCRIPTION_SKU);
            goToPreMain();
        } catch (IabException e) {
            ((TextView) findViewById(R.id.subscriptionResult)).setText(e.getResult().getMessage());
        }
    }

    private void goToPreMain() {
        startActivity(new Intent(this, CheckVersionActivity.class));
        // Finishing stops back from returning to the paywall.
        finish();
    }
}
