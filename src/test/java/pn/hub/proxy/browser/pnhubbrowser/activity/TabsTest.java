/*
 * These tests check the tab sheet of the proxy browser. openTabs feeds page-finished events to the
 * web view's client so that tabs are recorded, then taps the tabs button and returns the sheet
 * found by its tag. rows and row lay out the sheet's list so its rows exist, and read or find them
 * by title, and closed idles the looper before it checks the dialog. One test binds TabAdapter
 * directly to check that a reused row does not keep the previous preview.
 */
package pn.hub.proxy.browser.pnhubbrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sheet.TabBottomSheet;
import app.ui.TabAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pn.hub.proxy.browser.pnhubbrowser.R;
import pn.hub.proxy.browser.pnhubbrowser.model.TabItem;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a newly opened browser.
     */
    ProxyBrowser browser = App.openBrowser(R.id.proxy);

    TabBottomSheet openTabs(String... hosts) {
        for (String host : hosts) {
            shadowOf(browser.webView).getWebViewClient().onPageFinished(browser.webView, "https://" + host + "/");
        }
        browser.findViewById(R.id.tabs).performClick();
        ShadowLooper.idleMainLooper();
        // Null when the click opened no sheet, as when there are no tabs.
        return (TabBottomSheet) browser.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
    }

    // The rows of the sheet's list, each a tab's title or "+" for the add-tab button.
    static List<String> rows(TabBottomSheet sheet) {
        RecyclerView list = sheet.tabList;
        list.measure(0, 0);
        // Fixed bounds make the RecyclerView create its child rows; without a layout it would have
        // none.
        list.layout(0, 0, 2000, 400);
        List<String> rows = new ArrayList<>();
        for (int index = 0; index < list.getChildCount(); index++) {
            TextView title = list.getChildAt(index).findViewById(R.id.item_title);
            // A row without an item_title view is taken to be the add-tab button.
            rows.add(title == null ? "+" : title.getText().toString());
        }
        return rows;
    }

    static View row(TabBottomSheet sheet, String title) {
        // Called for its side effect: the list is laid out, so its children exist before they are
        // searched.
        rows(sheet);
        for (int index = 0; index < sheet.tabList.getChildCount(); index++) {
            View row = sheet.tabList.getChildAt(index);
            TextView text = row.findViewById(R.id.item_title);
            if (text != null && text.getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    static boolean closed(TabBottomSheet sheet) {
        ShadowLooper.idleMainLooper();
        // Idling first lets a pending dismiss run. A dialog that is gone or hidden both count as
        // closed.
        return sheet.getDialog() == null || !sheet.getDialog().isShowing();
    }

    @Test
    public void noTabsShowsAToast() {
        assertNull(openTabs());
        assertEquals("No data found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyTabIsShownAndATapLoadsIt() {
        TabBottomSheet sheet = openTabs("a.example", "b.example", "c.example");
        List<String> rows = rows(sheet);
        // Three tabs plus the add-tab button make four rows, and the button is always last.
        assertEquals(4, rows.size());
        assertTrue(rows.containsAll(List.of("a.example", "b.example", "c.example")));
        assertEquals("+", rows.get(3));
        row(sheet, "c.example").performClick();
        assertEquals("https://c.example/", shadowOf(browser.webView).getLastLoadedUrl());
        assertTrue(closed(sheet));
    }

    @Test
    public void aRecycledRowDropsThePreviousPreview() {
        // One tab gets a real encoded 4×4 image and the other a preview string. Binding the same
        // holder to the first tab and then the second checks that the first drawable is not
        // carried over.
        String image = browser.bitmapToBase64(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        TabAdapter adapter = new TabAdapter(browser, new ArrayList<>(List.of(new TabItem("https://a.example/", "a.example", image),
                new TabItem("https://b.example/", "b.example", "no"))), null);
        TabAdapter.TabViewHolder row = (TabAdapter.TabViewHolder) adapter.onCreateViewHolder(new FrameLayout(browser), 101);
        adapter.onBindViewHolder(row, 0);
        assertNotNull(row.preview.getDrawable());
        adapter.onBindViewHolder(row, 1);
        assertNull(row.preview.getDrawable());
    }

    @Test
    public void closingATabDeletesItAndRebuildsTheList() {
        TabBottomSheet sheet = openTabs("a.example", "b.example");
        row(sheet, "a.example").findViewById(R.id.item_close_button).performClick();
        // Only the closed tab goes, the list is rebuilt at once, and the sheet stays open.
        assertEquals(List.of("b.example", "+"), rows(sheet));
        assertFalse(closed(sheet));
    }

    @Test
    public void deleteAllEmptiesTheTableAndFoldCloses() {
        TabBottomSheet sheet = openTabs("a.example", "b.example");
        sheet.getView().findViewById(R.id.tvDeleteAll).performClick();
        assertTrue(closed(sheet));
        // The stored tab table must be empty, not only the list on screen.
        assertEquals(0, BrowserTest.count(browser, "tab"));

        // After delete-all there are no tabs, so one more finished page is needed for the sheet to
        // open again and test the fold button.
        shadowOf(browser.webView).getWebViewClient().onPageFinished(browser.webView, "https://c.example/");
        sheet = openTabs();
        sheet.getView().findViewById(R.id.nav_fold).performClick();
        assertTrue(closed(sheet));
    }
}
