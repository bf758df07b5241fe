/*
 * Tracks one download: resource and user ids, source url, save location, progress fields and a
 * status code, plus the DownloadTask that does the work. initDownload must run before
 * startDownJob, pause or resume, since those call the task directly. stopJob and cancelJob set the
 * status first and skip the task when it is null. startDownJob runs the task on the application
 * thread pool. getLocalDownedSize reads progress from disk, from either the final file or a copy
 * named with ".dat".
 */
package com.selsator.pangker.entity;

import android.content.Context;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.downupload.DownloadManager;
import com.selsator.pangker.downupload.DownloadTask;
import com.selsator.pangker.util.CommonUtil;

import java.io.File;
import java.io.Serializable;

/** 
 * @ClassName: DownloadJob 
 * @Description: 下载任务信息
**/
public class DownloadJob implements Serializable{
	
    private static final long serialVersionUID = 7846236482364628L;
    
    public static final String DOWNLOAD_JOB_ID = "DOWNLOAD_JOB_ID";
    
    /**
     * Network policy values for downloads: 0 mobile notice, 1 any network, 2 wifi only.
     */
    public static final int DOWNLOAD_NET_MOBILE_NOTICE = 0;
    
    public static final int DOWNLOAD_NET_ALL = 1;
    
    public static final int DOWNLOAD_NET_ONLY_WIFI = 2;
    
    /**
     * Status codes are not in flow order: waiting is 11, and 10 marks a direct background
     * download.
     */
    public static final int DOWNLOAD_INIT = 0;//未开始下载，数据库初始状态
    
	public static final int DOWNLOAD_CANCEL = 4;//取消，用户主动取消下载
	
	public static final int DOWNLOAD_SUCCESS = 3;//成功下载
	
	public static final int DOWNLOADING = 1;//开始下载
	
	public static final int DOWNLOAD_PAUSE = 2;//暂停下载
	
	public static final int DOWNLOAD_WIAT = 11;//添加后等待状态
	
	public static final int DOWNLOAD_REINIT = 5;//重新开始，文件丢失
	
	public static final int SOCKETEX = 6;//socket故障，停止下载，可重新启动下载
	
	public static final int DOWNLOAD_REFUSE = 7;//远程主机拒绝
	
	public static final int DOWNLOAD_STOP = 8;//停止下载
	
	public static final int DOWNLOAD_FAILE = 9;//异常  不是网络异常
	
	public static final int DOWNLOAD_DIRECT =10;//后台下载,直接下载
	
	
	/**
	 * A partly downloaded file is kept as the final name plus this suffix, which
	 * getLocalDownedSize and getName both rely on.
	 */
	public static final String SUFFIX=".dat";//创建临时文件，标示下载文件扩展名
	
	public static final String SUFFIX_RESID="-";//resid与fileName之间分隔符
	
	private int id;
	
	private String userId;//下载用户id
	
	private int mResID;//资源ResID
	
	private DownloadManager mDownLoadManager;//下载管理器 
	
	private DownloadTask mDownloadAsyncTask;//异步下载任务
	
	/**
	 * New jobs default to a direct background download.
	 */
	private int downloadType=DOWNLOAD_DIRECT;//下载方式 默认直接下载
	
	private int status=DOWNLOAD_INIT;//下载状态
	
	private int type;//当前下载类型
	
	private int endPos;//断点下载的截至位置
	
	private int doneSize;//已经下载文件大小
	
	private boolean isopen = false;
	
	private String url;//初始下载连接串
	
	private String fileName;//原始文件名
	
	private String saveFileName;//已下载文件名
	
	private String dwonTime;//下载时长
	
	private String savePath;//保存路径目录
	
	public DownloadManager getmDownLoadManager() {
		return mDownLoadManager;
	}
	
	public void setmDownLoadManager(DownloadManager mDownLoadManager){
		this.mDownLoadManager = mDownLoadManager;
	}
	
	public String getUserid() {
		return userId;
	}

	public void setUserid(String userid) {
		this.userId = userid;
	}

	public DownloadJob() {
		super();
	}
	
	/**
	 * 取到下载任务的真实文件名，用户本地查看，删除操作
	 * @return
	 */
	public String getAbsolutePath() {
		// Joins the save directory and the sanitised save name with "/": "/sd/dl" and "a.mp3" give
		// "/sd/dl/a.mp3".
		return getSavePath()+"/"+getSaveFileName();
	}

	public int getDoneSize() {
		return doneSize;
	}
	
	public int getDownloadType() {
		return downloadType;
	}

	public String getDwonTime() {
		return dwonTime;
	}

	public int getEndPos() {
		return endPos;
	}

	public String getFileName() {
		return fileName;
	}
	
	public int getId() {
		return id;
	}

	/**
	 * 取得该文件已下载大小。 有存储实际文件或临时文件（实际文件名.dat）两种可能
	 */
	public int getLocalDownedSize() {
		// Checks the finished file first, then the ".dat" temporary file, and returns 0 when
		// neither exists. The int cast wraps for files larger than Integer.MAX_VALUE bytes.
		File file = new File(getAbsolutePath());
		if (file.exists())
			return (int) file.length();
		else {
			file = new File(getAbsolutePath() + SUFFIX);
			if (file.exists())
				return (int) file.length();
			else
				return 0;
		}
	}

	/**
	 * 获取真实文件名，去掉临时文件扩展名标记
	 * 
	 * @return
	 */
	public String getName() {
		// Cuts at the first ".dat": "song.mp3.dat" gives "song.mp3", but "a.data.mp3" gives "a"
		// because it also contains ".dat".
		return fileName.contains(SUFFIX)?fileName.substring(0, fileName.indexOf(SUFFIX)):fileName;
	}
	
	//对存储下来的文件名进行处理，防止出现文件名不符合的情况
	public String getSaveFileName() {
		// The raw name is stored and sanitised on every read, so getAbsolutePath always uses the
		// stripped form.
		return CommonUtil.stripFileChars(saveFileName);
	}
	
	
	public String getSavePath() {
		return savePath;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}
	
	public String getUrl() {
		return url;
	}

	public DownloadTask getmDownloadAsyncTask() {
		return mDownloadAsyncTask;
	}
	
	public int getmResID() {
		return mResID;
	}
	
	/**
	 * 初始化下载任务
	 * @param context
	 */
	public void initDownload(Context context){
		// Creates the task bound to this job; each call replaces any earlier task reference.
		mDownloadAsyncTask=new DownloadTask(this, context);
	}
	
	/**
	 * @return the isopen
	 */
	public boolean isIsopen() {
		return isopen;
	}
	

	/**
	 * to pause job
	 */
	public void pause() {
		// Throws NullPointerException if initDownload has not been called.
		this.mDownloadAsyncTask.pauseDownload();
	}
	
	public void resume() {
		this.mDownloadAsyncTask.resumeDownload();
	}

	public void setDoneSize(int doneSize) {
		this.doneSize = doneSize;
	}
	
	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public void setDwonTime(String dwonTime) {
		this.dwonTime = dwonTime;
	}

	public void setEndPos(int endPos) {
		this.endPos = endPos;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param isopen the isopen to set
	 */
	public void setIsopen(boolean isopen) {
		this.isopen = isopen;
	}

	public void setSaveFileName(String saveFileName) {
		this.saveFileName = saveFileName;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}


	public void setUrl(String url) {
		this.url = url;
	}

	public void setmResID(int mResID) {
		this.mResID = mResID;
	}

	/**
	 * to start job
	 */
	public void startDownJob() {
		// Also requires initDownload first, and runs the task on the shared pool from
		// PangkerApplication.
		this.mDownloadAsyncTask.executeOnExecutor(PangkerApplication.getThreadPool(), new Void[0]);
	}

	/**
	 * to stop job
	 */
	public void stopJob() {
		// The status is set to stopped even when no task exists yet.
		this.setStatus(DownloadJob.DOWNLOAD_STOP);
		if (this.mDownloadAsyncTask != null){
			this.mDownloadAsyncTask.stopDownload();
		}
	}
	
	public void cancelJob(){//扩展任务取消动作
		// A completed job keeps DOWNLOAD_SUCCESS, but cancelDownload is still sent to its task.
		if (this.getStatus()!=DownloadJob.DOWNLOAD_SUCCESS) {//防止已经完成的任务取消删除
			this.setStatus(DownloadJob.DOWNLOAD_CANCEL);
		}
		if (this.mDownloadAsyncTask != null){
			this.mDownloadAsyncTask.cancelDownload();
		}
	}
	
	
	@Override
	public String toString() {
		// Reports id as threadId and doneSize as compeleteSize.
		return "DownloadInfo [threadId=" + id + ", endPos=" + endPos
				+ ", compeleteSize=" + doneSize + "]";
	}

}
