/*
 * Shows goods in a grid, paging through a list fetched once from the server, and sends new
 * searches on to SearchResultActivity. onCreate reads keywords, OpenType and bid from the intent
 * extras and wires up the views. It calls loadData only when keywords are present or OpenType is
 * above 1. loadData runs getGoodsList or getNewList on a new thread; each stores the parsed list
 * in glist and posts loadGoodsData to mHandler, so the grid is built on the thread that created
 * the activity. Paging slices glist in memory by page and pagesize, and pagecount stays 0 until
 * the first render computes it.
 */
package com.lanriria.myapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanriria.myapp.http.HttpHelper;

import dbobj.Good;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import rsp.RspGoodList;

import utils.JsonUtils;

public class GridListActivity extends Activity {

	/**
	 * Holds the whole downloaded list; it stays null when the request fails or returns a count of
	 * 0, and the paging methods then render an empty grid.
	 */
	ArrayList<Good> glist = null;
	private String words = null;
	/**
	 * The last entry is selected by default in onCreate, and goSearch turns its index into -1.
	 */
	private static final String[] spdata = { "正品", "原单","全部"  };

	private ArrayAdapter<String> adapter;
	private Spinner spType = null;// 类型
	private EditText etSrWords = null;// 搜索区域
	private ImageButton  bt_del=null;
	private ImageButton btn_search_r=null;  // 搜索
	
	private ImageButton btn_next = null;// 下一页
	private ImageButton btn_back = null;// 返回
	private TextView tvTips = null;// 当前页编号信息
	private View progressview = null;// 进度条提示
	private View noresulttips=null;// 无结果
	private GridView gridview;
	/**
	 * Zero-based; the grid click handler adds page*pagesize to map a grid position back into
	 * glist.
	 */
	private int page = 0;// 页码，表示当前第几页
	private int pagesize =20; // 每页显示的数据量
	private int pagecount = 0;// 总页数
	/**
	 * Chosen in loadData: 1 or less fetches the goods list, above 1 fetches the newest list.
	 */
	private int OpenType = 0; // 小于等于1商品列表，大于1最新上货
	/**
	 * When positive, getGoodsList filters by this id instead of by the search text.
	 */
	private long brandID = 0; // 品牌ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取打开页面的参数
		Intent it = this.getIntent();
		// getExtras() must not be null here. A missing int or long key reads as 0, giving the
		// goods list with no brand filter; a missing string gives null, so no load starts unless
		// OpenType is above 1.
		words= it.getExtras().getString("keywords");
		OpenType = it.getExtras().getInt("OpenType");
		brandID = it.getExtras().getLong("bid");

		// 布局
		setContentView(R.layout.layout_grid_list);

		// 商品类型：正品原单全部
		adapter = new ArrayAdapter<String>(this, R.layout.spinner_style,spdata);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType = (Spinner) findViewById(R.id.sp_type);
		spType.setAdapter(adapter);
		spType.setSelection(spdata.length-1);
		// 添加事件Spinner事件监听
		spType.setOnItemSelectedListener(new SpinnerSelectedListener());
		
		// 提示信息初始化
		tvTips = (TextView) findViewById(R.id.g_result_tips);
		progressview = findViewById(R.id.g_progress_pane);
		noresulttips=findViewById(R.id.g_no_result_tips);

		// 主页
		ImageButton bt_home = (ImageButton) findViewById(R.id.btn_home_g);
		bt_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity in the task and
				// drops the activities above it.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				it.setClass(getApplicationContext(), MainActivity.class);
				startActivity(it);
				finish();
			}
		});
		// 下一页
		btn_next = (ImageButton) findViewById(R.id.btn_next_g);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// loadGoodsData either advances one page or, on the last page, shows a toast and
				// hides the progress again.
				showProgress();
				loadGoodsData();
			}
		});
		// 上一页
		btn_back = (ImageButton) findViewById(R.id.btn_back_g);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On the first page, back closes the activity instead of paging.
				if (page <= 0) {
					finish();
				} else {
					loadGoodsPrePage();
				}
			}
		});
		
		// 删除搜索文字
		bt_del = (ImageButton)findViewById(R.id.btn_del_search_g);
		bt_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				etSrWords.setText("");
				etSrWords.requestFocus();
				// The button hides itself; the text watcher below shows it again as soon as
				// non-empty text is entered.
				view.setVisibility(View.GONE);
				// 打开输入框
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etSrWords, 0);
			}
		});

		
		// 搜索
		btn_search_r = (ImageButton)findViewById(R.id.btn_search_g);
		btn_search_r.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				//隐藏输入的虚拟键盘
				InputMethodManager imm  = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etSrWords.getWindowToken(), 0);  	
			
				goSearch();
			}
		});

		// 搜索文本框
		etSrWords = (EditText) findViewById(R.id.g_EditText_Search_R);

		// 输入内容时监听
		etSrWords.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				String str = s.toString();
				if (!TextUtils.isEmpty(str)){				
					bt_del.setVisibility(View.VISIBLE);
				}				
			}
		});

		etSrWords.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean handled = false;
				// Only a key-down Enter event is handled; IME actions that arrive with a null
				// event return false and fall through to default handling.
				if (event != null
						&& event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

					goSearch();
					handled = true;
				}
				return handled;
			}
		});
		
		gridview = (GridView) findViewById(R.id.gridView1);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int index, long id) {
				// The adapter holds only the current page, so the position is offset: on page 2
				// with pagesize 20, grid index 3 reads glist index 43.
				int pos =index+page*pagesize;
				Good  item = glist.get(pos);
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), DetailActivity.class);
				intent.putExtra("url", item.getGdescurl());
				intent.putExtra("thumb", item.getGbigicon());
				startActivity(intent);
			}
		});
	
		//如果有搜索文字
		if(words!=null){
			etSrWords.setText(words);
			etSrWords.setSelection(words.length());			
			loadData();
		}else if(OpenType > 1){
			loadData();
		}
	}

	// 		下拉列表事件监听
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	
	/**
	 * 显示加载提示
	 */
	private void showProgress() {
		progressview.setVisibility(View.VISIBLE);
		gridview.setVisibility(View.INVISIBLE);
		noresulttips.setVisibility(View.INVISIBLE);			
	}

	/**
	 * 隐藏加载提示
	 */
	private void hideProgress() {
		progressview.setVisibility(View.INVISIBLE);
		// The grid is shown only when glist is non-null and has at least one item; otherwise the
		// no-result tip appears and the grid stays hidden from showProgress.
		if((glist!=null)&&(glist == null || glist.size() >=1)){
			gridview.setVisibility(View.VISIBLE);
			noresulttips.setVisibility(View.INVISIBLE);			
		}else{
			noresulttips.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取数据
	 */
	private void loadData() {
		// 隐藏提示，等待加载
		showProgress();
		
		// The request runs off the main thread, and both fetch methods hand the result back
		// through mHandler.
		new Thread() {
			@Override
			public void run() {
				Log.i("", "OpenType="+OpenType);
				if (OpenType <= 1) { // 0全部商品1发现
					getGoodsList();
				} else { // 2最新
					getNewList();
				}
			}
		}.start();	

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 进行搜索
	 */
	private void goSearch() {
		// This local shadows the field, so the search text is not stored on the activity.
		String words = etSrWords.getText().toString();
		int typeindex = spType.getSelectedItemPosition();
		// The last spinner entry becomes -1; the first two pass their indices 0 and 1 unchanged.
		if(typeindex == (spdata.length-1)){
			typeindex=-1;
		}
		Intent intent = new Intent();
		intent.putExtra("keywords", words);
		intent.putExtra("gtype", typeindex);		
		intent.setClass(GridListActivity.this, SearchResultActivity.class);
		startActivity(intent);		
	}

	/**
	 * 加载商品，上一页
	 */
	private void loadGoodsPrePage(){
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		int listcount = 0;
		
		if (glist != null) {
			int total = glist.size();

			// If pagecount is not set yet, it is computed by rounding up without moving the page:
			// 45 items at 20 per page give 2 remainder 5, so 3 pages.
			if (pagecount == 0 && total >= pagesize) { // 新开页面
				pagecount = total / pagesize;
				if (total % pagesize > 0) {
					pagecount++;
				}
				tvTips.setText((page + 1) + "/" + pagecount + "页");
			} else if (pagecount == 0 && total < pagesize) {
				pagecount = 1;
				tvTips.setText((page + 1) + "/" + pagecount + "页");
			} else if (page + 1 > 1) {
				--page;
				tvTips.setText((page + 1) + "/" + pagecount + "页");
			}
		}
		if(page>=1 ||page<pagecount){
			
		// Rebuilds the slice from page*pagesize up to (page+1)*pagesize, bounded by the list size.
		// For example, page 1 with 45 items covers indices 20 to 39.
		for (int i = (page) * pagesize; (glist != null)
				&& i < glist.size() && i < ((page+1) * pagesize); i++) {
			Good item = glist.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Each map carries a default drawable id, the thumbnail and large image URLs, the
			// name, and the price and discount turned into strings.
			map.put("ItemImage", R.drawable.icon_default);// 默认图片,先放置默认图片
			map.put("thumburl", item.getGthumb()); // 缩略图下载地址
			map.put("gbigicon", item.getGbigicon());// 大图

			map.put("ItemTitle", item.getGname());
			map.put("price", "" + item.getGprice());
			map.put("discount", "" + item.getGdiscount());
			listItem.add(map);
			listcount++;
		}
		GridAdapter listItemAdapter = new GridAdapter(listcount,this, listItem);
		gridview.setAdapter(listItemAdapter);
		hideProgress();
		} 
		
	}
	
	/**
	 * 加载商品，下一页
	 */
	private void loadGoodsData() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		int listcount = 0;

		if (glist != null) {
			int total = glist.size();

			// The first call after a download computes pagecount and renders page 0 without
			// advancing; 45 items give 3 pages.
			if (pagecount == 0 && total >= pagesize) { // 新开页面
				pagecount = total / pagesize;
				if (total % pagesize > 0) {
					pagecount++;
				}
				tvTips.setText((page + 1) + "/" + pagecount + "页");
			} else if (pagecount == 0 && total < pagesize) {
				pagecount = 1;
				tvTips.setText((page + 1) + "/" + pagecount + "页");
			} else if (page + 1 < pagecount) {
				++page;
				tvTips.setText((page + 1) + "/" + pagecount + "页");
			} else if (page + 1 == pagecount) {
				Toast.makeText(getApplicationContext(), "已是最后一页", Toast.LENGTH_SHORT).show();
				hideProgress();
				return;
			}
		}
		// With more than one item, nothing is rendered when page is not below pagecount.
		if(glist!=null && glist.size()>1){
			if (page < pagecount){
			}
			else { // =pagecount
				return;			
			}
		}
			
		// With a null glist the loop adds nothing, so the grid gets an empty adapter and
		// hideProgress shows the no-result tip.
		for (int i = (page) * pagesize; (glist != null)
					&& i < glist.size() && i < ((page + 1) * pagesize); i++) {
			Good item = glist.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_default);// 默认图片,先放置默认图片
			map.put("thumburl", item.getGthumb()); // 缩略图下载地址
			map.put("gbigicon", item.getGbigicon());// 大图

			map.put("ItemTitle", item.getGname());
			map.put("price", "" + item.getGprice());
			map.put("discount", "" + item.getGdiscount());
			listItem.add(map);
			listcount++;
		}

		GridAdapter listItemAdapter = new GridAdapter(listcount,this, listItem);
		gridview.setAdapter(listItemAdapter);
		hideProgress();

	}
	
	/**
	 * 获取最新上货
	 */
	private void getNewList(){
		// Fetches the newest goods in one request; a parse error is printed and leaves glist as it
		// was.
		String url = "/newlist.do";		
		String rsp = HttpHelper.getHttp(url);

		if (!TextUtils.isEmpty(rsp)) {
			RspGoodList rbl = null;
			try {
				rbl = (RspGoodList) JsonUtils.getIntance().fromJSON(rsp,RspGoodList.class);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			// glist is replaced only when the response reports a positive count.
			if (rbl != null && rbl.count > 0) {
				glist = rbl.list;
			}
		}
		// 更新页面中的列表数据内容
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				loadGoodsData();
			}
		});
		
		
	}
	
	/**
	 * 获取商品列表
	 */
	private void getGoodsList() {
		// Asks for up to 200 items in one request; they are then split on the client into pages of
		// pagesize.
		String url = "/goodlist.do?pagesize=200&pagenum=1";
		if (brandID > 0) {
			url += "&bid=" + brandID;
		} else { // 如果进行搜索
			// The search text is read from the EditText on the worker thread and kept in the words
			// field.
			words = etSrWords.getText().toString();
			if (!TextUtils.isEmpty(words)) {
				try {
					// The keyword is URL-encoded as UTF-8; if encoding throws, the key parameter
					// is left out.
					url += "&key=" + URLEncoder.encode(words,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		
		// gtype is always -1 here, so the spinner choice does not filter this list.
		url=url+"&gtype=-1";
		String rsp = HttpHelper.getHttp(url);

		if (!TextUtils.isEmpty(rsp)) {
			RspGoodList rbl = null;
			try {
				rbl = (RspGoodList) JsonUtils.getIntance().fromJSON(rsp,RspGoodList.class);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			if (rbl != null && rbl.count > 0) {
				glist = rbl.list;
			}
		}
		// 更新页面中的列表数据内容
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				loadGoodsData();
			}
		});
	}
	/**
	 * Created when the activity is constructed on the main thread, so posted runnables run on the
	 * main looper.
	 */
	Handler mHandler = new Handler();
	
	
}
