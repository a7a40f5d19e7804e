/*
 * Session description for calls: the connection value c, a list of media lines and, optionally,
 * rtpp latency results. The results come from probing every host in UserData's rtpp list in
 * parallel; they are stored in rArray, which toJSON adds as rtpplist, and the string constructor
 * parses the reverse form.
 */
package com.belnotec.data_pack;

import com.belnotec.modles.UserData;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sdp {

	private ArrayList<MediaSdp> mediaSdpList = new ArrayList<MediaSdp>();
	private JSONArray rArray = null;
	private String c;
	private boolean isPingRtpp = false;

	public Sdp() {

	}

	/**
	 * Accepts either the SDP object itself or a wrapper whose "sdp" key holds it as a string; each
	 * element of "m" is turned back into a string and parsed by MediaSdp.
	 */
	public Sdp(String str) {
		try {
			JSONObject object = new JSONObject(str);
			if (object.has("sdp"))
				object = new JSONObject(object.getString("sdp"));
			if (object.has("c"))
				setC(object.getString("c"));
			if (object.has("m")) {
				mediaSdpList.clear();
				JSONArray jsonarr = object.getJSONArray("m");
				for (int i = 0; i < jsonarr.length(); i++) {
					Object obj = jsonarr.get(i);
					if (obj != null) {
						MediaSdp msMediaSdp = new MediaSdp(obj.toString());
						mediaSdpList.add(msMediaSdp);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With needAsyn the probing runs on a new thread and this method returns at once; otherwise
	 * the caller waits for it to finish.
	 */
	public void SetPingRtpp(boolean isPingRtpp, boolean needAsyn) {
		this.isPingRtpp = isPingRtpp;

		if (this.isPingRtpp) {
			if (needAsyn) {
				new Thread() {
					public void run() {
						creatRtppJson();
					}
				}.start();
			} else {
				creatRtppJson();
			}
		}

	}

	/**
	 * rArray is replaced with an empty array first, so a null or empty host list still clears
	 * earlier results.
	 */
	public void creatRtppJson() {

		rArray = new JSONArray();
		String rtppString = UserData.getInstance().getRtppList();
		if (rtppString == null)
			return;
		int length = rtppString.length();

		try {
			if (length > 0) {
				final JSONArray rttpArray = new JSONArray(rtppString);
				// The pool has 15 core and 30 maximum threads with a queue of 30; when both are
				// full, the calling thread runs the probe itself.
				ThreadPoolExecutor executorPool = new ThreadPoolExecutor(5 * 3,
						5 * 6, 60, TimeUnit.SECONDS,
						new ArrayBlockingQueue<Runnable>(5 * 6),
						new ThreadPoolExecutor.CallerRunsPolicy());

				for (int i = 0; i < rttpArray.length(); i++) {

					final String ip = rttpArray.getString(i);
					executorPool.execute(new Runnable() {

						@Override
						public void run() {

							int timeOut = 1000;
							boolean status = false;
							int num = 0;
							long totalTime = 0;
							int failureNum = 0;
							long startTime = System.currentTimeMillis();

							// The loop always runs at least once, because the time check starts at
							// zero. It stops after 999 probes or two seconds, and each probe waits
							// up to one second.
							for (num = 0; num < 999
									&& System.currentTimeMillis() - startTime <= 1000 * 2; num++) /*
																								 * ping指令执行的时间为2秒
																								 */{
								try {
									long time1 = System.currentTimeMillis();
									status = InetAddress.getByName(ip)
											.isReachable(timeOut);
									if (status) {
										totalTime += (System
												.currentTimeMillis() - time1);
									} else {
										failureNum++;
									}
								} catch (UnknownHostException e) {
									failureNum++;
									e.printStackTrace();
								} catch (IOException e) {
									failureNum++;
									e.printStackTrace();
								}

							}

							try {
								JSONObject rJson = new JSONObject();
								rJson.put("ip", ip);
								// delay is the mean time of the successful probes and lost is the
								// integer failure percentage. For example, 3 probes with 1 failure
								// and 40 ms in total give delay 20 and lost 33; if every probe
								// fails, delay is 999 and lost is 100.
								if (num == failureNum) {
									rJson.put("delay", 999);
									rJson.put("lost", 100);
								} else {
									rJson.put("delay", totalTime
											/ (num - failureNum));
									rJson.put("lost", failureNum * 100 / num);
								}
								// Pool threads append at the same time, so additions to rArray are
								// synchronized on this Sdp.
								synchronized (Sdp.this) {
									rArray.put(rJson);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
				}
				// Polls every 100 ms until no pool thread is active, then shuts the pool down.
				boolean mIsSleep = true;
				while (mIsSleep) {
					try {
						Thread.sleep(100);
						if (executorPool.getActiveCount() > 0) {
							mIsSleep = true;
						} else {
							mIsSleep = false;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				executorPool.shutdown();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public ArrayList<MediaSdp> getM() {
		return mediaSdpList;
	}

	public void addMediaSdp(MediaSdp mediaSdp) {
		mediaSdpList.add(mediaSdp);
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("c", c);

			// rtpplist is written only if probing was enabled and has produced at least one result
			// by the time toJSON runs.
			if (isPingRtpp && rArray != null && rArray.length() > 0) {
				json.put("rtpplist", rArray);
			}

			JSONArray mArray = new JSONArray();
			for (MediaSdp ms : mediaSdpList) {
				mArray.put(ms.toJSON());
			}
			json.put("m", mArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
