/*
 * Turns the messages of one conversation into list rows of three shapes: a friend card with call,
 * message and invite buttons, a service notice built from one or more article items, and ordinary
 * chat bubbles for text, image, audio and location. getView picks the shape from
 * SystemInfoConfig.getFromType(item.address) and, for bubbles, from extra_mime. Touches and long
 * presses go to onTouchView and onTouchChannelView, which share the isTouch and isChannalTouch
 * flags, so a long press that opens the menu through onLongClickMenu also cancels the tap action
 * when the finger lifts. Outgoing image rows that are still sending register their progress view
 * in viewMap under the message id. HTML bodies from system numbers pass through HtmlTagHandler,
 * whose custom tags become clickable spans that open recharge, update, balance and other screens.
 */
package com.belnotec.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.process.AudioProcess;
import com.android.process.ImageProcess;
import com.belnotec.AccountSettingActivity;
import com.belnotec.ActivityYxMain;
import com.belnotec.MainApplocation;
import com.belnotec.R;
import com.belnotec.contact.ContactItem;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.im.ImUtil;
import com.belnotec.im.ImageActivity;
import com.belnotec.im.controller.MessageObject;
import com.belnotec.im.controller.MessageObject.MsgItem;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.module.earn.EarnMoneyInfoActivity;
import com.belnotec.settings.AboutYXDetailActivity;
import com.belnotec.settings.CheckBalanceActivityGroup;
import com.belnotec.settings.DynamicBusinessActivity;
import com.belnotec.settings.VipRechargeActivityGroup;
import com.belnotec.settings.WeiboActivity;
import com.belnotec.tools.UpdateAPK;
import com.belnotec.ui.CallLogInfoActivity;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.CallPrepareUtil;
import com.belnotec.util.ChannelUtil;
import com.belnotec.util.DateUtil;
import com.belnotec.util.ExpressionUtil;
import com.belnotec.util.ImageUtil;
import com.belnotec.util.InviteUtil;
import com.belnotec.util.MapUtil;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Operate;
import com.belnotec.util.SortUtil;
import com.belnotec.util.SystemInfoConfig;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;
import com.belnotec.util.YxLinkMovementMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * 对话列表适配器
 */
public class MessageComponseAdapter extends BaseAdapter {

	/**
	 * Screen width in pixels, read once in the constructor. It selects faceSize and the audio
	 * bubble scale, and it is passed to ImageUtil.zoonPic to size channel pictures.
	 */
	private int width = 0;
	/**
	 * Size passed to ExpressionUtil when text is turned into a SpannableString with expression
	 * images; it is set from width by the constructor's table.
	 */
	private int faceSize = 0;

	/**
	 * Maps a message id, written as a decimal string, to the upload progress view of the row that
	 * shows that outgoing image. getView re-keys a recycled progress view on every bind, and
	 * getViewMapItem and removeViewMapItem read and prune the map.
	 */
	private HashMap<String, View> viewMap = new HashMap<String, View>();
	/**
	 * The adapter's own copy of the rows. getCount and getItem read it by position, and getView
	 * also reads the previous position to decide on the date header.
	 */
	private ArrayList<MsgItem> msgList = new ArrayList<MsgItem>();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Avatars for the other party and for this user. A null avatar leaves whatever image the
	 * layout, or a recycled row, already shows.
	 */
	private Drawable userBitmap, meBitmap;
	/**
	 * The conversation partner. phonenumber decides whether tapping the avatar opens a contact
	 * card, and name is handed to ChannelUtil.jumpToTurn when a channel item is opened.
	 */
	private String phonenumber, name;
	/**
	 * Receives the long-press menu request (what 1, dispatched synchronously) and the queued empty
	 * messages 0x103 and 0x102, which are sent after audio playback starts and when the update
	 * lookup finds no link.
	 */
	private Handler mHandler;

	/**
	 * Set by a long press on a channel item. The next ACTION_UP clears it instead of opening the
	 * item, so one gesture never both shows the menu and navigates.
	 */
	boolean isChannalTouch = false;// 频道项是否已长按

	/**
	 * onLongClickMenu clears it, and ACTION_DOWN and ACTION_CANCEL set it again. onTouchView plays
	 * audio on ACTION_UP only while it is still true.
	 */
	public boolean isTouch = true;// 控制跳转消息后不能在点击消息

	/**
	 * Background lookup for the update link, started from an update span. It is kept so that a
	 * second tap while the thread is running returns early.
	 */
	private Thread updateAppThread = null;

	/**
	 * The context must be an Activity: it is cast here to read display metrics, and later to start
	 * an activity for a result and to finish.
	 */
	public MessageComponseAdapter(Context context, Drawable userDrawable,
			Drawable meDrawable, String phone, String name, Handler handler) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.userBitmap = userDrawable;
		this.meBitmap = meDrawable;
		this.phonenumber = phone;
		this.name = name;
		this.mHandler = handler;

		// The display is measured only once, so the width-based sizes stay fixed for the life of
		// this adapter.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		width = metric.widthPixels;

		// Example: a widthPixels of 480 fails the first two tests and gives faceSize 40, while
		// 1080 passes no bound and gives 52.
		if (width <= 240) {
			faceSize = 22;
		} else if (width <= 320) {
			faceSize = 30;
		} else if (width <= 480) {
			faceSize = 40;
		} else if (width <= 640) {
			faceSize = 45;
		} else if (width <= 720) {
			faceSize = 48;
		} else {
			faceSize = 52;
		}

	}

	/**
	 * Empties only the row list; viewMap entries stay until removeViewMapItem is called.
	 */
	public void clearAllItem() {
		this.msgList.clear();
	}

	/**
	 * Refills the rows from the shared MessageObject.msgList after clearing them. This method does
	 * not call notifyDataSetChanged, so callers must do that for the list to redraw.
	 */
	public void setMsgList(ArrayList<MsgItem> mMsgList) {
		clearAllItem();
		this.msgList.addAll(MessageObject.msgList);
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int index) {
		return msgList.get(index);
	}

	/**
	 * The row position doubles as its id, so ids change whenever rows are inserted or removed.
	 */
	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * Returns the progress view registered for a message id string, or null when no row currently
	 * shows a pending upload for that id.
	 */
	public View getViewMapItem(String key) {
		return this.viewMap.get(key);
	}

	/**
	 * A non-empty key removes only that entry; a null or empty key clears the whole map.
	 */
	public void removeViewMapItem(String key) {
		if (key != null && key.length() > 0)
			this.viewMap.remove(key);
		else
			this.viewMap.clear();
	}

	/**
	 * Only the direction field matters here: type 1 gives view type 1, while type 0 and any other
	 * value give 0.
	 */
	@Override
	public int getItemViewType(int position) {

		MsgItem item = (MsgItem) getItem(position);

		int itemviewtype = 0;

		switch (item.type) {
		case 0:
			itemviewtype = 0;
			break;
		case 1:
			itemviewtype = 1;
			break;
		}
		return itemviewtype;
	}

	/**
	 * Two view types, matching the 0 and 1 that getItemViewType can return.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Each row shape keeps its widgets in a holder stored as the view's tag and reuses it when the
	 * list recycles a view. In every shape the date header is hidden when the previous row's time
	 * lies within 90 of this row's time.
	 */
	@Override
	public View getView(final int index, View view, ViewGroup parent) {

		final MsgItem item = (MsgItem) getItem(index);

		// The from-type is looked up from the item's address. A value of 17 selects the friend
		// card, 20 selects the service notice, and any other value selects a chat bubble.
		int messageType = SystemInfoConfig.getInstance().getFromType(
				item.address);

		if (messageType == 17) {
			friend_view fv;
			// A recycled view is expected to carry a friend_view tag, so the widgets found when it
			// was first inflated are reused.
			if (view != null) {
				fv = (friend_view) view.getTag();
			} else {
				view = mLayoutInflater.inflate(R.layout.friends_online, parent,
						false);

				fv = new friend_view();

				fv.friend_title = (TextView) view.findViewById(R.id.friend_title);
				fv.nike_name = (TextView) view.findViewById(R.id.nike_name);
				fv.user_uid = (TextView) view.findViewById(R.id.user_uid);
				fv.from = (TextView) view.findViewById(R.id.from);
				fv.text_content = (TextView) view.findViewById(R.id.text_content);
				fv.left_bt = (LinearLayout) view.findViewById(R.id.left_bt);
				fv.right_bt = (LinearLayout) view.findViewById(R.id.right_bt);
				fv.left_image = (ImageView) view.findViewById(R.id.left_image);
				fv.right_image = (ImageView) view.findViewById(R.id.right_image);
				fv.one_btn_layout = (LinearLayout) view
						.findViewById(R.id.one_btn_layout);
				fv.two_btn_layout = (LinearLayout) view
						.findViewById(R.id.two_btn_layout);
				fv.message_data_layout = (LinearLayout) view
						.findViewById(R.id.message_date_layout);
				// Keeps the layout's original button icons, so a row recycled from a type 3 card
				// can be reset before it is bound again.
				fv.left_default = fv.left_image.getDrawable();
				fv.right_default = fv.right_image.getDrawable();
			}
			// With a null or empty body nothing is rebound and no listeners are set, although the
			// tag is still stored below.
			if (item.body != null && item.body.length() > 0) {
				JSONObject result;
				JSONObject detailDataObject;
				int friendType = 1;
				String phoneNum = null;
				// The row is reset to the two-button layout and the default icons first, because a
				// recycled row may still show type 2 or type 3 settings.
				fv.two_btn_layout.setVisibility(View.VISIBLE);
				fv.one_btn_layout.setVisibility(View.GONE);
				fv.left_image.setImageDrawable(fv.left_default);
				fv.right_image.setImageDrawable(fv.right_default);
				// The body is a JSON object whose detailData holds uid, type, platform, title,
				// phoneNum, nickname and text, each optional. A missing key leaves the text of a
				// recycled row unchanged. A parse error is printed, and the defaults set above
				// remain.
				try {
					result = new JSONObject(item.body);
					if (result.has("detailData")) {
						detailDataObject = result.getJSONObject("detailData");
						if (detailDataObject.has("uid")) {
							String struid = detailDataObject.getString("uid");
							if (struid != null) {
								fv.user_uid.setText(struid);
							}
						}

						// friendType stays 1 when type is absent. Type 2 switches to the
						// single-button layout, and type 3 replaces both icons with the call and
						// invite images.
						if (detailDataObject.has("type")) {
							int type = detailDataObject.getInt("type");
							friendType = type;
							switch (type) {
							case 1:
								break;
							case 2:

								fv.two_btn_layout.setVisibility(View.GONE);
								fv.one_btn_layout.setVisibility(View.VISIBLE);
								break;
							case 3:

								fv.left_image
										.setImageResource(R.drawable.im_icon_bdcall);
								fv.right_image
										.setImageResource(R.drawable.im_icon_invite);
								break;
							default:
								break;
							}
						}

						if (detailDataObject.has("platform")) {

							String strFrom = detailDataObject
									.getString("platform");
							if (strFrom != null) {
								fv.from.setText(strFrom);
							}
						}

						if (detailDataObject.has("title")) {
							String strtitle = detailDataObject
									.getString("title");
							if (strtitle != null) {
								fv.friend_title.setText(strtitle);
							}
						}

						if (detailDataObject.has("phoneNum")) {
							phoneNum = detailDataObject.getString("phoneNum");
						}
						if (detailDataObject.has("nickname")) {
							String nickname = detailDataObject
									.getString("nickname");
							if (nickname != null) {
								fv.nike_name.setText(nickname);
							}
						}
						if (detailDataObject.has("text")) {
							String strtext = detailDataObject.getString("text");
							if (strtext != null) {
								fv.text_content.setText(strtext);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Copied into finals so the listeners capture this binding's values; each rebind
				// installs new listeners.
				final int type1 = friendType;
				final String callPhone = phoneNum;
				fv.left_bt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Does nothing without a phone number. Type 1 always places a straight
						// call. Type 3 chooses by network type: 1 or 3 places a straight call, 2
						// places a back call, and any other value does nothing. Other friend types
						// ignore the tap.
						if (callPhone != null && callPhone.length() > 0) {
							if (type1 == 1) {
								CallPrepareUtil.callEntrance(mContext, callPhone,
										Operate.STRAIGHE_CALL, true);
							} else if (type1 == 3) {
								switch (NetUtil.getSelfNetworkType(mContext)) {
								case 1:
								case 3:
									CallPrepareUtil.callEntrance(mContext, callPhone,
											Operate.STRAIGHE_CALL, true);
									break;
								case 2:
									CallPrepareUtil.callEntrance(mContext, callPhone,
											Operate.BACK_CALL, true);
									break;
								}
							}
						}
					}

				});

				fv.right_bt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Type 1 opens the compose screen for the number and type 3 sends an
						// invite SMS; other types, or a missing number, do nothing.
						if (callPhone != null && callPhone.length() > 0) {
							if (type1 == 1) {
								ImUtil.toSendMessageActivity(mContext, null, null,
										callPhone);
							} else if (type1 == 3) {
								InviteUtil.sendInviteSms(mContext, callPhone);
							}
						}
					}

				});

				// Setting a listener, even an empty one, makes these views clickable.
				fv.one_btn_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});

				view.findViewById(R.id.friend_ly).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});

				// Worked example: if the previous row's time is 1000 and this row's is 1080, the
				// difference of 80 is at most 90, so the header is hidden. At 1100 the difference
				// is 100, so the date is shown. The time is multiplied by 1000 before
				// DateUtil.getDate formats it.
				boolean isShowData = true;
				if (index != 0) {

					MsgItem lastItem = (MsgItem) getItem(index - 1);
					// 两条消息间隔1.5分钟内仅显示最开始的时间
					if (Math.abs(item.time - lastItem.time) <= 90) {
						isShowData = false;
						fv.message_data_layout.setVisibility(View.GONE);
					}
				}

				// The date TextView is looked up only when the header is shown, and it is then
				// cached on the holder.
				if (isShowData) {
					fv.message_data_layout.setVisibility(View.VISIBLE);
					fv.message_time = (TextView) view.findViewById(R.id.message_date);
					fv.message_time.setText(DateUtil.getDate(item.time * 1000));
				}
			}

			view.setTag(fv);
		}
		// 服务通知
		else if (messageType == 20) {
			// For service notices a recycled view supplies only its ChannalView holder. Each known
			// notice type inflates a fresh layout below, so recycled widgets are never reused
			// here.
			ChannalView cv;
			if (view != null) {
				cv = (ChannalView) view.getTag();
			} else {
				cv = new ChannalView();
			}
			JSONObject json;

			try {
				// The TYPE field of the body picks the layout: 1 shows several article items, 2
				// one item with picture, text and a look-more label, 3 a picture only, and 4 text
				// only. Any other value leaves view as it was received.
				json = new JSONObject(item.body);

				switch (json.getInt(ChannelUtil.TYPE)) {
				case 1:// 多图片

					view = mLayoutInflater.inflate(R.layout.channal_no_layout,
							parent, false);
					cv.message_date_layout = (LinearLayout) view
							.findViewById(R.id.message_date_layout);
					boolean isShowData = true;
					if (index != 0) {

						MsgItem lastItem = (MsgItem) getItem(index - 1);
						// 两条消息间隔1.5分钟内仅显示最开始的时间
						if (Math.abs(item.time - lastItem.time) <= 90) {
							isShowData = false;
							cv.message_date_layout.setVisibility(View.GONE);
						}
					}

					if (isShowData) {
						cv.message_date_layout.setVisibility(View.VISIBLE);
						cv.message_date = (TextView) view
								.findViewById(R.id.message_date);
						cv.message_date
								.setText(DateUtil.getDate(item.time * 1000));
					}

					// 动态加载频道view
					LinearLayout layoutView = (LinearLayout) view
							.findViewById(R.id.channal_view);

					// Each MSG_LIST entry carries its own INDEX. Entries are mapped by that index
					// and drawn in ascending index order, not array order. If two entries share an
					// index, the map keeps only the later one, but indexList holds the index
					// twice, so that entry is drawn twice.
					JSONArray array = json.getJSONArray(ChannelUtil.MSG_LIST);

					// Final so the listeners can read its size later and give the last position to
					// onTouchChannelView.
					final ArrayList<Integer> indexList = new ArrayList<Integer>();
					HashMap<Integer, JSONObject> channal_item_Map = new HashMap<Integer, JSONObject>();

					// 遍历集合装入map
					for (int i = 0; i < array.length(); i++) {
						JSONObject channal_item = new JSONObject(array.get(i)
								.toString());

						indexList.add(channal_item.getInt(ChannelUtil.INDEX));
						channal_item_Map.put(channal_item.getInt(ChannelUtil.INDEX),
								channal_item);
					}

					// 按序号排序后逐项加载
					SortUtil.sortIndexUtil(indexList);
					// j is the drawn position: 0 gets the top background, size minus one the
					// bottom background, and all others the middle one. Example with three
					// entries: j values 0, 1 and 2 give top, middle and under. With a single
					// entry, j 0 is both first and last and gets the top background because that
					// test comes first.
					int j = 0;
					for (final Integer channelIndex : indexList) {

						// The first entry after sorting uses the large-picture layout; the others
						// use the small-picture layout.
						final View itemView = mLayoutInflater.inflate(
								channelIndex == indexList.get(0) ? R.layout.channal_max_pic_layout
										: R.layout.channal_min_pic_layout, parent, false);

						cv.channal_title = (TextView) itemView
								.findViewById(R.id.channal_title);
						cv.channal_pic = (ImageView) itemView
								.findViewById(R.id.channal_pic);

						if (j == 0) {
							itemView.setBackgroundResource(R.drawable.im_top_normal);
						} else if (j == indexList.size() - 1) {
							itemView.setBackgroundResource(R.drawable.im_under_normal);
						} else {
							itemView.setBackgroundResource(R.drawable.im_mid_normal);
						}

						// The position and the last position are passed as strings.
						// onTouchChannelView compares them with "0" and with the size string to
						// choose the pressed background.
						final String positionText = j + "";
						final JSONObject channal_item = channal_item_Map
								.get(channelIndex);

						if (channal_item.has(ChannelUtil.TITLE)) {
							cv.channal_title.setText(channal_item
									.getString(ChannelUtil.TITLE));
						}

						if (channal_item.has(ChannelUtil.PIC)
								&& channal_item.getString(ChannelUtil.PIC).length() > 0) {

							// Only the first, large picture is decoded and scaled to the screen
							// width through ImageUtil.zoonPic; the smaller pictures are set
							// directly from the PIC string parsed as a URI. If decoding returns
							// null, the large view keeps its layout size and gets no background.
							if (j == 0) {
								Bitmap bmp = ImageUtil.drawableToBitmap(mContext,
										channal_item.getString(ChannelUtil.PIC));
								if (bmp != null) {
									int[] zoon = ImageUtil.zoonPic(width,
											bmp.getWidth(), bmp.getHeight());

									cv.channal_pic.getLayoutParams().width = zoon[0];
									cv.channal_pic.getLayoutParams().height = zoon[1];

									cv.channal_pic.setBackgroundDrawable(ImageUtil
											.bitmapToDrawable(bmp));
								}
							} else {
								cv.channal_pic.setImageURI(Uri.parse(channal_item
										.getString(ChannelUtil.PIC)));
							}

							// 下载图片
							if (SystemInfoConfig.getInstance().getChannelPic(
									channal_item.getString(ChannelUtil.PIC)).length() > 0) {
								// A download is started whenever SystemInfoConfig maps the PIC
								// value to a non-empty local name.
								ChannelUtil.downloadPic(
										channal_item.getString(ChannelUtil.PIC),
										SystemInfoConfig.getInstance().getChannelPic(
												channal_item.getString(ChannelUtil.PIC)));
							}
						}

						// In the eight-argument onTouchChannelView, type 0 is the long-press path,
						// which is the reverse of the six-argument overload used by the other
						// notice types.
						cv.channal_pic.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {

								try {
									onTouchChannelView(
											0,
											positionText,
											indexList.size() - 1 + "",
											v,
											itemView,
											null,
											item,
											channal_item.has(ChannelUtil.BODYLINK)
													&& channal_item
															.getInt(ChannelUtil.BODYLINK) == 0);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								return false;
							}
						});

						cv.channal_title.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {

								try {
									onTouchChannelView(
											0,
											positionText,
											indexList.size() - 1 + "",
											v,
											itemView,
											null,
											item,
											channal_item.has(ChannelUtil.BODYLINK)
													&& channal_item
															.getInt(ChannelUtil.BODYLINK) == 0);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								return false;
							}
						});

						// Touch listeners are added only when the item has ACTIONS. Its JSON
						// string is stored as the tag that jumpToTurn receives on release. Items
						// without ACTIONS still respond to long presses.
						if (channal_item.has(ChannelUtil.ACTIONS)) {

							JSONObject jsonActions = new JSONObject(
									channal_item.getString(ChannelUtil.ACTIONS));

							cv.channal_title.setTag(jsonActions.toString());

							cv.channal_pic.setTag(jsonActions.toString());

							// A touch passes type 1 together with the event. Returning false
							// leaves the event to the view's own handling, so the long-click
							// listener can still fire.
							cv.channal_title
									.setOnTouchListener(new OnTouchListener() {// 监听滑动
										@Override
										public boolean onTouch(View v, MotionEvent event) {

											try {
												onTouchChannelView(
														1,
														positionText,
														indexList.size() - 1 + "",
														v,
														itemView,
														event,
														item,
														channal_item
																.has(ChannelUtil.BODYLINK)
																&& channal_item
																		.getInt(ChannelUtil.BODYLINK) == 0);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											return false;
										}
									});

							cv.channal_pic
									.setOnTouchListener(new OnTouchListener() {// 监听滑动
										@Override
										public boolean onTouch(View v, MotionEvent event) {

											try {
												onTouchChannelView(
														1,
														positionText,
														indexList.size() - 1 + "",
														v,
														itemView,
														event,
														item,
														channal_item
																.has(ChannelUtil.BODYLINK)
																&& channal_item
																		.getInt(ChannelUtil.BODYLINK) == 0);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											return false;
										}
									});
						}
						j++;
						// Each item view is appended to the channal_view container of the layout
						// inflated for this row.
						layoutView.addView(itemView);
					}

					break;

				case 2:// 单图片
					view = mLayoutInflater.inflate(R.layout.channal_layout, parent,
							false);

					cv.message_date_layout = (LinearLayout) view
							.findViewById(R.id.message_date_layout);
					isShowData = true;
					if (index != 0) {

						MsgItem lastItem = (MsgItem) getItem(index - 1);
						// 两条消息间隔1.5分钟内仅显示最开始的时间
						if (Math.abs(item.time - lastItem.time) <= 90) {
							isShowData = false;
							cv.message_date_layout.setVisibility(View.GONE);
						}
					}

					if (isShowData) {
						cv.message_date_layout.setVisibility(View.VISIBLE);
						cv.message_date = (TextView) view
								.findViewById(R.id.message_date);
						cv.message_date
								.setText(DateUtil.getDate(item.time * 1000));
					}

					// 动态加载频道view
					final LinearLayout layoutView2 = (LinearLayout) view
							.findViewById(R.id.channal_view);

					// Only the first MSG_LIST entry is read. An empty array makes get(0) throw
					// JSONException, which the outer catch prints.
					final JSONObject channal_item = new JSONObject(json.getJSONArray(
							ChannelUtil.MSG_LIST).get(0).toString());

					final View itemView = mLayoutInflater.inflate(
							R.layout.channal_sign_pic_layout, parent, false);

					cv.channal_pic = (ImageView) itemView
							.findViewById(R.id.channal_pic);
					cv.channal_title = (TextView) itemView
							.findViewById(R.id.channal_title);
					cv.channal_text = (TextView) itemView
							.findViewById(R.id.channal_text);
					cv.lookmore = (TextView) itemView.findViewById(R.id.look_more);
					cv.lookmorelayout = (FrameLayout) itemView
							.findViewById(R.id.look_more_layout);

					if (channal_item.has(ChannelUtil.TITLE)) {
						cv.channal_title
								.setText(channal_item.getString(ChannelUtil.TITLE));
					}

					// The picture is decoded and scaled to the screen width in the same way as the
					// first item of the multi-item card.
					if (channal_item.has(ChannelUtil.PIC)
							&& channal_item.getString(ChannelUtil.PIC).length() > 0) {

						Bitmap bmp = ImageUtil.drawableToBitmap(mContext,
								channal_item.getString(ChannelUtil.PIC));
						if (bmp != null) {
							int[] zoon = ImageUtil.zoonPic(width, bmp.getWidth(),
									bmp.getHeight());

							cv.channal_pic.getLayoutParams().width = zoon[0];
							cv.channal_pic.getLayoutParams().height = zoon[1];

							cv.channal_pic.setBackgroundDrawable(ImageUtil
									.bitmapToDrawable(bmp));
						}

					}

					if (channal_item.has(ChannelUtil.TEXT)) {
						cv.channal_text.setText(channal_item
								.getString(ChannelUtil.TEXT));
					}

					if (channal_item.has(ChannelUtil.ACTIONS)) {

						final JSONObject jsonActions = new JSONObject(
								channal_item.getString(ChannelUtil.ACTIONS));

						// 查看更多
						for (Iterator iterator = jsonActions.keys(); iterator.hasNext();) {
							// The first array element of each key is written to the look-more
							// label, so when there are several keys the label shows the entry for
							// whichever key the iterator returns last.
							String key = iterator.next().toString();
							cv.lookmore.setText(jsonActions.getJSONArray(
									key).get(0).toString());
						}

						// All five widgets carry the same actions string, so a tap on any of them
						// reaches the same jumpToTurn target.
						cv.lookmore.setTag(jsonActions.toString());
						cv.lookmorelayout.setTag(jsonActions.toString());
						// 标题
						cv.channal_title.setTag(jsonActions.toString());
						// 描述
						cv.channal_text.setTag(jsonActions.toString());
						// 图片
						cv.channal_pic.setTag(jsonActions.toString());

						// Here type 0 means a touch, and the pressed background is applied to the
						// whole container layoutView2, not to the tapped widget.
						cv.lookmore.setOnTouchListener(new OnTouchListener() {// 监听滑动
							@Override
							public boolean onTouch(View v, MotionEvent event) {

								try {
									onTouchChannelView(
											0,
											v,
											layoutView2,
											event,
											null,
											channal_item.has(ChannelUtil.BODYLINK)
													&& channal_item
															.getInt(ChannelUtil.BODYLINK) == 0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return false;
							}
						});

						cv.lookmorelayout
								.setOnTouchListener(new OnTouchListener() {// 监听滑动
									@Override
									public boolean onTouch(View v, MotionEvent event) {

										try {
											onTouchChannelView(
													0,
													v,
													layoutView2,
													event,
													null,
													channal_item
															.has(ChannelUtil.BODYLINK)
															&& channal_item
																	.getInt(ChannelUtil.BODYLINK) == 0);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										return false;
									}
								});

						cv.channal_title
								.setOnTouchListener(new OnTouchListener() {// 监听滑动
									@Override
									public boolean onTouch(View v, MotionEvent event) {

										try {
											onTouchChannelView(
													0,
													v,
													layoutView2,
													event,
													null,
													channal_item
															.has(ChannelUtil.BODYLINK)
															&& channal_item
																	.getInt(ChannelUtil.BODYLINK) == 0);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										return false;
									}
								});

						cv.channal_text.setOnTouchListener(new OnTouchListener() {// 监听滑动
							@Override
							public boolean onTouch(View v, MotionEvent event) {

								try {
									onTouchChannelView(
											0,
											v,
											layoutView2,
											event,
											null,
											channal_item.has(ChannelUtil.BODYLINK)
													&& channal_item
															.getInt(ChannelUtil.BODYLINK) == 0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return false;
							}
						});

						cv.channal_pic.setOnTouchListener(new OnTouchListener() {// 监听滑动
							@Override
							public boolean onTouch(View v, MotionEvent event) {

								try {
									onTouchChannelView(
											0,
											v,
											layoutView2,
											event,
											null,
											channal_item.has(ChannelUtil.BODYLINK)
													&& channal_item
															.getInt(ChannelUtil.BODYLINK) == 0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return false;
							}
						});
					}
					// A long press passes type 1 with isShow false. This opens the menu and sets
					// isChannalTouch, so the following release does not navigate. These listeners
					// are set even when the item has no ACTIONS.
					cv.channal_pic.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							onTouchChannelView(1, v, layoutView2, null, item, false);
							return false;
						}
					});

					cv.channal_title.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							onTouchChannelView(1, v, layoutView2, null, item, false);
							return false;
						}
					});

					cv.channal_text.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							onTouchChannelView(1, v, layoutView2, null, item, false);
							return false;
						}
					});

					layoutView2.addView(itemView);

					break;

				case 3:// 纯图片
					view = mLayoutInflater.inflate(R.layout.channal_layout, parent,
							false);

					cv.message_date_layout = (LinearLayout) view
							.findViewById(R.id.message_date_layout);
					isShowData = true;
					if (index != 0) {

						MsgItem lastItem = (MsgItem) getItem(index - 1);
						// 两条消息间隔1.5分钟内仅显示最开始的时间
						if (Math.abs(item.time - lastItem.time) <= 90) {
							isShowData = false;
							cv.message_date_layout.setVisibility(View.GONE);
						}
					}

					if (isShowData) {
						cv.message_date_layout.setVisibility(View.VISIBLE);
						cv.message_date = (TextView) view
								.findViewById(R.id.message_date);
						cv.message_date
								.setText(DateUtil.getDate(item.time * 1000));
					}

					// 动态加载频道view
					final LinearLayout layoutView3 = (LinearLayout) view.findViewById(R.id.channal_view);

					// The picture-only card reads just the first MSG_LIST entry and sizes its
					// picture in the same way as the single-item card.
					final JSONObject pic_item = new JSONObject(json.getJSONArray(
							ChannelUtil.MSG_LIST).get(0).toString());

					final View picView = mLayoutInflater.inflate(
							R.layout.channal_pic_layout, parent, false);

					cv.channal_pic = (ImageView) picView
							.findViewById(R.id.channal_pic);

					if (pic_item.has(ChannelUtil.PIC)
							&& pic_item.getString(ChannelUtil.PIC).length() > 0) {

						Bitmap bitmap = ImageUtil.drawableToBitmap(mContext,
								pic_item.getString(ChannelUtil.PIC));

						if (bitmap != null) {
							int[] zoon = ImageUtil.zoonPic(width, bitmap.getWidth(),
									bitmap.getHeight());

							cv.channal_pic.getLayoutParams().width = zoon[0];
							cv.channal_pic.getLayoutParams().height = zoon[1];

							cv.channal_pic.setBackgroundDrawable(ImageUtil
									.bitmapToDrawable(bitmap));
						}
					}
					// Without ACTIONS the picture gets no touch listener, so only the long-press
					// menu is available.
					if (pic_item.has(ChannelUtil.ACTIONS)) {

						JSONObject jsonActions = new JSONObject(
								pic_item.getString(ChannelUtil.ACTIONS));

						cv.channal_pic.setTag(jsonActions.toString());

						cv.channal_pic.setOnTouchListener(new OnTouchListener() {// 监听滑动
							@Override
							public boolean onTouch(View v, MotionEvent event) {

								try {
									onTouchChannelView(
											0,
											v,
											layoutView3,
											event,
											null,
											pic_item.has(ChannelUtil.BODYLINK)
													&& pic_item
															.getInt(ChannelUtil.BODYLINK) == 0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return false;
							}
						});
					}

					cv.channal_pic.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							try {
								onTouchChannelView(
										1,
										v,
										layoutView3,
										null,
										item,
										pic_item.has(ChannelUtil.BODYLINK)
												&& pic_item
														.getInt(ChannelUtil.BODYLINK) == 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return false;
						}
					});

					layoutView3.addView(picView);

					break;

				case 4:// 纯文字
					view = mLayoutInflater.inflate(R.layout.channal_layout, parent,
							false);

					cv.message_date_layout = (LinearLayout) view
							.findViewById(R.id.message_date_layout);
					isShowData = true;
					if (index != 0) {

						MsgItem lastItem = (MsgItem) getItem(index - 1);
						// 两条消息间隔1.5分钟内仅显示最开始的时间
						if (Math.abs(item.time - lastItem.time) <= 90) {
							isShowData = false;
							cv.message_date_layout.setVisibility(View.GONE);
						}
					}

					if (isShowData) {
						cv.message_date_layout.setVisibility(View.VISIBLE);
						cv.message_date = (TextView) view
								.findViewById(R.id.message_date);
						cv.message_date
								.setText(DateUtil.getDate(item.time * 1000));
					}

					// 动态加载频道view
					final LinearLayout layoutView4 = (LinearLayout) view.findViewById(R.id.channal_view);

					// The text-only card reads just the first MSG_LIST entry; its text responds to
					// a touch only when ACTIONS is present.
					final JSONObject txt_item = new JSONObject(json.getJSONArray(
							ChannelUtil.MSG_LIST).get(0).toString());

					final View txtView = mLayoutInflater.inflate(
							R.layout.channal_txt_layout, parent, false);

					cv.channal_text = (TextView) txtView
							.findViewById(R.id.channal_text);

					if (txt_item.has(ChannelUtil.TEXT)) {
						cv.channal_text
								.setText(txt_item.getString(ChannelUtil.TEXT));
					}
					if (txt_item.has(ChannelUtil.ACTIONS)) {
						final JSONObject jsonActions = new JSONObject(
								txt_item.getString(ChannelUtil.ACTIONS));

						cv.channal_text.setTag(jsonActions.toString());
						cv.channal_text.setOnTouchListener(new OnTouchListener() {// 监听滑动
							@Override
							public boolean onTouch(View v, MotionEvent event) {

								try {
									onTouchChannelView(
											0,
											v,
											layoutView4,
											event,
											null,
											txt_item.has(ChannelUtil.BODYLINK)
													&& txt_item
															.getInt(ChannelUtil.BODYLINK) == 0);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return false;
							}
						});
					}

					cv.channal_text.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							try {
								onTouchChannelView(
										1,
										v,
										layoutView4,
										null,
										item,
										txt_item.has(ChannelUtil.BODYLINK)
												&& txt_item
														.getInt(ChannelUtil.BODYLINK) == 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							return false;
						}
					});

					layoutView4.addView(txtView);

					break;
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}

			// When TYPE matched no case, or parsing failed before anything was inflated, a fresh
			// row still has a null view. An empty placeholder View keeps getView from returning
			// null. A recycled view is returned unchanged.
			if (view == null) {
				view = new View(mContext);
			}
			view.setTag(cv);
		}
		else {
			getItemViewType(index);
			HolderView hv;
			// 初始化View
			if (view != null)
				hv = (HolderView) view.getTag();
			else {
				// For a fresh row item.type must be 0 or 1, since a layout is inflated only for
				// those values. Type 1 uses the outgoing layout and type 0 the incoming one.
				if (item.type == 1)
					view = mLayoutInflater.inflate(R.layout.message_componse_out,
							parent, false);
				else if (item.type == 0)
					view = mLayoutInflater.inflate(R.layout.message_componse_in,
							parent, false);

				hv = new HolderView();
				hv.message_body_text = (TextView) view
						.findViewById(R.id.message_body_text);
				hv.message_body_image = (ImageView) view
						.findViewById(R.id.message_body_image);
				hv.image_body = (ImageView) view.findViewById(R.id.image_body);
				hv.header_img = (ImageView) view.findViewById(R.id.message_head_image);
				hv.message_send_fail = (ImageView) view
						.findViewById(R.id.message_send_fail);
				hv.current_send_message_pro = (ProgressBar) view
						.findViewById(R.id.current_send_message_pro);
				hv.message_body_layout = (LinearLayout) view
						.findViewById(R.id.message_body_layout);
				hv.message_data_layout = (LinearLayout) view
						.findViewById(R.id.message_date_layout);
				hv.message_body_audio_layout = (LinearLayout) view
						.findViewById(R.id.message_body_audio_layout);
				hv.message_audio_length = (TextView) view
						.findViewById(R.id.message_audio_length);
				hv.message_audio_unread = (ImageView) view
						.findViewById(R.id.message_audio_unread);
				hv.message_audio_player_state = (ProgressBar) view
						.findViewById(R.id.message_audio_player_state);
				hv.layout_context = (LinearLayout) view
						.findViewById(R.id.layout_context);
				hv.location_layout = (FrameLayout) view
						.findViewById(R.id.location_image_body);
				hv.location_address = (TextView) view
						.findViewById(R.id.location_address);
				hv.location_image = (ImageView) view.findViewById(R.id.location_image);
				hv.message_bottom = (LinearLayout) view
						.findViewById(R.id.message_bottom);

				hv.layout_context.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
			}

			// The same 90 gap rule decides the date header for bubbles.
			boolean isShowData = true;
			if (index != 0) {

				MsgItem lastItem = (MsgItem) getItem(index - 1);
				// 两条消息间隔1.5分钟内仅显示最开始的时间
				if (Math.abs(item.time - lastItem.time) <= 90) {
					isShowData = false;
					hv.message_data_layout.setVisibility(View.GONE);
				}
			}

			if (isShowData) {
				hv.message_data_layout.setVisibility(View.VISIBLE);
				hv.message_time = (TextView) view.findViewById(R.id.message_date);
				hv.message_time.setText(DateUtil.getDate(item.time * 1000));
			}

			// Outgoing rows tag the avatar "1" so that a tap opens this user's own card. The
			// status value drives the indicator: 0 shows the spinner, 1 shows nothing, and 2 shows
			// the failure icon. Any other status leaves whatever a recycled row showed.
			if (item.type == 1) {
				hv.header_img.setTag("1");
				if (meBitmap != null) {
					hv.header_img.setImageDrawable(meBitmap);
				}
				switch (item.status) {
				case 0:
					hv.message_send_fail.setVisibility(View.GONE);
					hv.current_send_message_pro.setVisibility(View.VISIBLE);
					break;
				case 1:
					hv.message_send_fail.setVisibility(View.GONE);
					hv.current_send_message_pro.setVisibility(View.GONE);
					break;
				case 2:
					hv.message_send_fail.setVisibility(View.VISIBLE);
					hv.current_send_message_pro.setVisibility(View.GONE);
					break;
				}

				// Tapping the failure icon asks for confirmation, then deletes the old message and
				// sends a copy. The confirming action is on the dialog's negative button and
				// cancel is on the positive button.
				hv.message_send_fail.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(mContext).setTitle("重发")
								.setMessage("确定重发该消息?")
								.setNegativeButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

										// Audio and image files are moved to new names generated
										// for the same address, and the new paths are put into the
										// send broadcast in place of the old ones.
										String newFilePath = "";
										String newExtraUri = "";
										if (item.extra_mime == 3) {// 如果是发送语音
											String newName = AudioProcess.getInstance()
													.createAudioFileName(item.address);
											File oldFile = new File(item.body);
											File newFile = new File(newName);
											oldFile.renameTo(newFile);
											newFilePath = newFile.getPath();
										} else if (item.extra_mime == 2) {// 如果是发送的图片，则将缩略图修改为新的路径

											// If the full image path yields no suffix, the dialog
											// handler returns before deleting or sending anything.
											String suffix = ImageProcess.getInstance()
													.getSuffixName(item.extra_uri);

											if (suffix == null)
												return;

											String newThumbImage = ImageProcess
													.getInstance().createImageFileName(
															item.address, ".thumb" + suffix);
											File oleThumbFile = new File(item.body);
											File newThumbFile = new File(newThumbImage);
											oleThumbFile.renameTo(newThumbFile);
											newFilePath = newThumbFile.getPath();

											// The thumbnail (body) is renamed first and the full
											// image (extra_uri) second, and each name gets the
											// same suffix.
											String newImage = ImageProcess.getInstance()
													.createImageFileName(item.address,
															suffix);
											File oleFile = new File(item.extra_uri);
											File newFile = new File(newImage);
											oleFile.renameTo(newFile);
											newExtraUri = newFile.getPath();

										} else {
											// Text and other kinds resend the body unchanged, with
											// newExtraUri left empty.
											newFilePath = item.body;
										}
										// The old message is deleted first, and then the copy is
										// sent with the original thread id and duration.
										BroadcastUtil.deleteMessage(mContext,
												new int[] { item.id });
										BroadcastUtil.sendMessage(mContext,
												item.extra_mime, item.address, newFilePath,
												item.thread_id, item.extra_duration,
												newExtraUri);

									}
								}).setPositiveButton("取消", null).create().show();
					}
				});

			} else {
				// Incoming rows tag the avatar "2", which opens the partner's card.
				hv.header_img.setTag("2");
				if (userBitmap != null) {
					hv.header_img.setImageDrawable(userBitmap);
				}

			}

			// 点击头像事件
			hv.header_img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The tag string is parsed as an int, so only the tags "1" and "2" set above
					// are expected. Tag 1 starts the own-card screen for a result with request
					// code 1.
					switch (Integer.parseInt(v.getTag() + "")) {
					case 1:// 跳转到自己的名片

						((Activity) mContext).startActivityForResult(new Intent(
								mContext, AboutYXDetailActivity.class), 1);

						break;

					case 2:// 跳转到用户名片
							// 系统号码该页面屏蔽
						if (!Util.isSystemNum(phonenumber)
								|| "8000".equals(phonenumber)) {
							// Reached for any non-system number, and also for 8000 even when it
							// counts as a system number.
							Intent intent = new Intent(mContext,
									CallLogInfoActivity.class);
							intent.putExtra("onResult", 3);
							ContactItem conItem = null;

							// When the partner's name equals this fixed name string, the contact
							// is matched by display name; otherwise it is matched by phone number.
							// In both cases the first match in Resource.ACTIVITY_YX_CONTACTLIST
							// wins.
							if ("邦邦掌柜客服".equals(name)) {
								for (ContactItem contactitem : Resource.ACTIVITY_YX_CONTACTLIST) {
									if (contactitem.mContactName.equals(name)) {
										conItem = contactitem;
										break;
									}
								}
							} else {
								for (ContactItem contactitem : Resource.ACTIVITY_YX_CONTACTLIST) {
									if (contactitem.mContactPhoneNumber
											.equals(phonenumber)) {
										conItem = contactitem;
										break;
									}
								}
							}
							// With no list match, the card receives the raw number and, when
							// ContactHelper finds one, the numeric contact id; otherwise no _id
							// extra is added.
							if (conItem == null) {
								intent.putExtra("phone", phonenumber);
								String contactId = ContactHelper
										.getContactIdByPhoneNumber(mContext, null,
												phonenumber);

								if (contactId != null && contactId.length() > 0) {
									intent.putExtra("_id", Integer.parseInt(contactId));

								}

							} else {
								// A matched contact with an empty id sends _id as -1.
								intent.putExtra("phone", conItem.mContactPhoneNumber);
								intent.putExtra("_id",
										conItem.mContactId.length() > 0 ? Integer
												.parseInt(conItem.mContactId) : -1);
							}
							intent.putExtra("isYx", true);
							mContext.startActivity(intent);
						}

						break;
					}
				}
			});

			// The audio layout is hidden and the bubble width reset to wrap content first, because
			// a recycled row may still hold an audio row's computed width.
			hv.message_body_audio_layout.setVisibility(View.GONE);
			hv.message_body_layout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			// extra_mime selects the body: 1 text, 2 image, 3 audio, 4 hides every body widget,
			// and 7 location. Other values leave the body widgets as they were.
			switch (item.extra_mime) {
			case 1:// 文本
				hv.message_body_text.setVisibility(View.VISIBLE);
				hv.message_body_image.setVisibility(View.GONE);
				hv.location_layout.setVisibility(View.GONE);

				if (item.body != null) {

					// Incoming text from a system number is treated as HTML. If it contains http,
					// href and '>, it is shown through Html.fromHtml with auto-linking off.
					// Otherwise its custom tags go through HtmlTagHandler and auto-linking stays
					// on.
					if (Util.isSystemNum(item.address) && item.type == 0) {

						if (item.body.contains("http") && item.body.contains("href")
								&& item.body.contains("'>")) {
							hv.message_body_text.setAutoLinkMask(0);
							hv.message_body_text.setText(Html.fromHtml(item.body));
						} else {
							// Mask 7 sets the Linkify web, email and phone bits (1, 2 and 4)
							// together.
							hv.message_body_text.setAutoLinkMask(7);
							Spanned hSpanned = Html.fromHtml(item.body, null,
									new HtmlTagHandler());
							hv.message_body_text.setText(hSpanned);

						}
						hv.message_body_text.setClickable(true);
						hv.message_body_text.setMovementMethod(YxLinkMovementMethod
								.getInstance(mContext));
					} else {
						// All other text gets expression images sized by faceSize, the same link
						// mask, and the link movement method, so links can be tapped.
						hv.message_body_text.setAutoLinkMask(7);
						SpannableString spannableString = ExpressionUtil.getInstance()
								.getExpressionString(item.body, faceSize);
						hv.message_body_text.setText(spannableString);
						hv.message_body_text.setMovementMethod(YxLinkMovementMethod
								.getInstance(mContext));
					}

				} else {
					// A null body clears any text left over from a recycled row.
					hv.message_body_text.setText("");
				}
				hv.image_body.setVisibility(View.GONE);
				hv.message_body_image.setVisibility(View.GONE);
				hv.message_audio_player_state.setVisibility(View.GONE);
				break;
			case 4:
				hv.image_body.setVisibility(View.GONE);
				hv.location_layout.setVisibility(View.GONE);
				hv.message_body_text.setVisibility(View.GONE);
				hv.message_body_image.setVisibility(View.GONE);
				hv.message_audio_player_state.setVisibility(View.GONE);
				break;
			case 2: {// 发图片

				// The body is the local thumbnail path. A decoded bitmap is passed through
				// ImageUtil.toRoundCorner, and the view is sized to the result. A failed decode
				// falls back to the placeholder drawable at wrap-content size.
				Bitmap bitmap = ImageUtil.drawableToBitmap(mContext, item.body);
				if (bitmap != null) {

					bitmap = ImageUtil.toRoundCorner(bitmap, 6);

					hv.image_body.getLayoutParams().height = bitmap.getHeight();
					hv.image_body.getLayoutParams().width = bitmap.getWidth();

					hv.image_body.setBackgroundDrawable(ImageUtil
							.bitmapToDrawable(bitmap));
				} else {
					hv.image_body.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					hv.image_body.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

					hv.image_body.setBackgroundResource(R.drawable.nopicture);

				}

				hv.image_body.setVisibility(View.VISIBLE);

				hv.image_body.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						onLongClickMenu(item);

						return false;
					}
				});

				hv.message_body_image.setVisibility(View.GONE);
				hv.message_audio_player_state.setVisibility(View.GONE);
				hv.message_body_text.setVisibility(View.GONE);
				hv.location_layout.setVisibility(View.GONE);
				// The tag is the message id, which the click handler passes to startImageActivity
				// as checkIndex. It is an id, not a list position.
				hv.image_body.setTag(item.id);
			}
				hv.image_body.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startImageActivity(v.getTag().toString());
					}
				});
				break;
			case 3:// 音频
				hv.location_layout.setVisibility(View.GONE);
				// The audio file path is stored on the bubble, so onTouchView can start playback
				// from v.getTag() when the finger lifts.
				hv.message_body_layout.setTag(item.body);
				hv.message_body_text.setVisibility(View.GONE);
				hv.image_body.setVisibility(View.GONE);
				hv.message_body_image.setVisibility(View.VISIBLE);

				hv.message_body_audio_layout.setVisibility(View.VISIBLE);
				// A read_status of 2 hides the unread dot, and unread incoming audio shows it. For
				// unread outgoing audio the dot is left as the layout or a recycled row had it.
				if (item.read_status == 2)
					hv.message_audio_unread.setVisibility(View.GONE);
				else {
					if (item.type == 0)
						hv.message_audio_unread.setVisibility(View.VISIBLE);
				}

				// The bubble width grows linearly with the duration beyond 2. Example at width
				// 480: into is 2.5 and initWidth 117, so a duration of 10 gives (10 − 2) × 2.5 +
				// 117 = 137, while a duration of 2 stays at 117. Widths up to 240 fall into the
				// first branch.
				double into;
				int initWidth;

				if (width <= 320) {
					into = 1.5;
					initWidth = 72;
				} else if (width <= 480) {
					into = 2.5;
					initWidth = 117;
				} else if (width <= 640) {
					into = 3;
					initWidth = 130;
				} else if (width <= 720) {
					into = 3.5;
					initWidth = 150;
				} else {
					into = 4.0;
					initWidth = 180;
				}

				hv.message_audio_length.setText(item.extra_duration + "\"");

				if (item.extra_duration <= 2) {
					hv.message_body_layout.getLayoutParams().width = initWidth;
				} else {
					hv.message_body_layout.getLayoutParams().width = (int) ((item.extra_duration - 2) * into)
							+ initWidth;
				}

				// The playback spinner replaces the speaker icon only on the row whose file
				// AudioProcess is currently playing, so rebinding a row after scrolling restores
				// the right state.
				if (AudioProcess.getInstance().isPlay()
						&& AudioProcess.getInstance().getFile().equals(item.body)) {
					hv.message_body_image.setVisibility(View.GONE);
					hv.message_audio_player_state.setVisibility(View.VISIBLE);
				} else {
					hv.message_body_image.setVisibility(View.VISIBLE);
					hv.message_audio_player_state.setVisibility(View.GONE);
				}
				break;
			case 7:
				hv.image_body.setVisibility(View.GONE);
				hv.message_body_text.setVisibility(View.GONE);
				hv.message_body_image.setVisibility(View.GONE);
				hv.message_audio_player_state.setVisibility(View.GONE);
				hv.location_layout.setVisibility(View.VISIBLE);
				JSONObject json;
				try {
					// The body JSON holds location as a string that is itself JSON, and its
					// optional description fills the address label. The raw location string
					// becomes the tag read by onLocationClick. A parse error leaves tags and
					// visibility from a recycled row.
					json = new JSONObject(item.body);
					String location = json.getString("location");
					if (location != null && location.length() > 0) {
						JSONObject loc = new JSONObject(location);

						if (loc.has("description")) {
							String disc = loc.getString("description");

							if (disc != null && disc.length() > 0) {

								hv.location_address.setVisibility(View.VISIBLE);
								hv.location_address.setText(disc);
							} else {

								hv.location_address.setVisibility(View.GONE);
							}
						} else {

							hv.location_address.setVisibility(View.GONE);
						}

						hv.location_address.setTag(location);
						hv.location_image.setTag(location);

					} else {

						hv.location_address.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The location picture is always the same fixed drawable; only the label and the
				// tag depend on the message.
				hv.location_image.setBackgroundResource(R.drawable.location_msg);

				hv.location_address.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onLocationClick(v);
					}
				});

				hv.location_address.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						onLongClickMenu(item);
						return false;
					}
				});

				hv.location_image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onLocationClick(v);
					}
				});

				hv.location_image.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						onLongClickMenu(item);
						return false;
					}
				});

				break;
			}

			final HolderView hvp = hv;

			view.setTag(hv);

			// Long presses and touches on the bubble and on its text both go through onTouchView.
			// Text events are redirected to the bubble, so the bubble's background changes and its
			// tag, the audio path, is read.
			hv.message_body_layout.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					onTouchView(v, 1, null, item, null);
					return false;
				}
			});

			hv.message_body_layout.setOnTouchListener(new OnTouchListener() {// 监听触摸
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					onTouchView(v, 0, event, item, hvp);
					return false;
				}
			});

			hv.message_body_text.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					onTouchView(hvp.message_body_layout, 1, null, item, null);
					return false;
				}
			});

			hv.message_body_text.setOnTouchListener(new OnTouchListener() {// 监听触摸
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					onTouchView(hvp.message_body_layout, 0, event, item, hvp);
					return false;
				}
			});

			// For outgoing rows the progress view is re-registered under this message id. Removing
			// it from the map's values first drops one earlier key that pointed at the same
			// recycled view.
			if (item.type == 1) {

				View itemView = view.findViewById(R.id.image_body_progress);

				if (itemView != null) {
					this.viewMap.values().remove(itemView);

					// Only an outgoing image with status 0 keeps its progress view registered and
					// visible. Every other outgoing row hides the view and drops its id from the
					// map.
					boolean removeProgress = true;
					if (item.extra_mime == 2
							&& item.status == 0) {
						removeProgress = false;
						this.viewMap.put(item.id + "", itemView);
					}

					if (removeProgress) {
						itemView.setVisibility(View.GONE);
						this.removeViewMapItem(item.id + "");
					}
				}

			}

			// The bottom spacer is shown only on the last row.
			if (index == getCount() - 1) {
				hv.message_bottom.setVisibility(View.VISIBLE);
			} else
				hv.message_bottom.setVisibility(View.GONE);
		}
		return view;
	}

	// 监听频道的触摸事件
	public void onTouchChannelView(int type, String index, String size, View v,
			View itemView, MotionEvent event, final MsgItem item, boolean isShow) {

		// Type 0 is a long press: it opens the menu and sets isChannalTouch. Any other type is a
		// touch and needs a non-null event. "0" is tested before the size string, so a single item
		// uses the top drawables. On ACTION_UP the item opens with v's tag unless a long press
		// came first, and the flag is cleared on every release.
		if (type == 0) {
			isChannalTouch = true;
			onLongClickMenu(item);
		} else {
			if (index.equals("0")) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					itemView.setBackgroundResource(R.drawable.im_top_sel);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					itemView.setBackgroundResource(R.drawable.im_top_normal);

					if (!isChannalTouch)
						ChannelUtil.jumpToTurn(mContext, v.getTag().toString(), name,
								isShow);

					isChannalTouch = false;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					itemView.setBackgroundResource(R.drawable.im_top_normal);
				}

			} else if (index.equals(size)) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					itemView.setBackgroundResource(R.drawable.im_under_sel);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					itemView.setBackgroundResource(R.drawable.im_under_normal);

					if (!isChannalTouch)
						ChannelUtil.jumpToTurn(mContext, v.getTag().toString(), name,
								isShow);

					isChannalTouch = false;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					itemView.setBackgroundResource(R.drawable.im_under_normal);
				}

			} else {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					itemView.setBackgroundResource(R.drawable.im_mid_sel);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					itemView.setBackgroundResource(R.drawable.im_mid_normal);

					if (!isChannalTouch)
						ChannelUtil.jumpToTurn(mContext, v.getTag().toString(), name,
								isShow);

					isChannalTouch = false;
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

					itemView.setBackgroundResource(R.drawable.im_mid_normal);
				}
			}
		}
	}

	// 对于type == 1 为长按
	public void onTouchChannelView(int type, View v, View itemView,
			MotionEvent event, MsgItem item, boolean isShow) {

		// Type 0 is a touch that highlights the whole container, type 1 is a long press that opens
		// the menu, and type 2 is a touch with a colour highlight. Types 0 and 2 need a non-null
		// event and a tag on v. Every release clears isChannalTouch after the possible jump.
		if (type == 0) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				itemView.setBackgroundResource(R.drawable.im_tz_bg_sel);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				itemView.setBackgroundResource(R.drawable.im_tz_bg);

				if (!isChannalTouch)
					ChannelUtil.jumpToTurn(mContext, v.getTag().toString(), name, isShow);

				isChannalTouch = false;
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

				itemView.setBackgroundResource(R.drawable.im_tz_bg);
			}
		} else if (type == 1) {

			isChannalTouch = true;
			onLongClickMenu(item);
		} else if (type == 2) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				itemView.setBackgroundResource(R.color.channel_item);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				itemView.setBackgroundResource(R.color.transparent);

				if (!isChannalTouch)
					ChannelUtil.jumpToTurn(mContext, v.getTag().toString(), name, isShow);

				isChannalTouch = false;
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

				itemView.setBackgroundResource(R.color.transparent);
			}
		}

	}

	// 启动一个图片查看的Activity
	public void startImageActivity(String checkIndex) {

		// Collects every image row in list order into three parallel arrays of full path,
		// thumbnail path and message id, so the viewer can page through all of them. With no image
		// rows nothing is started. checkIndex is passed through unchanged.
		ArrayList<String> paths = new ArrayList<String>();
		ArrayList<String> body_paths = new ArrayList<String>();
		ArrayList<String> msg_ids = new ArrayList<String>();

		for (int index = 0; index < getCount(); index++) {
			MsgItem item = (MsgItem) getItem(index);
			if (item.extra_mime == 2) {
				body_paths.add(item.body);
				paths.add(item.extra_uri);
				msg_ids.add(item.id + "");
			}
		}

		if (paths.size() > 0) {
			String[] ps = new String[paths.size()];
			String[] body_ps = new String[paths.size()];
			String[] db_ids = new String[paths.size()];
			for (int i = 0; i < paths.size(); i++) {
				ps[i] = paths.get(i);
				body_ps[i] = body_paths.get(i);
				db_ids[i] = msg_ids.get(i);
			}

			mContext.startActivity(new Intent(mContext, ImageActivity.class)
					.putExtra("paths", ps).putExtra("body_paths", body_ps)
					.putExtra("db_ids", db_ids).putExtra("checkIndex", checkIndex));
		}
	}

	// 监听点击位置信息的体验
	public void onLocationClick(View view) {

		// The tag is the location string set in getView; a row without a location has a null tag
		// and shows a toast instead.
		if (view.getTag() != null) {
			MapUtil.startMapActivity(mContext, view.getTag().toString());
		} else {
			Toast.makeText(mContext, "地址错误", Toast.LENGTH_SHORT).show();
		}
	}

	// 监听touch事件
	public void onTouchView(View v, int index, MotionEvent event, MsgItem item,
			HolderView hvp) {

		// An index of 0 handles a touch and needs the event; any other index opens the menu.
		// ACTION_DOWN sets isTouch and shows the pressed bubble, ACTION_UP restores the normal
		// bubble, and audio plays only if no long press cleared isTouch in between.
		if (index == 0) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isTouch = true;

				if (item.type == 1)
					v.setBackgroundResource(R.drawable.im_popo_right_pressed);
				else if (item.type == 0)
					v.setBackgroundResource(R.drawable.im_popo_left_pressed);

			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				if (item.type == 1)
					v.setBackgroundResource(R.drawable.im_popo_right_normal);
				else if (item.type == 0)
					v.setBackgroundResource(R.drawable.im_popo_left_normal);

				if (isTouch && item.extra_mime == 3) {

					// The first-play hint is shown once with duration 1, which is
					// Toast.LENGTH_LONG, and then the UserData flag is cleared.
					if (UserData.getInstance().getFristPlayAudio()) {
						Toast.makeText(mContext, "手机贴近耳朵处可智能切换为听筒播放语音哦", 1)
								.show();
						UserData.getInstance().setFristPlayAudio(false);
					}

					// 启动播放动画
					AudioProcess.getInstance().startPlay(v.getTag().toString(),
							mContext);

					// Queued for the handler after playback has started.
					mHandler.sendEmptyMessage(0x103);

					// 设置语音已读
					if (item.read_status != 2) {
						// The in-memory item is marked read before the broadcast, so a rebind that
						// happens before the database changes already hides the dot. hvp is
						// non-null here because every touch listener passes the holder.
						item.read_status = 2;

						hvp.message_audio_unread.setVisibility(View.GONE);
						// 通知数据库
						BroadcastUtil.updateAudioReadStatus(mContext, item.id);
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				isTouch = true;
				if (item.type == 1)
					v.setBackgroundResource(R.drawable.im_popo_right_normal);
				else if (item.type == 0)
					v.setBackgroundResource(R.drawable.im_popo_left_normal);
			}
		} else {
			onLongClickMenu(item);
		}
	}

	// 长按弹出菜单
	public void onLongClickMenu(MsgItem item) {

		// Clearing isTouch stops the following ACTION_UP from playing audio. dispatchMessage runs
		// the handler's handling right away on this thread instead of queuing it. The Bundle
		// carries the id, status, body and the item itself, which must be Serializable.
		isTouch = false;

		Message msg = new Message();
		Bundle data = new Bundle();
		msg.what = 1;
		data.putInt("_id", item.id);
		data.putInt("status", item.status);
		data.putString("body", item.body);
		data.putSerializable("item", item);
		msg.setData(data);
		mHandler.dispatchMessage(msg);
	}

	/**
	 * Html.fromHtml calls handleTag for tags it does not handle itself. Each recognised tag
	 * records where its text starts when it opens and, when it closes, covers that text with a
	 * TagSpan that remembers which tag it was.
	 */
	public class HtmlTagHandler implements Html.TagHandler {

		/**
		 * A single start position is shared by all tags, so each span covers its own text only
		 * when recognised tags do not nest.
		 */
		private int startIndex = 0;
		private int stopIndex = 0;

		/**
		 * The kind of the most recently seen recognised tag, from 0 to 16, read by each TagSpan
		 * when it is created.
		 */
		private int htmlTagIndex = -1;

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {

			// 按标签记录点击类型，并标记标签内文字的范围
			if (tag.toLowerCase().equals("recharge")) {

				// The names up to gamecenter are compared after lowercasing, so any letter case
				// matches. vipList and the three names after it must match exactly.
				htmlTagIndex = 0;

				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			} else if (tag.toLowerCase().equals("update")) {

				htmlTagIndex = 1;

				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			} else if (tag.toLowerCase().equals("message")) {

				htmlTagIndex = 2;

				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			} else if (tag.toLowerCase().equals("invite")) {

				htmlTagIndex = 3;

				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			}

			else if (tag.toLowerCase().equals("balance")) {
				htmlTagIndex = 4;

				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			}

			else if (tag.toLowerCase().equals("earnmoney")) {
				htmlTagIndex = 5;

				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			}

			else if (tag.toLowerCase().equals("share")) {
				htmlTagIndex = 6;

				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			}

			else if (tag.toLowerCase().equals("weiboshare")) {
				htmlTagIndex = 7;
				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}
			}

			else if (tag.toLowerCase().equals("earnmoney2")) {
				htmlTagIndex = 8;
				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			}

			else if (tag.toLowerCase().equals("signin")) {
				htmlTagIndex = 9;
				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			}

			else if (tag.toLowerCase().equals("helpinfo")) {
				htmlTagIndex = 10;
				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			}

			else if (tag.toLowerCase().equals("changepass")) {
				htmlTagIndex = 11;
				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			}

			else if (tag.toLowerCase().equals("gamecenter")) {
				htmlTagIndex = 12;
				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			}

			else if (tag.equals("vipList")) {
				htmlTagIndex = 13;
				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}
			} else if (tag.equals("lanzuanVip")) {
				htmlTagIndex = 14;
				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			} else if (tag.equals("huangjinVip")) {
				htmlTagIndex = 15;
				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			} else if (tag.equals("baiyinVip")) {
				htmlTagIndex = 16;
				if (opening) {
					startLoc(tag, output, xmlReader);

				} else {
					endLoc(tag, output, xmlReader);
				}

			}
		}

		/**
		 * The current length of the output is where the tag's text will begin.
		 */
		public void startLoc(String tag, Editable output, XMLReader xmlReader) {
			startIndex = output.length();
		}

		public void endLoc(String tag, Editable output, XMLReader xmlReader) {

			stopIndex = output.length();

			// Example: if the output is "Tap " (length 4) when the tag opens and "Tap here"
			// (length 8) when it closes, the span covers 4 to 8, the word "here". With
			// SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge is not included.
			output.setSpan(new TagSpan(), startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		/**
		 * Clicks on the span go to onClick below, which Android calls through the link movement
		 * method set on the TextView.
		 */
		private class TagSpan extends ClickableSpan implements OnClickListener {

			/**
			 * Copied when endLoc builds the span, so tags parsed later, which change htmlTagIndex,
			 * do not alter this span.
			 */
			private final int tagIndex = htmlTagIndex;

			@Override
			public void onClick(View widget) {

				// Dispatches on the remembered tag kind. Most branches record a UserBehaviorReport
				// counter before opening their screen or app.
				switch (tagIndex) {
				case 0:
					// 充值
					UserBehaviorReport.getInstance()
							.saveInt("skip-recharge-click", 1);
					Intent raIntent = new Intent(mContext,
							VipRechargeActivityGroup.class);
					String type = "recharge";

					raIntent.putExtra("type", type);
					raIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(raIntent);

					break;
				// With no network (type 0) only a toast is shown. A link already known from an
				// earlier lookup is downloaded directly.
				case 1:
					// 更新

					if (NetUtil.getSelfNetworkType(mContext) == 0) {

						Toast.makeText(mContext, "暂无网络,请先设置网络!", Toast.LENGTH_SHORT)
								.show();

					} else {
						if (Resource.RupdateUrl != null
								&& Resource.RupdateUrl.length() > 0) {

							UpdateAPK.getInstance().DowndloadThread(
									Resource.RupdateUrl, "update_youxin.apk");

						} else {

							// While the lookup thread is running, a tap does nothing. A finished
							// Thread cannot be restarted, so it is dropped and a new one is built.
							if (updateAppThread != null && updateAppThread.isAlive())
								return;

							if (updateAppThread != null)
								updateAppThread = null;

							if (updateAppThread == null) {
								updateAppThread = new Thread(new Runnable() {

									@Override
									public void run() {

										// Runs on the background thread: it refreshes Resource,
										// then downloads if both the link and the version are
										// known, and otherwise sends 0x102 to the handler.
										Resource.getBoCast(MainApplocation.getInstance()
												.getApplicationContext());
										if (Resource.RupdateUrl != null
												&& Resource.RupdateUrl.length() > 0
												&& Resource.LASTVERSION != null
												&& Resource.LASTVERSION.length() > 0) {

											UpdateAPK.getInstance().DowndloadThread(
													Resource.RupdateUrl,
													"update_youxin.apk");

										} else {
											mHandler.sendEmptyMessage(0x102);
										}
									}
								});
							}

							Toast.makeText(mContext, "正在请求更新,请稍候", Toast.LENGTH_SHORT)
									.show();
							// The toast is shown before the thread starts, so it appears even when
							// the lookup finishes quickly.
							updateAppThread.start();

						}
					}

					break;
				case 2: // 去留言
					break;

				case 3: // 邀请好友
					Intent intent = new Intent(mContext, EarnMoneyInfoActivity.class);
					intent.putExtra("earnMoney_type", "invite");
					intent.putExtra("earnMoney_sub_type", "invitefriend");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
					break;

				case 4: // 查询余额
					UserBehaviorReport.getInstance().saveInt(
							"skip-check-balance", 1);
					Intent checkBalanceIntent = new Intent(mContext,
							CheckBalanceActivityGroup.class);
					checkBalanceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(checkBalanceIntent);
					break;
				case 5:// 去借币推荐页面
					UserBehaviorReport.getInstance()
							.saveInt("skip-jbtj-click", 1);
					Util.startJzApp(mContext);
					break;

				case 6:// 去微博分享
				case 7:
					UserBehaviorReport.getInstance().saveInt(
							"skip-share-weibo-click", 1);
					Intent weiboIntent = new Intent(mContext, WeiboActivity.class);
					weiboIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(weiboIntent);
					break;

				case 8:// 去通话
					UserBehaviorReport.getInstance().saveInt(
							"skip-make-calls-click", 1);

					// Opens the main screen with active_tab 3 and finishes the current activity,
					// which requires mContext to be an Activity.
					Intent earnIntent = new Intent(mContext, ActivityYxMain.class);
					earnIntent.putExtra("active_tab", 3);
					earnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(earnIntent);
					((Activity) mContext).finish();

					break;
				case 9:// 签到
					UserBehaviorReport.getInstance().saveInt(
							"skip-sign-click", 1);
					Intent signIntent = new Intent(mContext,
							EarnMoneyInfoActivity.class);
					signIntent.putExtra("earnMoney_type", "signin");
					signIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(signIntent);
					break;
				case 10:// 帮助
					UserBehaviorReport.getInstance().saveInt(
							"skip-help-click", 1);
					Intent helpIntent = new Intent(mContext,
							DynamicBusinessActivity.class);
					helpIntent.putExtra("title_text",
							mContext.getString(R.string.help_center));
					helpIntent.putExtra("web_url",
							"http://m.service.example/index.php?help/index/product/yx");
					mContext.startActivity(helpIntent);
					break;
				case 11:// 修改密码
					UserBehaviorReport.getInstance().saveInt(
							"skip-changepwd-click", 1);
					Intent accountSettingIntent = new Intent(mContext,
							AccountSettingActivity.class);
					accountSettingIntent.putExtra("message_into", true);
					mContext.startActivity(accountSettingIntent);
					break;
				case 12:// 游戏厅
					UserBehaviorReport.getInstance().saveInt(
							"skip-gamecenter-click", 1);
					Util.startRalrinoApp(mContext);
					break;
				}
			}
		}
	}

	/**
	 * Widget cache for chat bubble rows, stored as the view's tag. message_time is filled in only
	 * when the date header is first shown.
	 */
	class HolderView {

		public LinearLayout message_body_layout;
		public TextView message_body_text;
		public ImageView message_body_image;
		public ImageView image_body;
		public ImageView header_img;
		public ImageView message_send_fail;
		public ProgressBar current_send_message_pro;
		public TextView message_time;
		public LinearLayout message_data_layout;

		// audio
		public LinearLayout message_body_audio_layout;

		public TextView message_audio_length;

		public ImageView message_audio_unread;

		public ProgressBar message_audio_player_state;

		public LinearLayout layout_context;

		public FrameLayout location_layout;

		public TextView location_address;
		public ImageView location_image;

		public LinearLayout message_bottom;
	}

	/**
	 * Holder for service notice rows. channal_title, channal_pic and channal_text point at the
	 * most recently inflated item view, because the multi-item card overwrites them for each item.
	 */
	class ChannalView {

		public TextView message_date;

		public LinearLayout message_date_layout;

		public TextView channal_title;

		public ImageView channal_pic;

		public TextView channal_text;

		public TextView lookmore;

		public FrameLayout lookmorelayout;

	}

	/**
	 * Holder for friend card rows, filled when the friends_online layout is inflated and reused
	 * when the row is recycled.
	 */
	class friend_view {

		public LinearLayout message_data_layout;

		public ImageView title_icon;

		public TextView friend_title;

		public TextView nike_name;

		public TextView user_uid;

		public TextView from;

		public LinearLayout left_bt;

		public ImageView left_image;

		public ImageView right_image;

		public Drawable left_default;

		public Drawable right_default;

		public LinearLayout right_bt;

		public LinearLayout one_btn_layout;

		public LinearLayout two_btn_layout;

		public TextView bt_pic_content;

		public TextView text_content;

		public TextView message_time;
	}
}
