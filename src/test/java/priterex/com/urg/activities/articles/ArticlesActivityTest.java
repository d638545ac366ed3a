/*
 * Robolectric test of the article screen. It builds a small chapter and article tree, then opens
 * ArticlesActivity with ARTICLE_SELECTED. It checks the WebView's last loaded page and the title
 * bar's text and colour.
 */
package priterex.com.urg.activities.articles;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import priterex.com.urg.R;
import priterex.com.urg.app.Conf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static priterex.com.urg.Content.*;

@RunWith(RobolectricTestRunner.class)
public class ArticlesActivityTest {

    /**
     * Checks the bar's text, and that its background is a plain colour drawable of the given
     * colour resource.
     */
    private static void colour(ArticlesActivity screen, int colorId, String title) {
        TextView tv = (TextView) screen.findViewById(R.id.articleTextView);
        assertEquals(title, tv.getText().toString());
        assertEquals(screen.getColor(colorId), ((ColorDrawable) tv.getBackground()).getColor());
    }

    /** The body between the CSS and JS, the chapter's title; a drug shows its own title in green. */
    @Test
    public void showsArticleAndDrug() {
        // Article 20 sits in a level-1 chapter; article 21 sits directly in the level-0 chapter
        // "Fármacos".
        installed().add("Chapter", "id_chapter", 1, "title", "Fármacos", "level", 0)
                .add("Chapter", "id_chapter", 10, "title", "Fracturas", "level", 1)
                .add("Article", "id_article", 20, "title", "Manejo", "chapter_id", 10, "body", "<p>Férula</p>")
                .add("Article", "id_article", 21, "title", "Adrenalina", "chapter_id", 1, "body", "<p>1 mg</p>");
        ArticlesActivity article = open(ArticlesActivity.class, "ARTICLE_SELECTED", 20);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(article.articleWebView).getLastLoadDataWithBaseURL();
        assertEquals(Conf.CSS + "<p>Férula</p>" + Conf.JS, page.data);
        // The base URL is the files folder plus "content", which is
        // Conf.FOLDER_UNZIPPED_FILES_NAME.
        assertEquals("file:///" + article.getFilesDir().getAbsolutePath() + "/content/", page.baseUrl);
        // The bar shows the chapter's title, not the article's "Manejo".
        colour(article, R.color.colorRed, "Fracturas");
        colour(open(ArticlesActivity.class, "ARTICLE_SELECTED", 21), R.color.colorGreen, "Adrenalina");
    }
}
