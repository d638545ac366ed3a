package priterex.com.urg.app.billing;

/**
 * The outcome of an in-app billing operation: the store's response code and a message.
 */
public class IabResult {
    /**
     * Only the message is exposed; mResponse is stored but not read here.
     */
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() { return mMessage; }
}
