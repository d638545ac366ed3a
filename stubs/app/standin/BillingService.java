// Stand-in for the app store's in-app billing service: nothing can be bought, so a subscription
// is owned only when a test marks it.
package standin;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import priterex.com.urg.app.billing.IabException;
import priterex.com.urg.app.billing.IabResult;

public class BillingService {

    /** The store's "user cancelled" response code, used for every failed purchase. */
    public static final int RESPONSE_NOT_PAID = 1;

    private static final Set<String> sSubscribed = Collections.synchronizedSet(new HashSet<String>());

    public BillingService(Context context) {
    }

    public boolean isSubscribed(String sku) {
        return sSubscribed.contains(sku);
    }

    public void subscribe(String sku) throws IabException {
        throw new IabException(new IabResult(RESPONSE_NOT_PAID,
                "Pago no realizado: la suscripción no se ha comprado"));
    }

    /**
     * Marks a subscription as owned or not. Only a test's own call may use this; the app must
     * never call it.
     */
    public static void setSubscribedForTest(String sku, boolean subscribed) {
        if (subscribed) {
            sSubscribed.add(sku);
        } else {
            sSubscribed.remove(sku);
        }
    }
}
