/*
 * Loads images for ImageViews and Buttons through three tiers: per-tag maps of weak references
 * kept in CConstants, a file cache on disk, and an HTTP download that is written into that file
 * cache. displayImage(url, view, tag) records the URL a view currently wants, checks memory on a
 * new thread, and otherwise hands a PhotosLoader to a five-thread pool; the bitmap is shown on the
 * UI thread only while the view still wants that URL. The tag string picks both the memory map and
 * the decode target size. lock() and unlock() pause and resume the position-based entry points,
 * whose threads wait on a shared monitor. loadBitmap returns a cached bitmap or null and delivers
 * later results through ImageCallback; loadDrawable builds a two-state Button background from two
 * URLs.
 */
package com.ralrino.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrino.common.CCommon;
import com.ralrino.common.CConstants;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private FileCache fileCache;
	/**
	 * Holds the URL most recently requested for each view. Pool threads and the UI thread compare
	 * a job's URL against this entry to drop results for a view that has since been given another
	 * URL; weak keys let views be collected.
	 */
	private Map<ImageView, String> imageViews;
    private ExecutorService executorService;
    /**
     * Created in the constructor with no looper argument, so posts run on the thread that built
     * this loader; the posted code touches views, so that should be the main thread.
     */
    private Handler handler;
    /**
     * Monitor that position-based display threads wait on while mAllowLoad is false; unlock()
     * wakes them.
     */
    private Object lock=new Object();
    // Guards the shared memory caches in CConstants, which are plain HashMaps.
    private static final Object SR_LOCK=new Object();
    private boolean mAllowLoad=true;
    /**
     * Starts true and is cleared by the first lock(); no method sets it back, so after that only
     * positions inside the load window load.
     */
    private boolean firstLoad=true;
    /**
     * Inclusive bounds of the position window read by both position-based display methods.
     */
    private int mStartLoadLimit=0;//默认为0
    private int mStopLoadLimit=0;//默认为0
    private CCommon common=new CCommon();
    
	public ImageLoader(Context context){
    	fileCache=new FileCache(context);
    	imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        executorService=Executors.newFixedThreadPool(5);//线程池 异步加载图片
        handler=new Handler();
    }    

	/**
	 * An inverted range is ignored and the old bounds stay, e.g. (5, 3) changes nothing; equal
	 * bounds such as (4, 4) are accepted.
	 */
	public void setLoadLimit(int startLoadLimit,int stopLoadLimit){
		if(startLoadLimit>stopLoadLimit)
			return;
		mStartLoadLimit=startLoadLimit;
		mStopLoadLimit=stopLoadLimit;
	}
	public void lock(){
		mAllowLoad=false;
		firstLoad=false;
	}
	public void unlock(){
		mAllowLoad=true;
		synchronized(lock){
			lock.notifyAll();
		}
	}
	
	/**
	 * Reads the URL from the view's tag and loads only positions in a doubled window: position t
	 * loads when 2*start <= t <= 2*stop+1, so start 2 and stop 4 admit positions 4 through 9.
	 */
	public void displayImage_2(final ImageView imageView,final Integer t,final String tag){
		final String mImageUrl=(String)imageView.getTag();
		final ImageView mImageView=imageView;
		final Integer mt=t;
		final String mTag=tag;
		if(!CCheckForm.isExistString(mImageUrl) || mImageView==null)
			return;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// While loading is paused the thread blocks here until unlock() calls notifyAll;
				// the flag is read again below after waking.
				synchronized (lock) {
					if(!mAllowLoad){
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// Before the first lock() every position loads; once firstLoad is cleared only the
				// window test below can start a load.
				if(mAllowLoad && firstLoad){
					displayImage(mImageUrl,mImageView,mTag);
				}
				if(mAllowLoad && mt.intValue() >= mStartLoadLimit*2 && mt.intValue() <= mStopLoadLimit*2 +1){
					displayImage(mImageUrl, mImageView, mTag);
				}
			}
		}).start();
	}
	
	/**
	 * Same flow as displayImage_2 but with the plain window: with start 3 and stop 7, positions 3
	 * through 7 inclusive load.
	 */
	public void displayImage(final ImageView imageView,final Integer t,final String tag){
		final String mImageUrl=(String)imageView.getTag();
		final ImageView mImageView=imageView;
		final Integer mt=t;
		final String mTag=tag;
		if(!CCheckForm.isExistString(mImageUrl) || mImageView==null)
			return;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (lock) {
					if(!mAllowLoad){
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if(mAllowLoad && firstLoad){
					displayImage(mImageUrl,mImageView,mTag);
				}
				if(mAllowLoad && mt.intValue() >= mStartLoadLimit && mt.intValue() <= mStopLoadLimit){
					displayImage(mImageUrl, mImageView, mTag);
				}
			}
		}).start();
	}
	
	public void displayImage(final String url, final ImageView imageView,final String tag){
		if(!CCheckForm.isExistString(url) || imageView==null)
			return;
		
		// Recorded on the caller's thread before any lookup, so a later call for the same view
		// replaces the URL and every earlier in-flight result fails the URL checks.
		imageViews.put(imageView, url);
		//从内存缓存中figure
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Each known tag selects its own memory map; an unknown tag skips memory entirely
				// and goes straight to queuePhoto.
				if(tag.equals("Icon_logo")){
					final Bitmap bmp=getSR_bitmap(url, CConstants.imageSR_Logo);
					if(bmp!=null){
						handler.post(new Runnable() {
				            @Override
				            public void run() {
				                // The view may have been given another URL between the lookup and
				                // this UI-thread run; comparing against imageViews keeps the older
				                // bitmap off it.
				                if(!url.equals(imageViews.get(imageView)))
				                	return;
				                imageView.setImageBitmap(bmp);//logo数据
				            }
				        });
						return;
					}
				}else if(tag.equals("Icon_uxBannerLogo")){
					final Bitmap bmp_banner=getSR_bitmap(url, CConstants.imageSR_uxBannerLogo);
					if(bmp_banner!=null){
						handler.post(new Runnable() {
				            @Override
				            public void run() {
				                if(!url.equals(imageViews.get(imageView)))
				                	return;
				                imageView.setImageBitmap(bmp_banner);//缓存中获取banner数据
				            }
				        });
						return;
					}
				}else if(tag.equals("Icon_bigImg")){
					final Bitmap bmp_banner=getSR_bitmap(url, CConstants.imageSR_bigImg);
					if(bmp_banner!=null){
						handler.post(new Runnable() {
				            @Override
				            public void run() {
				                if(!url.equals(imageViews.get(imageView)))
				                	return;
				                imageView.setImageBitmap(bmp_banner);//缓存中获取bigIcon数据
				            }
				        });
						return;
					}
				}else if(tag.equals("Icon_tabLogo")){
					final Bitmap bmp_banner=getSR_bitmap(url, CConstants.imageSR_tabLogo);
					if(bmp_banner!=null){
						handler.post(new Runnable() {
				            @Override
				            public void run() {
				                if(!url.equals(imageViews.get(imageView)))
				                	return;
				                imageView.setImageBitmap(bmp_banner);//缓存中获取tabLogo数据
				            }
				        });
						return;
					}
				}else if(tag.equals("Icon_recomLogo")){
					final Bitmap bmp_banner=getSR_bitmap(url, CConstants.imageSR_recomLogo);
					if(bmp_banner!=null){
						handler.post(new Runnable() {
				            @Override
				            public void run() {
				                if(!url.equals(imageViews.get(imageView)))
				                	return;
				                imageView.setImageBitmap(bmp_banner);//缓存中获取recomLogo数据
				            }
				        });
						return;
					}
				}
				//缓存中找不到 查找本地文件
				queuePhoto(url, imageView, tag);
			}
		}).start();
    }
	/**
	 * Returns the bitmap only when the map exists, contains the URL and the weak referent is still
	 * alive; a null map, absent key, null entry or collected referent all return null, which
	 * callers treat as a miss.
	 */
	private Bitmap getSR_bitmap(String url, HashMap<String, WeakReference<Bitmap>> SR){
		synchronized(SR_LOCK){
			if(SR!=null && SR.containsKey(url) && SR.get(url)!=null){
				WeakReference<Bitmap> sr=SR.get(url);
				if(sr!=null && sr.get()!=null){
					Bitmap bitmap=sr.get();
					return bitmap;
				}
			}
		}
		return null;
	}
    private void queuePhoto(String url, ImageView imageView,String tag)
    {
        PhotoToLoad p=new PhotoToLoad(url, imageView,tag);
        executorService.submit(new PhotosLoader(p));
    }
    
    /**
     * Tries the disk file first; on a miss it issues a GET with 30-second connect and read
     * timeouts, streams the body into the same file, then decodes from disk so the downsampling in
     * decodeFile applies. Out-of-memory or any exception yields null.
     */
    private Bitmap getBitmap_BMP(String url, String tag) 
    {
        File f=fileCache.getFile(url);
        //从sdcard缓存中figure
        Bitmap bmp=decodeFile(f,tag);
        if(bmp!=null)
        	return bmp;
        bmp=null;
        //从网络figure
        URL imageUrl = null;
		try{
			imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent", "jzad_sdk_android");
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			OutputStream os = null;
			try{
				os = new FileOutputStream(f);
				CopyStream(is, os);
			}catch(IOException e){
				// A partial file would otherwise be decoded later as a complete cached image.
				f.delete();
				throw e;
			}finally{
				// The nested finally closes the input and disconnects even when closing the output
				// throws.
				try{
					if(os!=null)
						os.close();
				}finally{
					closeQuietly(is);
					conn.disconnect();
				}
			}
			Bitmap bm=decodeFile(f,tag);
			bmp=bm;
		}catch(OutOfMemoryError ee){
			bmp=null;
		}catch (Exception ex){
			ex.printStackTrace();
			bmp=null;
		}
        return bmp;
    }

    //decode这个图片并且按比例缩放以减少内存消耗
    private Bitmap decodeFile(File f,String tag){
        try {
        	Bitmap bitmap=null;
            //decode image size
            BitmapFactory.Options o=new BitmapFactory.Options();
            o.inJustDecodeBounds=true;
            FileInputStream fis=new FileInputStream(f);
            try{
            	BitmapFactory.decodeStream(fis,null,o);
            }finally{
            	closeQuietly(fis);
            }
            
            //Find the correct scale value. It should be the power of 2.
            int REQUIRED_SIZE=72;
            if(tag.equals("Icon_logo")){
            	REQUIRED_SIZE=72;
            }else if(tag.equals("Icon_uxBannerLogo")){
            	REQUIRED_SIZE=90;
            }else if(tag.equals("Icon_bigImg")){
            	REQUIRED_SIZE=250;
            }else if(tag.equals("Icon_tabLogo")){
            	REQUIRED_SIZE=90;
            }else if(tag.equals("Icon_recomLogo")){
            	REQUIRED_SIZE=250;
            }
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            // Halves while both halves stay at or above the target. For 1000x600 with Icon_logo
            // (72): 500x300 scale 2, 250x150 scale 4, 125x75 scale 8; then 62 < 72 stops, so scale
            // is 8. With Icon_bigImg (250) it stops at scale 2, about 500x300.
            while(true){
                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }
            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The sample size is always a power of two because it only ever doubles from 1.
            o2.inSampleSize=scale;
            FileInputStream fis2=new FileInputStream(f);
            try{
            	bitmap= BitmapFactory.decodeStream(fis2, null, o2);
            }finally{
            	closeQuietly(fis2);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {} catch (FileNotFoundException e) {}
        return null;
    }
    
    //保存要下载的图片
    private class PhotoToLoad{
        public String url;
        public ImageView imageView;
        public String tag;
        public PhotoToLoad(String u, ImageView i, String _tag){
            url=u; 
            imageView=i;
            tag=_tag;
        }
    }
    
    /**
     * Runs on the pool thread: fetches the bitmap, stores it in the tag's memory map, then posts
     * it to the UI thread.
     */
    class PhotosLoader implements Runnable {
        PhotoToLoad photoToLoad;
        PhotosLoader(PhotoToLoad photoToLoad){
            this.photoToLoad=photoToLoad;
        }
        
        @Override
        public void run() {
            // Skips the download when the view was reassigned while the job waited in the queue.
            if(imageViewReused(photoToLoad))
                return;
            Bitmap bmp=getBitmap_BMP(photoToLoad.url, photoToLoad.tag);
            // The result is stored even when null, as a weak reference to null, which getSR_bitmap
            // reports as a miss; it is stored before the second reuse check, so a finished load
            // still fills the cache for later requests.
            synchronized(SR_LOCK){
	            if("Icon_logo".equals(photoToLoad.tag) && CConstants.imageSR_Logo!=null){
	            	CConstants.imageSR_Logo.put(photoToLoad.url, new WeakReference<Bitmap>(bmp));
	            }else if("Icon_uxBannerLogo".equals(photoToLoad.tag) && CConstants.imageSR_uxBannerLogo!=null){
	            	CConstants.imageSR_uxBannerLogo.put(photoToLoad.url, new WeakReference<Bitmap>(bmp));
	            }else if("Icon_bigImg".equals(photoToLoad.tag) && CConstants.imageSR_bigImg!=null){
	            	CConstants.imageSR_bigImg.put(photoToLoad.url, new WeakReference<Bitmap>(bmp));
	            }else if("Icon_tabLogo".equals(photoToLoad.tag) && CConstants.imageSR_tabLogo!=null){
	            	CConstants.imageSR_tabLogo.put(photoToLoad.url, new WeakReference<Bitmap>(bmp));
	            }else if("Icon_recomLogo".equals(photoToLoad.tag) && CConstants.imageSR_recomLogo!=null){
	            	CConstants.imageSR_recomLogo.put(photoToLoad.url, new WeakReference<Bitmap>(bmp));
	            }
            }
            if(imageViewReused(photoToLoad))
                return;
            
            BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad);
            // The view's context is cast to Activity to reach runOnUiThread, so views must belong
            // to an Activity.
            Activity a=(Activity)photoToLoad.imageView.getContext();
            a.runOnUiThread(bd);
        }
    }
    
    //防止因为ListView的问题而图片下载后显示错位
    boolean imageViewReused(PhotoToLoad photoToLoad){
        String tag=imageViews.get(photoToLoad.imageView);
        if(tag==null || !tag.equals(photoToLoad.url))
            return true;
        return false;
    }
    /**
     * Copies in 1024-byte chunks until read returns -1. A failed read or write reaches the caller,
     * so an unfinished copy is never taken for a whole one.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException{
		final int buffer_size=1024;
		byte[] bytes=new byte[buffer_size];
		while(true){
			int count=is.read(bytes, 0, buffer_size);
			if(count==-1)
				break;
			os.write(bytes, 0, count);
		}
	}
    private static void closeQuietly(InputStream in){
		try{
			in.close();
		}catch(IOException e){}
	}
    
    //在UI线程中显示图片
    class BitmapDisplayer implements Runnable{
        Bitmap bitmap;
        PhotoToLoad photoToLoad;
        public BitmapDisplayer(Bitmap b, PhotoToLoad p){this.bitmap=b;photoToLoad=p;}
        public void run(){
            if(imageViewReused(photoToLoad))
                return;
            if(bitmap!=null)
                photoToLoad.imageView.setImageBitmap(bitmap);
        }
    }
    
    
    /**
     * 获取网络图片,返回给调用者.
     * @param imageUrl
     * @param tag
     * @param imageCallback
     * @return 内存缓存中的图片,没有时返回null
     */
    public Bitmap loadBitmap(final String imageUrl,final String tag, final ImageCallback imageCallback) {
    	// Returns a memory hit at once; otherwise it returns null and the bitmap arrives later
    	// through imageCallback, which receives null when loading fails.
    	if(!CCheckForm.isExistString(imageUrl))
    		return null;
    	if(tag.equals("Icon_logo")){
			final Bitmap bmp=getSR_bitmap(imageUrl, CConstants.imageSR_Logo);
			if(bmp!=null){
				return bmp;
			}
		}else if(tag.equals("Icon_uxBannerLogo")){
			final Bitmap bmp_banner=getSR_bitmap(imageUrl, CConstants.imageSR_uxBannerLogo);
			if(bmp_banner!=null){
				return bmp_banner;
			}
		}else if(tag.equals("Icon_bigImg")){
			final Bitmap bmp_banner=getSR_bitmap(imageUrl, CConstants.imageSR_bigImg);
			if(bmp_banner!=null){
				return bmp_banner;
			}
		}else if(tag.equals("Icon_tabLogo")){
			final Bitmap bmp_banner=getSR_bitmap(imageUrl, CConstants.imageSR_tabLogo);
			if(bmp_banner!=null){
				return bmp_banner;
			}
		}else if(tag.equals("Icon_recomLogo")){
			final Bitmap bmp_banner=getSR_bitmap(imageUrl, CConstants.imageSR_recomLogo);
			if(bmp_banner!=null){
				return bmp_banner;
			}
		}
        // Android工作线程是不能去改变UI的内容的,只能通过handler.而且在handler的哪个线程,受它创建时候的线程制约
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
            }
        };
        // 启动新的线程加载图片
        new Thread() {
            @Override
            public void run() {
            	Bitmap bm= getBitmap_BMP(imageUrl,tag);
            	synchronized(SR_LOCK){
	            	if("Icon_logo".equals(tag) && CConstants.imageSR_Logo!=null){
	                	CConstants.imageSR_Logo.put(imageUrl, new WeakReference<Bitmap>(bm));
	                }else if("Icon_uxBannerLogo".equals(tag) && CConstants.imageSR_uxBannerLogo!=null){
	                	CConstants.imageSR_uxBannerLogo.put(imageUrl, new WeakReference<Bitmap>(bm));
	                }else if("Icon_bigImg".equals(tag) && CConstants.imageSR_bigImg!=null){
	                	CConstants.imageSR_bigImg.put(imageUrl, new WeakReference<Bitmap>(bm));
	                }else if("Icon_tabLogo".equals(tag) && CConstants.imageSR_tabLogo!=null){
	                	CConstants.imageSR_tabLogo.put(imageUrl, new WeakReference<Bitmap>(bm));
	                }else if("Icon_recomLogo".equals(tag) && CConstants.imageSR_recomLogo!=null){
	                	CConstants.imageSR_recomLogo.put(imageUrl, new WeakReference<Bitmap>(bm));
	                }
            	}
                // Sent even when bm is null, so the callback always fires once per started load.
                Message msg = new Message();
                msg.obj = bm;
                handler.sendMessage(msg);
            }
        }.start();
        return null;
    }

    /**
     *  实现这个接口和方法,将图片返回给加载它的组件显示.
     */
    public interface ImageCallback {
        public void imageLoaded(Bitmap bitmap, String imageUrl);
    }
    
    /**
     * 获取网络图片,并绑定到button上
     * @param button
     * @param imageUrl
     * @param imageUrl_down
     */
    public void loadDrawable(final Button button, final String imageUrl,final String imageUrl_down) {
    	// The memory cache is used only when both states are cached; one hit alone falls through
    	// to the disk lookup.
    	// Each bitmap is read once, so a referent cleared by the collector counts as a miss.
    	Bitmap bm_sr=getSR_bitmap(imageUrl, CConstants.imageSR_tabLogo);
    	// Both states use the tabLogo map and the Icon_tabLogo decode size.
    	Bitmap bm_sr_down=getSR_bitmap(imageUrl_down, CConstants.imageSR_tabLogo);
    	if (bm_sr!=null && bm_sr_down!=null){
    		Drawable dd=new BitmapDrawable(bm_sr);
    		Drawable dd_down=new BitmapDrawable(bm_sr_down);
    		StateListDrawable stDraw=common.getSelectorSelect(dd,dd_down);
    		if(stDraw!=null){
	            // The view update is posted through the field handler, so it runs on the thread
	            // that built this loader.
	            handler.post(new Runnable() {
		            @Override
		            public void run() {
		                button.setBackgroundDrawable(stDraw);
		            }
		        });
	            return;
    		}
    	}
    	
    	// Disk lookup names each file by MD5.getMD5 of its URL under common.getDirectoryImg(), and
    	// both files are decoded on the calling thread.
    	String bitmapName= MD5.getMD5(imageUrl);
    	String bitmapName_down= MD5.getMD5(imageUrl_down);
    	//本地缓存中查找
    	Drawable dd=null;
    	Drawable dd_down=null;
		File f=new File(common.getDirectoryImg()+bitmapName);
		Bitmap bm=decodeFile(f,"Icon_tabLogo");
		if(bm!=null){
			dd=new BitmapDrawable(bm);
			if (CConstants.imageSR_tabLogo!= null){
				synchronized(SR_LOCK){
					CConstants.imageSR_tabLogo.put(imageUrl,new WeakReference<Bitmap>(bm));
				}
			}
		}
		File f1=new File(common.getDirectoryImg()+bitmapName_down);
    	Bitmap bm_down=decodeFile(f1,"Icon_tabLogo");
		if(bm_down!=null){
			dd_down=new BitmapDrawable(bm_down);
			if (CConstants.imageSR_tabLogo!= null){
				synchronized(SR_LOCK){
					CConstants.imageSR_tabLogo.put(imageUrl_down,new WeakReference<Bitmap>(bm_down));
				}
			}
		}
		// On disk one hit is enough: the selector is built even if one of the two drawables is
		// null.
		if(dd!=null || dd_down!=null){
			StateListDrawable stDraw=common.getSelectorSelect(dd,dd_down);
    		if(stDraw!=null){
	            handler.post(new Runnable() {
		            @Override
		            public void run() {
		                button.setBackgroundDrawable(stDraw);
		            }
		        });
	            return;
    		}
    	}
		
        // Network fallback runs on its own thread, outside the pool, and downloads the two states
        // one after the other.
        new Thread() {
            @Override
            public void run() {
            	// Both URLs must pass the check here, though the memory and disk steps above ran
            	// without it.
            	if(!CCheckForm.isExistString(imageUrl) || !CCheckForm.isExistString(imageUrl_down))
            		return;
            	Drawable dd=null;
        		Drawable dd_down=null;
            	Bitmap bm= getBitmap_BMP(imageUrl,"Icon_tabLogo");
            	if(bm!=null)
            		dd=new BitmapDrawable(bm);
            	// As in PhotosLoader, a failed download stores a weak reference to null, which
            	// later reads treat as a miss.
            	if (CConstants.imageSR_tabLogo!= null){
    				synchronized(SR_LOCK){
    					CConstants.imageSR_tabLogo.put(imageUrl,new WeakReference<Bitmap>(bm));
    				}
    			}
            	Bitmap bm_down= getBitmap_BMP(imageUrl_down,"Icon_tabLogo");
            	if(bm_down!=null)
            		dd_down=new BitmapDrawable(bm_down);
            	if (CConstants.imageSR_tabLogo!= null){
    				synchronized(SR_LOCK){
    					CConstants.imageSR_tabLogo.put(imageUrl_down,new WeakReference<Bitmap>(bm_down));
    				}
    			}
            	// Whatever getSelectorSelect returns, null or a selector, decides whether a
            	// background is posted; nothing is posted on null.
            	final StateListDrawable stDraw=common.getSelectorSelect(dd,dd_down);
            	if(stDraw!=null){
                    handler.post(new Runnable() {
		                @Override
		                public void run() {
		                    button.setBackgroundDrawable(stDraw);
		                }
	                });
                }
            }
        }.start();
    }
}
