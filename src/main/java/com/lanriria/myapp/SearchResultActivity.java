/*
 * Shows goods found for a keyword and a type, split on the device into pages of 20. A search
 * starts from the starting intent's extras, the search button or the Enter key. It saves the words
 * to history, then fetches up to 200 goods on a background thread through HttpHelper and parses
 * them into glist. The result comes back through mHandler to loadGoodsData, which works out the
 * page count and fills the list. The next and back buttons then page over the same glist without
 * new requests; page, pagecount, glist and searchno are the state these steps share.
 */
package com.lanriria.myapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanriria.myapp.base.OHistory;
import com.lanriria.myapp.dao.HistoryDao;
import com.lanriria.myapp.http.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import dbobj.Good;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import rsp.RspGoodList;

import utils.JsonUtils;

public class SearchResultActivity extends Activity {
	/**
	 * Spinner labels, indexed by the type number. The last entry stands for no type filter:
	 * getGoodsList sends it as -1, and onCreate maps an incoming -1 to it.
	 */
	private static final String spdata[] = { "正品", "原单", "全部" };
	/**
	 * Rows per page on the device. The server is asked once for 200 rows, so a search gives at
	 * most 10 pages.
	 */
	private static int pagesize = 20;
	private ArrayAdapter<String> adapter;
	private View progressview = null;
	private View noresulttips = null;
	private String words = null;
	/**
	 * Every good from the last accepted search, across all pages. A page shows the slice from
	 * page*pagesize up to (page+1)*pagesize.
	 */
	ArrayList<Good> glist = null;
	private ListView listView1 = null;
	private Spinner spType = null;
	private EditText etSrWords = null;
	private ImageButton bt_del = null;
	private ImageButton btn_search_r = null;
	private ImageButton btn_next = null;
	private ImageButton btn_back = null;
	private TextView tvTips = null;
	private int page = 0; // 第一页索引为0
	/**
	 * 0 means not yet computed. The next loadGoodsData call then derives it from glist's size
	 * instead of moving the page.
	 */
	private int pagecount = 0;
	private volatile int searchno = 0; // 最新一次搜索的序号
	/**
	 * Created with the activity on the UI thread, so runnables posted from the search thread run
	 * there.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		// Stays 0, the first spinner entry, when the intent carries no extras.
		int gtype = 0;
		if (it.getExtras() != null) {
			words = it.getExtras().getString("keywords");
			gtype = it.getExtras().getInt("gtype");
		}
		setContentView(R.layout.layout_result);
		progressview = findViewById(R.id.progress_pane);
		noresulttips = findViewById(R.id.no_result_tips);
		TextView tipstext = (TextView) noresulttips.findViewById(R.id.textView2);
		tipstext.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		TextView tipstext2 = (TextView) noresulttips.findViewById(R.id.textView3);
		tipstext2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		noresulttips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vv) {
				String url = "http://h5.m.taobao.com/ww/index.htm?spm=0.0.0.0#!dialog-5LiH6IO955qE5Luj6LSt54yr";
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), WebViewInsideActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
		tvTips = (TextView) findViewById(R.id.result_tips);
		btn_next = (ImageButton) findViewById(R.id.btn_next);
		// Paging is done from glist already in memory. loadGoodsData hides the progress pane again
		// before returning.
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress();
				loadGoodsData();
			}
		});
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the first page Back leaves the screen; on later pages it steps back one page.
				if (page <= 0) {
					finish();
				} else {
					loadGoodsPrePage();
				}
			}
		});
		bt_del = (ImageButton) findViewById(R.id.btn_del_search_r);
		bt_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSrWords.setText("");
				etSrWords.requestFocus();
				// The button only hides itself here; the text watcher shows it again once the
				// field has text.
				v.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(etSrWords, 0);
			}
		});
		btn_search_r = (ImageButton) findViewById(R.id.btn_search_r);
		btn_search_r.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSrWords.getWindowToken(), 0);
				goSearch();
			}
		});
		listView1 = (ListView) findViewById(R.id.listResult_r);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// Maps the row back to its index in glist. For example, row 3 on page 1 is glist
				// index 23.
				int pos = index + page * pagesize;
				// A row whose position lies past the end of glist opens the same fixed web page as
				// the no-result tips.
				if (pos >= glist.size()) {
					String url = "http://h5.m.taobao.com/ww/index.htm?spm=0.0.0.0#!dialog-5LiH6IO955qE5Luj6LSt54yr";
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), WebViewInsideActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Good item = glist.get(pos);
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), DetailActivity.class);
					intent.putExtra("url", item.getGdescurl());
					intent.putExtra("thumb", item.getGbigicon());
					startActivity(intent);
				}
			}
		});
		// --下拉菜单
		adapter = new ArrayAdapter<String>(this, R.layout.spinner_style, spdata);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType = (Spinner) findViewById(R.id.sp_type);
		spType.setAdapter(adapter);
		// A -1 or too large type selects the last entry. For example, gtype 5 with three labels
		// selects index 2.
		if (gtype == -1 || gtype > spdata.length - 1) {
			spType.setSelection(spdata.length - 1);
		} else {
			spType.setSelection(gtype);
		}
		spType.setOnItemSelectedListener(new SpinnerSelectedListener());
		spType.setVisibility(View.VISIBLE);
		// ---返回首页
		ImageButton bt_home = (ImageButton) findViewById(R.id.btn_home);
		bt_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent();
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				it.setClass(getApplicationContext(), MainActivity.class);
				startActivity(it);
				finish();
			}
		});
		// The spinner is set up before this first search because getGoodsList reads its selection
		// on the search thread.
		etSrWords = (EditText) findViewById(R.id.EditText_Search_R);
		if (words != null) {
			etSrWords.setText(words);
			etSrWords.setSelection(words.length());
			goSearch();
		}
		etSrWords.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				if (!TextUtils.isEmpty(str)) {
					bt_del.setVisibility(View.VISIBLE);
				}
			}
		});
		etSrWords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean res = false;
				// Only a key-down Enter with a key event starts a search. An IME action delivered
				// with a null event returns false and is left to the default handling.
				if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etSrWords.getWindowToken(), 0);
					goSearch();
					res = true;
				}
				return res;
			}
		});
		if (etSrWords != null && !TextUtils.isEmpty(words) && bt_del != null) {
			bt_del.setVisibility(View.VISIBLE);
		}
	}

	private void goSearch() {
		words = etSrWords.getText().toString();
		// Empty input does nothing: no history entry, no request, and the current list stays on
		// screen.
		if (!TextUtils.isEmpty(words)) {
			OHistory item = new OHistory();
			item.History_Search_Words = words;
			item.History_Time = (new Date()).getTime();
			HistoryDao.addHistory(item);
			// Resetting pagecount to 0 makes the next loadGoodsData compute the page count for the
			// new list rather than advance a page.
			page = 0;
			pagecount = 0;
			if (glist != null) {
				// Emptying the old list means a failed or rejected request ends with the no-result
				// tips and not stale goods.
				glist.clear();
			}
			showProgress();
			// The request runs off the UI thread; the result is rendered only after getGoodsList
			// posts back through mHandler, and only while no later search has started.
			final int search = ++searchno;
			new Thread() {
				public void run() {
					getGoodsList(search);
				}
			}.start();
		}
	}

	private void showProgress() {
		progressview.setVisibility(View.VISIBLE);
		listView1.setVisibility(View.INVISIBLE);
		noresulttips.setVisibility(View.INVISIBLE);
	}

	private void hideProgress() {
		progressview.setVisibility(View.INVISIBLE);
		// The list view stays hidden, as showProgress left it, whenever there are no goods.
		if (glist == null || (glist != null && glist.size() < 1)) {
			noresulttips.setVisibility(View.VISIBLE);
		} else {
			listView1.setVisibility(View.VISIBLE);
			noresulttips.setVisibility(View.INVISIBLE);
		}
	}

	private static String getGtype(int type) {
		// An index at or past the label count gives an empty type label.
		if (type < spdata.length) {
			return spdata[type];
		} else {
			return "";
		}
	}

	private void loadGoodsPrePage() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		int listcount = 0;
		if (glist != null) {
			int total = glist.size();
			// Same page-count setup as loadGoodsData. Only when pagecount is already set does this
			// step back, and never below page 0.
			if (pagecount == 0 && total >= pagesize) {
				pagecount = total / pagesize;
				if (total % pagesize > 0) {
					pagecount++;
				}
				tvTips.setText((page + 1) + "/" + pagecount + "页");
			} else if (pagecount == 0 && total < pagesize) {
				pagecount = 1;
				tvTips.setText((page + 1) + "/" + pagecount + "页");
			} else {
				if (page + 1 > 1) {
					page--;
					tvTips.setText((page + 1) + "/" + pagecount + "页");
				}
			}
		}
		// --显示到表
		if (page >= 1 || page < pagecount) {
			for (int i = page * pagesize; glist != null && i < glist.size() && i < (page + 1) * pagesize; i++) {
				Good item = glist.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", R.drawable.icon_default);
				map.put("ItemTitle", item.getGname());
				map.put("ItemType", getGtype(item.getGtype()));
				map.put("price", "" + item.getGprice());
				map.put("discount", "" + item.getGdiscount());
				map.put("thumburl", item.getGthumb());
				map.put("gbigicon", item.getGbigicon());
				listItem.add(map);
				listcount++;
			}
			// Pages reached by going back are never the last, so the final argument is false.
			LoaderAdapter listItemAdapter = new LoaderAdapter(listcount, this, listItem, false);
			listView1.setAdapter(listItemAdapter);
			listView1.invalidate();
		}
	}

	// 加载数据
	private void loadGoodsData() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		int listcount = 0;
		if (glist != null) {
			int total = glist.size();
			if (pagecount == 0 && total >= pagesize) {
				// Ceiling division. For example, 45 goods give 45/20 = 2, and the remainder 5 adds
				// a third page, so the tip shows 1/3.
				pagecount = total / pagesize;
				if (total % pagesize > 0) {
					pagecount++;
				}
				tvTips.setText((page + 1) + "/" + pagecount + "页");
			} else if (pagecount == 0 && total < pagesize) {
				pagecount = 1;
				tvTips.setText((page + 1) + "/" + pagecount + "页");
			} else {
				// With 3 pages, each press moves page 0 to 1 to 2. Another press at page 2 only
				// shows the last-page toast.
				if (page + 1 < pagecount) {
					page++;
					tvTips.setText((page + 1) + "/" + pagecount + "页");
				} else if ((page + 1) == pagecount) {
					Toast.makeText(getApplicationContext(), "已是最后一页", Toast.LENGTH_SHORT).show();
					hideProgress();
					return;
				}
			}
		}
		// --显示到表
		if (glist != null && glist.size() > 1 && page >= pagecount) {
			hideProgress();
		} else {
			// The loop guards glist for null, so a search whose response was not accepted renders
			// an empty adapter.
			for (int i = page * pagesize; glist != null && i < glist.size() && i < (page + 1) * pagesize; i++) {
				Good item = glist.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", R.drawable.icon_default);
				map.put("ItemTitle", item.getGname());
				map.put("ItemType", getGtype(item.getGtype()));
				map.put("price", "" + item.getGprice());
				map.put("discount", "" + item.getGdiscount());
				map.put("thumburl", item.getGthumb());
				map.put("gbigicon", item.getGbigicon());
				listItem.add(map);
				listcount++;
			}
			LoaderAdapter listItemAdapter;
			// True only on the last page. A single short page of, say, 5 goods gets true at once
			// because pagecount is 1.
			if ((page + 1) == pagecount) {
				listItemAdapter = new LoaderAdapter(listcount, this, listItem, true);
			} else {
				listItemAdapter = new LoaderAdapter(listcount, this, listItem, false);
			}
			listView1.setAdapter(listItemAdapter);
			hideProgress();
		}
	}

	// --下拉菜单实现
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		/**
		 * Choosing a type does not search again. The new selection is read only when the next
		 * search builds its request.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	private void getGoodsList(final int search) {
		// Paging is local, so all results come in a single request for the first page of 200.
		String url = "/goodlist.do?pagesize=200&pagenum=1";
		words = etSrWords.getText().toString();
		if (!TextUtils.isEmpty(words)) {
			try {
				// If the encoding fails, the key is left out and the request goes out without the
				// search words.
				url += "&key=" + URLEncoder.encode(words, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		// The selected spinner index is sent as gtype, except that the last entry is sent as -1.
		int typeindex = spType.getSelectedItemPosition();
		if (typeindex == spdata.length - 1) {
			typeindex = -1;
		}
		if (url.contains("?")) {
			url += "&gtype=" + typeindex;
		} else {
			url += "?gtype=" + typeindex;
		}
		Log.i("", "url==" + url);
		String response = HttpHelper.getHttp(url);
		if (!TextUtils.isEmpty(response)) {
			RspGoodList rbl = null;
			try {
				rbl = (RspGoodList) JsonUtils.getIntance().fromJSON(response, RspGoodList.class);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			// The result is kept only if it has goods and no newer search has started. Otherwise
			// glist stays as the list goSearch emptied.
			if (rbl != null && rbl.count > 0 && search == searchno) {
				glist = rbl.list;
			}
		}
		// Posted even when the request fails, so the progress pane is always hidden on the UI
		// thread; a search overtaken by a later one leaves the later one's results.
		mHandler.post(new Runnable() {
			public void run() {
				if (search == searchno) {
					loadGoodsData();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can track time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
