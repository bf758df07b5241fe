package com.selsator.pangker.uploads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.footprint.UploadFootprintActivity;
import com.selsator.pangker.activity.gallery.AlbumActivity;
import com.selsator.pangker.activity.gallery.ImageFileActivity;
import com.selsator.pangker.activity.gallery.PictureCropAcitvity;
import com.selsator.pangker.activity.gallery.PictureOBrowseActivity;
import com.selsator.pangker.activity.resource.upload.UpDownLoadManagerActivity;
import com.selsator.pangker.activity.resource.upload.UploadDocActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.activity.resource.upload.UploadSpeakActivity;
import com.selsator.pangker.adapter.ChatMessageAdapter2;
import com.selsator.pangker.dao.DownloadJobDaoImpl;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.downupload.DownloadManager;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.entity.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Uploading, downloading, the gallery and the camera screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadsTest {
	private static final String UID = "30001";
	private final AppRunner app = new AppRunner();
	private PangkerApplication context;

	@Before
	public void start() throws Exception {
		app.startServers();
		context = (PangkerApplication) RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.setUserId(UID);
		user.setUserName("小李");
		context.setUserInfo(user);
		// an SD card with room on it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	@After
	public void stop() {
		app.stopServers();
	}

	private Activity open(Intent intent) throws Exception {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return app.follow(500);
	}

	private static File file(String dir, String name, int size) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			bytes[i] = (byte) (i * 31 + name.length());
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(bytes);
		}
		return f;
	}

	private Map<String, Object> onlyResource() {
		Map<String, Map<String, Object>> rows = app.backend.store.table("resources");
		assertEquals(1, rows.size());
		return rows.values().iterator().next();
	}

	@SuppressWarnings("unchecked")
	private byte[] storedBytes(String sid, String name) {
		Map<String, Object> files = app.backend.store.table("resourcefiles").get(sid);
		return ((Map<String, byte[]>) files.get("files")).get(name);
	}

	// ---------------------------------------------------------------- job 1: uploads

	@Test
	public void documentUploadIsStoredWithItsBytes() throws Exception {
		File doc = file(AppConstants.pangkerDir, "report.txt", 5000);
		Intent intent = new Intent(context, UploadDocActivity.class);
		intent.putExtra("file_path", doc.getPath());
		intent.putExtra("DirInfo", new DirInfo("501", 11));
		Activity screen = open(intent);
		((EditText) screen.findViewById(R.id.et_file_name)).setText("季度报告");
		((CheckBox) screen.findViewById(R.id.checkbox_item)).setChecked(true);
		screen.findViewById(R.id.iv_more).performClick();
		app.follow(4000);

		Map<String, Object> res = onlyResource();
		assertEquals("季度报告", res.get("resName"));
		assertEquals(11, res.get("resType"));
		assertEquals(UID, res.get("uid"));
		assertEquals("501", res.get("dirid"));
		assertArrayEquals(Files.readAllBytes(doc.toPath()), storedBytes((String) res.get("sid"), "report.txt"));
		UploadJob job = context.getResourceDownloader().getJobs().get(0);
		assertEquals(UploadJob.UPLOAD_SUCCESS, job.getStatus());
		assertEquals(res.get("sid"), job.getResId());
	}

	@Test
	public void picturesUploadAsOneResource() throws Exception {
		File a = new File(AppConstants.imageDir, "a.jpg");
		a.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(a)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent intent = new Intent(context, UploadPicActivity.class);
		intent.putExtra("file_path", a.getPath());
		intent.putExtra("DirInfo", new DirInfo("502", 12));
		UploadPicActivity screen = (UploadPicActivity) open(intent);
		((EditText) screen.findViewById(R.id.et_photo_detail)).setText("周末的海边");
		((CheckBox) screen.findViewById(R.id.checkbox_item)).setChecked(true);
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		app.follow(4000);
		// the pictures go up on a worker thread, which takes longer on a busy machine
		waitFor(() -> !app.backend.store.table("resources").isEmpty());

		Map<String, Object> res = onlyResource();
		assertEquals(12, res.get("resType"));
		assertEquals("周末的海边", res.get("desc"));
		assertNotNull(res.get("multipicnames"));
	}

	@Test
	public void speakIsPublished() throws Exception {
		UploadSpeakActivity screen = (UploadSpeakActivity) open(new Intent(context, UploadSpeakActivity.class));
		((EditText) screen.findViewById(R.id.et_detail)).setText("今天天气不错");
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		app.follow(3000);

		Map<String, Map<String, Object>> talks = app.backend.store.table("talks");
		assertEquals(1, talks.size());
		assertEquals("今天天气不错", talks.values().iterator().next().get("content"));
	}

	@Test
	public void footprintIsPosted() throws Exception {
		UploadFootprintActivity screen = (UploadFootprintActivity) open(new Intent(context,
				UploadFootprintActivity.class));
		((EditText) screen.findViewById(R.id.et_footprint_content)).setText("到此一游");
		screen.findViewById(R.id.btn_footprint_submit).performClick();
		app.follow(3000);

		List<Map<String, Object>> footprints = app.backend.store.where("footprints", "uid", UID);
		assertEquals(1, footprints.size());
		assertEquals("到此一游", footprints.get(0).get("content"));
	}

	@Test
	public void fileSentInChatIsUploaded() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).create().get();
		File f = file(context.getCacheDir().getPath(), "notes.txt", 3000);
		ChatMessage message = new ChatMessage();
		message.setDirection("0");
		message.setMsgSendType(11);
		message.setStatus(10);
		message.setTime("2026-12-12 10:00:00");
		message.setUserId("30002");
		message.setContent("notes.txt");
		message.setFilepath(f.getAbsolutePath());
		message.setFileSize(f.length());
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		messages.add(message);
		// binding the row of a file waiting to go (status 10) starts its upload
		new ChatMessageAdapter2(screen, messages, null).getView(0, null, new FrameLayout(screen));
		app.follow(3000);

		Map<String, Map<String, Object>> files = app.backend.store.table("offlinefiles");
		assertEquals(1, files.size());
		assertArrayEquals(Files.readAllBytes(f.toPath()), (byte[]) files.values().iterator().next().get("bytes"));
	}

	@Test
	public void uploadNeedsTheTermsAgreed() throws Exception {
		File doc = file(AppConstants.pangkerDir, "plan.txt", 100);
		Intent intent = new Intent(context, UploadDocActivity.class);
		intent.putExtra("file_path", doc.getPath());
		intent.putExtra("DirInfo", new DirInfo("501", 11));
		Activity screen = open(intent);
		((CheckBox) screen.findViewById(R.id.checkbox_item)).setChecked(false);
		screen.findViewById(R.id.iv_more).performClick();
		app.follow(1000);

		assertTrue(app.backend.store.table("resources").isEmpty());
		assertTrue(context.getResourceDownloader().getJobs().isEmpty());
	}

	// ---------------------------------------------------------------- job 2: downloads

	/** A resource as an upload by another user leaves it on the server; the bytes get a pattern. */
	private String storeResource(byte[] bytes) throws Exception {
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i % 251);
		}
		Map<String, Object> res = new java.util.LinkedHashMap<String, Object>();
		res.put("sid", "9001");
		res.put("resName", "song");
		Map<String, byte[]> parts = new java.util.LinkedHashMap<String, byte[]>();
		parts.put("song.mp3", bytes);
		Map<String, Object> files = new java.util.LinkedHashMap<String, Object>();
		files.put("files", parts);
		app.backend.store.table("resources").put("9001", res);
		app.backend.store.table("resourcefiles").put("9001", files);
		return "9001";
	}

	private DownloadJob newJob(String sid, int size) {
		DownloadJob job = new DownloadJob();
		job.setUrl(ServerUrls.getDownloadUrl() + sid);
		job.setEndPos(size);
		job.setFileName("song.mp3");
		job.setSaveFileName("song-" + sid + ".mp3");
		job.setSavePath(AppConstants.musicDownloadDir);
		job.setType(13);
		job.setStatus(DownloadJob.DOWNLOAD_INIT);
		// the download folder is fixed for the whole run, so a file an earlier test left goes first
		new File(job.getAbsolutePath()).delete();
		new File(job.getAbsolutePath() + DownloadJob.SUFFIX).delete();
		job.setId((int) new DownloadJobDaoImpl(context).insertJob(job));
		context.getFileUploader().addJob(job);
		return job;
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
	}

	@Test
	public void downloadPausesResumesAndIsSaved() throws Exception {
		byte[] bytes = new byte[300000];
		String sid = storeResource(bytes);
		final DownloadJob job = newJob(sid, bytes.length);
		// a job that starts paused stops after its first chunk
		job.setStatus(DownloadJob.DOWNLOAD_PAUSE);
		job.initDownload(context);
		job.startDownJob();
		waitFor(() -> job.getDoneSize() > 0);
		Thread.sleep(200);
		int paused = job.getDoneSize();
		assertTrue(paused > 0 && paused < bytes.length);
		assertEquals(DownloadJob.DOWNLOAD_PAUSE, job.getStatus());
		assertEquals(paused, new File(job.getAbsolutePath() + DownloadJob.SUFFIX).length());

		job.resume();
		waitFor(() -> job.getStatus() == DownloadJob.DOWNLOAD_SUCCESS);
		assertEquals(DownloadJob.DOWNLOAD_SUCCESS, job.getStatus());
		assertArrayEquals(bytes, Files.readAllBytes(new File(job.getAbsolutePath()).toPath()));
	}

	@Test
	public void stoppedDownloadContinuesWhereItStopped() throws Exception {
		byte[] bytes = new byte[200000];
		String sid = storeResource(bytes);
		final DownloadJob job = newJob(sid, bytes.length);
		job.setStatus(DownloadJob.DOWNLOAD_PAUSE);
		job.initDownload(context);
		job.startDownJob();
		waitFor(() -> job.getDoneSize() > 0);
		Thread.sleep(200);
		job.stopJob();
		waitFor(() -> job.getmDownloadAsyncTask().getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(DownloadJob.DOWNLOAD_STOP, job.getStatus());
		long kept = new File(job.getAbsolutePath() + DownloadJob.SUFFIX).length();
		assertTrue(kept > 0 && kept < bytes.length);

		// a new task asks the server only for the rest (Range from the kept size)
		job.setStatus(DownloadJob.DOWNLOADING);
		job.initDownload(context);
		job.startDownJob();
		waitFor(() -> job.getStatus() == DownloadJob.DOWNLOAD_SUCCESS);
		assertArrayEquals(bytes, Files.readAllBytes(new File(job.getAbsolutePath()).toPath()));
	}

	@Test
	public void transferManagerListsDownloadsAndUploads() throws Exception {
		byte[] bytes = new byte[1000];
		newJob(storeResource(bytes), bytes.length);
		UpDownLoadManagerActivity screen = (UpDownLoadManagerActivity) open(
				new Intent(context, UpDownLoadManagerActivity.class));
		ListView downloads = (ListView) screen.findViewById(R.id.download_job_list);
		assertEquals(1, downloads.getAdapter().getCount());
		ListView uploads = (ListView) screen.findViewById(R.id.upload_job_list);
		assertEquals(0, uploads.getAdapter().getCount());
	}

	// ---------------------------------------------------------------- job 3: gallery

	@Test
	public void browserShowsPicturesOneByOne() throws Exception {
		ArrayList<PictureViewInfo> pictures = new ArrayList<PictureViewInfo>();
		for (String name : new String[] { "p1.jpg", "p2.jpg" }) {
			PictureViewInfo info = new PictureViewInfo();
			info.setPicPath(file(AppConstants.imageDir, name, 100).getPath());
			info.setPicName(name);
			pictures.add(info);
		}
		Intent intent = new Intent(context, PictureOBrowseActivity.class);
		intent.putExtra("PICTURE_VIEW_INTENT_KEY", pictures);
		intent.putExtra("index", 1);
		Activity screen = open(intent);
		assertEquals("2/2", ((TextView) screen.findViewById(R.id.txt_index)).getText().toString());
	}

	@Test
	public void browserWithoutPicturesCloses() throws Exception {
		Activity screen = open(new Intent(context, PictureOBrowseActivity.class));
		assertTrue(screen.isFinishing());
		assertEquals("图片不存在!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void picturesArePickedFromAnAlbum() throws Exception {
		String one = file(AppConstants.imageDir, "album1.jpg", 100).getPath();
		String two = file(AppConstants.imageDir, "album2.jpg", 100).getPath();
		FakeMediaProvider.add(one, "7", "Camera");
		FakeMediaProvider.add(two, "7", "Camera");
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);

		Intent intent = new Intent(context, ImageFileActivity.class);
		intent.putExtra("selected_photo", new ArrayList<String>());
		ImageFileActivity albums = (ImageFileActivity) open(intent);
		ListView folders = (ListView) albums.findViewById(R.id.album_folder_list);
		shadowOf(folders).populateItems();
		assertEquals(1, folders.getAdapter().getCount());
		folders.getChildAt(0).findViewById(R.id.file_image).performClick();
		Intent albumIntent = shadowOf(albums).getNextStartedActivity();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();

		GridView grid = (GridView) album.findViewById(R.id.album_image_grid);
		shadowOf(grid).populateItems();
		for (int i = 0; i < 2; i++) {
			grid.getChildAt(i).findViewById(R.id.toggle_button).performClick();
		}
		Button done = (Button) album.findViewById(R.id.album_submit);
		assertTrue(done.getText().toString().endsWith("(2/9)"));
		done.performClick();
		assertTrue(album.isFinishing());
		assertEquals(1, shadowOf(album).getResultCode());

		shadowOf(albums).receiveResult(albumIntent, 1, null);
		assertTrue(albums.isFinishing());
		assertEquals(2, ImageFileActivity.selectedPaths.size());
		assertTrue(ImageFileActivity.selectedPaths.contains(one));
	}

	@Test
	public void pictureIsCroppedAndSaved() throws Exception {
		File source = new File(AppConstants.imageDir, "wide.jpg");
		source.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(source)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent intent = new Intent(context, PictureCropAcitvity.class);
		intent.setData(Uri.fromFile(source));
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		PictureCropAcitvity crop = Robolectric.buildActivity(PictureCropAcitvity.class, intent).setup().get();
		// the crop frame is laid over the picture off the main thread
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
		crop.findViewById(R.id.iv_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		String path = shadowOf(crop).getResultIntent().getStringExtra("CROP_IMAGE_PATH");
		assertTrue(new File(path).length() > 0);
	}

	// ---------------------------------------------------------------- job 4: camera

	@Test
	public void photoTakenWithTheCameraIsAddedToTheUpload() throws Exception {
		Intent intent = new Intent(context, UploadPicActivity.class);
		intent.putExtra("DirInfo", new DirInfo("502", 12));
		UploadPicActivity screen = (UploadPicActivity) open(intent);
		context.setSdCardWritable(true);
		screen.startCamera();
		Intent capture = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = new File(out.getPath());
		file(photo.getParent(), photo.getName(), 500);
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		app.follow(500);
		java.lang.reflect.Field chosen = UploadPicActivity.class.getDeclaredField("selectedPaths");
		chosen.setAccessible(true);
		assertTrue(((List<?>) chosen.get(screen)).contains(photo.getPath()));
	}
}
