package com.elbevik.android.app.core;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.elbevik.android.app.base.api.ApiCenter;
import com.elbevik.app.library.support.util.FileUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * The xUtils-era application. The bases take whatever application the program runs as their
 * mAppContext, and requests go through ApiCenter.getApiCenter(), the instance apiCenter holds.
 */
public class AppContext extends MultiDexApplication{

	public ApiCenter apiCenter;
	public String currAudioPath;
	public String currVideoPath;
	public String currPhotoPath;
	public String currThumbPath;
	public int currAudioLen;
	public int currVideoLen;

	@Override
	public void onCreate() {
		super.onCreate();
		// apiCenter must be set before any fragment issues a request, since syncGet and syncPost
		// dereference it.
		initApiCenter();
	}

	private void initApiCenter() {
		apiCenter = ApiCenter.getApiCenter();
	}

	/**
	 * Must run before ImageLoader is used; the live start (SdkInitializer) runs it. cacheRootDir
	 * must not be null, because getFullPath would return null for File. The LRU memory cache holds
	 * 3 * 1024 * 1024 = 3145728 bytes.
	 */
	public static void initImageLoader(Context context, String cacheRootDir) {
		// 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(AppConfig.IMAGELOADER_THREAD_MAX_SIZE) // 设置线程的优先级
				.threadPoolSize(AppConfig.IMAGELOADER_THREAD_MAX_SIZE)// 线程池内加载的数量
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(new File(AppConfig.getFullPath(context, cacheRootDir)))) // 自定义缓存路径
				.memoryCache(new LruMemoryCache(3 * 1024 * 1024))// 内存缓存的最大值
				.memoryCacheSize(2 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Deletes the recorded audio and video files but only forgets the photo and thumbnail paths,
	 * leaving those files on disk.
	 */
	public void resetVaribles(){
		if (!StringUtils.isEmpty(currAudioPath)){
			FileUtils.deleteFile(currAudioPath);
			currAudioPath="";
		}
		if (!StringUtils.isEmpty(currVideoPath)){
			FileUtils.deleteFile(currVideoPath);
			currVideoPath="";
		}
		currPhotoPath="";
		currThumbPath="";
		currAudioLen=0;
		currVideoLen=0;
	}
	
	

}
