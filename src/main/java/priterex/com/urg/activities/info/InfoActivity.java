/*
 * Shows the article whose id_article matches the INFO_SELECTED extra. Its title goes on an orange
 * bar and its HTML body into a WebView, whose base URL is the unzipped content folder.
 * CRUActivity's setup runs inside onCreate and calls back into initToolBar here.
 */
package priterex.com.urg.activities.info;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.activeandroid.query.Select;

import priterex.com.urg.R;
import priterex.com.urg.app.CRUActivity;
import priterex.com.urg.app.CRUWebView;
import priterex.com.urg.app.Conf;
import priterex.com.urg.model.Article;

/**
 * Shows one article of the "Información" chapter.
 */
public class InfoActivity extends CRUActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before super.onCreate, because CRUActivity.onCreate looks up the
        // toolbar in it.
        setContentView(R.layout.activity_articles);
        super.onCreate(savedInstanceState);

        int articleId = getIntent().getIntExtra("INFO_SELECTED", 0);

        TextView articleTextView = findViewById(R.id.articleTextView);
        WebView articleWebView = findViewById(R.id.articleWebView);
        articleWebView.setWebViewClient(new CRUWebView(getBaseContext()));
        articleWebView.getSettings().setJavaScriptEnabled(true);

        Article article = new Select().from(Article.class)
                .where("id_article = ?", articleId)
                .executeSingle();

        // With no matching row, as for a missing extra read as 0, executeSingle yields null and
        // both views stay empty.
        if (article != null) {
            articleTextView.setBackgroundColor(getResources().getColor(R.color.colorOrange));
            articleTextView.setText(article.title);
            String unzippedDir = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + Conf.FOLDER_UNZIPPED_FILES_NAME + "/";
            // This base URL lets the relative css.css and js.js links of Conf.CSS and Conf.JS load
            // from that folder.
            articleWebView.loadDataWithBaseURL("file:///" + unzippedDir, Conf.CSS + article.body + Conf.JS, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        // The arguments are ignored: this screen always gets the back arrow, the icon without a
        // title, and both menu entries.
        super.initToolBar(true, true, true);
        toolbarIcon.setImageResource(R.drawable.ball_orange);
    }
}
