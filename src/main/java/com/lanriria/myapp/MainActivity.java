/*
 * Hosts the app's home screen: first a splash layout, then a three-page ViewPager with a native
 * main page and two web pages, topped by tab titles and a sliding cursor. Background threads fetch
 * the hot-brand list, request a token after nine seconds and check for a newer app version after a
 * minute. They hand their results back through mHandler, which runs on the main thread. The brand
 * list is kept in blist and drawn by loadBrandData as buttons that open a grid listing, while the
 * search field and search button open search results. The back key steps back through web history
 * or to the first page before it offers an exit dialog.
 */
package com.lanriria.myapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanriria.myapp.cache.ImageLoader;
import com.lanriria.myapp.config.HttpConfig;
import com.lanriria.myapp.http.HttpHelper;
import com.lanriria.myapp.util.CommonUtil;
import com.lanriria.myapp.util.FileHelper;
import com.umeng.analytics.MobclickAgent;

import dbobj.Brand;
import dbobj.SoftVersion;

import java.util.ArrayList;
import java.util.List;

import rsp.RspBrandList;
import rsp.RspSoftVersion;

import utils.JsonUtils;

public class MainActivity extends Activity {

	/**
	 * Ids passed to showDialog and matched in onCreateDialog; managed dialogs are built once per
	 * id and then reused.
	 */
	private static final int DIALOG_UPDATE = 0x0100;
	private static final int DIALOG_EXIT = 0x0101;
	
    private ViewPager viewPager;  //页卡内容
    private List<View> viewList;  //Tab页面列表
    private View mainView;    //主页面
    private View newsView;    //新闻页面
    private View weiboView;   //微博页面
    
    /**
     * Set by checkupdate on a background thread to the first entry of the server's version list;
     * it stays null when no update is reported, which keeps the update dialog from showing.
     */
    SoftVersion newversion = null;

    private ImageView imageView;//页卡滑动标记View
    /**
     * Left margin of the cursor inside each third of the screen; InitImageView computes it and
     * MyOnPageChangeListener reads it when it is constructed, so it must be set before the pager
     * listener is created.
     */
    private int offset = 0;//页卡标记偏移量
    /**
     * Page the cursor currently sits under; onPageSelected animates from this index and then
     * updates it.
     */
    private int currIndex = 0;//当前页卡编号
    private int bmpW;//页卡标记图片宽度
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    
    private View m_progress_pane = null;//加载圈
    private View m_err_tips = null;//失败
    
	MyViewGroup viewgroup = null;//View界面
	EditText etWords = null;//聚焦
	ImageButton bt_del = null;//删除
	Button bt_history = null;//历史记录
	Button bt_shuaxin = null;
	Button bt_newlist = null;//最新列表
	Button bt_draw = null;//列表按钮
	ImageView iv_logo = null;//Banner
	GridView brand_grid = null;
	ScrollView sv_brand = null;

	/**
	 * Created as a field while the activity is constructed on the main thread, so it binds to the
	 * main looper; background threads use it to post UI work. Any message it receives shows the
	 * update dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			showUpdateDialog();
		};
	};
	
	private LayoutInflater lf;
	
	/**
	 * Shared between the fetching threads and loadBrandData; it is replaced only when a fetch
	 * returns a non-empty list, so a later failed fetch keeps the earlier data.
	 */
	ArrayList<Brand> blist = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_flash);
        
		// The fetch starts during the splash, so data can arrive before the main layout exists;
		// loadBrandData then builds that layout itself.
		new Thread(){
			@Override
			public void run() {
				getBrandList();//获取热门商品列表
			}
		}.start();
		
		// Keeps the splash up for three seconds. weiboPage is set only inside loadMainView, so the
		// null check skips a second build when loadBrandData has already built the main layout.
		new Thread(){//初始界面
			@Override
			public void run() 
			{
			  try {
				Thread.sleep(3000);
			  } catch (InterruptedException e) {
				e.printStackTrace();
			  }
			  
			  // Posted to the main thread because setContentView and view setup must run there.
			  mHandler.post(new Runnable() {

				@Override
				public void run() {
					if ( weiboPage == null )
						loadMainView();
				}});
			}
		}.start();
		
		// Waits a minute before checking; an interruption is only logged and the check still runs.
		new Thread(){//检查更新线程
			@Override
			public void run() 
			{
			  try {
					Thread.sleep(1000*60);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				checkupdate();
			}
		}.start();
		
        // Token request runs off the main thread after a nine-second delay.
        new Thread(){
			@Override
			public void run() 
			{
			  try {
					Thread.sleep(9000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				HttpHelper.getToken();
			}
		}.start();
    }
    
    /**
     * Order matters: the layout must be set before the findViewById calls, and lf must be set
     * before the page views are inflated. The viewList order fixes the page indices (0 main, 1
     * news, 2 the second web page) that the title listeners and pageBackHistory rely on.
     */
    private void loadMainView()
    {
    	setContentView(R.layout.layout_viewpage);
    	 
    	viewPager = (ViewPager) findViewById(R.id.viewpager);
    	 
    	InitImageView();
    	InitTextView();
    	lf = LayoutInflater.from(this);
    	
    	initMainView();
    	initWeiboView();
        initNewsView();
  
        viewList = new ArrayList<View>();
        viewList.add(mainView);
        viewList.add(newsView);
        viewList.add(weiboView);
        
        InitViewPager();
            
    }
     
    /**
     * 初始化ViewPager
     */
    private void InitViewPager() 
    {
        // InitImageView must already have set offset, because MyOnPageChangeListener reads it in
        // its field initializers.
        viewPager.setAdapter(new MyViewPagerAdapter(viewList));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
 
    /**
     * 初始化头标
     */
    private void InitTextView()
    {
        textView1 = (TextView) findViewById(R.id.text1);
        textView2 = (TextView) findViewById(R.id.text2);
        textView3 = (TextView) findViewById(R.id.text3);
 
        // Each title jumps to the page at the same index in viewList.
        textView1.setOnClickListener(new MyOnClickListener(0));
        textView2.setOnClickListener(new MyOnClickListener(1));
        textView3.setOnClickListener(new MyOnClickListener(2));
        
        setPageTitleColor(0);
    }
 
    /**
     * 初始化动画，这个就是页卡滑动时，下面的横线也滚动的效果，在这里需要计算一些数据<br>
     */
    private void InitImageView() 
    {
        imageView = (ImageView) findViewById(R.id.cursor);
        // Decoded only to read the cursor bitmap's width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a).getWidth();// 获取图片宽度
 
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Example on a 720 px wide screen: 720/3 = 240, (240 - 60)/2 = 90, so the offset is 90 and
        // the cursor width below is 240 - 90 = 150.
        offset = (screenW / 3 - 60) / 2;// 计算偏移量
        
        ViewGroup.LayoutParams param = imageView.getLayoutParams();
        param.width = screenW / 3 - offset;
        imageView.setLayoutParams(param);
        
        Matrix matrix = new Matrix();
        // Shifts the cursor image right by offset so it starts under the first title.
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);// 设置动画初始位置
    }
    
    /**
     * Resets all three titles to grey, then highlights the one for index; an index outside 0..2
     * leaves all three grey.
     */
    private void setPageTitleColor(int index)
    {
    	final int ecolor = 0xFF797979;
    	textView1.setTextColor(ecolor);
    	textView2.setTextColor(ecolor);
    	textView3.setTextColor(ecolor);
    	
    	if (index == 0)
    		textView1.setTextColor(0xFFFD3397);
    	else if (index == 1)
    		textView2.setTextColor(0xFFFD3397);
    	
    	if (index == 2)
    		textView3.setTextColor(0xFFFD3397);
    }
 
    /**
     * 头标点击监听
     */
    private class MyOnClickListener implements View.OnClickListener 
    {
        private int index = 0;
 
        public MyOnClickListener(int position)
        {
            index = position;
        }

        public void onClick(View v) 
        {
            viewPager.setCurrentItem(index);
        }
    }
 
    /**
     * 页卡切换监听<br>
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
    {
 
        /**
         * Equals one third of the screen width, up to integer rounding: with offset 90 this gives
         * one = 240 and two = 480.
         */
        int one = offset * 2 + 60;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;
 
        public void onPageSelected(int position) //滑动到对应第几页
        {
            // Slides the cursor from the current page's x to the target's; going from page 0 to
            // page 2 with one = 240 moves it from 0 to 480 px. fillAfter is needed because the
            // animation does not move the view itself.
            Animation animation = new TranslateAnimation(one * currIndex, one * position, 0,0);//平移动画
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            imageView.startAnimation(animation);
            setPageTitleColor(position);
        }
 
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
        {
        }
 
        @Override
        public void onPageScrollStateChanged(int state) 
        {
 
        }
    }
    
    /**
     * 定义适配器
     */
    public class MyViewPagerAdapter extends PagerAdapter
    {  
    	
        /**
         * Keeps the caller's list by reference, so the pages are the same view objects held in
         * mainView, newsView and weiboView.
         */
        private List<View> mListViews;
     
        public MyViewPagerAdapter(List<View> mListViews)
        { 
            this.mListViews = mListViews;  
        }  
     
        @Override 
        public void destroyItem(ViewGroup container, int position, Object object) 
        {    
            container.removeView(mListViews.get(position));  
        }  
     
        @Override  
        public Object instantiateItem(ViewGroup container, int position) 
        {      
             // Returns the view itself as the page key, which isViewFromObject then matches by
             // identity.
             container.addView(mListViews.get(position), 0);//添加页卡 
             return  mListViews.get(position);  
        }  
     
        @Override 
        public int getCount() 
        {   
            return  mListViews.size();//返回页卡的数量  
        }  
        
        @Override 
        public boolean isViewFromObject(View view, Object object) 
        {     
            return view==object;
        } 
     
    }

    /**
     * Runs on a background thread because it does network I/O. vercode stays 0 if the package
     * lookup fails, and parse errors are swallowed, which leaves rsv null.
     */
    private void checkupdate()
    {
    	long vercode = 0;
    	PackageManager pm = this.getPackageManager();
		try{
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			vercode = pi.versionCode;
		}catch(Exception ee){
			ee.printStackTrace();
		}
		
		String url = HttpConfig.updateurl+"?svcode="+vercode;
		String rsp = HttpHelper.getHttp(url);
		RspSoftVersion rsv = null;
		if ( !TextUtils.isEmpty(rsp) )
		{
			try {
				rsv = (RspSoftVersion)JsonUtils.getIntance().fromJSON(rsp, RspSoftVersion.class);
			} catch (Exception e) {
			}
		}
		
		if ( rsv != null && rsv.count > 0 )
		{
			newversion = rsv.list.get(0);
		}
		
		// Sent whether or not an update was found; showUpdateDialog decides by checking
		// newversion.
		mHandler.sendEmptyMessage(0);
    }
    
	private void showUpdateDialog()
	{
		// Skips the dialog when the activity is already finishing, since the check result can
		// arrive late.
		if ( newversion != null && !isFinishing() )
		{	
			showDialog(DIALOG_UPDATE);
		}
	}

    private void initMainView()
    {
    	// Created before the DisplayImage call below, which uses it.
    	mImageLoader = new ImageLoader(this);
    	
    	mainView = lf.inflate(R.layout.layout_main, null);
    	
		m_progress_pane = mainView.findViewById(R.id.m_progress_pane);//正在加载数据
		m_err_tips = mainView.findViewById(R.id.m_err_tips);
		bt_shuaxin = (Button)mainView.findViewById(R.id.bt_shuaxin);//刷新
		// Retry: hides the error, shows the spinner and refetches off the main thread;
		// getBrandList reuses an already loaded list without a request.
		bt_shuaxin.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				m_err_tips.setVisibility(View.GONE);
				m_progress_pane.setVisibility(View.VISIBLE);
				
				new Thread(){
					@Override
					public void run() {
						getBrandList();
					}
				}.start();
			}
		});
		
		iv_logo = (ImageView)mainView.findViewById(R.id.iv_logo);
		String url = "http://shop.example/images/logo1.png";
		String filename = getCacheDir() + "/"+String.valueOf( url.hashCode() );
		// drop the cached copy so the banner is always fetched fresh
		FileHelper.deleteFile(filename);
        
		 mImageLoader.DisplayImage(url,iv_logo,false);//Banner图
		 
		 iv_logo.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					final String url = "http://shop.example/?p=1";
			        Intent intent = new Intent();
			        intent.setClass(getApplicationContext(), WebViewInsideActivity.class);
			        intent.putExtra( "url" ,url);
			        startActivity(intent);
				}
		 });
    
		 bt_del = (ImageButton)mainView.findViewById(R.id.btn_del_search);//聚焦删除按钮
		 bt_del.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					etWords.setText("");
					view.setVisibility( View.GONE );
					
			        // After clearing the field, asks the input method to show the keyboard for it
			        // again.
			        InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
			        imm.showSoftInput( etWords, 0 );
				}
		 });
		
		 bt_history = (Button)mainView.findViewById(R.id.bt_history);//历史记录
		 bt_history.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					Intent it = new Intent();
					// NO_HISTORY keeps the history screen off the back stack once the user leaves
					// it.
					it.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP );
					it.setClass(getApplicationContext(), HistoryActivity.class );
					startActivity(it);
				}
		 });
		 
	    bt_newlist = (Button)mainView.findViewById(R.id.bt_newlist);//最新列表
		bt_newlist.setOnClickListener(new View.OnClickListener() {
				
		  public void onClick(View view) {
		      Intent intent = new Intent();
		      intent.putExtra("OpenType", 2 );
		      intent.setClass(MainActivity.this, GridListActivity.class );
		      startActivity(intent);
		  }
		});
		
		bt_draw = (Button)mainView.findViewById(R.id.bt_draw);//列表按钮
		bt_draw.setOnClickListener(new View.OnClickListener() {
				
		  public void onClick(View view) {
			 final String url = "http://shop.example/?cat=5";
		     Intent intent = new Intent();
		     intent.setClass(getApplicationContext(), WebViewInsideActivity.class);
		     intent.putExtra( "url" ,url);
		     startActivity(intent);
		  }
		});
		
		viewgroup = (MyViewGroup)mainView.findViewById(R.id.hot_words_sheet);
		// A second fetch; if blist is already filled it only posts loadBrandData.
		new Thread(){
			@Override
			public void run() {
				getBrandList();
			}
		}.start();
		
		 ImageButton btn_search = (ImageButton)mainView.findViewById(R.id.btn_search);//进入聚焦按钮
		 // Shares the brand buttons' listener, which tells them apart by type.
		 btn_search.setOnClickListener(listener);
		
		 //聚焦
	     etWords = (EditText)mainView.findViewById(R.id.EditText_Search);
	     etWords.setHint(R.string.search_hint_app);
		 etWords.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable s) {}

			public void beforeTextChanged(CharSequence value, int start,
										  int count, int after) 
			{}

			public void onTextChanged(CharSequence value, int start, int before,
					int count) 
			{
				// Shows the delete button once the text is non-empty; in this code only bt_del's
				// own click handler hides it again.
				String str = value.toString();
				if ( !TextUtils.isEmpty(str) )
					bt_del.setVisibility(View.VISIBLE);
			}
        });
			
		etWords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			public boolean onEditorAction(TextView view, int actionId,
					KeyEvent event) {
				// Only an Enter key-down event starts a search; an editor action that arrives with
				// a null event returns false, so default handling applies.
				if (event != null) 
				{
				    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				    { 
				    	 String keywords = etWords.getText().toString();
				         Intent intent = new Intent();
				         intent.putExtra("keywords", keywords);
				         intent.setClass(MainActivity.this, SearchResultActivity.class );
				         startActivity(intent);
				         return true;
				    } 
				}
				return false;
			}
		});
		 
		if( TextUtils.isEmpty(etWords.getText())) {
		     etWords.setHint(R.string.search_hint_app);
			 etWords.setHintTextColor( 0xFF7D7D7D );
		}
		
    	// The spinner stays visible until loadBrandData hides it.
    	m_progress_pane.setVisibility(View.VISIBLE);
    }
    
    /**
     * Zoom, file access and JavaScript are enabled; a plain WebViewClient keeps link navigation
     * inside this WebView instead of handing it to a browser.
     */
    private void initNewsView()
    {
    	newsView = lf.inflate(R.layout.layout_weibo, null);
		newsPage = (WebView) newsView.findViewById(R.id.wb_page);
			
      	WebSettings webSettings = newsPage.getSettings();   
        webSettings.setSupportZoom(true);     
        webSettings.setAllowFileAccess(true); 
        webSettings.setJavaScriptEnabled(true);
        newsPage.setWebViewClient (new WebViewClient()); 
    	
        newsPage.loadUrl("http://shop.example/");
    }
    
	/**
	 * Built the same way as the news page and shown at pager index 2.
	 */
	private void initWeiboView()
	{
    	weiboView = lf.inflate(R.layout.layout_weibo, null);
		weiboPage = (WebView) weiboView.findViewById(R.id.wb_page);
		
      	WebSettings webSettings = weiboPage.getSettings();   
        webSettings.setSupportZoom(true);     
        webSettings.setAllowFileAccess(true); 
        webSettings.setJavaScriptEnabled(true);
        
        weiboPage.setWebViewClient(new WebViewClient()); 
    	
        weiboPage.loadUrl("http://weibo.com/1000000000/");
	}

	/**
	 * Besides holding the page, a non-null value marks that the main layout has been built;
	 * onCreate's splash timer checks this.
	 */
	WebView weiboPage = null;
	WebView newsPage = null;
    
    /**
     * Runs on the main thread through mHandler and builds the main layout if a fetch finishes
     * before the splash timer. It hides the spinner, shows the error tips when the list is empty
     * and removes old buttons before adding new ones.
     */
    private void loadBrandData()
    {
    	if ( this.m_progress_pane == null)
    		loadMainView();
    	
    	m_progress_pane.setVisibility(View.GONE);
		if ( blist != null && blist.size() > 0 )
			m_err_tips.setVisibility(View.GONE);
		else
			m_err_tips.setVisibility(View.VISIBLE);
		
		viewgroup.removeAllViews();

		if ( blist == null || blist.size() == 0 )
			return;

		for( int i = 0; blist != null && i < blist.size(); i++ ){
			Button button = new Button(this);
			button.setTextSize(14);
			// Height scales with the screen: on a 1280 px tall screen, 1280 * 40 / 800 = 64 px.
			button.setHeight(CommonUtil.getScreenHeight(getApplicationContext()) * 40 / 800);
			button.setBackgroundResource(R.drawable.bg_normal_btn);
		    button.setText( blist.get(i).getBrname() );
		    button.setTextSize(16);
		    button.setPadding(8, 0, 8, 0);
		    button.setTextColor(0xFF797979);
		    // The tag carries the brand id, which the shared listener parses back into a long.
		    button.setTag( blist.get(i).getBrandid());
			button.setOnClickListener(listener);
			viewgroup.addView(button);
		}
		
		ViewGroup.LayoutParams params = viewgroup.getLayoutParams();
		params.width = etWords.getWidth();         
        viewgroup.setFrame(params.width, params.height);
		viewgroup.invalidate();
    }

    /**
     * Runs off the main thread. Network and parse errors are swallowed, and loadBrandData is
     * always posted, so the spinner is cleared even when the fetch fails.
     */
    private void getBrandList()
    {
    	if ( blist != null && blist.size() > 0 )
    	{
    		mHandler.post(new Runnable() {

				@Override
				public void run() 
				{
					loadBrandData();
				}});
    		
			return;
    	}
    	
		final String url = "/brandlist.do";
		
		String rsp = null;
		try {
			rsp = HttpHelper.getHttpInner(url);
		} catch (Exception e1) {
		}
		RspBrandList rbl = null;
		if ( !TextUtils.isEmpty(rsp) )
		{
			try {
				rbl = (RspBrandList)JsonUtils.getIntance().fromJSON(rsp, RspBrandList.class);
			} catch (Exception e) {}
			if ( rbl != null && rbl.count > 0 )
				blist = rbl.list;
		}
    	
    	mHandler.post(new Runnable() {

			@Override
			public void run() {
				loadBrandData();
			}});
    }
    
    /**
     * Shared handler: a Button is a hot-brand button and opens GridListActivity with OpenType 1,
     * the brand name and its id, while an ImageButton is the search button and opens
     * SearchResultActivity with the typed text. ImageButton is not a Button subclass, so the two
     * checks never overlap.
     */
    View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View item) {
			if (item instanceof Button) {
				Button bt = (Button) item;
				
				// The tag is turned into a string and parsed; a tag that is not numeric makes
				// parseLong throw NumberFormatException.
				long bid =  Long.parseLong(bt.getTag()+"");
				String words = bt.getText().toString();
				
				Intent intent = new Intent();
				intent.putExtra("keywords", words);
				intent.putExtra("OpenType", 1 );
				intent.putExtra("bid", bid);
				
				intent.setClass(MainActivity.this, GridListActivity.class );
				startActivity(intent);
			}else if ( item instanceof ImageButton){
				String words = etWords.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("keywords", words);
				intent.setClass(MainActivity.this, SearchResultActivity.class );
				startActivity(intent);
			}

		}

	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent can track the visible session.
		MobclickAgent.onResume(this);
	}	

    @Override
    public void onPause()
    {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    
    /**
     * Index 2 maps to the second web page and any other index to the news page; it returns true
     * only when a back step was taken.
     */
    private boolean pageBackHistory(int index)
    {
    	boolean ret = false;
    	if ( index == 2 )
    	{
    		if( weiboPage.canGoBack() )
    		{
    			ret = true;
    			weiboPage.goBack();
    		}
    	}else
    	{
    		if ( newsPage.canGoBack() )
    		{
    			ret = true;
    			newsPage.goBack();
    		}
    	}
    	
    	return ret;
    }
    
    @Override
    public boolean dispatchKeyEvent( KeyEvent event )
    {
    	boolean ret = false;
    	
    	// On page 1 or 2, Back steps back through web history or else returns to page 0. On page
    	// 0, or during the splash before the pager exists, it shows the exit dialog. A Back
    	// key-down is consumed either way, and other events go to default dispatch.
    	if ( event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK )
    	{
    		if ( viewPager != null && viewPager.getCurrentItem() != 0 ){
    			if ( !pageBackHistory(viewPager.getCurrentItem()) )
    				viewPager.setCurrentItem(0);
    		}else{
    		
    			showDialog(DIALOG_EXIT);
    		}
    		
    		ret = true;
    	}else{
    		ret = super.dispatchKeyEvent(event);
    	}
    	
    	return ret;
    }
    
    /**
     * Exit confirmation; confirming kills the whole process instead of only finishing the
     * activity.
     */
    AlertDialog ExitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage( "您是否需要退出代购猫？" );
		builder.setTitle("温馨提示");

		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});

		return builder.create();
	}

	AlertDialog UpdateDialog() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( MainActivity.this );
		// Reads newversion at build time; because managed dialogs are built once per id, the text
		// shows the version known when the dialog first appeared.
		builder.setMessage( "新版本描述如下：\n" + newversion.getSvdesc() );
		builder.setTitle( "升级提示" );

		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String url = newversion.getSvurl();
				
				// Adds a scheme only when "http" appears nowhere in the value, so a bare
				// host-and-path gets the prefix while an https address is left unchanged.
				if ( !url.contains("http") )
					url = "http://" + url;
				
				// ACTION_VIEW hands the address to whichever installed app handles it, usually a
				// browser.
				Intent intent = new Intent( Intent.ACTION_VIEW );
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		return builder.create();
	}
	
    @Override
	protected Dialog onCreateDialog(int id) 
	{
		// Any other id returns null, so no dialog is shown.
		AlertDialog dlg = null;
		switch (id) 
		{
		case DIALOG_EXIT:
			dlg = ExitDialog();
			break;
		case DIALOG_UPDATE:
			dlg = UpdateDialog();
			break;
		}
		
		return dlg;
	}
    
    /**
     * Created in initMainView and used there to load the banner image.
     */
    private ImageLoader mImageLoader;

}
