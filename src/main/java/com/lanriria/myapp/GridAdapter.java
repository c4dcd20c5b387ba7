/*
 * Binds a list of product maps to half-screen-wide grid cells. Each cell shows an image, a title
 * with a red discount tag, the amount saved and a struck-through original price. Cells are
 * inflated once and reused through a ViewHolder kept in the view's tag. Images are loaded through
 * the adapter's own ImageLoader.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanriria.myapp.cache.ImageLoader;
import com.lanriria.myapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GridAdapter extends BaseAdapter 
{
	private Context mContext;
	private ArrayList<HashMap<String, Object>> listItem;
	private int mCount; // 表格数目
	private boolean mBusy = false;

	static class ViewHolder {
		ImageView ImageView;
		TextView good_price;
		TextView good_title;
		TextView good_discount;
	}

	/**This is Adapter's Constructor. */
	public GridAdapter(int count, Context context, ArrayList<HashMap<String, Object>> list) {
		mCount = count;
		mContext = context;
		listItem = list;

		mImageLoader = new ImageLoader(context);
	}

	private ImageLoader mImageLoader;

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	@Override
	public int getCount() {
		// Returns mCount rather than listItem.size(), so mCount must not exceed the list size, or
		// listItem.get(position) in getView throws.
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the product map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// Each map needs the keys discount, price, ItemTitle and gbigicon; a missing key fails at
		// toString, and a non-numeric price or discount fails at parseFloat.
		HashMap<String, Object> map = listItem.get(position);

		if (convertView == null) 
		{
			int sw=CommonUtil.getScreenWidth(mContext);

			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_grid, null);

			viewHolder = new ViewHolder();
			viewHolder.ImageView = (ImageView) convertView.findViewById(R.id.G_ItemImage);


			// The square image is half the screen width minus 10/720 of it; on a 720 px screen
			// that is 360 - 10 = 350 px.
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(sw/2-sw*10/720, sw/2-sw*10/720);
			viewHolder.ImageView.setLayoutParams(param);
			viewHolder.ImageView.setAdjustViewBounds(true);


			viewHolder.good_discount = (TextView) convertView.findViewById(R.id.good_discount);
			viewHolder.good_price = (TextView) convertView.findViewById(R.id.good_price);
			viewHolder.good_title = (TextView) convertView.findViewById(R.id.good_title);

			// The layout size and padding (5/720 of the screen width per side) are set only when a
			// cell is inflated, so reused cells keep them.
			convertView.setTag(viewHolder);

			if(position%2==0)
			{
				convertView.setPadding(sw*5/720,sw*5/720,sw*5/720,sw*5/720);
			}
			else
			{
				convertView.setPadding(sw*5/720,sw*5/720,sw*5/720,sw*5/720);
			}
		} 
		else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		float fdis=Float.parseFloat(map.get("discount").toString());
		float fpri=Float.parseFloat(map.get("price").toString());
		// discount holds the sale price, and its ratio to price times ten gives the rating; 70
		// against 100 gives 7.0. A zero price gives Infinity or NaN, which fails dis<10 and shows
		// the plain title.
		float dis=fdis*10f/fpri;
		
		if(dis<10)
		{
			// Takes the first three characters, truncating rather than rounding: 5.263158 becomes
			// 5.2.
			String pre=String.valueOf(dis).substring(0, 3);
			String htmltext="<font color=red>[代购 "+pre+"折 "+map.get("discount").toString()+"元]</font> "+map.get("ItemTitle").toString();
			viewHolder.good_title.setText(Html.fromHtml(htmltext));
		}
		else
		{
			viewHolder.good_title.setText(map.get("ItemTitle").toString());
		}

		// The saving is price minus sale price at one decimal; 100 and 70 show 30.0.
		viewHolder.good_discount.setText("省"+String.format("%.1f", (fpri-fdis))+"元");
		viewHolder.good_price.setText("￥"+map.get("price").toString());
		// setFlags replaces the paint's whole flag set, so the next line turns anti-aliasing back
		// on.
		viewHolder.good_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		viewHolder.good_price.getPaint().setAntiAlias(true);
		

		String url=map.get("gbigicon").toString();

		if (!mBusy) {
				mImageLoader.DisplayImage(url, viewHolder.ImageView, false);// 正常获取图片
		} else {	
			mImageLoader.DisplayImage(url, viewHolder.ImageView, false);// 正常 获取图片
		}

		return convertView;
	}
}
