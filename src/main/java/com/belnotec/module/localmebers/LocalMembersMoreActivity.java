/*
 * Shows one membership tier's detail screen: a list of offers to buy under a header that flips
 * between a tier picture and a privilege text panel. onCreate reads the tier item from the
 * launching intent, builds the header through setContentHead and initChildView, then binds the
 * item's products to the inner adapter. The header methods share fields (mLinerImage,
 * mTitleLinerar, frameheight, window_width), so later calls reuse existing views instead of adding
 * new ones. A registered broadcast posts a message to the handler, which reruns the first or
 * second header setup when a tier picture changes, and each offer's buy button opens
 * RechargesActivity.
 */
package com.belnotec.module.localmebers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.settings.RechargesActivity;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.CustomLog;
import com.belnotec.util.ImageUtil;

import java.util.ArrayList;

public class LocalMembersMoreActivity extends BaseActivity {

	private String TAG="LocalMembersMoreActivity";
	private Context mContext = null;	
	/**
	 * Starts as an empty list, so the adapter gets a non-null list even when the tier item has no
	 * products.
	 */
	private ArrayList<ProductsItems> list_data = new ArrayList<ProductsItems>();
	private LinearLayout local_lay = null;
	private ViewFlipper flipperHead;	
	private CustomToast mToast = null;	  
	private TextView  textView=null;
	private ImageView image_up_down=null;
	private ListView  membersMore_List=null;
	private LinearLayout liner_defaule=null;
	private LocalMembersMoreAdapter  myAapter=null;
	private ArrayList<View> views;
	LocalMebersItem My_Data=new LocalMebersItem();	
	/**
	 * True while the privilege text panel is the flipper child on screen; setOnclickAnimation
	 * flips it on each tap.
	 */
	private boolean isdisplay=false;
	private String VipType=null;
	private LinearLayout fl_members=null;
	/**
	 * Height of the header picture after sizing; it is the collapsed height of fl_members and
	 * stays 0 when no picture is decoded.
	 */
	private int frameheight;
	private LinearLayout mLinerImage=null;
	private ImageView     mTitleImage=null;
	private TextView      mTextImage=null;
	private TextView      mTitleText=null;
	private LinearLayout  mTitleLinerar=null;
	/**
	 * Target width for header pictures: the screen width minus a density-scaled margin on each
	 * side.
	 */
	private int           window_width;
	private FrameLayout   liner_lay=null;
	/**
	 * Horizontal padding of the privilege text panel, in pixels.
	 */
	private int           left_layout=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.local_members);		
		mContext = LocalMembersMoreActivity.this;
		mToast = new CustomToast(mContext);	
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belnotec.ation.mebers_update");
		// Paired with unregisterReceiver in onDestroy; the action string must match the one
		// checked in mReceiver.
		registerReceiver(mReceiver, filter);
		liner_lay=(FrameLayout)findViewById(R.id.liner_lay);
		liner_lay.setVisibility(View.VISIBLE);	
		findViewById(R.id.set_back_fh).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LocalMembersMoreActivity.this.finish();
			}
		});
		TextView mCurrentTabView = (TextView)findViewById(R.id.sys_title_txt);
	    membersMore_List=(ListView)findViewById(R.id.members_List);
	    liner_defaule=(LinearLayout)findViewById(R.id.liner_defaule);
	    liner_defaule.setVisibility(View.GONE);
	    LinearLayout mContent = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.localmembersmore_head,null);
	    // The header is added before setAdapter is called on this list.
	    membersMore_List.addHeaderView(mContent);
		// Without a "data" extra, the title, header and adapter are all left unset and the list
		// stays empty.
		My_Data=(LocalMebersItem)getIntent().getSerializableExtra("data");	
		if(My_Data!=null){
			if(My_Data.getTitle()!=null){
			mCurrentTabView.setText(My_Data.getTitle());
			}
			setContentHead(mContent);
			myAapter=new LocalMembersMoreAdapter(mContext);
			if(My_Data.getProducts()!=null&&My_Data.getProducts().size()>0){
				list_data=My_Data.getProducts();
			}			
			// Called before setAdapter, so the adapter needs no change notification for this first
			// list.
			myAapter.setEernMoneyList(list_data);
			membersMore_List.setAdapter(myAapter);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	private void setContentHead(LinearLayout myHead){
		fl_members=(LinearLayout)myHead.findViewById(R.id.fl_members);	
		flipperHead = (ViewFlipper)myHead.findViewById(R.id.ViewFlipperHead);
		flipperHead.setClickable(true);	
		local_lay=(LinearLayout)myHead.findViewById(R.id.local_lay);
		image_up_down=(ImageView)myHead.findViewById(R.id.image_up_down);
		textView=(TextView)findViewById(R.id.textView);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    int des_width = metrics.widthPixels;
	    final float scale = getResources().getDisplayMetrics().density;
        // The cast applies before the doubling: at width 1080 and density 3, 11*3+0.5 = 33.5
        // truncates to 33, so window_width = 1080 - 66 = 1014.
        window_width=des_width-(int) (11 * scale + 0.5f)*2;
        // At density 3 this gives (int)30.5 = 30 pixels.
        left_layout=(int) (10 * scale + 0.5f);
		// Must run after window_width is set; it also fills frameheight, which the next lines
		// apply to fl_members as its fixed collapsed height.
		initChildView(flipperHead,My_Data.getViptype());
		LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);	
		mRparams.height=frameheight;
		fl_members.setLayoutParams(mRparams);
		// The flipper and local_lay both call the same toggle, so a tap on either expands or
		// collapses the header.
		flipperHead.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				setOnclickAnimation();
			}
		});
		local_lay.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				setOnclickAnimation();
			}
		});
		

		
	}
	/**
	 * Adds the picture child first and the text container second, so showNext moves from the
	 * picture to the privilege text. The text view is created once, guarded by mTitleText, and
	 * only when the container exists and the privilege text is non-empty.
	 */
	void initChildView(ViewFlipper mview,String type) {
		LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);	

		setHeadOneImage(mview,My_Data,mRparams);
		setHeadTwoImage(mview,My_Data,mRparams);
		if(mTitleLinerar!=null&&mTitleText==null&&My_Data.getPrivilege_info()!=null
				&&My_Data.getPrivilege_info().length()>0){
			mTitleText=new TextView(this);
			mTitleText.setText(My_Data.getPrivilege_info());
			mTitleText.setTextColor(Color.BLACK);
			mTitleText.setTextSize(14);
			mTitleText.setLineSpacing(3.4f, 1.0f);
			mTitleLinerar.addView(mTitleText);
			// 15 pixels of vertical padding, plus left_layout on each side.
			mTitleLinerar.setPadding(left_layout, 15
					,left_layout, 15);
		}
	}
	
	  // Uses the cached second picture as background when it matches the current URL, otherwise the default one
	  private void setHeadTwoImage(ViewFlipper mview,LocalMebersItem mData,
			  LinearLayout.LayoutParams mRparams) {
		  	// Handler calls pass null, so a fresh fill-width, wrap-content params object is built
		  	// here.
		  	if(mRparams==null){
		  		mRparams = new LinearLayout.LayoutParams(
		  				LinearLayout.LayoutParams.FILL_PARENT,
		  				LinearLayout.LayoutParams.WRAP_CONTENT);	
			}
		  	if(mData.getPrivilege_pic2_url()!=null
		  			&&mData.getPrivilege_pic2_url().length()>0){
		  		// The lookup key is the tier plus "_pic2", e.g. "2_pic2" for tier "2".
		  		String ImagePath=LocalMebersUtil.getFromImageURL(mData.getViptype()+"_pic2");
		  		// The stored file path is used only when the stored URL equals the item's current
		  		// picture URL; any mismatch or empty value falls through to the default
		  		// background.
		  		if(ImagePath!=null&&ImagePath.length()>0&&mData.getPrivilege_pic2_url().equals(ImagePath)){
		  			ImagePath=LocalMebersUtil.getFromImagePath(mData.getViptype()+"_pic2");
			  		if(ImagePath!=null&&ImagePath.length()>0){
			  			Bitmap mBitmap=ImageUtil.drawableToBitmap(mContext,ImagePath);
				  		if(mBitmap!=null){
				  			// The text container is created only on the first call; a later
				  			// refresh just swaps the flipper background.
				  			if(mTitleLinerar==null){
				  				mTitleLinerar = new LinearLayout(this);					
								mview.setBackgroundDrawable(ImageUtil.bitmapToDrawable(mBitmap));
					  			mview.addView(mTitleLinerar,mRparams);
				  			}else{
				  				mview.setBackgroundDrawable(ImageUtil.bitmapToDrawable(mBitmap));
				  			}
				  			
				  			return;
				  		}
			  		}
		  		}
		  	}
		  	// Reached whenever no stored bitmap could be used.
		  	setDefaultTwoImage(mview,mData.getViptype(),mRparams);
	  			
	  	}
		/**
		 * Picks a bundled background by tier: "1" and any unknown value share one drawable, while
		 * "2" and "3" have their own. Nothing happens if the text container already exists or the
		 * tier is null.
		 */
		private void setDefaultTwoImage(ViewFlipper mview,String vipType,LinearLayout.LayoutParams mRparams){
			if(vipType!=null){
				if(vipType.equals("1")){
					if(mTitleLinerar==null){
		  				mTitleLinerar = new LinearLayout(this);					
						mview.setBackgroundResource(R.drawable.hjvip_top_bg);
			  			mview.addView(mTitleLinerar,mRparams);}
				}else if(vipType.equals("2")){					
					if(mTitleLinerar==null){
		  				mTitleLinerar = new LinearLayout(this);	 
						mview.setBackgroundResource(R.drawable.byvip_top_bg);
			  			mview.addView(mTitleLinerar,mRparams);}
				}else if(vipType.equals("3")){
					if(mTitleLinerar==null){
		  				mTitleLinerar = new LinearLayout(this);	
						mview.setBackgroundResource(R.drawable.lzvip_top_bg);
			  			mview.addView(mTitleLinerar,mRparams);}
				}else{
					if(mTitleLinerar==null){
		  				mTitleLinerar = new LinearLayout(this);	 
						mview.setBackgroundResource(R.drawable.hjvip_top_bg);
			  			mview.addView(mTitleLinerar,mRparams);
		  			}
				}
			}
		}
		// Shows the cached first picture when it matches the current URL, otherwise the default one
		private void setHeadOneImage(ViewFlipper mview,LocalMebersItem mData,
				  LinearLayout.LayoutParams mRparams) {		
			if(mRparams==null){
		  		mRparams = new LinearLayout.LayoutParams(
		  				LinearLayout.LayoutParams.FILL_PARENT,
		  				LinearLayout.LayoutParams.WRAP_CONTENT);	
			}
			CustomLog.i("flipper.getChildCount()== 000000000000"+mData.getPrivilege_pic1_url());
			if(mData.getPrivilege_pic1_url()!=null
		  			&&mData.getPrivilege_pic1_url().length()>0){
				CustomLog.i("flipper.getChildCount()== xxxxxxxxx1" );
				// Key example: tier "1" gives "1_pic1".
				String ImagePath=LocalMebersUtil.getFromImageURL(mData.getViptype()+"_pic1");
				if(ImagePath!=null&&ImagePath.length()>0){
					CustomLog.i("flipper.getChildCount()== xxxxxxxxx2" );
					if(mData.getPrivilege_pic1_url().equals(ImagePath)){
						CustomLog.i("flipper.getChildCount()== xxxxxxxxx3" );
						ImagePath=LocalMebersUtil.getFromImagePath(mData.getViptype()+"_pic1");
						CustomLog.i("flipper.getChildCount()== xxxxxxxxx4 headPath");
						if(ImagePath!=null&&ImagePath.length()>0){					
							Bitmap mBitmap=ImageUtil.drawableToBitmap(mContext,ImagePath);
							if(mBitmap!=null){
								// The decoded picture is sized against window_width, and the
								// result's height becomes frameheight for the collapsed header.
								Bitmap mCurrentBitmap=ImageUtil.getBitmap(mBitmap, window_width);
								if(mCurrentBitmap!=null){
									frameheight=mCurrentBitmap.getHeight();
									// The first call inflates and adds the picture child; a later
									// refresh reuses that child and only swaps its bitmap.
									if(mLinerImage==null){
										stratImage();	
							
							    		mTextImage.setVisibility(View.GONE);
							    		mTitleImage.setVisibility(View.VISIBLE);
							    		mTitleImage.setImageBitmap(mCurrentBitmap);								
							    		mview.addView(mLinerImage,mRparams);
								}else{
									CustomLog.i("flipper.getChildCount()== 11111" );
									mTextImage.setVisibility(View.GONE);
									mTitleImage.setVisibility(View.VISIBLE);
									mTitleImage.setImageBitmap(mCurrentBitmap);
									// On a handler refresh mRparams is the fresh wrap-content
									// object, so the header frame wraps its content instead of
									// keeping frameheight.
									fl_members.setLayoutParams(mRparams);
								}
							    		// Returning here skips the default picture, which would
							    		// otherwise run its own checks for a child that already
							    		// exists.
							    		return;
							} 
								
						}	
					}
				}															
		}
			}
			setDefaultOneImage(mview,mData.getViptype(),mRparams);
	
		}
	/**
	 * Decodes the tier's bundled picture. Tiers "1", "2" and "3" show it as an image, while any
	 * other tier shows only the text view, pushed down by half the picture height minus 3
	 * (frameheight 300 gives a top padding of 147). Each branch adds the picture child only if it
	 * has not been created yet, and a null tier adds nothing.
	 */
	private void setDefaultOneImage(ViewFlipper mview,String vipType,LinearLayout.LayoutParams mRparams){
		if(vipType!=null){
			if(vipType.equals("1")){
				Bitmap mBitmap=BitmapFactory.decodeResource(getResources(),
						R.drawable.hjvip_top);
				if(mBitmap!=null){
					Bitmap mCurrentBitmap=ImageUtil.getBitmap(mBitmap, window_width);
				if(mCurrentBitmap!=null){
						frameheight=mCurrentBitmap.getHeight();
						if(mTitleImage==null){
							stratImage();
			    					    		
			    		mTextImage.setVisibility(View.GONE);
			    		mTitleImage.setVisibility(View.VISIBLE);	
			    		mTitleImage.setImageBitmap(mCurrentBitmap);				    		
			    		mview.addView(mLinerImage,mRparams);
					}
				}}
			}else if(vipType.equals("2")){				
				Bitmap mBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.byvip_top);
				if(mBitmap!=null){
					Bitmap mCurrentBitmap=ImageUtil.getBitmap(mBitmap, window_width);
				if(mCurrentBitmap!=null){
						frameheight=mCurrentBitmap.getHeight();
						if(mTitleImage==null){
							stratImage();
			    					    		
			    		mTextImage.setVisibility(View.GONE);
			    		mTitleImage.setVisibility(View.VISIBLE);	
			    		mTitleImage.setImageBitmap(mCurrentBitmap);	
			    		mview.addView(mLinerImage,mRparams);
					}
				}}
			}else if(vipType.equals("3")){
				Bitmap mBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.lzvip_top);
				if(mBitmap!=null){
					Bitmap  mCurrentBitmap=ImageUtil.getBitmap(mBitmap, window_width);
				if(mCurrentBitmap!=null){
						frameheight=mCurrentBitmap.getHeight();
						if(mTitleImage==null){
							stratImage();
							mTextImage.setVisibility(View.GONE);
							mTitleImage.setVisibility(View.VISIBLE);
							mTitleImage.setImageBitmap(mCurrentBitmap);
			    		mview.addView(mLinerImage,mRparams);
					}
				}}
			}else{
				Bitmap mBitmap=BitmapFactory.decodeResource(getResources(),
						R.drawable.hjvip_top);
				if(mBitmap!=null){
					Bitmap   mCurrentBitmap=ImageUtil.getBitmap(mBitmap, window_width);
				if(mCurrentBitmap!=null){
						frameheight=mCurrentBitmap.getHeight();
						if(mLinerImage==null){						
							stratImage();
			    		
			    		mTextImage.setVisibility(View.VISIBLE);
			    		mTitleImage.setVisibility(View.GONE);	
			    		mLinerImage.setPadding(0, frameheight/2-3, 0, 0);
			    		mview.addView(mLinerImage,mRparams);
					}
				}}
			}
		}
	}

	/**
	 * Inflates the picture child and caches its text and image views; it must run before
	 * mTextImage or mTitleImage is used.
	 */
	private void stratImage() {
		mLinerImage=(LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.localmembersmore_head_image,
	            null);
		mTextImage=(TextView)mLinerImage.findViewById(R.id.textView_title);
		mTitleImage=(ImageView)mLinerImage.findViewById(R.id.image_title);
		
	}
	/**
	 * Toggles between the two flipper children with mirrored slide animations and updates the
	 * arrow icon and label text. Expanding lets fl_members wrap the text panel; collapsing
	 * restores frameheight so only the picture's height shows.
	 */
	private void setOnclickAnimation(){
		if(!isdisplay){
			image_up_down.setBackgroundResource(R.drawable.up);
			textView.setText("收起详细特权");
			flipperHead.setInAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.members_push_right_in));
			flipperHead.setOutAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.members_push_left_out));
			flipperHead.showNext();
		    LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			fl_members.setLayoutParams(mRparams);
			isdisplay=true;
		}else{
			
			image_up_down.setBackgroundResource(R.drawable.down);
			textView.setText("查看详细特权");
			flipperHead.setInAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.members_push_left_in));
			flipperHead.setOutAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.members_push_right_out));
			flipperHead.showPrevious();
			LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mRparams.height=frameheight;
			fl_members.setLayoutParams(mRparams);
			isdisplay=false;
		}
		
	}
	
	/**
	 * Message 1 reruns the first-picture setup and message 2 the second, both with null params;
	 * any other value only logs.
	 */
	private Handler  mhanHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
			case 1:
				CustomLog.i("flipper.getChildCount()== setHeadOneImage");
				if(flipperHead!=null&&My_Data!=null){
					setHeadOneImage(flipperHead,My_Data,null);
				}
				
				
				break;
			case 2:
				CustomLog.i("flipper.getChildCount()== setHeadTwoImage");
				if(flipperHead!=null&&My_Data!=null){
					setHeadTwoImage(flipperHead,My_Data,null);
				}
				
				break;
			}
			CustomLog.i("mTitleImage.setImageResource handleMessage");
		}
		
	};
	/**
	 * The "type" extra chooses the message: text containing "_pic1" gives 1, "_pic2" gives 2, and
	 * anything else leaves what at 0, which the handler ignores. Nothing is sent while no tier
	 * item is loaded.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null&& action.equals("com.belnotec.ation.mebers_update")) {
				if(My_Data!=null){
					CustomLog.i("mTitleImage.setImageResource BroadcastReceiver");
					String getAck=intent.getStringExtra("type");
					Message mm=new Message();
					if(getAck!=null&&getAck.contains("_pic1")){
						mm.what=1;
					}else if(getAck!=null&&getAck.contains("_pic2")){
						mm.what=2;
					}
					
					mhanHandler.sendMessage(mm);
					
				}
				}
				
			}
	};
	
	/**
	 * 在线购买会员
	 */

	public class LocalMembersMoreAdapter extends BaseAdapter {
		/**
		 * Kept in the row's tag, so recycled rows skip findViewById.
		 */
		private class Holder {
			public TextView membersMore_name = null;
			public TextView membersMore_des = null;
			public Button button_buy = null;
		}
		private LayoutInflater mInflater = null;
		private ArrayList<ProductsItems> m_more = null;
		public LocalMembersMoreAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			m_more = new ArrayList<ProductsItems>();
		}

		/**
		 * Copies the given list's contents into the adapter's own list, replacing any earlier
		 * rows.
		 */
		public void setEernMoneyList(ArrayList<ProductsItems> more) {
			m_more.clear();
			m_more.addAll(more);
		}

		@Override
		public int getCount() {
			return m_more.size();
		}

		@Override
		public Object getItem(int position) {
			return m_more.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ProductsItems item = m_more.get(position);
			Holder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.localmembersmore_online,
						null);
				holder = new Holder();
				holder.membersMore_name = (TextView) convertView.findViewById(R.id.membersmore_name);
				holder.membersMore_des  = (TextView) convertView.findViewById(R.id.membersmore_des);
				holder.button_buy = (Button)       convertView.findViewById(R.id.button_buy);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}	
			// Visibility is set in both branches because a recycled row may still carry the state
			// of an earlier item.
			if(item.getPrice()!=null&&item.getPrice().length()>0){
				holder.membersMore_name.setText(item.getPrice());	
			holder.membersMore_name.setVisibility(View.VISIBLE);
			}else {
			holder.membersMore_name.setVisibility(View.GONE);
			}
			if(item.getDiscount()!=null&&item.getDiscount().length()>0){
				holder.membersMore_des.setText(item.getDiscount());
			holder.membersMore_des.setVisibility(View.VISIBLE);
			}else {
				holder.membersMore_des.setVisibility(View.GONE);
			}		    
			// The listener is replaced on each bind, so it always captures the item now shown in
			// this row.
			holder.button_buy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {		
					// Nothing happens when the offer has no price_num.
					if(item.getPrice_Num()!=null&&item.getPrice_Num().length()>0){
					Intent intent = new Intent(LocalMembersMoreActivity.this,
							RechargesActivity.class);
					intent.putExtra("recharge_type", 1);
					intent.putExtra("spackageMnoey", item.getPrice_Num());
					intent.putExtra("members_type", item.getRecharge_desc());
					// Both the tier and the price number must be non-empty, or a toast is shown
					// instead of opening the recharge screen; the array carries "1", the tier and
					// the price number.
					if( My_Data.getViptype()!=null && item.getPrice_Num()!=null &&
							!My_Data.getViptype().equals("") && !item.getPrice_Num().equals("")){
				    	intent.putExtra("recharges_info", new String[]{"1",My_Data.getViptype(),item.getPrice_Num()});
				    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    	LocalMembersMoreActivity.this.startActivity(intent);
					}else{
						mToast.show("充值参数为空", 0);
							}		
					}					
				}
			});
			convertView.setClickable(false);
			return convertView;
		}
	}
}
