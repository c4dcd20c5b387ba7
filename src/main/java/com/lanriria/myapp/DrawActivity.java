/*
 * Runs a daily lucky draw allowing at most two draws per day. The draw button stores a random
 * lucky number through DrawDao, shows it, and reports it to the server on a background thread. A
 * successful share to SINA through Umeng is recorded in ShareDao, and one recorded share today
 * unlocks a second draw. Today's counts from both DAOs decide, in onCreate and doDraw, whether the
 * button is disabled, a fresh number is drawn, or the stored number is shown again. A promo image
 * is shown on each creation and opens a web page when tapped.
 */
package com.lanriria.myapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanriria.myapp.base.ODraw;
import com.lanriria.myapp.base.OShare;
import com.lanriria.myapp.cache.ImageLoader;
import com.lanriria.myapp.config.HomeConfigHelper;
import com.lanriria.myapp.dao.DrawDao;
import com.lanriria.myapp.dao.ShareDao;
import com.lanriria.myapp.http.HttpHelper;
import com.lanriria.myapp.util.CommonUtil;
import com.lanriria.myapp.util.FileHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.Date;

public class DrawActivity extends Activity {

	private TextView share_content;
	private ImageButton bt_draw_share=null;
	private ImageButton bt_draw_now=null;
	private ImageButton btn_share_sina=null;
	private ImageButton btn_back=null;
	private ImageButton btn_home=null;
	private View result_view=null;
	private View draw_view=null;
	private View draw_share_pane=null;
	private TextView draw_title=null;
	private TextView d_share_tips;
	private ImageView imageView1=null;
	
	private ImageLoader mImageLoader;
	
	/*抽奖结果*/
	private static long RPValue=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		mImageLoader=new ImageLoader(this);
		this.setContentView(R.layout.layout_draw_page);
		
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		
		ViewGroup.LayoutParams param=imageView1.getLayoutParams();
		int sw=CommonUtil.getScreenWidth(this);
		// The promo image is square, 70% of the screen width; for example, a 720 px screen gives
		// 504 x 504.
		param.width=sw*7/10;
		param.height=sw*7/10;
		imageView1.setLayoutParams(param);

		String url = "http://promo.example/images/bonus1.png";
		String filename = getCacheDir() + "/"
				+ String.valueOf(url.hashCode());
		// On every creation, any file at getCacheDir()/url.hashCode() is deleted before the image
		// is displayed.
		FileHelper.deleteFile(filename);
		mImageLoader.DisplayImage(url, imageView1, false);
		
		imageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = "http://promo.example/?p=2";
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						WebViewInsideActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				
			}
		});
		
		draw_title=(TextView)this.findViewById(R.id.textView1);
		share_content=(TextView)this.findViewById(R.id.share_content);
		draw_share_pane=this.findViewById(R.id.draw_share_pane);
		d_share_tips=(TextView)this.findViewById(R.id.d_share_tips);
		
		/*分享返回键*/
		btn_back=(ImageButton)this.findViewById(R.id.btn_back);
		
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				finish();
			}
			});
	
		/*返回主页键*/
		btn_home=(ImageButton)this.findViewById(R.id.btn_home);
		
		btn_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				Intent it=new Intent();
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);	
				it.setClass(getApplicationContext(), MainActivity.class);
				startActivity(it);
				
				// finish() closes this screen even when MainActivity is not below it in the task,
				// since CLEAR_TOP only removes activities stacked above it.
				finish();
			}
			});
		
		
		/*点击分享按钮事件*/
		bt_draw_share=(ImageButton)this.findViewById(R.id.bt_draw_share);
		bt_draw_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String content=null;
				
					ODraw item;
					// If there is no stored draw or the lookup fails, the exception is swallowed
					// and content stays null, so the error toast appears instead of the share
					// pane.
					try {
						item = DrawDao.getNewest();
						content="    @优选铺 掐指一算，我今天的幸运指数是"+item.draw_lucky_num+"!验证码 "+HomeConfigHelper.getUserID("")+",我正在参加@优选铺 “每日送美衣活动” 。现在下载app，全国欧时力/艾格/only专柜7折，下载请猛戳http://short.cn/412jd";
					} catch (Exception e) {
					}
					
					if(content!=null)
					{
						share_content.setText(content);
						// result_view is assigned later in onCreate, but always before any click
						// can arrive.
						result_view.setVisibility(View.GONE);
						draw_title.setText("微博分享");
						draw_share_pane.setVisibility(View.VISIBLE);
					}
					else
					{
						Toast.makeText(getApplicationContext(), "数据获取出错！", Toast.LENGTH_SHORT).show();
					}
				
				
				
			}});	
		
		
		/*点击分享按钮事件*/
		btn_share_sina=(ImageButton)this.findViewById(R.id.btn_share_sina);
		btn_share_sina.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View view) 
				{
					doShare();
				}
			});	
			
			
		/*点击抽奖按钮事件*/
		bt_draw_now=(ImageButton)this.findViewById(R.id.bt_draw_now);
		bt_draw_now.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View view) 
			{
				doDraw();
			}	
		});	
		draw_view=this.findViewById(R.id.draw_pane);
		result_view=this.findViewById(R.id.draw_result_pane);
		
		
		
		// A count above 1 means two draws today, the daily limit, so the button is greyed out.
		// Otherwise, a share already recorded today hides the share tip.
		if(DrawDao.getCountToday()>1)
		{
			bt_draw_now.setEnabled(false);
			bt_draw_now.setImageResource(R.drawable.draw_disabled);
			bt_draw_now.setBackgroundColor(0xFFE3E3E3);
			Toast.makeText(getApplicationContext(), "今天抽奖次数已用完！明天再来吧", Toast.LENGTH_SHORT).show();
		}
		else if(ShareDao.getCountToday()>=1)
		{
			d_share_tips.setVisibility(View.GONE);
		}
		// Fetches the HTTP token on a background thread; the draw request in doDraw does not wait
		// for it.
		new Thread()
		{
		    public void run() 
		    {
				HttpHelper.getToken();
		    }
		}.start();
		
	}

	

	
	private void doShare()
	{

		// Uses the same "com.umeng.share" descriptor as DetailActivity and posts the text in
		// share_content, which the share button fills first.
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		
		mController.setShareContent(share_content.getText().toString());
		// RENREN and DOUBAN are removed from the controller config; the post itself goes straight
		// to SINA through directShare.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN);
		mController.setShareImage(new UMImage(this, "http://promo.example/bonus1.png"));
		
		mController.directShare(this, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener(){

			@Override
			public void onStart() {
				
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) 
			{
				// Only code 200 counts as success. The share is stored with the current time so
				// ShareDao.getCountToday counts it, then the screen closes; reopening it allows a
				// second draw.
				if(eCode == 200)
				{
					Toast.makeText(DrawActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
					
					OShare item=new OShare();
					item.share_time=new java.util.Date().getTime();
					ShareDao.addShare(item);
					
					finish();
				}
				else
				{
					Toast.makeText(DrawActivity.this, "分享失败,请重试...", Toast.LENGTH_SHORT).show();

				}
				
						Log.i("","eCode:"+eCode);
			}});
		
	}
	
	/**
	 * With today's shares S and draws D: D=0 draws; S>=1 with D=1 draws again; S=0 with D=1
	 * re-shows the stored number; D>=2 does nothing. For example, S=1 and D=1 passes the first
	 * test and stores a second draw.
	 */
	private void doDraw()
	{
			/*系统随机数(0~1)*10W为幸运指数*/
			if((ShareDao.getCountToday()>=1&&DrawDao.getCountToday()<2)||DrawDao.getCountToday()<1)
			{
				draw_view.setVisibility(View.GONE);
				result_view.setVisibility(View.VISIBLE);
				
				TextView textView3=(TextView)result_view.findViewById(R.id.textView3);
				// Math.random() lies in [0,1), so the lucky number is 0 to 99999; for example,
				// 0.123456 becomes 12345.
				RPValue=(long)(Math.random()*100000);
				textView3.setText(RPValue+"");
				
				ODraw item=new ODraw();
				item.draw_lucky_num=RPValue;
				item.draw_time=new java.util.Date().getTime();
				// The draw is saved locally before the server call, so today's count rises even if
				// the request fails.
				DrawDao.addDraw(item);			

				new Thread()
				{
				    public void run() 
				    {
				    	String url="/draw.do";
						String userid=HomeConfigHelper.getUserID("");
						url=url+"?userid="+userid;
						
						// The thread reads the static RPValue when it runs and requests
						// /draw.do?userid=<id>&luckyno=<value>.
						HttpHelper.getHttp(url+"&luckyno="+RPValue);
				    }
				}.start();
				
			}
			else if(ShareDao.getCountToday()==0&&DrawDao.getCountToday()==1)
			{
				draw_view.setVisibility(View.GONE);
				result_view.setVisibility(View.VISIBLE);
				TextView textView3=(TextView)result_view.findViewById(R.id.textView3);
				ODraw item=DrawDao.getNewest();
				// getNewest can return null; the result pane is then shown with the text view left
				// as it was.
				if(item!=null)
				{
					textView3.setText(item.draw_lucky_num+"");
					RPValue=item.draw_lucky_num;
				}
			}
	}

}
