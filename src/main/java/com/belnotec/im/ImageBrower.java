/*
 * Previews a single image from the intent extras "image_path" and "image_type" inside a pager
 * padded by a blank page on each side and pinned to the middle page. Send returns the path, the
 * type and, for type "1", the "preview" extra to the caller as RESULT_OK. Cancel finishes and, for
 * type "1", deletes both files on a background thread through ImageUtil.deleteCarmeImage.
 */
package com.belnotec.im;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.belnotec.R;
import com.belnotec.util.ImageUtil;

import java.util.ArrayList;

public class ImageBrower extends Activity{
	private ViewPager page;
	private ArrayList<View> views;
	public static final int IMAGE_BROWER_CODE = 0x100;
	private Button send;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_brower_activity);
		page = (ViewPager) findViewById(R.id.vp);
		views = new ArrayList<View>();
		// Blank pages at 0 and 2 frame the image at page 1.
		views.add(new ImageView(this));
		
		ImageView image = new ImageView(this);
		
		image.setImageURI(Uri.parse(getIntent().getStringExtra("image_path")));
		// The type is kept on the image view's tag and read back when sending.
		image.setTag(getIntent().getStringExtra("image_type"));
		views.add(image);
		
		views.add(new ImageView(this));
		
		page.setAdapter(new MyAdapter());
		page.setOnPageChangeListener(new MyPageChangeListener());
		page.setCurrentItem(1);
		
		send = (Button) findViewById(R.id.image_send);
		// The send button's tag holds the image path, which both click handlers read.
		send.setTag(getIntent().getStringExtra("image_path"));
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent ResultIntent = new Intent();
				Bundle bundel = new Bundle();
				bundel.putString("image_type", views.get(1).getTag().toString());
				bundel.putString("image_path", v.getTag().toString());
				// Only type "1" also passes back the preview path.
				if(views.get(1).getTag().toString().equals("1")){
					bundel.putString("preview", getIntent().getStringExtra("preview"));
				}
				ResultIntent.putExtras(bundel);
				setResult(RESULT_OK, ResultIntent);
				ImageBrower.this.finish();
			}
		});
		
		findViewById(R.id.image_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion runs off the main thread; the activity finishes without waiting for it.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Other types keep their files on cancel.
						if(getIntent().getStringExtra("image_type").equals("1")){
							ImageUtil.deleteCarmeImage(send.getTag().toString());
							ImageUtil.deleteCarmeImage(getIntent().getStringExtra("preview"));
						}
					}
				}).start();
				
				ImageBrower.this.finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Hands out the three prebuilt views, adding and removing the same objects.
	 */
	private class MyAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	} 
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Any swipe snaps back to page 1, the only image.
			page.setCurrentItem(1);
		}
		
	} 
}
