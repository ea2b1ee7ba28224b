package com.torvevo.hebtv.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.utils.Constants;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads videos into the download folder (/HeBTV/download/ on external storage), one at a
 * time in the order they were asked for, and keeps each one's row in downloadinfo up to date.
 * The queue is shared by every instance, so a new MainActivity does not lose running downloads.
 */
public class DownloadService {

	/**
	 * Told on the main thread whenever a download's progress or state changes.
	 */
	public interface OnDownloadListener {
		void onDownloadChanged(DownloadInfo info);
	}

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	/** The live info of every download that is queued or running, by task id. */
	private static final Map<Integer, DownloadInfo> tasks = new ConcurrentHashMap<Integer, DownloadInfo>();
	private static final List<OnDownloadListener> listeners = new ArrayList<OnDownloadListener>();

	private Context context;

	public DownloadService(Context context) {
		this.context = context.getApplicationContext();
	}

	public static File getDownloadDir() {
		return new File(Environment.getExternalStorageDirectory(), Constants.DOWNLOAD_LOCAL_URL);
	}

	private DownloadDao dao() {
		return DownloadDao.getInstance(context);
	}

	/**
	 * Queues the download of content's download URL. A URL that is already stored is not
	 * downloaded twice.
	 * @return the new download, or null when there is nothing to download
	 */
	public DownloadInfo loadNewsRadio(Content content, int type) {
		String url = content.getDownload_URL();
		if (TextUtils.isEmpty(url) || dao().isHasInfors(url)) {
			return null;
		}
		String fileName = fileNameOf(url);
		DownloadInfo info = new DownloadInfo();
		info.setName(content.getTitle());
		info.setLoadUrl(url);
		info.setType(type);
		info.setPid(content.getId());
		info.setpImgUrl(content.getImg_url());
		info.setState(DownloadInfo.STATE_WAITING);
		dao().insert(info);
		info.setLocalName(info.getTaskId() + "_" + fileName);
		info.setFileUrl(new File(getDownloadDir(), info.getLocalName()).getPath());
		dao().update(info);
		enqueue(info);
		return info;
	}

	private static String fileNameOf(String url) {
		String path = Uri.parse(url).getLastPathSegment();
		return TextUtils.isEmpty(path) ? "video.mp4" : path;
	}

	/**
	 * Downloads not finished yet (waiting, running, paused or failed), oldest first.
	 */
	public List<DownloadInfo> getDownloadingList() {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : dao().queryAll()) {
			if (info.getState() != DownloadInfo.STATE_DONE) {
				DownloadInfo live = tasks.get(info.getTaskId());
				list.add(live != null ? live : info);
			}
		}
		return list;
	}

	public List<DownloadInfo> getCompletedList() {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : dao().queryAll()) {
			if (info.getState() == DownloadInfo.STATE_DONE) {
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * Stops a waiting or running download; the bytes written so far are kept for resume.
	 */
	public void pause(DownloadInfo info) {
		DownloadInfo live = tasks.remove(info.getTaskId());
		if (live == null) {
			live = info;
		}
		synchronized (live) {
			live.setState(DownloadInfo.STATE_PAUSED);
			dao().update(live);
		}
		info.setState(DownloadInfo.STATE_PAUSED);
		notifyChanged(live);
	}

	/**
	 * Queues a paused or failed download again; it goes on from the bytes already written.
	 */
	public void resume(DownloadInfo info) {
		if (tasks.containsKey(info.getTaskId()) || info.getState() == DownloadInfo.STATE_DONE) {
			return;
		}
		info.setState(DownloadInfo.STATE_WAITING);
		dao().update(info);
		enqueue(info);
		notifyChanged(info);
	}

	/**
	 * Stops the download if it runs, and removes its row and its file.
	 */
	public void delete(DownloadInfo info) {
		DownloadInfo live = tasks.remove(info.getTaskId());
		if (live != null) {
			synchronized (live) {
				live.setState(DownloadInfo.STATE_PAUSED);
			}
		}
		dao().delete(info.getTaskId());
		if (info.getFileUrl() != null) {
			new File(info.getFileUrl()).delete();
		}
	}

	public void addOnDownloadListener(OnDownloadListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeOnDownloadListener(OnDownloadListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	private void enqueue(final DownloadInfo info) {
		tasks.put(info.getTaskId(), info);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(info);
			}
		});
	}

	/** True while info is still the queued download of its task and nobody paused it. */
	private boolean isWanted(DownloadInfo info) {
		return tasks.get(info.getTaskId()) == info && info.getState() != DownloadInfo.STATE_PAUSED;
	}

	private void download(DownloadInfo info) {
		synchronized (info) {
			if (!isWanted(info)) {
				return;
			}
			info.setState(DownloadInfo.STATE_DOWNLOADING);
			dao().update(info);
		}
		notifyChanged(info);
		HttpURLConnection conn = null;
		RandomAccessFile out = null;
		try {
			File file = new File(info.getFileUrl());
			file.getParentFile().mkdirs();
			long start = file.exists() ? Math.min(info.getStartPos(), file.length()) : 0;
			conn = (HttpURLConnection) new URL(info.getLoadUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new java.io.IOException("HTTP " + code);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				// The server sent the whole file again.
				start = 0;
			}
			long length = conn.getContentLength();
			info.setStartPos(start);
			info.setEndPos(length >= 0 ? start + length : 0);
			out = new RandomAccessFile(file, "rw");
			out.setLength(start);
			out.seek(start);
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[8192];
			long lastReport = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				synchronized (info) {
					if (!isWanted(info)) {
						return;
					}
					out.write(buf, 0, n);
					info.setStartPos(info.getStartPos() + n);
				}
				long now = System.currentTimeMillis();
				if (now - lastReport > 500) {
					lastReport = now;
					synchronized (info) {
						if (isWanted(info)) {
							dao().update(info);
						}
					}
					notifyChanged(info);
				}
			}
			synchronized (info) {
				if (!isWanted(info)) {
					return;
				}
				info.setEndPos(info.getStartPos());
				info.setState(DownloadInfo.STATE_DONE);
				dao().update(info);
				tasks.remove(info.getTaskId());
			}
		} catch (Exception e) {
			e.printStackTrace();
			synchronized (info) {
				if (isWanted(info)) {
					info.setState(DownloadInfo.STATE_ERROR);
					dao().update(info);
					tasks.remove(info.getTaskId());
				}
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		notifyChanged(info);
	}

	private void notifyChanged(final DownloadInfo info) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<OnDownloadListener> copy;
				synchronized (listeners) {
					copy = new ArrayList<OnDownloadListener>(listeners);
				}
				for (OnDownloadListener l : copy) {
					l.onDownloadChanged(info);
				}
			}
		});
	}
}
