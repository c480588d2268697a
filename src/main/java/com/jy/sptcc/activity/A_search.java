/*
 * Runs an AMap POI search in 上海 each time the search box's trimmed text changes, and shows the
 * results in the F_search fragment's WebView. Results are stored in ma.myPoiResult and passed to
 * the page as loadData(keyword, places), where places is a JSON array of title/address objects.
 * Empty text calls loadData('',[]) instead. Search error codes end in toasts.
 */
package com.jy.sptcc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;
import com.jy.sptcc.fragment.F_search;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地点搜索：输入框每次改变都在上海搜索地点，结果交给F_search页面
 */
public class A_search extends FragmentActivity {
	public MyApplication ma = null;
	public EditText editText1;
	private F_search fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_search);
		ma = (MyApplication) this.getApplication();
		editText1 = (EditText) findViewById(R.id.editText1);

		// The fragment is kept so that search() can call into its page's webView.
		fragment = new F_search();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.frame_content, fragment);
		fragmentTransaction.commit();

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.clean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, so the page returns to the history
				// view through search("").
				editText1.setText("");
			}
		});
		editText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every change starts a new search, with no delay between keystrokes. Surrounding
				// spaces are trimmed, so "  x " searches for "x".
				search(s.toString().trim());
			}
		});
	}

	private void search(final String keyword) {
		if (keyword.length() == 0) {
			fragment.webView.loadUrl("javascript:loadData('',[]);");// 显示历史
			return;
		}
		// The query arguments are the keyword, an empty category and the city 上海.
		PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyword, "", "上海"));
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult result, int rCode) {
				// Only rCode 0 counts as success. The branches below map 27 to the network error
				// text and 32 to the key error text. Any other code shows error_other followed by
				// the code, e.g. 33 shows that text with "33" appended.
				if (rCode == 0) {
					ma.myPoiResult = result;
					JSONArray places = new JSONArray();
					try {
						// Each PoiItem becomes {"title": title, "address": snippet}. A
						// JSONException stops the loop, but whatever was built so far is still
						// sent.
						for (PoiItem item : result.getPois()) {
							JSONObject jsonobj = new JSONObject();
							jsonobj.put("title", item.getTitle());
							jsonobj.put("address", item.getSnippet());
							places.put(jsonobj);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// JSONObject.quote turns the keyword into a valid JS string literal, e.g. a"b
					// becomes "a\"b". The array's toString supplies the JSON literal.
					fragment.webView.loadUrl("javascript:loadData(" + JSONObject.quote(keyword) + "," + places + ");");
					// The page is updated with the empty list before the no_result toast appears.
					if (places.length() == 0) {
						Toast.makeText(A_search.this, R.string.no_result, Toast.LENGTH_LONG).show();
					}
				} else if (rCode == 27) {
					Toast.makeText(A_search.this, R.string.error_network, Toast.LENGTH_LONG).show();
				} else if (rCode == 32) {
					Toast.makeText(A_search.this, R.string.error_key, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(A_search.this, getString(R.string.error_other) + rCode, Toast.LENGTH_LONG).show();
				}
			}
		});
		poiSearch.searchPOIAsyn();
	}
}
