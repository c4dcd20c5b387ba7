/*
 * Adapter for search result rows built from maps of strings, with an optional tail row after the
 * data. getView inflates list_tail for the last position when a tail is wanted. Otherwise it fills
 * list_result rows, reusing them through ViewHolder tags; the tail row is tagged null, so a
 * recycled tail view is inflated again as a data row. Price and discount are parsed from each map
 * to build the highlighted title, the savings text and a coloured type label, and images load
 * through the adapter's own ImageLoader.
 */
package com.lanriria.myapp;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanriria.myapp.cache.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提供界面数据
 * 
 * 
 */
public class LoaderAdapter extends BaseAdapter {
	
	private Context mContext;
	
	/**
	 * Set to count+1 when a tail row is shown, so listItem must hold at least count entries.
	 */
	private int mCount = 0;// 数据条目个数	
	private ArrayList<HashMap<String, Object>> listItem = null;// 列表数据
	private ImageLoader mImageLoader = null;// 图片加载器
	/**
	 * Set through setFlagBusy and read only in the image step of getView.
	 */
	private boolean mBusy = false; // 界面是否处于滚动与静止的状态	
	private boolean hasTail = false; //是否显示底部提示行	
	
	/**
	 * 需要图片加载
	 * @param count 展示的数据条目数
	 * @param context 上下文
	 * @param list 信息列表数据
	 * @param hasMore 是否还有更多数据
	 */
	public LoaderAdapter(int count,Context context,ArrayList<HashMap<String, Object>> list, boolean hasMore) {	
		hasTail=hasMore;
		if(hasTail){
			mCount = count+1;
		}else{
			mCount = count;
		}	

		mContext = context;
		
		listItem= list;
		
		mImageLoader= new ImageLoader(context);		
	}

	
	/**
	 * 设置标志，界面是否在滑动中
	 */
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}
	
	/**
	 * 获取图片加载器
	 */
	public ImageLoader getImageLoader(){		
		return mImageLoader;
	}
	

	@Override
	public int getCount() {
		return mCount;
	}

	/**
	 * Returns the position itself, not the row map.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		//如果是最后一行，尾部提示行情况
		if(( position == mCount - 1 )&&hasTail){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_tail, null);	
			
			TextView tipstext=(TextView)convertView.findViewById(R.id.textView2);
			tipstext.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			TextView tipstext2=(TextView)convertView.findViewById(R.id.textView3);
			tipstext2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			
			// A null tag marks the tail view, so a recycled one is detected by the null-holder
			// check below.
			convertView.setTag(null);
			return convertView;
		}
		
		HashMap<String, Object> map =listItem.get(position);
		
		ViewHolder viewHolder = null;
		
		//如果缓存的是空的，重新加载	
		if (convertView == null) {
			viewHolder= new ViewHolder();			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_result, null);          

            viewHolder.discount = (TextView)convertView.findViewById(R.id.discount);//折扣
            viewHolder.price = (TextView)convertView.findViewById(R.id.price);//价格
            viewHolder.ItemTitle = (TextView)convertView.findViewById(R.id.ItemTitle);//标题
            viewHolder.ImageView = (ImageView)convertView.findViewById(R.id.ItemImage);// 展示图片
            viewHolder.ItemType = (TextView)convertView.findViewById(R.id.ItemType);//商品类型
            
            convertView.setTag(viewHolder);
            
        } else {
        	//如果缓存不是空
        	viewHolder = (ViewHolder) convertView.getTag();
        	// A recycled view with no holder was a tail row, so a fresh data row is inflated in
        	// its place.
        	if(viewHolder ==null){
        		convertView = LayoutInflater.from(mContext).inflate(R.layout.list_result, null);
        		viewHolder=new ViewHolder();
        		
        		viewHolder.discount = (TextView)convertView.findViewById(R.id.discount);//折扣
        		viewHolder.price = (TextView)convertView.findViewById(R.id.price);//价格
        		viewHolder.ItemTitle = (TextView)convertView.findViewById(R.id.ItemTitle);//标题
        		viewHolder.ImageView = (ImageView)convertView.findViewById(R.id.ItemImage);// 展示图片
        		viewHolder.ItemType = (TextView)convertView.findViewById(R.id.ItemType);//商品类型
                
        		convertView.setTag(viewHolder);
        	}     
        	
        } 
         
		//界面对象赋值
		try {

            String url=map.get("thumburl").toString(); //图片url          
            
            //原价/折扣计算，低于原价时高亮显示
            float fdis = Float.parseFloat(map.get("discount").toString());
            float fpri = Float.parseFloat(map.get("price").toString());
            // The "discount" entry holds the selling price, and dis is its ratio to the original
            // price on a ten-point scale: 68 over 100 gives 6.8, shown as "6.8".
            float dis = Float.parseFloat(map.get("discount").toString())*10f/Float.parseFloat(map.get("price").toString()) ;
            if(dis < 10){
            	// The first three characters of the float text give one decimal place; 6.8 becomes
            	// "6.8" and 5.0 becomes "5.0".
            	String pre = String.valueOf(dis).substring(0, 3);            	
        		String htmltext ="<font color=red>["+"代购 "+pre+"折 "+map.get("discount").toString()+"元]</font> "+map.get("ItemTitle").toString();
        		viewHolder.ItemTitle.setText(Html.fromHtml(htmltext));
            }else{
            	viewHolder.ItemTitle.setText(map.get("ItemTitle").toString());	//名字
            }
            
            // Savings are price minus selling price: 100 and 68 give "省32.0元".
            viewHolder.discount.setText("省"+String.format("%.1f", (fpri-fdis))+"元");

            //类型
            String itemtype = map.get("ItemType").toString();
            viewHolder.ItemType.setText("["+itemtype+"]");
            
            //颜色
            if(itemtype.equals("正品")){             	
            	// Colours are ARGB: red for the first type, green for the second, black for
            	// anything else.
            	viewHolder.ItemType.setTextColor(0xffff0000);
            }else if (itemtype.equals("原单")){
            	viewHolder.ItemType.setTextColor(0xff00ff00);
            }else{
            	viewHolder.ItemType.setTextColor(0xff000000);
            }          
            
            //售价
            viewHolder.price.setText("￥"+map.get("price").toString());       
           
            //图片展示  
            viewHolder.ImageView.setImageResource(R.drawable.icon_default);
			if (!mBusy) {
				mImageLoader.DisplayImage(url, viewHolder.ImageView, false);
			} else {
				mImageLoader.DisplayImage(url, viewHolder.ImageView, false);
			}
           
        } catch (Exception ee) {
            ee.printStackTrace();
        } 
		convertView.invalidate();
				
		return convertView;
	}
	
	/**
	 * Caches the row's child views in the row's tag so that a recycled row does not need
	 * findViewById again.
	 */
	static class ViewHolder {
       TextView ItemTitle;   //商品名称
        TextView ItemType;
       ImageView ImageView;
       TextView price; //售价
       TextView discount; //折扣
    }	

	
}
