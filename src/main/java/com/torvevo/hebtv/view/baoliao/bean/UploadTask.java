/*
 * Holds one report submission: its text fields and the attachments to send. upload walks the file
 * list in order and hands each unfinished file to UploadFile.upload, and the size and progress
 * getters sum the files' byte counts. getFileIds collects the returned ids. toArchiveJson and
 * fromArchiveJson save and restore the whole task, files included, as a draft.
 */
package com.torvevo.hebtv.view.baoliao.bean;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 一次爆料提交：文字内容和附件上传任务。草稿箱以toArchiveJson()的形式保存它。
 */
public class UploadTask implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	private String keyWord;
	private String site;
	private String categoryId;
	private List<UploadFile> uploadFileList = new ArrayList<UploadFile>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public List<UploadFile> getUploadFileList() {
		return uploadFileList;
	}

	public void setUploadFileList(List<UploadFile> uploadFileList) {
		this.uploadFileList = uploadFileList;
	}

	/**
	 * 获取上传任务的所有文件总大小
	 */
	public long getAllFileTotalSize() {
		long totalSize = 0;
		for (UploadFile uFile : uploadFileList) {
			totalSize += uFile.getTotalBytes();
		}
		return totalSize;
	}

	/**
	 * 获取上传任务的所有文件当前大小
	 */
	public long getAllFileCompleteSize() {
		long completeSize = 0;
		for (UploadFile uFile : uploadFileList) {
			completeSize += uFile.getCurrentBytes();
		}
		return completeSize;
	}

	/**
	 * An empty list counts as completed, so a task without attachments reads as done.
	 */
	public boolean isAllFileCompleted() {
		Iterator<UploadFile> iterator = uploadFileList.iterator();
		while (iterator.hasNext()) {
			if (!iterator.next().isCompleted()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 上传任务上传进度值 0-100
	 */
	public int getProgress() {
		long totalSize = getAllFileTotalSize();
		// The total is zero with no files or with only empty files. The first case gives 100; the
		// second gives 0 unless every file is completed.
		if (totalSize == 0) {
			return isAllFileCompleted() ? 100 : 0;
		}
		// Multiplying before dividing keeps integer precision: 3000 of 12000 bytes gives 300000 /
		// 12000 = 25.
		return (int) (getAllFileCompleteSize() * 100 / totalSize);
	}

	/**
	 * 逐个上传未完成的文件：图片传到1号（图片）服务器，视频和音频传到2号（视频）服务器
	 */
	public void upload(SparseArray<SocketConfig> configs, UploadFile.OnProgressListener listener)
			throws IOException, JSONException {
		// Files are sent one after another. An exception stops the loop but leaves earlier files
		// completed, so a retry skips them.
		for (UploadFile uFile : uploadFileList) {
			if (uFile.isCompleted()) {
				continue;
			}
			// Pictures use key 1, and any other type, an unknown code included, uses key 2. A null
			// map or a missing key throws before that file is sent.
			SocketConfig config = configs == null ? null
					: configs.get(uFile.getFileType() == MyFile.TYPE_PICTURE ? 1 : 2);
			if (config == null) {
				throw new IOException("no upload server for file type " + uFile.getFileType());
			}
			uFile.upload(config, listener);
		}
	}

	/**
	 * 已上传的某类文件的id，以逗号分隔
	 */
	public String getFileIds(int fileType) {
		StringBuilder ids = new StringBuilder();
		for (UploadFile uFile : uploadFileList) {
			// A file counts once it has a fileId, whatever its completed flag. For example, two
			// pictures with ids a and b give "a,b", and none give "".
			if (uFile.getFileType() == fileType && uFile.getFileId() != null) {
				if (ids.length() > 0) {
					ids.append(',');
				}
				ids.append(uFile.getFileId());
			}
		}
		return ids.toString();
	}

	/**
	 * Null text fields are stored as empty strings, so a restored draft has "" where the original
	 * had null. Returns null if building the JSON fails.
	 */
	public String toArchiveJson() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("title", title == null ? "" : title);
			jo.put("description", description == null ? "" : description);
			jo.put("keyWord", keyWord == null ? "" : keyWord);
			jo.put("site", site == null ? "" : site);
			jo.put("categoryId", categoryId == null ? "" : categoryId);
			JSONArray files = new JSONArray();
			for (UploadFile uFile : uploadFileList) {
				files.put(uFile.toJson());
			}
			jo.put("files", files);
			return jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static UploadTask fromArchiveJson(String json) {
		UploadTask task = new UploadTask();
		try {
			JSONObject jo = new JSONObject(json);
			task.title = jo.optString("title");
			task.description = jo.optString("description");
			task.keyWord = jo.optString("keyWord");
			task.site = jo.optString("site");
			task.categoryId = jo.optString("categoryId");
			JSONArray files = jo.optJSONArray("files");
			// A missing files array leaves the list empty. If parsing fails midway, the returned
			// task keeps whatever fields and files were read before the error.
			for (int i = 0; files != null && i < files.length(); i++) {
				task.uploadFileList.add(UploadFile.fromJson(files.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return task;
	}
}
