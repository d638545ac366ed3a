/*
 * Installs a drug chapter and its articles, opens PharmaceuticalsIndexActivity and follows its
 * first row to PharmaceuticalsActivity. The test checks the list's heading and rows, then the
 * page's subtitle and the HTML handed to its WebView. That HTML is the article body placed between
 * Conf's JQUERY plus CSS and JS, and its base URL is the content folder under getFilesDir(), so
 * relative links in the body resolve to files there.
 */
package priterex.com.urg.activities.pharmaceuticals;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

import priterex.com.urg.Content;
import priterex.com.urg.R;
import priterex.com.urg.ui.lists.viewholder.ItemVH;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static priterex.com.urg.app.Conf.*;

@RunWith(RobolectricTestRunner.class)
public class PharmaceuticalsTest {

    /** The "Fármacos" chapter's articles by order_sort; a row opens its page. */
    @Test
    public void drugListOpensDrugPage() throws Exception {
        // Article 2 belongs to chapter 6, so the list should hold only articles 1 and 3. Zinc's
        // order_sort of 1 puts it ahead of Adenosina's 2.
        Content.installed().add("Chapter", "id_chapter", 5, "title", "Fármacos", "level", 0)
                .add("Article", "id_article", 1, "chapter_id", 5, "title", "Adenosina", "order_sort", 2)
                .add("Article", "id_article", 2, "chapter_id", 6)
                .add("Article", "id_article", 3, "chapter_id", 5, "title", "Zinc", "order_sort", 1, "body", "<p>Zn</p>");
        PharmaceuticalsIndexActivity list = Content.open(PharmaceuticalsIndexActivity.class);
        assertEquals("Fármacos", ((TextView) list.findViewById(R.id.title)).getText());
        Content.clickRow(list, R.id.recyclerView, 0);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Zinc", ((ItemVH) rows.findViewHolderForAdapterPosition(0)).itemText.getText());
        PharmaceuticalsActivity page = Content.follow(list, PharmaceuticalsActivity.class);
        assertEquals("Zinc", ((TextView) page.findViewById(R.id.subTitle)).getText());
        LoadDataWithBaseURL load = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        // The body arrives unchanged between the wrappers. The search test's InfoActivity gets
        // only CSS and JS, so JQUERY is particular to this page.
        assertEquals(JQUERY + CSS + "<p>Zn</p>" + JS, load.data);
        assertEquals("file:///" + page.getFilesDir().getAbsolutePath() + "/content/", load.baseUrl);
    }
}
