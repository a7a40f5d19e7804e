/*
 * Feeds a grid of expression icons: each entry of m_image is a key that ExpressionUtil's map turns
 * into a drawable resource id, except "del", which shows a delete icon. Tapping an icon sends a
 * Message with the key to the caller's Handler under the given what code; tapping "del" sends a
 * delete key press to mEditText.
 */
package com.belnotec.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnotec.R;
import com.belnotec.util.ExpressionUtil;

import java.util.ArrayList;

public class ImageAdapter  extends BaseAdapter
{
	public static final String TAG = "ImageAdapter" ;

	private LayoutInflater mInflater = null;
	private ArrayList<String> m_image = null; 
	private Handler mHander ;
	/**
	 * The what code stamped on every Message, so the receiving Handler can tell these taps from
	 * its other messages.
	 */
	private int what;
	private EditText mEditText;
	public ImageAdapter(Context mContext,ArrayList<String> image,Handler callback,int myWhat,EditText editText)
	{
		mInflater = LayoutInflater.from(mContext); 
		m_image = image;
        mHander = callback;
        what = myWhat;
        mEditText = editText;
	}

	public int getCount()
	{
		// A null list gives an empty grid.
		return  ( m_image != null ? m_image.size() : 0 );
		
	}

	public Object getItem(int position)
	{
		
		return m_image.get(position);
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		int icno;
		String str = "del";
		if(str.equals(m_image.get(position))){
			icno = R.drawable.face_delete;
		} else{
        // The map value is turned into a string and parsed as an int resource id; a key missing
        // from the map throws.
        icno = Integer.parseInt(ExpressionUtil.getInstance().getMapImage().get(m_image.get(position)).toString());
		}
		Holder holder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.grid_item_face, null);
			holder = new Holder();
			holder.image_ico = (ImageView)convertView.findViewById(R.id.iv_face);
			holder.iv_face_layout = (LinearLayout)convertView.findViewById(R.id.iv_face_layout);

			convertView.setTag(holder);
		} 
		else
		{
			holder = (Holder)convertView.getTag();
		}

		final String con= m_image.get(position);
		// The listener is set again on each bind because a recycled cell may have held a different
		// key.
		holder.iv_face_layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if("del".equals(con)){//删除
						keyPressed(KeyEvent.KEYCODE_DEL);
					}else{//插入
						Message msg = new Message();
						msg.what = what;
						msg.obj = con;
						ImageAdapter.this.mHander.sendMessage(msg);
					}
				}
			});
		holder.image_ico.setImageResource(icno);
		return convertView;
	}

	/**
	 * 发送按键更改文字
	 * @param keyCode
	 */
	private void keyPressed(int keyCode)
	{
		// Only ACTION_DOWN is sent, straight to the EditText's onKeyDown, acting like one press of
		// the delete key.
		KeyEvent event=new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mEditText.onKeyDown(keyCode, event);

	}
	
	private class Holder
	{
		public ImageView  image_ico = null;
		public LinearLayout iv_face_layout = null;
	}

}
