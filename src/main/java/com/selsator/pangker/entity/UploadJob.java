/*
 * Describes one upload job: the local file or files, resource metadata, location, and the status
 * and progress of the transfer. A caller sets the resource type and file path, then calls
 * initUpload for a single file or initUploads for a semicolon-separated list of pictures. Each
 * creates HttpTransfer objects wired to one shared listener. That listener records the part and
 * path that reported, adds to the progress counter and, if an UploadJobManager is attached, asks
 * it to notify its listeners. cancelJob marks the job cancelled and cancels the current part.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.downupload.TransferListener;
import com.selsator.pangker.downupload.UploadJobManager;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mobile.http.HttpTransfer;

public class UploadJob implements Serializable {

	/**
	 * Separator between paths in filePath. Type 12 jobs hold several image paths: "a.jpg;b.jpg"
	 * gives two files, with a.jpg as the cover.
	 */
	public static final String FILEPATH_SPLIT = ";";
	public static final String UPLOADJOB_TYPE = "UPLOADJOB_TYPE";
	/**
	 * Values for status. UPLOAD_START is 0, so a new job reads as started before any setStatus
	 * call.
	 */
	public static final int UPLOAD_CANCEL = 14;
	public static final int UPLOAD_FAILED = 13;
	public static final int UPLOAD_INITOK = 10;
	public static final String UPLOAD_JOB_ID = "UPLOAD_JOB_ID";
	public static final int UPLOAD_START = 0;
	public static final int UPLOAD_SUCCESS = 12;
	public static final int UPLOAD_UPLOAGINDG = 11;
	public static final int UPLOAD_WAIT = 1;
	private String author;
	private String ctrlat;
	private String ctrlon;
	private String desc;
	private String dirId;
	private String fileFormat;
	private HttpTransfer filePart; // 上传文件
	private List<HttpTransfer> filePartLists;
	private String filePath;
	private int fileSize;
	private int flagCheckFileExist; // 标记是否检查文件存在 0 不检查 1重复文件提示
	private String groupId;
	private int id;
	private String ifShare;
	private String md5Value;
	private int musicId;
	private String picFilepath;
	/**
	 * Running total, reset to 0 by both init methods and increased by every amount the listener
	 * receives. Nothing here caps it.
	 */
	int progress;
	private String realPoi;
	private String resId;
	private String resName;
	private int resType;
	private int status;// 上传状态，取值见 UPLOAD_* 常量
	private String subResType;
	/**
	 * Optional. When it is null, transfer events still update this job, but no one is notified.
	 */
	UploadJobManager upLoadManager;
	private String upPoi;
	private String upTime;
	private String userId;

	/**
	 * 上传类型 1 相册 2 头像 3 视频巡展 4 密聊 5资源在线
	 */
	private int uploadType = 0;

	public void cancelJob() {
		// Status changes first, and uploadType goes back to its initial value of 0. If no part has
		// been created yet, only these fields change.
		this.setStatus(UPLOAD_CANCEL);
		this.setUploadType(0);
		if (this.filePart != null) {
			this.filePart.cancel();
		}
	}

	public String getAuthor() {
		// Never returns null: a missing author comes back as an empty string.
		return this.author == null ? "" : this.author;
	}

	public String getCtrlat() {
		return this.ctrlat;
	}

	public String getCtrlon() {
		return this.ctrlon;
	}

	public String getDesc() {
		return this.desc;
	}

	public String getDirId() {
		return this.dirId;
	}

	public String getFileFormat() {
		return this.fileFormat;
	}

	public HttpTransfer getFilePart() {
		return this.filePart;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public int getFileSize() {
		return this.fileSize;
	}

	public int getFlagCheckFileExist() {
		return this.flagCheckFileExist;
	}

	public String getGroupId() {
		return this.groupId;
	}

	public int getId() {
		return this.id;
	}

	public String getIfShare() {
		return this.ifShare;
	}

	private int getFileCount() {
		// 12: 图片，多个路径以分号分隔
		if (getResType() == 12) {
			String[] subsubStr = getFilePath().split(FILEPATH_SPLIT);
			return subsubStr.length;
		} else {
			return 1;
		}
	}

	public String getMd5Value() {
		return this.md5Value;
	}

	public int getMusicId() {
		return this.musicId;
	}

	public String getPicFilepath() {
		return this.picFilepath;
	}

	/**
	 * 上传的图片数量
	 */
	private int pictureCounts = 1;

	public int getPictureCounts() {
		return pictureCounts;
	}

	public String getPictureCoverFilepath() {
		// For type 12 returns the first listed path; for any other type returns the whole path.
		if (getResType() == 12) {
			String[] subsubStr = getFilePath().split(FILEPATH_SPLIT);
			return subsubStr[0];
		} else {
			return getFilePath();
		}
	}

	public int getProgress() {
		return this.progress;
	}

	public String getRealPoi() {
		return this.realPoi;
	}

	public String getResId() {
		return this.resId;
	}

	public String getResName() {
		// A blank name is replaced by a label for the type: 14 application, 12 pictures, 13 music,
		// 11 document. A blank name of any other type is returned as stored.
		if (CommonUtil.isBlank(resName)) {
			if (resType == 14) {
				return "应用";
			} else if (resType == 12) {
				return "图片";
			} else if (resType == 13) {
				return "音乐";
			} else if (resType == 11) {
				return "文档";
			}
		}
		return this.resName;
	}

	public int getResType() {
		return this.resType;
	}

	public int getStatus() {
		return this.status;
	}

	public String getSubResType() {
		return this.subResType;
	}

	public UploadJobManager getUpLoadManager() {
		return this.upLoadManager;
	}

	public String getUpPoi() {
		return this.upPoi;
	}

	public String getUpTime() {
		return this.upTime;
	}

	public int getUploadType() {
		return this.uploadType;
	}

	public String getUserId() {
		return this.userId;
	}


	/**
	 * Shared by every HttpTransfer this job creates, so events from any part update the same job.
	 */
	private TransferListener listener = new TransferListener() {

		@Override
		public void onTransfState(int returnCode, int state) {
			// A state change only triggers a notification; it does not change status here.
			if (upLoadManager != null) {
				upLoadManager.notifyListeners();
			}
		}

		@Override
		public void transferred(int len, int rate, int left,
				final int progress2, String path, HttpTransfer filepart) {
			// Each progress event replaces filePart with the part that reported, so cancelJob
			// cancels whichever part reported last. picFilepath likewise becomes that part's path.
			setFilePart(filepart);
			setPicFilepath(path);
			// Adds the reported amount instead of assigning it, so the total sums reports across
			// calls: 10 then 15 gives 25.
			progress += progress2;
			if (upLoadManager != null){
				upLoadManager.notifyListeners();
			}
		}
	};

	public HttpTransfer initUpload() {
		// Reset before the transfer is created, so the total from an earlier attempt is not
		// carried over.
		progress = 0;
		try {
			this.filePart = new HttpTransfer(new File(getFilePath()), "UTF-8",listener);
		} catch (Exception e) {
			// A failure is only reported. filePart then keeps its earlier value, which may be
			// null, and that value is returned.
			CrashHandler.getInstance().reportException(e, getClass());
		}
		return this.filePart;
	}

	public List<HttpTransfer> initUploads() {
		progress = 0;
		// Each listed path is compressed through ImageUtil, and the compressed file is uploaded in
		// place of the original.
		String[] subStr = getFilePath().split(FILEPATH_SPLIT);
		int size = 0;
		if (subStr == null || subStr.length == 0) {
			return null;
		} else {
			filePartLists = new ArrayList<HttpTransfer>();
			try {
				for (String imgPath : subStr){
					String iOpath = ImageUtil.compressAndSaveImage(imgPath);
					String pathLog = "before="+imgPath+";after="+iOpath;
					// A blank compression result ends the loop, so later paths get no transfer. A
					// path whose file is missing or empty is skipped, but the loop continues.
					if(CommonUtil.isBlank(iOpath)){
						break;
					}
					File file = new File(iOpath);
					if(file.exists()&&file.length()>0){
						filePartLists.add(new HttpTransfer(file, "UTF-8",listener));
						// The sizes of accepted files are summed: files of 300 and 500 bytes give
						// 800.
						size+=file.length();
					}
				}
				// Reached only when the loop ends without an exception. After an exception the
				// size stays unchanged, and the partly built list is still returned.
				setFileSize(size);
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
			}
		}
		return filePartLists;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCtrlat(String ctrlat) {
		this.ctrlat = ctrlat;
	}

	public void setCtrlon(String ctrlon) {
		this.ctrlon = ctrlon;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}

	public void setFilePart(HttpTransfer filePart) {
		this.filePart = filePart;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
		// Setting the path also sets the cover path and the picture count. Both depend on resType,
		// so setResType must be called first; changing the type later does not update them.
		setPicFilepath(getPictureCoverFilepath());
		pictureCounts = getFileCount();
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setFlagCheckFileExist(int flagCheckFileExist) {
		this.flagCheckFileExist = flagCheckFileExist;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIfShare(String ifShare) {
		this.ifShare = ifShare;
	}

	public void setMd5Value(String md5Value) {
		this.md5Value = md5Value;
	}

	public void setMusicId(int musicId) {
		this.musicId = musicId;
	}

	public void setPicFilepath(String picFilepath) {
		this.picFilepath = picFilepath;
	}

	public void setRealPoi(String realPoi) {
		this.realPoi = realPoi;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubResType(String subResType) {
		this.subResType = subResType;
	}

	public void setUpLoadManager(UploadJobManager upLoadManager) {
		this.upLoadManager = upLoadManager;
	}

	public void setUpPoi(String upPoi) {
		this.upPoi = upPoi;
	}

	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}

	public void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
