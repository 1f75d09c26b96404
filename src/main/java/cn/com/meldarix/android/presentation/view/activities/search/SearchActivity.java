/*
 * Runs the search screen: it shows a list of saved keys and passes a typed key to a presenter. The
 * activity owns mList and gives the same list object to both the presenter and the adapter, so the
 * presenter fills it and the activity only has to refresh the adapter. onCreate builds the
 * presenter and adapter before the injected init runs. init then adds the footer, loads the
 * history and wires the listeners. The presenter uses the SearchView callbacks to switch between
 * the key list and the no-history text.
 */
package cn.com.meldarix.android.presentation.view.activities.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.presentation.presenter.search.SearchListImpl;
import cn.com.meldarix.android.presentation.presenter.search.SearchPresenter;
import cn.com.meldarix.android.presentation.view.adapters.SearchListAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.public_search_layout)
public class SearchActivity extends Activity implements SearchView {

	public static final String TAG = Logger.makeTag(SearchActivity.class);
	/**
	 * The presenter and the adapter hold this same list object, so assigning a new list after
	 * onCreate would leave them looking at the old one.
	 */
	public ArrayList<String> mList = new ArrayList<String>();
	
	@ViewById(R.id.keyListView)
	ListView keyListView;
	@ViewById(R.id.noHistroyTextView)
	TextView noHistroyTextView;
	@ViewById(R.id.search_clear_button)
	ImageView clearButton;
	@ViewById(R.id.search_search_edittext)
	EditText searchEditText;
	private View mFooterView;
	private SearchPresenter mPresenter = null;
	private SearchListAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before init(), because initView and initData use mPresenter and mAdapter.
		mPresenter = new SearchListImpl(this, this, mList);
		mAdapter = new SearchListAdapter(this, mList);
	}

	@AfterViews
	public void init() {
		initView();
		initData();
		setListener();
	}

	public void initView() {

		// The footer takes a list position of its own, one past the last key, so item clicks can
		// report a position equal to mList.size().
		mFooterView = getLayoutInflater().inflate(
				R.layout.search_listview_item_footer, null);
		// Older platform versions reject a footer added after setAdapter, so the footer is added
		// first.
		keyListView.addFooterView(mFooterView);
		keyListView.setAdapter(mAdapter);
	}

	public void initData() {
		// The presenter loads the history into the shared mList, and the notify makes the adapter
		// redraw from it.
		mPresenter.doHistroyLogic();
		mAdapter.notifyDataSetChanged();
	}
	
	public void setListener() {
		searchEditText.setOnEditorActionListener(onEditorActionListener);
		keyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchActivity.this.onListItemClick(parent, view, position, id);
			}
		});
	}
	
	
	@TextChange(R.id.search_search_edittext)
	public void onTextChange(){
		// The clear button is hidden only when the field is empty and shown for any other text.
		if(searchEditText.getText().length() == 0){
			clearButton.setVisibility(View.INVISIBLE);
		}else{
			clearButton.setVisibility(View.VISIBLE);
		}
		// This keeps the cursor at the end of the text; after clearSearchEditText sets "" it sits
		// at position 0.
		searchEditText.setSelection(searchEditText.getText().length());
	}
	
	@Click(R.id.search_clear_button)
	public void onClearClick(){
		mPresenter.onClick(clearButton);
	}
	
	public void doSearch() {
		// 此处进行准确性判断
		String searchKey = searchEditText.getText().toString();
		// "  !!" has no digit, Latin letter or ideograph, so it shows the prompt toast; "a!"
		// passes and is searched as typed, untrimmed.
		if (!verifyKey(searchKey)) {
			Toast.makeText(this, R.string.home_search_correct_prompt,
					Toast.LENGTH_SHORT).show();
		} else {
			mPresenter.doSearch(searchKey);
		}
	}

	/**
	 * Each pattern wraps a character class in .*, and matches() must cover the whole string, so it
	 * passes if one character of that class appears anywhere; the third class is the CJK ideograph
	 * range.
	 */
	private boolean verifyKey(String searchKey) {
		String regNum = ".*[0-9]+.*";
		String regEng = ".*[a-zA-Z]+.*";
		String regChi = ".*[\u4e00-\u9fa5]+.*";
		return searchKey.matches(regNum) || searchKey.matches(regEng)
				|| searchKey.matches(regChi);
	}

	TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// It returns true only for the search action or an Enter key, so any other editor
			// action keeps its default handling.
			boolean handled = false;
			// A hardware Enter calls here on key down and again on key up; one press searches once.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// A null event means the soft keyboard sent the action without a key event.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					doSearch();
				}
				Logger.d(TAG, "actionId = " + actionId);
				handled = true;
			} else if (actionId == EditorInfo.IME_NULL && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					doSearch();
				}
				handled = true;
			}
			return handled;
		}
	};

	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The presenter receives the raw adapter position, footer included.
		mPresenter.onListItemClick(parent, view, position, id);
	}

	public String getSearchEditText() {
		return searchEditText.getText().toString();
	}
	
	public void clearSearchEditText(){
		searchEditText.setText("");
	}

	@Override
	public void showListView() {
		noHistroyTextView.setVisibility(TextView.GONE);
		keyListView.setVisibility(ListView.VISIBLE);
	}

	@Override
	public void showNoHistroy() {
		noHistroyTextView.setVisibility(TextView.VISIBLE);
		keyListView.setVisibility(ListView.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one in onPause so that the start and end pair up for
		// analytics.
		MobclickAgent.onPageStart("SearchActivity"); 
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchActivity"); 
		MobclickAgent.onPause(this);
	}

}
