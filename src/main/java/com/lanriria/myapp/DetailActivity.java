/*
 * Shows a web page in an embedded WebView. The page address comes from the "url" intent extra, or
 * from a fixed product page when the extra is empty. The toolbar buttons close the screen, return
 * to MainActivity, or toggle a contact pane whose two buttons open fixed chat pages in
 * WebViewInsideActivity. MyWebViewClient keeps every link click inside the same WebView and swaps
 * one app-scheme link pattern for a mobile web page. Umeng analytics sessions are opened and
 * closed in onResume and onPause.
 */
package com.lanriria.myapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;

public class DetailActivity extends Activity {
	
	ImageButton btn_back=null;
	ImageButton btn_home=null;
	ImageButton btn_share=null;
	ImageButton bt_qq=null;
	ImageButton bt_wangxin=null;
	WebView wv=null;
	View pane_contact=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent it=getIntent();
		String url=it.getStringExtra("url");
    	
		this.setContentView(R.layout.layout_detail);
		
		pane_contact=findViewById(R.id.pane_contact);
		UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		
		
	    btn_back=(ImageButton)this.findViewById(R.id.btn_detail_back);
	    btn_back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				finish();
			}
	    	
	    });
	    
	    btn_home=(ImageButton)this.findViewById(R.id.btn_detail_home);
	    btn_home.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task,
				// removing the activities above it, and reuses that instance instead of creating a
				// new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(DetailActivity.this.getApplicationContext(), MainActivity.class);
				startActivity(intent);
			}
	    });
	    
	    btn_share=(ImageButton)this.findViewById(R.id.btn_detail_share);
	    btn_share.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				// The share button only shows or hides the contact pane; nothing is sent from this
				// screen.
				if(pane_contact.getVisibility()==View.VISIBLE)
				{
					pane_contact.setVisibility(View.GONE);
				}
				else
				{
					pane_contact.setVisibility(View.VISIBLE);
				}
				
			}
	    });
	    
	    bt_wangxin=(ImageButton)this.findViewById(R.id.bt_wangxin);
	    bt_wangxin.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				String url="http://h5.m.taobao.com/ww/index.htm?spm=0.0.0.0#!dialog-5LiH6IO955qE5Luj6LSt54yr";
				// Chat pages open in WebViewInsideActivity through the same "url" extra key this
				// activity reads, not in the current WebView.
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), WebViewInsideActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
	    	
	    });
	    
	    bt_qq=(ImageButton)this.findViewById(R.id.bt_qq);
	    bt_qq.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				String url="http://wpa.qq.com/msgrd?v=3&uin=100000001&site=qq&menu=yes";
				Intent intent=new Intent();
				intent.setClass(getApplicationContext(), WebViewInsideActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				
			}
	    	
	    });
	    
	    
	    wv = (WebView) this.findViewById(R.id.webView1);
        // These zoom, file-access and JavaScript settings belong to this WebView's own
        // WebSettings, so other WebViews are unaffected.
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setAllowFileAccess(true);
       
        wv.getSettings().setJavaScriptEnabled(true);
        
        // TextUtils.isEmpty treats null and "" alike, so a starter that sets no "url" extra also
        // gets the fixed default page.
        if(TextUtils.isEmpty(url))
        	wv.loadUrl("http://detail.tmall.com/item.htm?id=37522828784&ali_refid=a3_420432_1006:1103597862:6:%C5%AE%B0%FC:21840cacf70e0cb632fefaacc067a599&ali_trackid=1_21840cacf70e0cb632fefaacc067a599&spm=a230r.1.14.3.yRxBUQ");
        else
        	wv.loadUrl(url);
        
        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new MyWebViewClient());
	    
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with MobclickAgent.onPause so the Umeng analytics SDK can time each visible
	    // session of this screen.
	    MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	public class MyWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Links containing this app-scheme marker are not loaded as given: the fixed mobile
			// web address is loaded instead and the swap is logged.
			if(url.contains("tmall://tmallclient"))
			{
				url="http://m.tmall.com/channel/act/wap/11111111e.php";
				Log.e("","Load tmall err");
			}
			view.loadUrl(url);
			
			// Returning true after loadUrl tells WebView the navigation is handled, so every link
			// stays inside this view rather than going to another app.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Load errors are only logged, with no retry and no message to the user.
			Log.i("","onReceivedError"+errorCode+"-"+description+"-"+failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) 
		{
			super.onPageStarted(view, url, favicon);
		}
		
		
		
	};
}
