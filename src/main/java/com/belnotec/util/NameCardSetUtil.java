/*
 * Edits, uploads and caches the signed-in user's name card. The signature dialog sets a TextView
 * and, when asked to save, uses a background thread to upload the card and write the result
 * through the Contacts content provider. If no local row exists, the whole card goes up through
 * uploadNameCard; otherwise only the signature goes up through uploadNameSign. getUserDetail
 * fetches the profile with a GET and, on result 0, passes it to saveLocalToDB, which updates or
 * inserts the row keyed by userid and broadcasts a change. The static mPictureLocal carries the
 * photo path from getUserDetail into saveLocalToDB, so the fetch has to set it before the save can
 * store it.
 */
package com.belnotec.util;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belnotec.R;
import com.belnotec.db.Contacts;
import com.belnotec.modles.MyNameCadr;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.tools.HttpTools;
import com.belnotec.tools.MD5;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class NameCardSetUtil {

	// Maximum length of the signature shown in the input counter
	private static final int SIGN_LENGTH = 20;

	/**
	 * Local photo path, set by getUserDetail when the server's photo hash differs from the local
	 * file's hash. It is shared static state, so it keeps its last value across calls. While
	 * empty, an update leaves photo_location untouched.
	 */
	static String mPictureLocal = "";

	/**
	 * Shows a dialog prefilled with sign; confirming copies the text into inputView and, if
	 * isSave, persists it. sign must not be null, because the delayed task calls sign.length(). It
	 * must run on the UI thread, since it builds and shows a dialog.
	 */
	public static void showInputSingDialog(final Context mContext,
			final boolean isSave, final String sign, final TextView inputView) {

		final InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		final View view = mLayoutInflater.inflate(R.layout.input_sing, null);
		final EditText inputSingView = (EditText) view
				.findViewById(R.id.input_sing_text);
		final TextView inputSizeView = (TextView) view
				.findViewById(R.id.input_size_text);
		inputSingView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the characters left against SIGN_LENGTH; for example, 5 typed characters
				// give "15/20".
				inputSizeView.setText(""
						+ (SIGN_LENGTH - s.length()) + "/" + SIGN_LENGTH);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		final AlertDialog SingInputBuilder = new AlertDialog.Builder(mContext)
				.create();
		SingInputBuilder.setTitle("修改个性签名");

		SingInputBuilder.setView(view);
		// Cancel only hides the keyboard and closes the dialog; the TextView and the database stay
		// unchanged.
		SingInputBuilder.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				imm.hideSoftInputFromWindow(inputSingView.getWindowToken(), 0);
				SingInputBuilder.dismiss();
			}
		});
		SingInputBuilder.setButton2("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This local shadows the method parameter, so the edited text is saved,
						// not the initial signature.
						final String sign = inputSingView.getText().toString();
						inputView.setText(sign);
						imm.hideSoftInputFromWindow(inputSingView
								.getWindowToken(), 0);
						SingInputBuilder.dismiss();
						if (isSave) {
							// Upload does network I/O, so it runs off the UI thread; the database
							// write waits for the upload's result so that whether_upload can
							// record it.
							new Thread(new Runnable() {
								public void run() {
									UserData mAboutUserInfo = UserData
											.getInstance();
									// Without a user id nothing is stored or uploaded, although
									// the TextView already shows the new text.
									if (mAboutUserInfo.getId() != null
											&& mAboutUserInfo.getId().length() > 0) {
										MyNameCadr nameCard = Contacts
												.getMyNameCard(mContext,
														mAboutUserInfo);
										ContentValues values = new ContentValues();
										values.put("signature", sign);
										values.put("userid",
												mAboutUserInfo.getId());
										values
												.put(
														"mobileNumber",
														mAboutUserInfo
																.getPhoneNum());

										// No local card yet, so a fresh card holding only
										// signature, id and phone is uploaded in full; its other
										// fields go up as empty strings.
										if (nameCard == null) {
											MyNameCadr mNameCard = new MyNameCadr();
											mNameCard.setSignature(sign);
											mNameCard.setId(mAboutUserInfo
													.getId());
											mNameCard
													.setMobileNumber(mAboutUserInfo
															.getPhoneNum());
											// whether_upload is 0 when the server answered result
											// 0 and 1 otherwise, which includes no network or a
											// failed request, since both upload methods then
											// return 1.
											values
													.put(
															"whether_upload",
															Integer.valueOf(uploadNameCard(
																	mContext,
																	mNameCard) == 0 ? 0
																	: 1));
											mContext.getContentResolver()
													.insert(
															Contacts.CONTENT_URI,
															values);
										} else {
											// Existing row: only the signature is sent, and the
											// update touches just the signature, userid,
											// mobileNumber and whether_upload columns.
											nameCard.setSignature(sign);
											nameCard.setId(mAboutUserInfo
													.getId());
											nameCard
													.setMobileNumber(mAboutUserInfo
															.getPhoneNum());
											values
													.put(
															"whether_upload",
															Integer.valueOf(uploadNameSign(
																	mContext,
																	nameCard) == 0 ? 0
																	: 1));
											mContext
													.getContentResolver()
													.update(
															Contacts.CONTENT_URI,
															values,
															"userid=?",
															new String[] { mAboutUserInfo
																	.getId() });

										}
									}
								}

							}).start();
						}
					}
				});
		SingInputBuilder.show();
		// Text, cursor and keyboard are set 100 ms after show(). The cursor is clamped to
		// SIGN_LENGTH: a 25-character signature puts it at 20, a 7-character one at 7.
		inputSingView.postDelayed(new Runnable() {
			public void run() {
				inputSingView.setText(sign);
				if (sign.length() > NameCardSetUtil.SIGN_LENGTH)
					inputSingView.setSelection(NameCardSetUtil.SIGN_LENGTH);
				else
					inputSingView.setSelection(sign.length());
				inputSingView.setFocusable(true);
				imm.showSoftInput(inputSingView, 2);
			}
		}, 100L);
	}

	/**
	 * POSTs the whole card as "act=update&info=<URL-encoded JSON>", with null fields sent as "".
	 * It returns the server's "result" (callers treat 0 as success), or 1 when there is no network
	 * or any exception is thrown before the result is read.
	 */
	public static int uploadNameCard(Context mContext, MyNameCadr mNameCard) {
		int result = 1;
		String httpUrl;
		String httpArg;
		if (NetUtil.checkNet(mContext)) {
			JSONObject json = new JSONObject();
			String info;
			try {

				json.put("name",
						mNameCard.getName() != null ? mNameCard.getName() : "");
				json.put("sex",
						mNameCard.getGender() != null ? mNameCard.getGender()
								: "");
				json
						.put(
								"signature",
								mNameCard.getSignature() != null ? mNameCard
										.getSignature() : "");
				json.put("uid",
						mNameCard.getId() != null ? mNameCard.getId() : "");
				json
						.put(
								"mobileNumber",
								mNameCard.getMobileNumber() != null ? mNameCard
										.getMobileNumber() : "");
				json.put("email",
						mNameCard.getEmail() != null ? mNameCard.getEmail()
								: "");
				json.put("birthday",
						mNameCard.getBirthday() != null ? mNameCard
								.getBirthday() : "");
				json
						.put(
								"company",
								mNameCard.getCompany() != null ? mNameCard
										.getCompany() : "");
				json
						.put(
								"profession",
								mNameCard.getProfession() != null ? mNameCard
										.getProfession() : "");
				json
						.put("school",
								mNameCard.getSchool() != null ? mNameCard
										.getSchool() : "");
				// Location is kept as "province--city": "A--B" sends province A and city B. The -1
				// limit keeps trailing empties, so "A--" yields city "" instead of an index error,
				// and "A--B--C" ignores C.
				if (mNameCard.getLocation() != null
						&& mNameCard.getLocation().contains("--")) {
					String[] local = mNameCard.getLocation().split("--", -1);
					json.put("province", local[0] != null
							&& local[0].length() > 0 ? local[0] : "");
					json.put("city", local[1] != null
							&& local[1].length() > 0 ? local[1] : "");
				} else {
					json.put("province", "");
					json.put("city", "");
				}
				info = URLEncoder.encode(json.toString(), "UTF-8");
				StringBuilder sb = new StringBuilder();

				sb.append("act=").append("update");
				sb.append("&info=").append(info);
				httpArg = new String(sb);
				// After URL encoding the string is pure ASCII, so this round trip through bytes
				// leaves it unchanged.
				httpArg = new String(httpArg.getBytes("UTF-8"));
				httpUrl = Resource.CONTACT_MODULE_TEST_URL + "user/userProfile";
				JSONObject resultObj = HttpTools.doPostMethod(mContext,
						httpUrl, httpArg, NetUtil.isWifi(mContext));
				result = resultObj.getInt("result");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Same request with act=set and only the signature in the JSON; it returns the server's
	 * result, or 1 without network or on any exception.
	 */
	public static int uploadNameSign(Context mContext, MyNameCadr mNameCard) {
		if (NetUtil.checkNet(mContext)) {
			JSONObject json = new JSONObject();
			try {
				json
						.put(
								"signature",
								mNameCard.getSignature() != null ? mNameCard
										.getSignature() : "");

				String info = URLEncoder.encode(json.toString(), "UTF-8");
				StringBuilder sb = new StringBuilder();

				sb.append("act=").append("set");
				sb.append("&info=").append(info);
				String httpArg = new String(sb);
				httpArg = new String(httpArg.getBytes("UTF-8"));
				String httpUrl = Resource.CONTACT_MODULE_TEST_URL + "user/userProfile";

				JSONObject resultObj = HttpTools.doPostMethod(mContext,
						httpUrl, httpArg, NetUtil.isWifi(mContext));
				int result = resultObj.getInt("result");
				return result;
			} catch (Exception e) {
				return 1;
			}
		} else {
			return 1;
		}
	}

	/**
	 * Writes the card into the current user's row. isGetSave true means the data came from the
	 * server, so whether_upload and head_upload become 0; false sets both to 1. Any exception is
	 * printed and swallowed.
	 */
	public static void saveLocalToDB(Context mContext,
			MyNameCadr mAboutUserInfo, boolean isGetSave) {
		try {
			UserData userData = UserData.getInstance();
			String proj[] = { "name", "gender", "birthday",
					"photo_location" };
			if (userData.getId() != null) {
				Cursor mCursor = mContext.getContentResolver().query(
						Contacts.CONTENT_URI, null, "userid=?",
						new String[] { userData.getId() }, null);
				// The row count is read and the cursor closed before any write, so no cursor stays
				// open across the insert or update.
				boolean rowExists = mCursor != null && mCursor.getCount() > 0;
				if (mCursor != null)
					mCursor.close();
				ContentValues values = new ContentValues();
				values.put("name", mAboutUserInfo.getName());
				values.put("gender", mAboutUserInfo.getGender());
				values.put("signature", mAboutUserInfo.getSignature());
				values.put("userid", mAboutUserInfo.getId());
				values.put("mobileNumber", mAboutUserInfo
						.getMobileNumber());
				values.put("email", mAboutUserInfo.getEmail());
				values.put("birthday", mAboutUserInfo.getBirthday());
				values.put("company", mAboutUserInfo.getCompany());
				values.put("profession", mAboutUserInfo.getProfession());
				values.put("school", mAboutUserInfo.getSchool());
				values.put("location", mAboutUserInfo.getLocation());

				if (!isGetSave) {
					values.put("whether_upload", Integer.valueOf(1));
					values.put("head_upload", Integer.valueOf(1));
				} else {
					values.put("whether_upload", Integer.valueOf(0));
					values.put("head_upload", Integer.valueOf(0));
				}
				if (rowExists) {
					// On update, the photo path is written only when non-empty, which keeps an
					// existing photo; an insert always writes it, even "".
					if (!("").equals(mPictureLocal) && mPictureLocal != null) {
						values.put("photo_location", mPictureLocal);
					}

					mContext.getContentResolver().update(
							Contacts.CONTENT_URI,
							values,
							"userid=?",
							new String[] { mAboutUserInfo.getId() });
				} else {
					values.put("photo_location", mPictureLocal);
					CustomLog.v("test aboutuser detail,mUserId:"
							+ mPictureLocal);
					mContext.getContentResolver().insert(Contacts.CONTENT_URI,
							values);
				}
				// Sent after either write so that receivers can reload the card.
				mContext.sendBroadcast(new Intent("com.belnotec.setnamecard"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the profile with a GET whose info is {"lastupdate":"<pref>"} URL-encoded; the pref
	 * defaults to "0". It always returns a non-null card, and isOK is true only on result 0.
	 * Without network the card is empty and nothing is saved.
	 */
	public static MyNameCadr getUserDetail(Context mContext) {
		MyNameCadr mAboutUserInfo = new MyNameCadr();

		File file = new File(ImageUtil.getSd(mContext));
		// MD5 of the local photo file at the getSd path. It is compared with the server's picmd5,
		// and a mismatch broadcasts a request to fetch the photo into that path.
		String md5pic = MD5.getMD5(file);

		StringBuilder builder;
		String httpUrl;
		SharedPreferences settings = mContext.getSharedPreferences(
				"PrefsFileAboutBB", 0);
		String lastup = settings.getString("lastupdate", "0");
		String lastupsString = "{\"lastupdate\":\"" + lastup + "\"}";
		try {
			lastupsString = URLEncoder.encode(lastupsString, "utf-8");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}
		builder = new StringBuilder(Resource.CONTACT_MODULE_TEST_URL);
		builder.append("user/userProfile?act=get");
		builder.append("&info=").append(lastupsString);
		httpUrl = builder.toString();
		if (NetUtil.checkNet(mContext)) {
		JSONObject jsonObject = HttpTools.doGetMethod(mContext, httpUrl,
				NetUtil.isWifi(mContext));
		CustomLog.v("test aboutuser detail,jsonObject:" + jsonObject);

		try {
			if (jsonObject != null)
				switch (jsonObject.getInt("result")) {
				case 0:
					mAboutUserInfo.setOK(true);
					if (jsonObject.has("uid"))
						mAboutUserInfo.setId(jsonObject.getString("uid"));
					if (jsonObject.has("sex"))
						mAboutUserInfo.setGender(jsonObject.getString("sex"));
					if (jsonObject.has("school"))
						mAboutUserInfo.setSchool(jsonObject
								.getString("school"));
					if (jsonObject.has("email"))
						mAboutUserInfo.setEmail(jsonObject.getString("email"));
					if (jsonObject.has("name"))
						mAboutUserInfo.setName(jsonObject.getString("name"));
					if (jsonObject.has("profession"))
						mAboutUserInfo.setProfession(jsonObject
								.getString("profession"));
					if (jsonObject.has("company"))
						mAboutUserInfo.setCompany(jsonObject
								.getString("company"));
					if (jsonObject.has("mobileNumber"))
						mAboutUserInfo.setMobileNumber(jsonObject
								.getString("mobileNumber"));
					if (jsonObject.has("signature"))
						mAboutUserInfo.setSignature(jsonObject
								.getString("signature"));
					if (jsonObject.has("birthday"))
						mAboutUserInfo.setBirthday(jsonObject
								.getString("birthday"));
					// Rebuilds "province--city" to match the split in uploadNameCard, falling back
					// to a raw location field.
					if (jsonObject.has("province")
							&& jsonObject.has("city")) {
						String location = String.valueOf(jsonObject
								.getString("province"))
								+ "--"
								+ jsonObject.getString("city");
						mAboutUserInfo.setLocation(location);
					} else {
						if (jsonObject.has("location"))
							mAboutUserInfo.setLocation(jsonObject
									.getString("location"));
					}
					String mPictureWapUrl = "";
					if (jsonObject.has("picture"))
						mPictureWapUrl = jsonObject.getString("picture");

					if (jsonObject.has("picmd5")) {
						String picString = jsonObject.getString("picmd5");
						if (!picString.equals(md5pic)) {
							Intent intent = new Intent("com.belnotec.get_user_photo");
							// Set before saveLocalToDB reads it, so the new path is stored with
							// the row.
							mPictureLocal = ImageUtil.getSd(mContext);
							mAboutUserInfo.setPhoto_location(mPictureLocal);
							intent.putExtra("fileName", mPictureLocal);
							intent.putExtra("uri", mPictureWapUrl);
							mContext.sendBroadcast(intent);
						}
					}
					// Saved with isGetSave true, marking the row as already in sync.
					saveLocalToDB(mContext, mAboutUserInfo, true);
					break;
				// For -7 only the photo check runs; no profile fields are saved and isOK stays
				// false.
				case -7:
					mPictureWapUrl = "";
					if (jsonObject.has("picture"))
						mPictureWapUrl = jsonObject.getString("picture");

					if (jsonObject.has("picmd5")) {
						String picString = jsonObject.getString("picmd5");
						if (!picString.equals(md5pic)) {
							Intent intent = new Intent("com.belnotec.get_user_photo");
							mPictureLocal = ImageUtil.getSd(mContext);
							mAboutUserInfo.setPhoto_location(mPictureLocal);
							intent.putExtra("fileName", mPictureLocal);
							intent.putExtra("uri", mPictureWapUrl);
							mContext.sendBroadcast(intent);
						}
					}
					break;
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return mAboutUserInfo;
	}
}
