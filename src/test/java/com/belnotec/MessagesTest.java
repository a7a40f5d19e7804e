/*
 * Exercises the app's chat: messages to and from a friend whose phone is a PeerPhone on the signal
 * server, plus service and channel notices, pictures, voice messages, faces, typing notices and
 * drafts. The friend's packets go in with peer.send and the app's are read back with peer.next; a
 * pushed packet's msglist body holds its messages as a JSON array in a string. The app's state is
 * checked through the screens and through MessageObject.threadList and msgList, the shared lists
 * of conversations and of the open chat's messages. Most tests clear the server's channel messages
 * first so that the friend's conversation is the only one. chatFromFriend does this itself and
 * leaves that chat open.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.belnotec.im.MessageComposeActivity;
import com.belnotec.im.controller.MessageObject;
import com.belnotec.modles.UserData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import replacement.server.PeerPhone;
import replacement.server.SignalServer;

public class MessagesTest extends AppTest {
	private static final String FRIEND = "13900139009";


	/** Logs in; the friend, online, sends this text; its conversation is opened. The friend's phone. */
	private PeerPhone chatFromFriend(String text) throws Exception {
		// Cleared so that threadList holds only the friend's thread, which lets a size of 1 show
		// the message has arrived.
		servers.settings.channelMessages.clear();
		loggedIn();
		PeerPhone peer = friendOnline(FRIEND);
		// Sends a text message, type 1, to this phone's SIM number. Pictures go as type 2 and
		// voice as type 3 with a duration in the tests below.
		peer.send(1, 1, 7, new JSONObject().put("to", simNumber()).put("msg", text).put("type", 1));
		assertTrue(runUntil(() -> MessageObject.threadList.size() == 1, 5));
		openFirstConversation();
		return peer;
	}

	@Test
	public void aReceivedMessageIsCountedListedAndAnsweredInTheChat() throws Exception {
		servers.settings.channelMessages.clear();
		loggedIn();
		PeerPhone peer = friendOnline(FRIEND);
		peer.send(1, 1, 7, new JSONObject().put("to", simNumber()).put("msg", "你好").put("type", 1));
		// The first packet back to the friend is the app's reply to the message, with result 0.
		assertEquals(0, peer.next(5).body.getInt("result"));
		assertTrue(runUntil(() -> DfineAction.UNREAD_MESSAGE_COUNT == 1, 5));
		android.widget.TabHost tabs = ((ActivityYxMain) top()).getTabHost();
		android.view.View messagesTab = tabs.getTabWidget().getChildTabViewAt(2);
		// The unread count must show as 1 on the third tab, the messages tab.
		assertEquals("1", ((TextView) messagesTab.findViewById(R.id.tab_message_donw_read_count_text)).getText().toString());

		tabs.setCurrentTab(2);
		run(1);
		ListView conversations = (ListView) phone.screen().findViewById(R.id.message_conversation_list);
		assertEquals(1, conversations.getCount());
		touchAt(conversations.getChildAt(0).findViewById(R.id.layout_enter), 0.5f);
		run(1);
		assertEquals(MessageComposeActivity.class, top().getClass());
		assertEquals("你好", MessageObject.msgList.get(0).body);
		// Opening the conversation sets the unread count back to 0.
		assertEquals(0, DfineAction.UNREAD_MESSAGE_COUNT);

		type(R.id.message_edit_text, "收到");
		click(R.id.messge_send_btn);
		// The pushed packet's msglist is a JSON string, parsed here into an array. Its first
		// message must carry the typed text and name this phone's number as sender.
		SignalServer.Packet push = peer.next(1, 2, 5);
		JSONObject message = new JSONArray(push.body.getString("msglist")).getJSONObject(0);
		assertEquals("收到", message.getString("msg"));
		assertEquals(simNumber(), message.getString("from"));
		// The sent message becomes the second entry in msgList, and its status turns to 1 once it
		// has been pushed.
		assertTrue(runUntil(() -> MessageObject.msgList.size() == 2 && MessageObject.msgList.get(1).status == 1, 5));
		peer.close();
	}

	@Test
	public void aNewMessageGoesToAFriendPickedFromTheAppUsers() throws Exception {
		servers.settings.channelMessages.clear();
		addContact("Bob", FRIEND);
		// The friend is both a contact and online, so the picker of app users must list exactly
		// one entry.
		PeerPhone peer = friendOnline(FRIEND);
		loggedIn();
		run(2);
		((ActivityYxMain) top()).getTabHost().setCurrentTab(2);
		run(1);
		click(R.id.add_message_text_layout);
		assertEquals(com.belnotec.im.CreateNewMsgSelectYxUserActivity.class, top().getClass());
		ListView friends = (ListView) top().findViewById(android.R.id.list);
		assertEquals(1, friends.getAdapter().getCount());
		touchAt(friends.getChildAt(0), 0.5f);
		run(0.5);
		click(R.id.select_yex);
		assertEquals(MessageComposeActivity.class, top().getClass());
		type(R.id.message_edit_text, "晚上见");
		click(R.id.messge_send_btn);
		JSONObject message = new JSONArray(peer.next(1, 2, 5).body.getString("msglist")).getJSONObject(0);
		assertEquals("晚上见", message.getString("msg"));

		top().finish();
		run(1);
		ListView conversations = (ListView) phone.screen().findViewById(R.id.message_conversation_list);
		assertEquals(1, conversations.getCount());
		longPress(conversations.getChildAt(0).findViewById(R.id.layout_enter));
		run(0.5);
		// The third entry of the long-press menu, followed by the dialog's negative button, must
		// remove the conversation from threadList and from the list on screen.
		touchAt(((android.app.AlertDialog) dialog()).getListView().getChildAt(2), 0.5f);
		run(0.5);
		clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
		assertTrue(runUntil(() -> MessageObject.threadList.isEmpty(), 5));
		assertEquals(0, conversations.getCount());
		peer.close();
	}

	@Test
	public void aSystemNoticeKeywordOpensItsScreen() throws Exception {
		servers.settings.channelMessages.clear();
		loggedIn();
		// The notice maps the changepass action to the keyword 修改密码, which the chat must render as
		// a clickable span in the bubble.
		serviceNotice("请修改密码", new JSONObject().put("changepass", new JSONArray().put("修改密码")));
		ListView chat = openFirstConversation();
		TextView body = null;
		// Keeps the last bubble whose text contains the keyword; body stays null if no bubble on
		// screen shows it.
		for (int i = 0; i < chat.getChildCount(); i++) {
			TextView row = (TextView) chat.getChildAt(i).findViewById(R.id.message_body_text);
			if (row != null && row.getText().toString().contains("修改密码")) {
				body = row;
			}
		}
		android.text.Spanned text = (android.text.Spanned) body.getText();
		// Calls the first ClickableSpan's onClick directly, as a tap on the keyword would.
		text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(body);
		run(1);
		assertEquals(AccountSettingActivity.class, top().getClass());
	}

	@Test
	public void sharingAPlaceDownloadsTheMapPlugInFirst() throws Exception {
		PeerPhone peer = chatFromFriend("在哪");
		// pic_btn_1_layout opens the attachment panel with its photo, camera and place entries.
		click(R.id.pic_btn_1_layout);
		touch(top().findViewById(R.id.place_layout));
		// While the map plug-in is not installed, the place entry must open the download screen
		// first.
		assertEquals(com.belnotec.im.BaiduMapDownloadActivity.class, top().getClass());
		touchAt(dialog().findViewById(R.id.download_map), 0.5f);
		assertTrue(runUntil(() -> !phone.toOtherApps.isEmpty(), 10));
		android.content.Intent install = phone.toOtherApps.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// once the plug-in is on the phone, the place is picked in it
		phone.install(new java.io.File(install.getData().getPath()));
		// The panel may have closed after the install, so it is opened again only when the place
		// entry is hidden.
		if (!top().findViewById(R.id.place_layout).isShown()) {
			click(R.id.pic_btn_1_layout);
		}
		touch(top().findViewById(R.id.place_layout));
		// The last intent sent to other apps must target the plug-in's location activity; if it
		// doesn't, the failure message lists every intent sent.
		android.content.Intent map = phone.toOtherApps.get(phone.toOtherApps.size() - 1);
		assertEquals(phone.toOtherApps.toString(), "com.belnotec.map.BaiduMapLocationActivity",
				map.getComponent() == null ? null : map.getComponent().getClassName());
		peer.close();
	}

	@Test
	public void theServiceNumberAnswersOnceADayAndADraftStaysWithItsConversation() throws Exception {
		servers.settings.channelMessages.clear();
		loggedIn();
		serviceNotice("欢迎", null);
		openFirstConversation();
		// The service number must answer the notice, giving two messages: the notice itself and
		// servers.settings.serviceReply.
		assertTrue(runUntil(() -> MessageObject.msgList.size() == 2, 5));
		assertEquals(servers.settings.serviceReply, MessageObject.msgList.get(1).body);

		type(R.id.message_edit_text, "明天再问");
		// Leaving the chat with text still typed must save that text as the thread's
		// draft_message.
		top().finish();
		run(1);
		assertTrue(runUntil(() -> "明天再问".equals(MessageObject.threadList.get(0).draft_message), 5));
		openFirstConversation();
		assertEquals("明天再问", ((TextView) top().findViewById(R.id.message_edit_text)).getText().toString());
		// Reopening the chat restores the draft, and a count of two shows the service number did
		// not answer a second time.
		assertEquals(2, MessageObject.msgList.size());
	}

	private TextView lastBubble(ListView chat) {
		// run(0.5) lets the list lay out first, so its last child on screen is the newest bubble.
		run(0.5);
		return (TextView) chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.message_body_text);
	}

	@Test
	public void aMessageThatFailsIsMarkedAndCanBeResentOrDeleted() throws Exception {
		servers.settings.channelMessages.clear();
		loggedIn();
		// a number with no account writes first; the answers to it fail
		servers.notice(simNumber(), new org.json.JSONObject().put("from", "13700137000").put("type", 1).put("msg", "欢迎")
				.put("time", System.currentTimeMillis() / 1000));
		assertTrue(runUntil(() -> MessageObject.threadList.size() == 1, 5));
		ListView chat = openFirstConversation();
		type(R.id.message_edit_text, "在吗");
		click(R.id.messge_send_btn);
		// Status 2 marks the failed message. Its fail icon sits three parents above the text
		// bubble.
		assertTrue(runUntil(() -> MessageObject.msgList.get(MessageObject.msgList.size() - 1).status == 2, 5));
		int failed = MessageObject.msgList.get(MessageObject.msgList.size() - 1).id;
		assertEquals(android.view.View.VISIBLE, ((android.view.View) lastBubble(chat).getParent().getParent().getParent())
				.findViewById(R.id.message_send_fail).getVisibility());

		longPress(lastBubble(chat));
		// The fourth menu entry resends: the last message must get a new id with the same body.
		touchAt(((android.app.AlertDialog) dialog()).getListView().getChildAt(3), 0.5f);
		assertTrue(runUntil(() -> MessageObject.msgList.get(MessageObject.msgList.size() - 1).id != failed, 5));
		assertEquals("在吗", MessageObject.msgList.get(MessageObject.msgList.size() - 1).body);
		int count = MessageObject.msgList.size();

		longPress(lastBubble(chat));
		// The third menu entry, followed by the negative button, deletes the message, leaving one
		// message fewer.
		touchAt(((android.app.AlertDialog) dialog()).getListView().getChildAt(2), 0.5f);
		run(0.5);
		clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
		assertTrue(runUntil(() -> MessageObject.msgList.size() == count - 1, 5));
	}

	@Test
	public void aPictureFromTheGalleryIsPreviewedSentAndOpensInTheViewer() throws Exception {
		PeerPhone peer = chatFromFriend("发张照片");
		ListView chat = (ListView) top().findViewById(R.id.message_compose_list);
		// A 640 by 480 JPEG is written under DCIM on external storage for the picker to return.
		java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/p1.jpg");
		photo.getParentFile().mkdirs();
		java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
		android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		click(R.id.pic_btn_1_layout);
		touch(top().findViewById(R.id.photo_layout));
		android.content.Intent pick = phone.toOtherApps.get(phone.toOtherApps.size() - 1);
		assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
		// The picker's answer is fed back as a RESULT_OK result whose data is the photo's file
		// URI.
		org.robolectric.Shadows.shadowOf(top()).receiveResult(pick, android.app.Activity.RESULT_OK,
				new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
		sendsThePreviewedPicture(peer);
		run(0.5);
		touchAt(chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.image_body), 0.5f);
		run(1);
		assertEquals(com.belnotec.im.ImageActivity.class, top().getClass());
		peer.close();
	}

	/** The picture that the preview shows is sent at a touch on 发送 and reaches the friend. */
	private void sendsThePreviewedPicture(PeerPhone peer) throws Exception {
		// The preview must be an ImageBrower. After sending, the last message must have extra_mime
		// 2, and the friend must receive type 2 with a msg URL that serves an image which decodes.
		assertTrue(runUntil(() -> top() instanceof com.belnotec.im.ImageBrower, 5));
		click(R.id.image_send);
		assertTrue(runUntil(() -> MessageObject.msgList.get(MessageObject.msgList.size() - 1).extra_mime == 2, 5));
		JSONObject picture = new JSONArray(peer.next(1, 2, 5).body.getString("msglist")).getJSONObject(0);
		assertEquals(2, picture.getInt("type"));
		assertTrue(android.graphics.BitmapFactory.decodeStream(new java.net.URL(picture.getString("msg")).openStream()) != null);
	}

	@Test
	public void aPhotoTakenWithTheCameraIsSent() throws Exception {
		PeerPhone peer = chatFromFriend("拍一张");
		click(R.id.pic_btn_1_layout);
		// a cancelled camera leaves its output file empty: no preview opens, nothing is sent
		int messages = MessageObject.msgList.size();
		touch(top().findViewById(R.id.camera_layout));
		org.robolectric.Shadows.shadowOf(top()).receiveResult(phone.toOtherApps.get(phone.toOtherApps.size() - 1),
				android.app.Activity.RESULT_CANCELED, null);
		run(2);
		// After the cancel, the chat must stay on top and msgList must keep its size.
		assertEquals(MessageComposeActivity.class, top().getClass());
		assertEquals(messages, MessageObject.msgList.size());
		click(R.id.pic_btn_1_layout);
		touch(top().findViewById(R.id.camera_layout));
		android.content.Intent capture = phone.toOtherApps.get(phone.toOtherApps.size() - 1);
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the camera app writes its photo to the output that the intent carries
		java.io.OutputStream out = top().getContentResolver().openOutputStream(
				(android.net.Uri) capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
		android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result carries no data, so the photo can reach the app only through the EXTRA_OUTPUT
		// URI that it put in its own capture intent.
		org.robolectric.Shadows.shadowOf(top()).receiveResult(capture, android.app.Activity.RESULT_OK, null);
		sendsThePreviewedPicture(peer);
		peer.close();
	}

	@Test
	public void theMenuSwitchesVoicePlaybackToTheEarpieceWhoseButtonTellsTheMode() throws Exception {
		PeerPhone peer = chatFromFriend("听得见吗");
		// The earpiece button is hidden while playback goes to the speaker.
		assertEquals(android.view.View.GONE, top().findViewById(R.id.msg_ic_ear_layout).getVisibility());
		// Menu item 1 switches playback to the earpiece. getPlayMultimediaMode must then return
		// false and the button must show.
		org.robolectric.Shadows.shadowOf(top()).clickMenuItem(1);
		assertEquals("已切换为听筒模式", toast());
		assertFalse(UserData.getInstance().getPlayMultimediaMode());
		run(0.5);
		assertTrue(showsWhole(top().findViewById(R.id.msg_ic_ear_layout)));
		click(R.id.msg_ic_ear_layout);
		assertEquals("当前为听筒模式", toast());
		peer.close();
	}

	@Test
	public void holdingTheRecordButtonSendsAVoiceMessageOfThatLength() throws Exception {
		PeerPhone peer = chatFromFriend("说话");
		click(R.id.message_im_record_btn_layout);
		// the finger holds the button still and lifts
		android.graphics.Rect button = new android.graphics.Rect();
		// The button's global visible rect gives the screen coordinates of its centre for the
		// finger events below.
		top().findViewById(R.id.messge_record_send_btn).getGlobalVisibleRect(button);
		finger(android.view.MotionEvent.ACTION_DOWN, button.centerX(), button.centerY());
		// The finger is held for 2.2 seconds. The message must record a duration of 2, and the
		// friend must receive type 3 with duration 2.
		run(2.2);
		finger(android.view.MotionEvent.ACTION_UP, button.centerX(), button.centerY());
		assertTrue(runUntil(() -> MessageObject.msgList.get(MessageObject.msgList.size() - 1).extra_mime == 3, 5));
		assertEquals(2, MessageObject.msgList.get(MessageObject.msgList.size() - 1).extra_duration);
		JSONObject voice = new JSONArray(peer.next(1, 2, 5).body.getString("msglist")).getJSONObject(0);
		assertEquals(3, voice.getInt("type"));
		assertEquals(2, voice.getInt("duration"));
		// ISO-8859-1 maps each byte to one char, so the start of the uploaded file is compared
		// byte for byte with the AMR header.
		assertTrue(new String(new java.net.URL(voice.getString("msg")).openStream().readAllBytes(), "ISO-8859-1").startsWith("#!AMR"));
		// one's own voice message plays at a touch on its bubble
		ListView chat = (ListView) top().findViewById(R.id.message_compose_list);
		touchAt(chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.message_body_layout), 0.5f);
		assertTrue(com.android.process.AudioProcess.getInstance().isPlay());
		peer.close();
	}

	/** A finger's touch event at that place on the screen on top. */
	private void finger(int action, float x, float y) {
		// The down time and event time are both 0. x and y are given in the decor view's
		// coordinates, which the tests take from getGlobalVisibleRect.
		top().getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void aVoiceMessageSlidOntoTheCancelTargetIsNotSent() throws Exception {
		PeerPhone peer = chatFromFriend("说话");
		click(R.id.message_im_record_btn_layout);
		int messages = MessageObject.msgList.size();
		android.graphics.Rect button = new android.graphics.Rect();
		top().findViewById(R.id.messge_record_send_btn).getGlobalVisibleRect(button);
		finger(android.view.MotionEvent.ACTION_DOWN, button.centerX(), button.centerY());
		run(1.2);
		// the finger slides up: the target shows above the button, and the finger goes onto it
		finger(android.view.MotionEvent.ACTION_MOVE, button.centerX(), button.top - 5);
		android.graphics.Rect target = new android.graphics.Rect();
		assertTrue(top().findViewById(R.id.cancel_send_layout).getGlobalVisibleRect(target));
		// The cancel target must show and sit wholly above the button, its bottom at or above the
		// button's top.
		assertTrue(target.bottom <= button.top);
		finger(android.view.MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
		// While the finger is on the target, its label must read 取消发送.
		assertEquals("取消发送", ((TextView) top().findViewById(R.id.cancel_send_text)).getText().toString());
		finger(android.view.MotionEvent.ACTION_UP, target.centerX(), target.centerY());
		run(2);
		// Lifting the finger on the target must leave msgList the same size, so nothing was sent.
		assertEquals(messages, MessageObject.msgList.size());
		peer.close();
	}

	@Test
	public void aPictureAndAVoiceMessageFromAFriendOpenAndPlay() throws Exception {
		PeerPhone peer = chatFromFriend("看图听声");
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
		// peer.upload stores the bytes and returns the URL that is sent as the message, here a
		// type 2 picture.
		peer.send(1, 1, 8, new JSONObject().put("to", simNumber()).put("msg", peer.upload("p.jpg", jpeg.toByteArray())).put("type", 2));
		// three seconds of speech: 150 frames of 20 ms
		byte[] amr = ("#!AMR\n" + "|".repeat(150)).getBytes("ISO-8859-1");
		// amr is 6 header bytes plus 150, 156 bytes in all, which is the length the player's file
		// must have. It is sent as type 3 with duration 3.
		peer.send(1, 1, 9, new JSONObject().put("to", simNumber()).put("msg", peer.upload("v.amr", amr)).put("type", 3).put("duration", 3));
		// a newer message comes after them
		peer.send(1, 1, 10, new JSONObject().put("to", simNumber()).put("msg", "听到了吗").put("type", 1));
		// The friend's first text plus these three messages make four.
		assertTrue(runUntil(() -> MessageObject.msgList.size() == 4, 5));
		run(1);
		ListView chat = (ListView) top().findViewById(R.id.message_compose_list);
		// the user scrolls up to the voice message (after the header and two messages)
		android.view.View voice = row(chat, 3);
		assertEquals("3\"", ((TextView) voice.findViewById(R.id.message_audio_length)).getText().toString());
		touchAt(voice.findViewById(R.id.message_body_layout), 0.5f);
		// the player plays the recording as it was sent, and stops at its end
		assertTrue(com.android.process.AudioProcess.getInstance().isPlay());
		// The file the player uses must be exactly as long as the bytes that were sent.
		assertEquals(amr.length, new java.io.File(com.android.process.AudioProcess.getInstance().getFile()).length());
		run(3);
		// After run(3), the three-second recording has ended and playback must have stopped.
		assertFalse(com.android.process.AudioProcess.getInstance().isPlay());
		// Row 2 is the picture, because the header is row 0 and the first text is row 1.
		touchAt(row(chat, 2).findViewById(R.id.image_body), 0.5f);
		run(1);
		assertEquals(com.belnotec.im.ImageActivity.class, top().getClass());
		// Opening the picture must leave a local path in the extra_uri of msgList item 1.
		assertTrue(runUntil(() -> MessageObject.msgList.get(1).extra_uri.startsWith("/"), 5));
		peer.close();
	}

	@Test
	public void aChannelMessageShowsItsPicture() {
		// Channel messages are not cleared here, so the only thread after login is the channel's.
		loggedIn();
		assertTrue(runUntil(() -> MessageObject.threadList.size() == 1, 5));
		ListView chat = openFirstConversation();
		android.view.View picture = chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.channal_pic);
		// The channel's picture must be set as the view's background, as a BitmapDrawable.
		assertTrue(picture.getBackground() instanceof android.graphics.drawable.BitmapDrawable);
		// a channel takes no messages: its chat has no input bar
		assertFalse(top().findViewById(R.id.messge_record_send_btn).isShown() || top().findViewById(R.id.message_edit_text).isShown());
	}

	@Test
	public void typingIsAnnouncedAndAFaceGoesOutAsItsCode() throws Exception {
		PeerPhone peer = chatFromFriend("笑一个");
		click(R.id.message_face_btn_1_layout);
		// One click may toggle the panel shut if it was already open, so a second click follows
		// when the panel is not visible.
		if (top().findViewById(R.id.face_lay).getVisibility() != android.view.View.VISIBLE) {
			click(R.id.message_face_btn_1_layout);
		}
		assertEquals(android.view.View.VISIBLE, top().findViewById(R.id.face_lay).getVisibility());
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) top().findViewById(R.id.vp);
		android.widget.GridView faces = null;
		// Picks the visible grid whose first item is the first face code, since the ViewPager may
		// keep neighbouring pages as children too.
		for (int i = 0; i < pages.getChildCount(); i++) {
			android.widget.GridView grid = (android.widget.GridView) pages.getChildAt(i).findViewById(R.id.mygridview);
			if (grid.getVisibility() == android.view.View.VISIBLE && grid.getAdapter().getItem(0).equals(
					com.belnotec.util.ExpressionUtil.getInstance().getIamgeString()[0])) {
				faces = grid;
			}
		}
		touchAt(faces.getChildAt(0).findViewById(R.id.iv_face_layout), 0.5f);
		run(0.5);
		String face = com.belnotec.util.ExpressionUtil.getInstance().getIamgeString()[0];
		// The face must go into the edit text as its code string.
		assertEquals(face, ((TextView) top().findViewById(R.id.message_edit_text)).getText().toString());
		// Typing is announced to the friend with a packet read through next(1, 3, 5), which must
		// name this phone's number as sender.
		SignalServer.Packet typing = peer.next(1, 3, 5);
		assertEquals(simNumber(), typing.body.getString("from"));
		click(R.id.messge_send_btn);
		assertEquals(face, new JSONArray(peer.next(1, 2, 5).body.getString("msglist")).getJSONObject(0).getString("msg"));
		peer.close();
	}

	@Test
	public void theFriendShowsAsTypingForAsLongAsTypingIsAnnounced() throws Exception {
		PeerPhone peer = chatFromFriend("在吗");
		TextView title = (TextView) top().findViewById(R.id.msg_name_text);
		// Two typing notices arrive one after the other. The title must show the typing text after
		// the first, and still show it after the second plus run(1).
		peer.send(1, 3, 8, new JSONObject().put("to", simNumber()).put("type", 1));
		assertTrue(runUntil(() -> "对方正在输入...".equals(title.getText().toString()), 5));
		peer.send(1, 3, 9, new JSONObject().put("to", simNumber()).put("type", 1));
		run(1);
		assertEquals("对方正在输入...", title.getText().toString());
		peer.close();
	}

	@Test
	public void aMessageIsForwardedToAFriendAsADraft() throws Exception {
		servers.settings.channelMessages.clear();
		addContact("Bob", FRIEND);
		PeerPhone peer = friendOnline(FRIEND);
		loggedIn();
		run(2);
		peer.send(1, 1, 7, new JSONObject().put("to", simNumber()).put("msg", "转给大家").put("type", 1));
		assertTrue(runUntil(() -> MessageObject.threadList.size() == 1, 5));
		ListView chat = openFirstConversation();
		longPress(lastBubble(chat));
		// The first menu entry forwards: it opens the user picker, and picking the friend opens a
		// compose screen holding the text as a draft.
		touchAt(((android.app.AlertDialog) dialog()).getListView().getChildAt(0), 0.5f);
		run(1);
		assertEquals(com.belnotec.im.CreateNewMsgSelectYxUserActivity.class, top().getClass());
		touchAt(((ListView) top().findViewById(android.R.id.list)).getChildAt(0), 0.5f);
		run(0.5);
		click(R.id.select_yex);
		assertEquals(MessageComposeActivity.class, top().getClass());
		assertEquals("转给大家", ((TextView) top().findViewById(R.id.message_edit_text)).getText().toString());
		peer.close();
	}

	@Test
	public void aChatAsksTheServerWhetherTheFriendIsOnlineAndShowsIt() throws Exception {
		PeerPhone peer = chatFromFriend("在吗");
		// The status text must show once the app learns the friend is online, and onlineMap must
		// then hold the friend's number.
		assertTrue(runUntil(() -> top().findViewById(R.id.status_text).getVisibility() == android.view.View.VISIBLE, 5));
		assertTrue(DfineAction.onlineMap.containsKey(FRIEND));
		peer.close();
	}
}
