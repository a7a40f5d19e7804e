/*
 * Shows the signed-in user's name card for editing. It loads the card first from the local
 * Contacts provider and then from the server, and saves edits both locally and by posting them to
 * the server. Most work goes through mHandler: background threads and tasks call sendMessage with
 * an int code, and handleMessage either opens the progress dialog or calls dismissProgressDialog,
 * which closes it and then runs that code's step, such as filling fields, showing a toast or
 * finishing. A new head image arrives through onActivityResult after camera or gallery and
 * cropping, or through a broadcast; it is stored at mPictureLocal and uploaded. The field snapshot
 * in buffer, reset after each load or save, is compared with the live form on Back to decide
 * whether to ask about unsaved changes.
 */
package com.belnotec.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.db.Contacts;
import com.belnotec.modles.MyNameCadr;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.tools.HttpTools;
import com.belnotec.tools.MD5;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.CustomLog;
import com.belnotec.util.ImageUtil;
import com.belnotec.util.NameCardSetUtil;
import com.belnotec.util.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看，编辑用户详情的页面
 *
 */
public class AboutYXDetailActivity extends BaseActivity
{
    /**
     * 主页面
     */
    TextView mSigntext, mCompanyEdit, contact_userid;
    EditText mNameEdit,  mEmailEdit, mJobEdit, mSchoolEdit;
    /**
     * 头像
     */
    ImageView mEditHeadView;
    /**
     * 保存资料按钮
     */
    Button mSaveButton;
    /**
     * 生日设置
     */
    FrameLayout mBirthdayLayout;
    TextView mBirthdayView;
    /**
     * 性别设置
     */
    RadioGroup mGenderRadioGroup;
    FrameLayout mGenderLayout;
    TextView mGenderView;
    RadioButton mManRadioButt, mWomanRadioButton;
    /**
     * 地点选择
     */
    LinearLayout mLocationLayout;
    TextView mLocationView;
    /**
     * 电话号码
     */
    TextView mPhoneView;
    /**
     * 职业
     */
    LinearLayout mJobLayout;
    /**
     * 学校
     */
    LinearLayout mSchoolLayout;
    /**
     * 公司
     */
    LinearLayout mCompanyLayout;
    /**
     * 邮箱
     */
    LinearLayout mEmailLayout;
    /**
     * 签名
     */
    FrameLayout mSignLayout;
    /**
     * Year, zero-based month and day for the birthday picker; setupControlers seeds them with
     * today's date and the date listener overwrites them.
     */
    int mYear, mMonth, mDay;
    /**
     * 数据加载时对话框
     */
    ProgressDialog mProgressDialog;
    CustomToast mToast;
    /**
     * 当前用户
     */
    UserData mAboutUserInfo = null;
    /**
     * 当前用户的名片
     */
    MyNameCadr mNameCard = new MyNameCadr();
    /**
     * Id passed to showDialog and onCreateDialog for the birthday DatePickerDialog.
     */
    private static final int DIALOG_SET_BIRTHDAY = 0;

    /**
     * Gender index chosen in selectGenderChoice: 0 for man, 1 for woman, -1 when none has been
     * picked.
     */
    int currentGender = -1;
    
    /**
     * 上传成功之后，返回网络图片URL
     */
    String 	mPictureWapUrl = "";
    /**
     * Path of the local head image file, set by the crop result or by the head broadcast and read
     * by saveLocalNameCard and uploadUserHeader; an empty string means no new image, which
     * saveLocalNameCard checks before replacing photo_location on an existing row.
     */
    String 	mPictureLocal   = "";
    /**
     * 上下文对象
     */
    Context mContext = AboutYXDetailActivity.this;
    /**
     * 读取用户数据成功
     */
    private final static int MSG_LOADING_CONTACT_DETAIL_SUCCEED = 5;
    /**
     * 读取用户数据失败
     */
    private final static int MSG_LOADING_CONTACT_DETAIL_FAILED = 4;
   
   /**
    * 请求码
    */
    /**相取照片*/
    public static final int REQUESTCODE_TAKE_A_PICTURE = 5;
    /**相册照片*/
    public static final int REQUESTCODE_GALLERY  = 2;
    /**得到剪切照片*/
    public static final int REQUEST_CODE_SHOW_IMAGE = 3;
    /**
     * Request code for ChoiceProvinceActivity, distinct from the image request codes 2, 3 and 5 so
     * onActivityResult can tell the results apart.
     */
    private static final int REQUEST_CODE_CHOICE_PROVINCE = 4;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Compared with resultCode in onActivityResult; it has the same value 0 as
     * Activity.RESULT_CANCELED, so a cancelled child activity is ignored.
     */
    public static final int NONE = 0;
    /**
     * 保存个人资料的消息
     */
    private final static int MSG_SAVING_USER_DETAIL = 0;
    /**
     * Posted once a server reply has been handled; the handler then reads mSucceedSaved to pick
     * the success or failure toast.
     */
    private final static int MSG_SAVING_USER_DETAIL_TOAST = 1;
    /**
     * 保存失败
     */
    private final static int MSG_SAVING_USER_DETAIL_FAILED = 2;
    /**
     * 上传图片消息
     */
    private final static int MSG_UPLOADING_USER_HEADER = 6;
    /**
     * 上传图片成功消息
     */
    private final static int MSG_UPLOADING_USER_HEADER_COMPLETION = 7;
    /**
     * 保存成功
     */
    private final static int MSG_SAVING_USER_DETAIL_SUCCESS = 8;
    /**
     * Posted when the head upload gets no success reply; the handler sets head_upload to 1 in the
     * local row.
     */
    private final static int MSG_UPLOADING_USER_HEADER_FAILED = 9;
    /**
     * Posted when the device is offline and the head upload is skipped; its handler branch only
     * closes the dialog.
     */
    private final static int MSG_UPLOADING_USER_HEADER_BD_SUCCESS = 10;
    
    
    /**
     * Snapshot of the nine card fields as last loaded or saved, concatenated in a fixed order;
     * onKeyDown compares it with buffer1 to detect edits.
     */
    private StringBuffer buffer = new StringBuffer("");
    /**
     * Snapshot of the live form in the same field order as buffer, rebuilt on each key press.
     */
    private StringBuffer buffer1 = new StringBuffer("");
    /**
     * 是否成功保存个人资料
     */
    boolean mSucceedSaved = false;
    
    
    
    /**
     * Server timestamp from the last successful save, also stored under lastupdate in the
     * PrefsFileAboutBB preferences.
     */
    private String lastupdate;
    String md5pic;
    /**
     * Builds the form, registers the head broadcast receiver, then starts loading the card.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.contact_detail);
        // The id of this shared UserData instance keys every Contacts row this screen reads or
        // writes.
        mAboutUserInfo = UserData.getInstance();
        mToast = new CustomToast(this.mContext);
        File picturePath = new File(ImageUtil
				.getSd(AboutYXDetailActivity.this));
		md5pic = MD5.getMD5(picturePath);
		// Head image responses broadcast under this action reach mReceiveUserHeaderReceiver, which
		// updates mPictureLocal and the image view; it is registered before any result can arrive
		// and unregistered in onDestroy.
		BroadcastUtil.registerInternal(this, mReceiveUserHeaderReceiver, new IntentFilter("com.belnotec.getfile_response"));
    	setupControlers();
    	// Posting this code starts the initial load: its handler branch fills the form from the
    	// local Contacts row and then starts GetUserDetailAsyncTask for the server copy. It is
    	// posted after setupControlers, so all views are already bound.
    	sendMessage(MSG_LOADING_CONTACT_DETAIL_FAILED);
        
    }
    /**
     * Binds every view and its click handler; fields left empty here are filled later by the load
     * messages.
     */
    private void setupControlers()
    {
    	TextView title_name = (TextView) findViewById(R.id.sys_title_txt);
    	title_name.setText("我的名片");
		findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!isFinishing()) {
					finish();
				}
			}
		});
    	mEditHeadView = (ImageView) this.findViewById(R.id.userHeadButton);
    	mEditHeadView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageUtil.selectSingleChoice(AboutYXDetailActivity.this);
				
			}
		});
		mNameEdit = (EditText)this.findViewById(R.id.nameEditText);
		mGenderLayout = (FrameLayout)this.findViewById(R.id.nameLinearLayout_gender);
		mGenderView = (TextView)this.findViewById(R.id.genderView);
		// When this runs from onCreate, currentGender still holds its initial -1, so the default
		// branch applies and the label keeps its layout text until data loads.
		switch (currentGender) {
		case 0:
			mGenderView.setText(getString(R.string.gender_man));
			break;
		case 1:
			mGenderView.setText(getString(R.string.gender_woman));
			break;
		default:
			break;
		};
		mGenderLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				selectGenderChoice();
			}
		});
		mSignLayout = (FrameLayout) this.findViewById(R.id.nameLinearLayout_sign);
		mSigntext = (TextView) this.findViewById(R.id.signEditText);
		mSignLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NameCardSetUtil.showInputSingDialog(AboutYXDetailActivity.this,false,mSigntext.getText().toString(),mSigntext);
			}
		});
		mPhoneView = (TextView)this.findViewById(R.id.phoneView);
		String oldaccountString = mAboutUserInfo.getPhoneNum();
		// Falls back to the user id when the phone number is null or empty.
		mPhoneView.setText("".equals(oldaccountString) || oldaccountString == null?mAboutUserInfo.getId():oldaccountString);
		contact_userid = (TextView) this.findViewById(R.id.contact_userid);
		contact_userid.setText(mAboutUserInfo.getId());
		mEmailLayout = (LinearLayout)this.findViewById(R.id.emailLinearLayout);
		mEmailEdit = (EditText)this.findViewById(R.id.emailEditText);
		
		// The birthday picker opens on today's date until the user picks one; loading a birthday
		// into the text view does not reseed these fields.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mBirthdayLayout = (FrameLayout)this.findViewById(R.id.nameLinearLayout_birthday);
		mBirthdayView = (TextView)this.findViewById(R.id.birthdayView);
		mBirthdayLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The Activity creates this dialog once through onCreateDialog and reuses it on
				// later showDialog calls.
				showDialog(DIALOG_SET_BIRTHDAY);
			}
		});
		mCompanyLayout = (LinearLayout)this.findViewById(R.id.companyLinearLayout);
		mCompanyEdit = (TextView)this.findViewById(R.id.companyEditText);
		mJobLayout = (LinearLayout)this.findViewById(R.id.jobLinearLayout);
		mJobEdit = (EditText)this.findViewById(R.id.jobEditText);
		
		mSchoolLayout = (LinearLayout)this.findViewById(R.id.schoolLinearLayout);
		mSchoolEdit = (EditText)this.findViewById(R.id.schoolEditText);
		mLocationLayout = (LinearLayout)this.findViewById(R.id.locationLinearLayout);
		mLocationView = (TextView)this.findViewById(R.id.locationView);
		mLocationView.setOnClickListener(new OnClickListener()
       {
           @Override
           public void onClick(View arg0)
           {
               Intent intent = new Intent(AboutYXDetailActivity.this,ChoiceProvinceActivity.class);
               // ChoiceProvinceActivity returns province and city extras, which onActivityResult
               // joins as province--city.
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivityForResult(intent, REQUEST_CODE_CHOICE_PROVINCE);
           }
       });
		mSaveButton = (Button)this.findViewById(R.id.saveInfoButton);
		mSaveButton.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public void onClick(View v)
            {
                saveUserDetail();
            }
        });
		// The VIP badge is shown only for gold VIP users.
		findViewById(R.id.user_info_vip).setVisibility(UserData.getInstance().isGoldVip() ? View.VISIBLE :View.GONE);
    }
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(mReceiveUserHeaderReceiver);
    }
    /**
     * 保存用户资料
     */
    protected void saveUserDetail()
    {
        // Runs on a new thread because it queries the Contacts provider and may post to the
        // server; UI feedback goes back through sendMessage.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
            	// Posted first so the handler opens the processing dialog before the slow work
            	// starts.
            	sendMessage(MSG_SAVING_USER_DETAIL);
                MyNameCadr nameCard = new MyNameCadr();
                nameCard.setId(mAboutUserInfo.getId());
                nameCard.setName(mNameEdit.getText().toString().trim());
                nameCard.setGender(mGenderView.getText().toString().trim());
                nameCard.setSignature(mSigntext.getText().toString().trim());
                nameCard.setMobileNumber(mAboutUserInfo.getPhoneNum());
                nameCard.setEmail(mEmailEdit.getText().toString().trim());
                nameCard.setBirthday(mBirthdayView.getText().toString());
                nameCard.setCompany(mCompanyEdit.getText().toString().trim());
                nameCard.setProfession(mJobEdit.getText().toString().trim());
                nameCard.setSchool(mSchoolEdit.getText().toString().trim());
                nameCard.setLocation(mLocationView.getText().toString());
                // Resets the baseline snapshot to the values being saved, so a later Back press
                // compares against them and sees no edit.
                buffer = new StringBuffer("");
                buffer.append(nameCard.getSchool()).append(nameCard.getEmail()).append(nameCard.getName()).append(nameCard.getProfession()).append(nameCard.getCompany()).append(nameCard.getSignature())
                .append(nameCard.getLocation()).append(nameCard.getBirthday()).append(nameCard.getGender());
                String province = null;
                String city = null;
                // Splits the location text built by onActivityResult. Example: "Hubei--Wuhan"
                // gives province Hubei and city Wuhan; "Hubei" alone gives province Hubei and
                // leaves city null, which is sent as an empty string.
                if(!"".equals(nameCard.getLocation()) && nameCard.getLocation() != null)
                {
                   String[] locationArray = nameCard.getLocation().split("--");
                   if(locationArray.length == 1)
                   {
                       CustomLog.e("AboutYXDetailActivity", "locationArray[0]:" + locationArray[0]);
                       province = locationArray[0];
                   }
                   else if(locationArray.length >= 2)
                   {
                       CustomLog.e("AboutYXDetailActivity", "locationArray[0]:" + locationArray[0] + ",locationArray[1]:" + locationArray[1]);
                       province = locationArray[0];
                       city = locationArray[1];
                   }
                }
                
               
                // Writes the card to the local provider before any network call, with result 1, so
                // a new row is flagged whether_upload 1 until the server confirms.
                saveLocalNameCard(mContext, nameCard, mPictureLocal, nameCard.getId(), 1);
                 // Offline, the local copy is the only save and the screen reports success at
                 // once.
                 if(!NetUtil.checkNet(mContext)) {
                	 sendMessage(MSG_SAVING_USER_DETAIL_SUCCESS);
                 } else {
                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("name", nameCard.getName());
                    jsonObject.put("sex", nameCard.getGender());
                    jsonObject.put("signature", nameCard.getSignature());
                    jsonObject.put("mobileNumber", nameCard.getMobileNumber());
                    jsonObject.put("email", nameCard.getEmail());
                    jsonObject.put("birthday", nameCard.getBirthday());
                    jsonObject.put("company", nameCard.getCompany());
                    jsonObject.put("profession", nameCard.getProfession());
                    jsonObject.put("school", nameCard.getSchool());
                    jsonObject.put("location", nameCard.getLocation());
                    jsonObject.put("province", (province == null?"":province));
                    jsonObject.put("city", (city == null?"":city));
                } catch(Exception e){}
                String info = null;
                try {
			        info = URLEncoder.encode(new String(jsonObject.toString().getBytes(), "UTF-8"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
			        e.printStackTrace();
		        }
                // The form body is act=update&info= followed by the URL-encoded JSON card.
                StringBuilder postData = new StringBuilder("act=update");
                postData.append("&info=").append(info);
                String data = new String(postData);
            	try {
                    data = new String(data.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            	if (NetUtil.checkNet(mContext)) {
               	 // Posts to the userProfile endpoint; a null result is treated as a failed save.
               	 JSONObject resultObject = HttpTools.doPostMethod(mContext, (Resource.CONTACT_MODULE_TEST_URL+"user/userProfile"), data, NetUtil.isWifi(mContext));
                 CustomLog.v("test aboutuser detail,resultObject:" + resultObject);
                 if(resultObject != null)
                 {
                     try
                     {
                         SharedPreferences preferences = getSharedPreferences(
            					"PrefsFileAboutBB", Context.MODE_PRIVATE);
                    	 SharedPreferences.Editor editor = preferences.edit();
                         int result = resultObject.getInt("result");
                         // Writes the card again with the server's result code, so a newly
                         // inserted row gets whether_upload 0 only when the result is 0.
                         saveLocalNameCard(mContext, nameCard, mPictureLocal, nameCard.getId(), result);
                         switch(result)
                         {
                             // Result 0 is success: the row's whether_upload is cleared and any
                             // lastupdate value from the reply is kept in the field and in
                             // preferences.
                             case 0:
                                 mSucceedSaved = true;
                                 UpOrHead("whether_upload", 0);
                                 if(resultObject.has("lastupdate"))
   		    					 {
                            		 lastupdate = resultObject.getString("lastupdate");
   		    						 editor.putString("lastupdate", lastupdate);
   		    					 }
                                 break;
                             default:
                            	 mSucceedSaved = false;
                             break;
                         }
                         editor.commit();
                         // Sent once the reply's result has been read and the preferences
                         // committed, whatever the result value.
                         sendBroadcast(new Intent("com.belnotec.setnamecard"));
                     }catch (Exception e) {}
                     // Posted even if reading the reply threw; in that case mSucceedSaved keeps
                     // its earlier value.
                     sendMessage(MSG_SAVING_USER_DETAIL_TOAST);
                 } else {
                	 // The handler branch for this message also sets whether_upload to 1 in the
                	 // local row.
                	 mSucceedSaved = false;
                	 sendMessage(MSG_SAVING_USER_DETAIL_FAILED);
                 }
                 }
                }
            }
        }).start();
    }
    /**
     * Inserts or updates the Contacts row for id with the card's fields, where result is the
     * server code and 0 means synced. Nothing is written when id is null or empty.
     */
    public void saveLocalNameCard(Context mContext, MyNameCadr nameCard, String Piclocal,String id, int result) {
    	String proj[] ={ "name", "gender", "birthday", "photo_location" };
    	boolean i = false;
    	Cursor c = null;
    	if(id != null&&id.length()>0){
    		try {
    			// Only checks whether a row for this user exists; the projected columns are not
    			// read.
    			c = mContext.getContentResolver().query(Contacts.CONTENT_URI, proj, "userid=?", new String[] {id}, null);
    			if (c != null && c.getCount() > 0) {
    				i = true;
				}
    		}finally{
    			if (c != null) c.close();
    		}
    		ContentValues values = new ContentValues();
    	    values.put("name", nameCard.getName());
    	    values.put("gender", nameCard.getGender());
    	    values.put("signature", nameCard.getSignature());
    	    values.put("userid", nameCard.getId());
    	    values.put("mobileNumber", nameCard.getMobileNumber());
    	    values.put("email", nameCard.getEmail());
    	    values.put("birthday", nameCard.getBirthday());
    	    values.put("company", nameCard.getCompany());
    	    values.put("profession", nameCard.getProfession());
    	    values.put("school", nameCard.getSchool());
    	    values.put("location", nameCard.getLocation());
    	    // For an existing row, photo_location is replaced only for a non-empty Piclocal, and
    	    // the upload flags are written only while offline, so an online save leaves them to
    	    // UpOrHead.
    	    if (i) {
    	    	if (!"".equals(Piclocal) && Piclocal != null) {
    	        values.put("photo_location", Piclocal);
    	        		if(!NetUtil.checkNet(mContext))
    	    		     values.put("head_upload", 1);
    			}
    	    	if(!NetUtil.checkNet(mContext))
    	        values.put("whether_upload", result==0?0:1);
    	    	mContext.getContentResolver().update(Contacts.CONTENT_URI, values, "userid=?", new String[]{nameCard.getId()});
    		}else {
    		// For a new row, photo_location is written even when Piclocal is empty, and
    		// whether_upload records whether the server accepted the card.
    		values.put("photo_location", Piclocal);
    		values.put("whether_upload", result==0?0:1);
    		// Offline, the head is flagged as still needing upload.
    		if(!NetUtil.checkNet(mContext))
    			values.put("head_upload", 1);
    		CustomLog.v("test aboutuser detail,mUserId:" + Piclocal);
    		mContext.getContentResolver().insert(Contacts.CONTENT_URI, values);
			}
    		if (c != null) c.close();
		}
	}
    
    /**
     * Stores the picked date and refreshes the birthday text.
     */
    private DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateBirthday();
        }
    };
    
    /**
     * Returns null for any id except DIALOG_SET_BIRTHDAY.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch(id)
        {
            case DIALOG_SET_BIRTHDAY:
                return new DatePickerDialog(mContext, mOnDateSetListener, mYear, mMonth, mDay);
            default :
                return null;
        }
    };
    
    /**
     * Formats the date as yyyy-MM-dd, turning the zero-based month into a one-based, zero-padded
     * one. Example: year 1990, month 2, day 5 gives 1990-03-05.
     */
    private void updateBirthday()
    {
        mNameCard.setBirthday(new String(new StringBuilder().append(mYear).append("-")
                .append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                .append((mDay < 10) ? "0" + mDay : mDay)));
        mBirthdayView.setText(mNameCard.getBirthday());
    }
    
    /**
     * Handles the province picker and the camera, gallery and crop steps of the head image flow;
     * camera and gallery both lead to ImageUtil.startPhotoZoom, whose result returns with
     * REQUEST_CODE_SHOW_IMAGE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// resultCode 0 is RESULT_CANCELED, so a cancelled picker, camera or crop changes nothing.
    	if(resultCode == NONE)
    		return;
    	
		if (requestCode == REQUEST_CODE_CHOICE_PROVINCE)
		{
            CustomLog.v("choice location,REQUEST_CODE_CHOICE_PROVINCE");
            CustomLog.v("choice location,resultCode:" + resultCode);
			if (resultCode == RESULT_OK)
			{
                CustomLog.v("choice location,resultCode,RESULT_OK");
				String city = data.getStringExtra("city");
				String province = data.getStringExtra("province");
                CustomLog.v("choice location,resultCode,RESULT_OK,city:" + city + ",province:" + province);
				// Joined with -- so saveUserDetail can split it back into province and city.
				StringBuilder locationInfo = new StringBuilder(province);
				locationInfo.append("--").append(city);
				String location = new String(locationInfo);
				mLocationView.setText(location);
			}
		}
		// 照相获取图片
		if (requestCode == REQUESTCODE_TAKE_A_PICTURE) {
			// The camera result is read from BB_temp.jpg in external storage rather than from
			// data, so this branch sits outside the data null check.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/BB_temp.jpg");
			ImageUtil.startPhotoZoom(this, Uri.fromFile(temp));
		}
		if (data != null) {
			// 读取相册缩放图片
			if (requestCode == REQUESTCODE_GALLERY) {
				ImageUtil.startPhotoZoom(this, data.getData());
			}
			// 处理结果
			if (requestCode == REQUEST_CODE_SHOW_IMAGE) {
				Bundle extras = data.getExtras();
				// Opens the uploading dialog; UploadUserHeaderOrWaAsyncTask closes it before
				// uploading or skipping.
				mHandler.sendEmptyMessage(MSG_UPLOADING_USER_HEADER);
				if (extras != null) {
					// The path from ImageUtil.createUserHeadFile for this user is kept in
					// mPictureLocal for the local save and the upload.
					mPictureLocal = ImageUtil.createUserHeadFile(this, mAboutUserInfo.getId());
					File file = new File(mPictureLocal);
					Bitmap photo = extras.getParcelable("data");
					if (photo != null) {
						try {
							FileOutputStream fout = new FileOutputStream(file);
							// Saves the cropped bitmap as JPEG at quality 75; a write failure is
							// only logged, and the upload task still starts.
							photo.compress(Bitmap.CompressFormat.JPEG, 75, fout);
							fout.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						mEditHeadView.setImageDrawable(ImageUtil.bitmapToDrawable(ImageUtil.toRoundCorner(photo, 12)));
						// Recycled once it has been written to the file and turned into the
						// rounded drawable.
						photo.recycle();
					} else {
						mEditHeadView.setImageDrawable(getResources().getDrawable(R.drawable.ic_head));
					}
					new UploadUserHeaderOrWaAsyncTask().execute();
				}
			}
			// The superclass only receives results that carry data.
			super.onActivityResult(requestCode, resultCode, data);
		}
    }
    /**
     * Uploads the file at mPictureLocal as a multipart part named msg and reports through the
     * handler; it blocks, so it is called from AsyncTask background threads. Nothing is posted
     * when the file does not exist.
     */
    public void uploadUserHeader()
    {
        final File imageFile = new File(mPictureLocal);
        if (imageFile.exists()) {
            StringBuilder url = new StringBuilder();
            url.append(Resource.CONTACT_MODULE_TEST_URL).append("user/userHead");
        	String mUploadFileUrl = url.toString();
            HashMap<String, ArrayList<File>> fileMap = new HashMap<String, ArrayList<File>>(1);
            ArrayList<File> fileList = new ArrayList<File>(1);
            fileList.add(imageFile);
            fileMap.put("msg", fileList);
            String result = HttpTools.postFile(mUploadFileUrl, fileMap, null, true);
            try {
            	if (result != null && result.length() > 0) {
                     JSONObject jsonObject = new JSONObject(result);
                     // Only a JSON reply with result 0 counts as success, and setResult(100) tells
                     // the caller the head changed; empty, non-zero or unparsable replies post the
                     // failure message.
                     if (jsonObject != null && jsonObject.has("result") && jsonObject.getInt("result") == 0) {
                         sendMessage(MSG_UPLOADING_USER_HEADER_COMPLETION);
                         setResult(100);
                         return;
                     }
            	}
                 sendMessage(MSG_UPLOADING_USER_HEADER_FAILED);
            } catch (JSONException e) {
				e.printStackTrace();
				sendMessage(MSG_UPLOADING_USER_HEADER_FAILED);
			}
        }
    }
    
    
    /**
     * 发送消息给Handler
     * @param message
     */
    private void sendMessage(int message) {
    	// Obtains the message first, then drops any queued message with the same code, so at most
    	// one message of each code is pending. Callers on any thread are handled on the thread
    	// where mHandler was created, the main one.
    	Message msg = mHandler.obtainMessage(message);
		mHandler.removeMessages(message);
		mHandler.sendMessage(msg);
    }
    
    /**
     * 显示对话框
     * @param message
     */
    private void showProgressDialog(int message){
    	// Creates a new cancelable indeterminate dialog on each call and keeps only the latest in
    	// mProgressDialog; the text depends on whether a save or a head upload is running.
    	mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
    	switch (message) {
		case MSG_SAVING_USER_DETAIL:
			mProgressDialog.setMessage(getString(R.string.processing_request));
			break;
		case MSG_UPLOADING_USER_HEADER:
			mProgressDialog.setMessage(getString(R.string.uploading_user_header));
			break;
		}
    	mProgressDialog.show();
    }
    
    /**
     * 取消对话框
     * @param message
     */
    private void dismissProgressDialog(int message){
    	// Closes the progress dialog and then runs the step for the given code; only handleMessage
    	// calls this, so it runs on the main thread.
    	if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
    	switch (message) {
		case MSG_SAVING_USER_DETAIL_TOAST:
			if(mSucceedSaved){
				mToast.show(getString(R.string.succeed_save_contact_detail), 0);
				// A confirmed save closes the screen; a rejected one keeps it open for another
				// try.
				finish();
			}else{
				mToast.show(getString(R.string.failed_save_contact_detail), 0);
			}
			break;
		case MSG_SAVING_USER_DETAIL_FAILED:
			UpOrHead("whether_upload", 1);
	        mToast.show(getString(R.string.failed_save_contact_detail), 0);
			break;
		case MSG_SAVING_USER_DETAIL_SUCCESS:
	        mToast.show(getString(R.string.succeed_save_contact_detail), 0);
	        finish();
			break;
		case MSG_LOADING_CONTACT_DETAIL_FAILED:
			// Without a user id there is no local row to load, so neither the form fill nor the
			// server fetch is started.
			if (mAboutUserInfo.getId() == null) {
        		return;
			}
        	buffer = new StringBuffer("");
            // Fills the form from the local Contacts row and takes it as the baseline snapshot;
            // the server copy later replaces both if it loads.
            MyNameCadr nameCard = Contacts.getMyNameCard(this, mAboutUserInfo);
            if (nameCard != null) {
                buffer.append(nameCard.getSchool()).append(nameCard.getEmail()).append(nameCard.getName()).append(nameCard.getProfession()).append(nameCard.getCompany()).append(nameCard.getSignature())
                .append(nameCard.getLocation()).append(nameCard.getBirthday()).append(nameCard.getGender());
                mNameEdit.setText(nameCard.getName());
            	mNameEdit.setSelection(mNameEdit.length());
                mSchoolEdit.setText(nameCard.getSchool());
                mEmailEdit.setText(nameCard.getEmail());
                mJobEdit.setText(nameCard.getProfession());
                mCompanyEdit.setText(nameCard.getCompany());
                mSigntext.setText(nameCard.getSignature());
                mBirthdayView.setText(nameCard.getBirthday());
                mLocationView.setText(nameCard.getLocation());
                mGenderView.setText(nameCard.getGender());
            }
            
          //读取头像
    		Bitmap bitmap = ImageUtil.drawableToBitmap(AboutYXDetailActivity.this, ImageUtil.getSd(AboutYXDetailActivity.this));
    		if (bitmap != null) {
    			mEditHeadView.setImageDrawable(ImageUtil.bitmapToDrawable(ImageUtil.toRoundCorner(bitmap, 12)));
    			bitmap.recycle();
    		} else {
    			mEditHeadView.setImageDrawable(getResources().getDrawable(R.drawable.ic_head));
    		}
    		// Started after the local fill so the server copy overwrites it when it arrives.
    		new GetUserDetailAsyncTask().execute();
			break;
		case MSG_LOADING_CONTACT_DETAIL_SUCCEED:
			mNameEdit.setText(mNameCard.getName());
        	mNameEdit.setSelection(mNameEdit.length());
            mSchoolEdit.setText(mNameCard.getSchool());
            mEmailEdit.setText(mNameCard.getEmail());
            mJobEdit.setText(mNameCard.getProfession());
            mCompanyEdit.setText(mNameCard.getCompany());
            mSigntext.setText(mNameCard.getSignature());
            mBirthdayView.setText(mNameCard.getBirthday());
            mLocationView.setText(mNameCard.getLocation());
            mGenderView.setText(mNameCard.getGender());
            // Resets the baseline to the server values just shown, so Back sees no edit until the
            // user changes a field.
            buffer = new StringBuffer("");
            //将个人数据存入buffer，判断是否修改。
          buffer.append(mNameCard.getSchool()).append(mNameCard.getEmail()).append(mNameCard.getName()).append(mNameCard.getProfession()).append(mNameCard.getCompany()).append(mNameCard.getSignature())
            .append(mNameCard.getLocation()).append(mNameCard.getBirthday()).append(mNameCard.getGender());
            break;
		case MSG_UPLOADING_USER_HEADER_COMPLETION:
			// Clears head_upload in the local row after the server accepted the image.
			UpOrHead("head_upload", 0);
			mToast.show("上传头像成功", 0);
			break;
		case MSG_UPLOADING_USER_HEADER_BD_SUCCESS:
			break;
		case MSG_UPLOADING_USER_HEADER_FAILED:
			UpOrHead("head_upload", 1);
			mToast.show("上传头像失败", 0);
			break;
		}
    }

    /**
     * Created on the main thread, so every message is handled there: codes 0 and 6 open the
     * progress dialog, and each other listed code closes it and runs its step.
     */
    Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SAVING_USER_DETAIL:
			case MSG_UPLOADING_USER_HEADER:
				showProgressDialog(msg.what);
				break;
			case MSG_SAVING_USER_DETAIL_TOAST:
			case MSG_SAVING_USER_DETAIL_FAILED:
			case MSG_SAVING_USER_DETAIL_SUCCESS:
			case MSG_LOADING_CONTACT_DETAIL_SUCCEED:
			case MSG_LOADING_CONTACT_DETAIL_FAILED:
			case MSG_UPLOADING_USER_HEADER_COMPLETION:
			case MSG_UPLOADING_USER_HEADER_FAILED:
			case MSG_UPLOADING_USER_HEADER_BD_SUCCESS:
				dismissProgressDialog(msg.what);
				break;
			default:
				break;
			}
		}
    	
    };
    
    /**
     * 自定义类型异步加载用户详情数据
     */
    class GetUserDetailAsyncTask extends AsyncTask<Void, Void, Void>{

		/**
		 * Fetches the card through NameCardSetUtil.getUserDetail in the background into mNameCard;
		 * only a card whose isOK returns true is shown, otherwise the locally loaded values stay
		 * on screen.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			mNameCard = NameCardSetUtil.getUserDetail(mContext);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mNameCard.isOK()) {
				sendMessage(MSG_LOADING_CONTACT_DETAIL_SUCCEED);
			}
		}
    }
    
    
    /**
     * 自定义类型异步上传头像
     */
    class UploadUserHeaderAsyncTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Runs uploadUserHeader in the background without checking the network first.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			uploadUserHeader();
			return null;
		}
    }

    
  class UploadUserHeaderOrWaAsyncTask extends AsyncTask<Void, Void, Void>{

		/**
		 * Started after a crop: uploads the head when online, otherwise posts
		 * MSG_UPLOADING_USER_HEADER_BD_SUCCESS so the handler just closes the dialog.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (NetUtil.checkNet(mContext)) {
				uploadUserHeader();
			} else {
				sendMessage(MSG_UPLOADING_USER_HEADER_BD_SUCCESS);
			}
			return null;
		}
		
	}
    /**
     * Back with unsaved edits asks whether to save, Back without edits finishes at once, and other
     * keys go to the superclass. The snapshot holds the same nine fields in the same order as
     * buffer; the photo path is not appended, so a new head image alone does not count as an edit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean mEdit = true;
    	MyNameCadr nameCard = new MyNameCadr();
        nameCard.setId(mAboutUserInfo.getId());
        nameCard.setName(mNameEdit.getText().toString().trim());
        nameCard.setGender(mGenderView.getText().toString().trim());
        nameCard.setSignature(mSigntext.getText().toString().trim());
        nameCard.setMobileNumber(mAboutUserInfo.getPhoneNum());
        nameCard.setEmail(mEmailEdit.getText().toString().trim());
        nameCard.setBirthday(mBirthdayView.getText().toString());
        nameCard.setCompany(mCompanyEdit.getText().toString().trim());
        nameCard.setProfession(mJobEdit.getText().toString().trim());
        nameCard.setSchool(mSchoolEdit.getText().toString().trim());
        nameCard.setLocation(mLocationView.getText().toString());
        nameCard.setPhoto_location(mPictureLocal);
        buffer1 = new StringBuffer("");
        buffer1.append(nameCard.getSchool()).append(nameCard.getEmail()).append(nameCard.getName()).append(nameCard.getProfession()).append(nameCard.getCompany()).append(nameCard.getSignature())
        .append(nameCard.getLocation()).append(nameCard.getBirthday()).append(nameCard.getGender());
        //如果修改前与修改后所有数据都未修改，则直接退出，反之提示是否保存
        if(buffer.toString().equals(buffer1.toString())){
        	mEdit= false;
        }
    	if (keyCode == KeyEvent.KEYCODE_BACK && mEdit) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle("提示");
    		builder.setMessage("是否保存当前修改?");
    		builder.setNeutralButton("确定",
					new android.content.DialogInterface.OnClickListener() {
    					@Override
						public void onClick(DialogInterface dialog, int which) {
    						// The neutral button saves the form only to the local database through
    						// NameCardSetUtil.saveLocalToDB, without a server post, then finishes.
    						NameCardSetUtil.saveLocalToDB(mContext, nameCard, false);
    						sendMessage(MSG_SAVING_USER_DETAIL_SUCCESS);
    						finish();
    					}
					});
    		builder.setPositiveButton("取消",
    				new android.content.DialogInterface.OnClickListener() {
    					@Override
						public void onClick(DialogInterface dialog, int which) {
    						// The positive button discards the edits and leaves.
    						dialog.dismiss();
    						finish();
    					}
				});
    		builder.show();
    		return true;
    	}else if(keyCode == KeyEvent.KEYCODE_BACK && !mEdit){
    		finish();
    			// Returns false after finishing, reporting the key as not handled.
    			return false;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    /**
	 * 头像修改广播
	 */
	BroadcastReceiver mReceiveUserHeaderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the local path and result extras of a head image response; the path goes into
			// mPictureLocal and the Contacts row, the view is redrawn from the ImageUtil.getSd
			// path, and result "0" sets result code 100 for the caller.
			String tempStr = intent.getStringExtra("local");
			String result = intent.getStringExtra("result");
    		// Clears the old image before the new one is loaded.
    		mEditHeadView.setImageBitmap(null);
			mPictureLocal = tempStr;
			UpOrHead("photo_location", mPictureLocal);
	        Bitmap photo = ImageUtil.drawableToBitmap(AboutYXDetailActivity.this, ImageUtil.getSd(AboutYXDetailActivity.this));
	        if (photo != null) {
	        	mEditHeadView.setImageDrawable(ImageUtil.bitmapToDrawable(ImageUtil.toRoundCorner(photo, 12)));
	        	if ("0".equals(result)) {
					AboutYXDetailActivity.this.setResult(100);
	        	}
				photo.recycle();
			} else {
				mEditHeadView.setImageDrawable(getResources().getDrawable(R.drawable.ic_head));
			}
		}
	};
    /**
     * Writes one integer column of the current user's Contacts row; here it sets the
     * whether_upload and head_upload flags, where 0 follows a server success and 1 a failure.
     */
    public void UpOrHead(String head,int type){
    	ContentValues values = new ContentValues();
	    values.put(head, type);
	    getContentResolver().update(Contacts.CONTENT_URI, values, "userid=?", new String[]{mAboutUserInfo.getId()});
    }
    /**
     * String overload, used here to store photo_location.
     */
    public void UpOrHead(String head,String type){
    	ContentValues values = new ContentValues();
	    values.put(head, type);
	    getContentResolver().update(Contacts.CONTENT_URI, values, "userid=?", new String[]{mAboutUserInfo.getId()});
    }
    
    private void selectGenderChoice()
    {
        // Reset before the list opens; index 0 sets the man label and 1 the woman label in both
        // mNameCard and the view, and a dismissed dialog leaves currentGender at -1.
        currentGender = -1;
        new AlertDialog.Builder(this).setTitle(R.string.choice_gender).setItems(R.array.choice_gender, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
               switch (which) {
               case 0:
            	   currentGender = 0;
            	   mNameCard.setGender(getString(R.string.gender_man));
            	   mGenderView.setText(mNameCard.getGender());
            	   break;
               case 1:
            	   currentGender = 1;
            	   mNameCard.setGender(getString(R.string.gender_woman));
            	   mGenderView.setText(mNameCard.getGender());
            	   break;
               default:
            	   break;
               }
            }
        }).create().show();
    }
}
