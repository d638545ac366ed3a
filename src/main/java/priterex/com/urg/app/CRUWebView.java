package priterex.com.urg.app;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the web content inside the app's WebView instead of a browser.
 */
public class CRUWebView extends WebViewClient {

    public CRUWebView(Context context) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // false lets this WebView load the link itself rather than handing it to another app.
        return false;
    }
}
