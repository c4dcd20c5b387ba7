/*
 * Shows saved searches from HistoryDao in a list, or a no-history pane when there are none.
 * Tapping a row opens SearchResultActivity with that row's words as keywords. onCreate wires up
 * the clear, browse, back and home buttons and then calls loadData once. Clearing asks for
 * confirmation, then swaps the panes before calling HistoryDao.clearAll. onResume and onPause
 * forward to MobclickAgent for usage statistics.
 */
package com.lanriria.myapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lanriria.myapp.base.OHistory;
import com.lanriria.myapp.dao.HistoryDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 搜索历史，列表展示，展示双部分：有历史触发，无历史触发
 * 
 */
public class HistoryActivity extends Activity {
	View vNoHistory = null;	
	View vHistory = null;
	ListView lvlist=null;
	/**
	 * Kept as a field so the row click handler can map a row index back to its record; the rows
	 * are built in the same order.
	 */
	ArrayList<OHistory> list = null;
	
	Button btn_clearhist=null;
	Button btn_one_search=null;
	ImageButton btn_his_back=null;//返回
	ImageButton btn_his_home=null;//首页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		//布局
		setContentView(R.layout.layout_history);

		
		vNoHistory = this.findViewById(R.id.nohistorytips);// 没有历史记录
		vHistory = this.findViewById(R.id.historypane);// 历史记录窗口
		lvlist = (ListView)vHistory.findViewById(R.id.list_history);//历史记录列表，点击进行搜索
		
		//清除历史记录事件
		btn_clearhist =(Button)this.findViewById(R.id.btn_clearhist);
		btn_clearhist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//提示
				new AlertDialog.Builder(HistoryActivity.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.clear_history)
				.setMessage(R.string.clear_confirm)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which){
						doClean();
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();

			}
		});
		
		//随便看看事件
		btn_one_search=(Button)this.findViewById(R.id.btn_one_search);
		btn_one_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// Opens the search results with no keywords extra, reusing an existing instance in
				// the task and dropping the activities above it.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				it.setClass(getApplicationContext(), SearchResultActivity.class);				
				startActivity(it);
				finish();
			}
		});		
		
		// 返回事件
		btn_his_back = (ImageButton)this.findViewById(R.id.btn_his_back);
		btn_his_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HistoryActivity.this.finish();
			}
		});
		
		//主页
		btn_his_home =(ImageButton)this.findViewById(R.id.btn_his_home);
		btn_his_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent it = new Intent();
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				it.setClass(getApplicationContext(), MainActivity.class);
				startActivity(it);
				finish();
			}
		});

		//加载数据
		loadData();

	}

	/**
	 * 清除历史记录
	 * 第一：隐藏历史列表
	 * 第二：删除数据库历史数据
	 */
	private void doClean(){
		// Only the panes are switched; the list is not reloaded, so the old adapter stays behind
		// the hidden pane.
		vHistory.setVisibility(View.GONE);
		vNoHistory.setVisibility(View.VISIBLE);
		HistoryDao.clearAll();		
	}
	
	/**
	 * 加载列表
	 * 第一：有数据无数据时，展示不同
	 * 第二：列表中的记录，支持点击搜索
	 * 			点中记录，触发搜索
	 */
	 private void loadData(){
		 list = HistoryDao.getHistoryList();
		 
		 // A null or empty result shows the no-history pane instead.
		 if((list!=null)&&(list.size()>0)){
			 vHistory.setVisibility(View.VISIBLE);
			 vNoHistory.setVisibility(View.GONE);

				ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
				for (OHistory item : list) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("wordline", item.History_Search_Words);  //关键词
					// History_Time is read as epoch milliseconds and formatted in the device
					// locale.
					map.put("timeline", new Date(item.History_Time).toLocaleString() );  //搜索时间
					listItem.add(map);
				}
				SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
						R.layout.list_history, 
						new String[] { "wordline","timeline"}, 
						new int[] { R.id.wordline,R.id.timeline});
				lvlist.setAdapter(listItemAdapter);

				lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
						// One row is built per record in list order, so the row index is also the
						// index into list.
						OHistory item = list.get(index);
						
						Intent  intent = new Intent();
						intent.putExtra("keywords", item.History_Search_Words);
						intent.setClass(HistoryActivity.this, SearchResultActivity.class);
						startActivity(intent);						
					}
				});			 
		 }else{
			 vHistory.setVisibility(View.GONE);
			 vNoHistory.setVisibility(View.VISIBLE);
		 }
	 }
	 
	/**
	 * 打开交互统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent expects these onResume and onPause calls to come in pairs, one from each
		// lifecycle callback.
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 关闭交互统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
}
