/*
 * Every broadcast except the notification one becomes a Runnable on the work list. post runs it at
 * once when nothing is busy, and that piece keeps the list blocked until something calls next.
 * Most pieces end through the chain loadThreads, then countUnread, whose query callback calls
 * next; the quick updates call next themselves. Provider results come back through
 * ManagedQueryHandler callbacks, where the shared MessageObject lists are replaced or edited
 * before BroadcastUtil tells the screens. Uploads and downloads run on plain threads and return to
 * the main looper through the main Handler.
 */
package com.belnotec.im.controller;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.belnotec.ActivityYxMain;
import com.belnotec.DfineAction;
import com.belnotec.R;
import com.belnotec.data_pack.ReceiverMessagePack;
import com.belnotec.im.controller.ManagedQueryHandler.DeleteCompleteCallback;
import com.belnotec.im.controller.ManagedQueryHandler.InsertCompleteCallback;
import com.belnotec.im.controller.ManagedQueryHandler.QueryCompleteCallback;
import com.belnotec.im.controller.ManagedQueryHandler.UpdateCompleteCallback;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.privates.CallUtil;
import com.belnotec.tools.HttpTools;
import com.belnotec.tools.UploadProgressCallback;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.NotificationManagerUtil;
import com.belnotec.util.Util;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The message side of ConnectionService: answers the chat screens' broadcasts (BroadcastUtil),
 * keeps conversations and messages in YxMessageProvider through MessageControllerHelper, sends
 * over the signalling connection (CallUtil) and stores what TcpUtil receives. A picture or recording
 * is uploaded first (HttpTools.postFile, its progress to the chat as send_img_progress) and goes as
 * its address; one received is downloaded before it is stored. Its work runs one piece at a time in
 * arrival order, so that a conversation is created once.
 */
public class MessageController extends BroadcastReceiver {
	/**
	 * An action with no branch of its own in handle falls to the last branch, which only recounts
	 * unread messages; ACTION_GET_UNREAD_MESSAGE_COUNT is handled that way.
	 */
	private static final String[] ACTIONS = { DfineAction.ACTION_OPEN_MESSAGES, DfineAction.ACTION_SEND_MESSAGE,
			DfineAction.ACTION_SEND_MESSAGE_RESPONSE, DfineAction.ACTION_RECEIVER_MESSAGE,
			DfineAction.ACTION_RECEIVER_NOTIFICATION, DfineAction.ACTION_OPEN_ALL_CONVERSATION,
			DfineAction.ACTION_DEL_CONVERSATION, DfineAction.ACTION_DEL_MESSAGE, DfineAction.ACTION_SAVE_DRAFT_MESSAGE,
			DfineAction.ACTION_GET_UNREAD_MESSAGE_COUNT, DfineAction.ACTION_UPDATE_AUDIO_STATUS,
			DfineAction.ACTION_SEND_INPUT_STATUS, DfineAction.ACTION_UPDATE_IMAGE_EXTRA_URI };

	private final Context context;
	private final MessageControllerHelper helper;
	/**
	 * Pending pieces of work in arrival order, touched only by post and next.
	 */
	private final LinkedList<Runnable> work = new LinkedList<Runnable>();
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * True while a piece has started and has not yet called next; a piece that never calls next
	 * stalls every later one.
	 */
	private boolean busy;

	/** A conversation found or created for an address. */
	private interface ThreadReady {
		void run(MessageObject.ThreadItem thread, boolean created);
	}

	public MessageController(Context context) {
		this.context = context;
		helper = new MessageControllerHelper(context);
		IntentFilter filter = new IntentFilter();
		for (String action : ACTIONS) {
			filter.addAction(action);
		}
		BroadcastUtil.registerInternal(context, this, filter);
		// The first piece counts unread messages, so the Messages tab has a number before any
		// screen asks.
		post(new Runnable() {
			public void run() {
				countUnread();
			}
		});
	}

	public void close() {
		context.unregisterReceiver(this);
	}

	/**
	 * A piece posted while another runs waits in the list. For example, two SEND_MESSAGE
	 * broadcasts for a new address run one after the other, so the second finds the conversation
	 * the first created.
	 */
	private void post(Runnable piece) {
		work.add(piece);
		if (!busy) {
			next();
		}
	}

	/** Ends the running piece of work and starts the next one. */
	private void next() {
		// poll gives null on an empty list, which clears busy so that the next post starts at
		// once.
		Runnable piece = work.poll();
		busy = piece != null;
		if (piece != null) {
			piece.run();
		}
	}

	@Override
	public void onReceive(Context c, final Intent intent) {
		final String action = intent.getAction();
		// The notification is shown straight away, outside the work list, and never calls next.
		if (DfineAction.ACTION_RECEIVER_NOTIFICATION.equals(action)) {
			notifyNewMessage();
			return;
		}
		post(new Runnable() {
			public void run() {
				handle(action, intent);
			}
		});
	}

	private void handle(String action, Intent intent) {
		if (DfineAction.ACTION_OPEN_MESSAGES.equals(action)) {
			final int limit = intent.getIntExtra("limit_count", 20);
			final String address = intent.getStringExtra("address");
			// Without an address the screen already knows the conversation and passes it as a
			// string thread_id, which is parsed to an int.
			if (address == null) {
				load(Integer.parseInt(intent.getStringExtra("thread_id")), limit);
				return;
			}
			withThread(address, new ThreadReady() {
				public void run(MessageObject.ThreadItem thread, boolean created) {
					// created tells the chat whether the conversation was just made, together with
					// its draft and input status.
					BroadcastUtil.createConversationResponse(context, thread.id, thread.draft_message, thread.input_status, created);
					load(thread.id, limit);
				}
			});
		} else if (DfineAction.ACTION_SEND_MESSAGE.equals(action)) {
			send(intent);
		} else if (DfineAction.ACTION_SEND_MESSAGE_RESPONSE.equals(action)) {
			sent(intent.getIntExtra("_id", 0), intent.getBooleanExtra("call_back_result", false));
		} else if (DfineAction.ACTION_RECEIVER_MESSAGE.equals(action)) {
			receive();
		} else if (DfineAction.ACTION_OPEN_ALL_CONVERSATION.equals(action)) {
			loadThreads();
		} else if (DfineAction.ACTION_DEL_CONVERSATION.equals(action)) {
			int[] ids = intent.getIntArrayExtra("thread_id_list");
			// marks builds one placeholder per id and args turns the ids into strings. For
			// example, ids {4, 9} give "_id IN (?,?)" with the arguments "4" and "9".
			helper.deleteConversation("_id IN (" + marks(ids.length) + ")", args(ids), new DeleteCompleteCallback() {
				public void onDeleteComplete(int token, Object cookie, int result) {
					context.sendBroadcast(new Intent(DfineAction.ACTION_DEL_CONVERSATION_RESPONSE).setPackage(context.getPackageName()));
					loadThreads();
				}
			});
		} else if (DfineAction.ACTION_DEL_MESSAGE.equals(action)) {
			final int[] ids = intent.getIntArrayExtra("msg_id_list");
			helper.deleteMessages("_id IN (" + marks(ids.length) + ")", args(ids), new DeleteCompleteCallback() {
				public void onDeleteComplete(int token, Object cookie, int result) {
					// An id the chat does not show gives null from item, and removing null leaves
					// msgList unchanged.
					for (int id : ids) {
						MessageObject.MsgItem item = item(id);
						MessageObject.msgList.remove(item);
					}
					// Code 2 is also sent after sent changes a status, while load sends 0 and an
					// appended message sends 1.
					BroadcastUtil.updateMessageList(context, 2);
					loadThreads();
				}
			});
		} else if (DfineAction.ACTION_SAVE_DRAFT_MESSAGE.equals(action)) {
			ContentValues values = new ContentValues();
			values.put(YxMessageContract.Threads.MESSAGE_DRAFT, intent.getStringExtra("message_draft"));
			values.put(YxMessageContract.Threads.INPUT_STATUS, intent.getIntExtra("input_status", 1));
			// The update carries no callback, so next is called at once and the piece ends before
			// the row is written; the three branches below do the same.
			helper.updateThreads("_id=?", String.valueOf(intent.getIntExtra("_id", 0)), values, null);
			next();
		} else if (DfineAction.ACTION_UPDATE_AUDIO_STATUS.equals(action)) {
			ContentValues values = new ContentValues();
			// Read value 2 is written here; load keeps a 2 while it raises a 0 to 1.
			values.put(YxMessageContract.Messages.READ, 2);
			helper.updateMessage("_id=?", new String[] { String.valueOf(intent.getIntExtra("_id", 0)) }, values, null);
			next();
		} else if (DfineAction.ACTION_UPDATE_IMAGE_EXTRA_URI.equals(action)) {
			// the viewer has downloaded the full picture: it opens from the phone from now on
			MessageObject.MsgItem item = item(intent.getIntExtra("_id", 0));
			// The in-memory copy changes only if the chat currently holds the message; the row is
			// updated either way.
			if (item != null) {
				item.extra_uri = intent.getStringExtra("extra_uri");
			}
			ContentValues values = new ContentValues();
			values.put(YxMessageContract.Messages.EXTRA_URI, intent.getStringExtra("extra_uri"));
			helper.updateMessage("_id=?", new String[] { String.valueOf(intent.getIntExtra("_id", 0)) }, values, null);
			next();
		} else if (DfineAction.ACTION_SEND_INPUT_STATUS.equals(action)) {
			CallUtil.sendInputStatus(context, intent.getIntExtra("type", 1), intent.getStringExtra("phone"));
			next();
		} else {
			// countUnread calls next when its query returns.
			countUnread();
		}
	}

	/** Finds the conversation with the address, creating it when there is none. */
	private void withThread(final String address, final ThreadReady ready) {
		helper.queryContainInThread(address, new QueryCompleteCallback() {
			public void onQueryComplete(int token, Object cookie, Cursor cursor) {
				// An existing conversation is used as it is, so created is false.
				if (cursor != null && cursor.moveToFirst()) {
					MessageObject.ThreadItem thread = thread(cursor);
					cursor.close();
					ready.run(thread, false);
					return;
				}
				// Reached both when the cursor is null and when it has no rows.
				DbUtils.closeCursor(cursor);
				ContentValues values = new ContentValues();
				values.put(YxMessageContract.Threads.RECIPIENT_NUMBER, address);
				// Dates are stored in seconds: 1,700,000,000,123 ms gives 1,700,000,000.
				values.put(YxMessageContract.Threads.DATE, System.currentTimeMillis() / 1000);
				values.put(YxMessageContract.Threads.SNIPPET, "");
				helper.createConversation(values, new InsertCompleteCallback() {
					public void onInsertComplete(int token, Object cookie, Uri uri) {
						MessageObject.ThreadItem thread = new MessageObject.ThreadItem();
						// The new row's id is the number at the end of the returned uri; input
						// status starts at 1, the same as the column default.
						thread.id = (int) ContentUris.parseId(uri);
						thread.recipient_number = address;
						thread.input_status = 1;
						ready.run(thread, true);
					}
				});
			}
		});
	}

	/** Shows the newest messages of the conversation, oldest first, and marks them read. */
	private void load(final int threadId, int limit) {
		helper.findmessagesbythreadid(String.valueOf(threadId), limit, new QueryCompleteCallback() {
			public void onQueryComplete(int token, Object cookie, Cursor cursor) {
				ArrayList<MessageObject.MsgItem> items = new ArrayList<MessageObject.MsgItem>();
				while (cursor != null && cursor.moveToNext()) {
					MessageObject.MsgItem item = message(cursor);
					// A stored 0 is shown as 1 because the rows are being read now, while a 2
					// stays 2.
					item.read_status = Math.max(item.read_status, 1);
					items.add(item);
				}
				DbUtils.closeCursor(cursor);
				// The cursor's order is turned round before it replaces msgList.
				Collections.reverse(items);
				MessageObject.msgList.clear();
				MessageObject.msgList.addAll(items);
				BroadcastUtil.updateMessageList(context, 0);
				ContentValues read = new ContentValues();
				read.put(YxMessageContract.Messages.READ, 1);
				// Only rows still at read=0 change, so a 2 is not lowered to 1.
				helper.updateMessage("thread_id=? AND read=0", new String[] { String.valueOf(threadId) }, read, null);
				ContentValues thread = new ContentValues();
				thread.put(YxMessageContract.Threads.UNREAD_MESSAGE_COUNT, 0);
				thread.put(YxMessageContract.Threads.READ, 1);
				helper.updateThreads("_id=?", String.valueOf(threadId), thread, null);
				// loadThreads ends this piece through countUnread.
				loadThreads();
			}
		});
	}

	/** Stores a message that the chat screen sends and hands it to the signalling connection. */
	private void send(final Intent intent) {
		final String address = intent.getStringExtra("address");
		withThread(address, new ThreadReady() {
			public void run(MessageObject.ThreadItem thread, boolean created) {
				final MessageObject.MsgItem item = new MessageObject.MsgItem();
				item.thread_id = thread.id;
				item.address = address;
				item.body = intent.getStringExtra("body");
				item.time = System.currentTimeMillis() / 1000;
				item.type = YxMessageContract.Messages.Constants.TYPE_OUTGOING;
				item.read_status = 1;
				// extra_mime defaults to 1; the values 2 and 3 are the kinds uploaded below when
				// their body is a local path.
				item.extra_mime = intent.getIntExtra("extra_mime", 1);
				item.extra_uri = intent.getStringExtra("extra_uri");
				item.extra_duration = intent.getLongExtra("extra_duration", 0);
				helper.insertNewMessageInternal(values(item), true, new InsertCompleteCallback() {
					public void onInsertComplete(int token, Object cookie, Uri uri) {
						item.id = (int) ContentUris.parseId(uri);
						// The message joins msgList only when the open chat is with this address.
						if (DfineAction.isChat && address.equals(DfineAction.chatPhoneNumber)) {
							MessageObject.msgList.add(item);
							BroadcastUtil.updateMessageList(context, 1);
						}
						// A body not starting with http is a local file, so it is uploaded first
						// (for example extra_mime 3 with body "/sdcard/a.amr"); a body that
						// already holds an address is sent straight away.
						if ((item.extra_mime == 2 || item.extra_mime == 3) && !item.body.startsWith("http")) {
							upload(item);
						} else {
							deliver(item, item.body);
						}
						// The piece ends here even while an upload may still run on its own
						// thread.
						loadThreads();
					}
				});
			}
		});
	}

	private void deliver(MessageObject.MsgItem item, String text) {
		// Only a send that CallUtil refuses at once is reported as failed here; otherwise the
		// outcome arrives later as ACTION_SEND_MESSAGE_RESPONSE.
		if (!CallUtil.sendMessageText(context, item.address, text, item.id, item.extra_mime, item.extra_duration)) {
			BroadcastUtil.sendMessageResponse(context, item.id, false);
		}
	}

	/**
	 * Uploads the picture (its full-size file) or the recording off the main thread, reporting the
	 * progress to the chat, and sends the address that the server answers; a failed upload fails the message.
	 */
	private void upload(final MessageObject.MsgItem item) {
		// For a picture, a set and non-empty extra_uri names the file; otherwise, and for every
		// recording, the body path does.
		final File file = new File(item.extra_mime == 2 && item.extra_uri != null && item.extra_uri.length() > 0 ? item.extra_uri : item.body);
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, ArrayList<File>> files = new HashMap<String, ArrayList<File>>();
				files.put("msg", new ArrayList<File>(Collections.singletonList(file)));
				String answer = HttpTools.postFile(Resource.URL + "upload", files, new UploadProgressCallback() {
					public void uploadProgress(int progress) {
						// Progress reaches the chat keyed by the message id as a string, such as
						// name "42" with progress "57".
						context.sendBroadcast(new Intent(DfineAction.ACTION_SEND_IMG_PROGRESS)
								.putExtra("name", String.valueOf(item.id)).putExtra("progress", String.valueOf(progress)));
					}
				}, true);
				String url = null;
				try {
					JSONObject json = new JSONObject(answer);
					// Success needs result 0 and a url; a null answer or a non-JSON answer throws,
					// and url stays null.
					url = json.getInt("result") == 0 ? json.getString("url") : null;
				} catch (Exception e) {
					// no answer, or not the server's
				}
				final String address = url;
				// Both outcomes are handed to the main looper, so the failure broadcast and
				// CallUtil run there and not on this thread.
				main.post(new Runnable() {
					public void run() {
						if (address == null) {
							BroadcastUtil.sendMessageResponse(context, item.id, false);
						} else {
							deliver(item, address);
						}
					}
				});
			}
		}).start();
	}

	/** Marks a sent message delivered to the server (status 1) or failed (2). */
	private void sent(int id, boolean ok) {
		// The same status goes to the in-memory copy, when the chat shows it, and to the row.
		int status = ok ? 1 : 2;
		MessageObject.MsgItem item = item(id);
		if (item != null) {
			item.status = status;
			BroadcastUtil.updateMessageList(context, 2);
		}
		ContentValues values = new ContentValues();
		values.put(YxMessageContract.Messages.STATUS, status);
		helper.updateMessage("_id=?", new String[] { String.valueOf(id) }, values, new UpdateCompleteCallback() {
			public void onUpdateComplete(int token, Object cookie, int result) {
				loadThreads();
			}
		});
	}

	/** Stores the received messages that TcpUtil, ChannelUtil or the auto answer queued, one by one. */
	private void receive() {
		// An empty queue ends the draining; loadThreads and then countUnread call next.
		if (DfineAction.receiverMessageMap.isEmpty()) {
			loadThreads();
			return;
		}
		// Takes the pack at index 0, one per pass; store calls receive again after each insert
		// until none are left.
		final ReceiverMessagePack pack = (ReceiverMessagePack) DfineAction.receiverMessageMap.remove(0);
		final String url = pack.getMsg();
		// A picture (type 2) or a recording (type 3) that arrives as an http address is fetched
		// first; any other pack is stored with its text as the body.
		if ((pack.getType() == 2 || pack.getType() == 3) && url.startsWith("http")) {
			// a picture or recording comes as its address: it is kept on the phone, a picture's
			// address stays for the viewer's full-size download
			new Thread(new Runnable() {
				public void run() {
					// a picture's copy is its thumbnail (named so, as the viewer expects), an audio file keeps its name
					String name = url.substring(url.lastIndexOf('/') + 1);
					final File local = new File(Environment.getExternalStorageDirectory(), pack.getType() == 2
							? "AboutBB/image/" + name.substring(0, name.lastIndexOf('.') + 1) + "thumb.jpg" : "AboutBB/audio/" + name);
					// Creates AboutBB/image or AboutBB/audio under external storage when it is
					// missing.
					local.getParentFile().mkdirs();
					HttpTools.downloadfile(null, url, local.getPath(), null, null);
					main.post(new Runnable() {
						public void run() {
							// Runs after downloadfile returns and uses the local path as the body;
							// only a picture keeps its web address as extra_uri.
							store(pack, local.getPath(), pack.getType() == 2 ? url : null);
						}
					});
				}
			}).start();
			// The piece stays busy during the download, so later work waits until all received
			// messages are stored.
			return;
		}
		store(pack, pack.getMsg(), null);
	}

	private void store(final ReceiverMessagePack pack, String body, String extraUri) {
		withThread(pack.getFrom(), new ThreadReady() {
			public void run(MessageObject.ThreadItem thread, boolean created) {
				final MessageObject.MsgItem item = new MessageObject.MsgItem();
				// open is fixed once per message, so the chat state at that moment decides both
				// the read status and whether msgList grows.
				final boolean open = DfineAction.isChat && pack.getFrom().equals(DfineAction.chatPhoneNumber);
				item.thread_id = thread.id;
				item.address = pack.getFrom();
				item.body = body;
				item.extra_uri = extraUri;
				item.extra_duration = pack.getDuration();
				item.time = pack.getTime();
				item.type = YxMessageContract.Messages.Constants.TYPE_INCOMING;
				item.status = 1;
				item.read_status = open ? 1 : 0;
				item.extra_mime = pack.getType();
				helper.insertNewMessageInternal(values(item), true, new InsertCompleteCallback() {
					public void onInsertComplete(int token, Object cookie, Uri uri) {
						item.id = (int) ContentUris.parseId(uri);
						if (open) {
							MessageObject.msgList.add(item);
							BroadcastUtil.updateMessageList(context, 1);
						}
						// Continues with the next pack instead of calling next, which keeps this
						// piece running.
						receive();
					}
				});
			}
		});
	}

	/** Reads all conversations, newest first, for the conversation list; then the unread count. */
	private void loadThreads() {
		helper.queryallthreads(new QueryCompleteCallback() {
			public void onQueryComplete(int token, Object cookie, Cursor cursor) {
				ArrayList<MessageObject.ThreadItem> threads = new ArrayList<MessageObject.ThreadItem>();
				while (cursor != null && cursor.moveToNext()) {
					threads.add(thread(cursor));
				}
				DbUtils.closeCursor(cursor);
				MessageObject.threadList.clear();
				MessageObject.threadList.addAll(threads);
				BroadcastUtil.updateConversationList(context);
				// countUnread ends the piece.
				countUnread();
			}
		});
	}

	/** Counts the unread messages for the Messages tab; ends the running piece of work. */
	private void countUnread() {
		helper.queryAllUnreadMessageCount(new QueryCompleteCallback() {
			public void onQueryComplete(int token, Object cookie, Cursor cursor) {
				// The count is the number of rows the query returns, or 0 for a null cursor; it is
				// kept in DfineAction for other screens.
				DfineAction.UNREAD_MESSAGE_COUNT = cursor == null ? 0 : cursor.getCount();
				DbUtils.closeCursor(cursor);
				BroadcastUtil.updateUnreadMessageCount(context, DfineAction.UNREAD_MESSAGE_COUNT);
				next();
			}
		});
	}

	/**
	 * The notification (id 256) of the newest message from someone whose chat is not open, with
	 * the sound and vibration that the message alert settings allow.
	 */
	private void notifyNewMessage() {
		ArrayList<MessageObject.MessageNotificationItem> items = MessageObject.msgNotificationList;
		// Walks from the last item backward. Items for the open chat are removed and skipped, and
		// the first other item gets the notification; with [A, B, C] and C's chat open, C is
		// dropped and B is notified.
		for (int i = items.size() - 1; i >= 0; i--) {
			MessageObject.MessageNotificationItem item = items.get(i);
			if (DfineAction.isChat && item.phone_number.equals(DfineAction.chatPhoneNumber)) {
				items.remove(i);
				continue;
			}
			// The notification opens the main screen on tab 2.
			Intent open = new Intent(context, ActivityYxMain.class).putExtra("active_tab", 2)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(context, 256, open, PendingIntent.FLAG_IMMUTABLE);
			Notification n = new Notification.Builder(context).setSmallIcon(R.drawable.icon).setContentTitle(item.phone_number)
					.setContentText(Util.getSnippetByType(item.extra_mime, item.body)).setContentIntent(pi)
					.setAutoCancel(true).setDefaults((UserData.getInstance().getMessageRingPrompt() ? Notification.DEFAULT_SOUND : 0)
							| (UserData.getInstance().getMessageVibraPrompt() ? Notification.DEFAULT_VIBRATE : 0)).build();
			// Using the same id 256 each time replaces any earlier message notification.
			NotificationManagerUtil.getNotificationManager().notify(256, n);
			DfineAction.MESSAGE_NOTIFICATION_EXIST = true;
			return;
		}
	}

	/**
	 * A linear search of the chat's list; it returns null when the id is not shown.
	 */
	private static MessageObject.MsgItem item(int id) {
		for (MessageObject.MsgItem item : MessageObject.msgList) {
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Gives "" for a count of 0.
	 */
	private static String marks(int count) {
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < count; i++) {
			marks.append(i == 0 ? "?" : ",?");
		}
		return marks.toString();
	}

	private static String[] args(int[] ids) {
		String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			args[i] = String.valueOf(ids[i]);
		}
		return args;
	}

	/**
	 * The id is left out, so the provider assigns it on insert.
	 */
	private static ContentValues values(MessageObject.MsgItem item) {
		ContentValues values = new ContentValues();
		values.put(YxMessageContract.Messages.THREAD_ID, item.thread_id);
		values.put(YxMessageContract.Messages.RECIPIENT_NUMBER, item.address);
		values.put(YxMessageContract.Messages.BODY, item.body);
		values.put(YxMessageContract.Messages.DATE, item.time);
		values.put(YxMessageContract.Messages.TYPE, item.type);
		values.put(YxMessageContract.Messages.STATUS, item.status);
		values.put(YxMessageContract.Messages.READ, item.read_status);
		values.put(YxMessageContract.Messages.EXTRA_MIME, item.extra_mime);
		values.put(YxMessageContract.Messages.EXTRA_URI, item.extra_uri);
		values.put(YxMessageContract.Messages.EXTRA_DURATION, item.extra_duration);
		return values;
	}

	private static MessageObject.MsgItem message(Cursor c) {
		MessageObject.MsgItem item = new MessageObject.MsgItem();
		item.id = c.getInt(c.getColumnIndex("_id"));
		item.thread_id = c.getInt(c.getColumnIndex(YxMessageContract.Messages.THREAD_ID));
		item.address = c.getString(c.getColumnIndex(YxMessageContract.Messages.RECIPIENT_NUMBER));
		item.body = c.getString(c.getColumnIndex(YxMessageContract.Messages.BODY));
		item.time = c.getLong(c.getColumnIndex(YxMessageContract.Messages.DATE));
		item.type = c.getInt(c.getColumnIndex(YxMessageContract.Messages.TYPE));
		item.status = c.getInt(c.getColumnIndex(YxMessageContract.Messages.STATUS));
		item.read_status = c.getInt(c.getColumnIndex(YxMessageContract.Messages.READ));
		item.extra_mime = c.getInt(c.getColumnIndex(YxMessageContract.Messages.EXTRA_MIME));
		item.extra_uri = c.getString(c.getColumnIndex(YxMessageContract.Messages.EXTRA_URI));
		item.extra_duration = c.getLong(c.getColumnIndex(YxMessageContract.Messages.EXTRA_DURATION));
		return item;
	}

	private static MessageObject.ThreadItem thread(Cursor c) {
		MessageObject.ThreadItem thread = new MessageObject.ThreadItem();
		thread.id = c.getInt(c.getColumnIndex("_id"));
		thread.recipient_number = c.getString(c.getColumnIndex(YxMessageContract.Threads.RECIPIENT_NUMBER));
		thread.contact_name = c.getString(c.getColumnIndex(YxMessageContract.Threads.CONTACT_NAME));
		thread.message_snnipet = c.getString(c.getColumnIndex(YxMessageContract.Threads.SNIPPET));
		thread.time = c.getLong(c.getColumnIndex(YxMessageContract.Threads.DATE));
		thread.status = c.getInt(c.getColumnIndex(YxMessageContract.Threads.STATUS));
		thread.type = c.getInt(c.getColumnIndex(YxMessageContract.Threads.TYPE));
		thread.read_status = c.getInt(c.getColumnIndex(YxMessageContract.Threads.READ));
		thread.input_status = c.getInt(c.getColumnIndex(YxMessageContract.Threads.INPUT_STATUS));
		thread.Message_count = c.getInt(c.getColumnIndex(YxMessageContract.Threads.MESSAGE_COUNT));
		thread.draft_message = c.getString(c.getColumnIndex(YxMessageContract.Threads.MESSAGE_DRAFT));
		thread.unread_message_count = c.getInt(c.getColumnIndex(YxMessageContract.Threads.UNREAD_MESSAGE_COUNT));
		return thread;
	}
}
