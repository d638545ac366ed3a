/*
 * Shows one pharmaceutical article from the local database. The article id comes from the
 * "PHARMACEUTICAL_SELECTED" intent extra and is matched against id_article. The title goes into
 * the subtitle TextView, and the body HTML is rendered in a WebView. Before the body go
 * Conf.JQUERY and Conf.CSS, and after it goes Conf.JS. If no row matches, neither view is filled.
 */
package priterex.com.urg.activities.pharmaceuticals;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.activeandroid.query.Select;

import priterex.com.urg.R;
import priterex.com.urg.app.CRUActivity;
import priterex.com.urg.app.CRUWebView;
import priterex.com.urg.app.Conf;
import priterex.com.urg.model.Article;

public class PharmaceuticalsActivity extends CRUActivity {

    private final String TAG = "urg.pharma";
    TextView articleTextView;
    WebView articleWebView;
    Article article;
    public int currentArticleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pharmaceuticals);
        // The layout is set before the base onCreate, because the base class looks up the toolbar
        // in it.
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent; PharmaceuticalsIndexActivity and SearchActivity
        // both send this key.
        currentArticleId = getIntent().getIntExtra("PHARMACEUTICAL_SELECTED", 0);

        articleTextView = findViewById(R.id.subTitle);
        articleWebView = findViewById(R.id.webView);

        // THIS IS FOR KEEPING THE WEBCONTENT INTERNAL
        articleWebView.setWebViewClient(new CRUWebView(getApplicationContext()));

        WebSettings webSettings = articleWebView.getSettings();
        // Besides enabling JavaScript, the page gets zoom support with the WebView's built-in zoom
        // controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // END OF THE WEBVIEW STUFF

        article = new Select()
                .from(Article.class)
                .where("id_article = ?", currentArticleId)
                .executeSingle();

        if (article != null) {
            // Relative links and image paths inside the article body resolve against the
            // unzipped-files folder in the app's private files directory.
            String baseUrl = "file:///" +  getApplicationContext().getFilesDir().getAbsolutePath() + "/" + Conf.FOLDER_UNZIPPED_FILES_NAME + "/";
            articleTextView.setText(article.title);
            // The concatenation order matters: the Conf.JS fragment comes after the body, so it
            // sits below the article content. The page is decoded as UTF-8, and the history URL is
            // left null.
            articleWebView.loadDataWithBaseURL(baseUrl, Conf.JQUERY + Conf.CSS + article.body + Conf.JS, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        // The caller's flags are ignored and back button, icon-only and menu are all forced on;
        // the green ball matches the colour SearchActivity gives pharmaceutical results.
        super.initToolBar(true, true, true);
        toolbarIcon.setImageResource(R.drawable.ball_green);
    }

}
