/*
 * Shows one article from the local database, chosen by the ARTICLE_SELECTED id in the intent, as
 * HTML in a WebView with a header text above it. Articles whose chapter is the top-level chapter
 * titled "Fármacos" get a green icon and background and show their own title. All other articles
 * show their chapter's title. If no article has that id, the header and the WebView are left
 * empty.
 */
package priterex.com.urg.activities.articles;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.activeandroid.query.Select;

import priterex.com.urg.R;
import priterex.com.urg.app.CRUActivity;
import priterex.com.urg.app.CRUWebView;
import priterex.com.urg.app.Conf;
import priterex.com.urg.model.Article;
import priterex.com.urg.model.Chapter;

public class ArticlesActivity extends CRUActivity {

    private final String TAG = "urg.article";

    Article article;
    Chapter currentChapter;

    TextView articleTextView;
    WebView articleWebView;

    public int currentArticleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_articles);
        super.onCreate(savedInstanceState);

        //Getting vars from last Activity Intent
        currentArticleId = getIntent().getIntExtra("ARTICLE_SELECTED", 0);
        articleTextView = findViewById(R.id.articleTextView);

        //Preparing the webview client to use for the html content
        articleWebView = findViewById(R.id.articleWebView);
        articleWebView.setWebViewClient(new CRUWebView(getBaseContext()));

        //Allow javascript
        articleWebView.getSettings().setJavaScriptEnabled(true);

        article = new Select().from(Article.class)
                                .where("id_article = ?", currentArticleId)
                                .executeSingle();

        //checks if found
        if(article != null) {
            //checks if it's drug type to set a specific style for them
            Chapter drugs = new Select().from(Chapter.class)
                                        .where("level = ?", 0)
                                        .where("title = ?", "Fármacos")
                                        .executeSingle();

            // This is loaded before the branch, although only the non-drug branch reads it.
            currentChapter = new Select().from(Chapter.class)
                                    .where("id_chapter = ?", article.chapterId)
                                    .executeSingle();

            // The chapter ids are compared exactly, so the match holds only for articles filed
            // directly under that chapter.
            if(drugs != null && drugs.idChapter == article.chapterId) {
                toolbarIcon.setImageResource(R.drawable.ball_green);
                articleTextView.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                articleTextView.setText(article.title);
            } else {
                articleTextView.setText(currentChapter.title);
            }

            // The unzipped files folder in app storage is the base URL, so relative paths in the
            // article HTML resolve against the files extracted there. The body goes between
            // Conf.CSS and Conf.JS.
            String unzippedDir = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + Conf.FOLDER_UNZIPPED_FILES_NAME + "/";
            articleWebView.loadDataWithBaseURL("file:///" + unzippedDir, Conf.CSS + article.body + Conf.JS, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    @Override
    public void initToolBar(boolean withBackButton, boolean justIcon, boolean withMenu) {
        // The flags passed in are ignored: a back button, an icon and a menu are always requested,
        // with a red icon.
        super.initToolBar(true,true, true);
        toolbarIcon.setImageResource(R.drawable.ball_red);
    }
}
