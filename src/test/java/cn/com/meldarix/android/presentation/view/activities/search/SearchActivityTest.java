/*
 * Checks SearchActivity_'s search history and search actions. Keys are put into SearchKeyUtil
 * before the activity is built, so it starts with that history. Tests read the history back either
 * from the list rows or from SearchKeyUtil. A successful search saves the key, opens
 * DetailedWebActivity_ with the key appended to STORE_URL, and finishes. The list's last item is a
 * footer that clears the history, so rows leaves it out and click can reach it by position.
 */
package cn.com.meldarix.android.presentation.view.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.view.activities.DetailedWebActivity_;
import cn.com.meldarix.android.util.SearchKeyUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The expected URL is this prefix followed by the key as it appears in the url extra.
     */
    private static final String STORE_URL = "http://store.example/APPH5/HY4-2.html?storeid=STORE_ID&mykey=";

    private static SearchActivity open(String... keys) {
        for (String key : keys) {
            SearchKeyUtil.addSearchKey(key);
        }
        return Robolectric.buildActivity(SearchActivity_.class).setup().get();
    }

    /** The rows the history list shows, footer excluded, as their text. */
    private static ArrayList<String> rows(SearchActivity activity) {
        // The last adapter item is the footer, so count - 1 rows are read; with 3 keys and the
        // footer the count is 4 and indexes 0 to 2 are read.
        ListAdapter adapter = activity.keyListView.getAdapter();
        ArrayList<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount() - 1; i++) {
            texts.add(((TextView) adapter.getView(i, null, activity.keyListView)).getText().toString());
        }
        return texts;
    }

    /**
     * A row view is built only so performItemClick has one to pass; the position doubles as the
     * id.
     */
    private static void click(SearchActivity activity, int position) {
        View row = activity.keyListView.getAdapter().getView(position, null, activity.keyListView);
        activity.keyListView.performItemClick(row, position, position);
    }

    private static void assertOpenedStore(SearchActivity activity, String key) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailedWebActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(STORE_URL + key, next.getStringExtra("url"));
        // A search that opens the store page also finishes the search screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyShowsNewestFirstOrTheNoHistoryText() {
        SearchActivity empty = open();
        assertEquals(View.VISIBLE, empty.noHistroyTextView.getVisibility());
        assertEquals(View.GONE, empty.keyListView.getVisibility());

        SearchActivity activity = open("apple", "牛奶", "b2");
        assertEquals(View.GONE, activity.noHistroyTextView.getVisibility());
        assertEquals(View.VISIBLE, activity.keyListView.getVisibility());
        // Keys added as apple, 牛奶, b2 come back newest first.
        assertEquals(Arrays.asList("b2", "牛奶", "apple"), rows(activity));
    }

    @Test
    public void typingShowsTheClearButtonWhichEmptiesTheField() {
        SearchActivity activity = open();
        assertEquals(View.INVISIBLE, activity.clearButton.getVisibility());
        activity.searchEditText.setText("milk");
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        // Selection 4 is the length of "milk", so the cursor sits at the end of the typed text.
        assertEquals(4, activity.searchEditText.getSelectionStart());

        activity.clearButton.performClick();
        assertEquals("", activity.searchEditText.getText().toString());
        assertEquals(View.INVISIBLE, activity.clearButton.getVisibility());
    }

    @Test
    public void searchActionRejectsAKeyWithoutLettersAndSavesAndOpensAGoodOne() {
        SearchActivity activity = open("old");
        activity.searchEditText.setText("!!");
        // "!!" has no letter or digit, so the search shows the prompt toast, starts nothing and
        // leaves the history as it was.
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(activity.getString(R.string.home_search_correct_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("old"), SearchKeyUtil.getSearchKeyList());

        activity.searchEditText.setText("鲜奶1");
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("鲜奶1", "old"), SearchKeyUtil.getSearchKeyList());
        // The non-ASCII key appears percent-encoded in the URL, while an ASCII key such as "milk"
        // appears as typed.
        assertOpenedStore(activity, "%E9%B2%9C%E5%A5%B61");
    }

    @Test
    public void anActionWithoutKeyEventIsNoSearchAndHardwareEnterSearchesOnce() {
        SearchActivity activity = open();
        activity.searchEditText.setText("milk");
        // IME_NULL with no key event counts as no search, so nothing starts.
        activity.searchEditText.onEditorAction(EditorInfo.IME_NULL);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertOpenedStore(activity, "milk");
        // Of the Enter key's down and up, only one triggers a search; the second lookup finds no
        // further intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void historyRowSearchesItsKeyAndTheFooterClearsTheHistory() {
        SearchActivity activity = open("a1", "b2");
        // Rows are newest first (b2, a1), so position 1 is a1; searching it moves a1 to the front
        // of the history.
        click(activity, 1);
        assertEquals(Arrays.asList("a1", "b2"), SearchKeyUtil.getSearchKeyList());
        assertOpenedStore(activity, "a1");

        activity = open();
        // With rows a1 and b2, position 2 is the footer, which clears the history and switches to
        // the empty-history text.
        click(activity, 2);
        assertTrue(SearchKeyUtil.getSearchKeyList().isEmpty());
        assertTrue(rows(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.noHistroyTextView.getVisibility());
        assertEquals(View.GONE, activity.keyListView.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eleventhKeyDropsTheOldestAndARepeatedKeyMovesToTheFront() {
        // The check runs before the loop, so k0 is not yet stored when the eleven keys are added.
        assertFalse(SearchKeyUtil.isExisthInCache("k0"));
        // Keys k0 to k10 make eleven; history keeps ten, so k0 is dropped.
        for (int i = 0; i <= 10; i++) {
            SearchKeyUtil.addSearchKey("k" + i);
        }
        assertEquals(Arrays.asList("k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k2", "k1"),
                SearchKeyUtil.getSearchKeyList());
        // Adding a key already stored moves it to the front and keeps the list at ten entries.
        SearchKeyUtil.addSearchKey("k5");
        assertEquals(Arrays.asList("k5", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2", "k1"),
                rows(open()));
    }
}
