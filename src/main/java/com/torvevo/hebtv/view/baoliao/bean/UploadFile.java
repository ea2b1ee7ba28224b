/*
 * Uploads one attachment over a fresh TCP connection and records how far it got, so an interrupted
 * upload can resume. upload sends a header, reads the server's received count through readReply,
 * streams the rest of the file, then reads a final reply holding the file id. toJson and fromJson
 * let UploadTask save and restore this state in a draft.
 */
package com.torvevo.hebtv.view.baoliao.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 一个待上传的附件及其上传进度。
 *
 * 上传协议（每个文件一次TCP连接，文本行为UTF-8 JSON，以\n结束）：
 * 客户端发 {"type":服务器类型,"fileName":文件名,"fileSize":字节数}；
 * 服务器答 {"result":0,"received":已收字节数}（同名同大小的文件从这里续传）；
 * 客户端发文件从该处起的其余字节；
 * 服务器答 {"result":0,"fileId":"文件id","received":字节数} 后关闭。result非0为拒收。
 */
public class UploadFile implements Serializable {

	private static final long serialVersionUID = 1L;

	public interface OnProgressListener {
		void onProgress(UploadFile file);
	}

	private String path;
	private int fileType;
	private long totalBytes;
	private long currentBytes;
	private boolean completed;
	private String fileId;

	public UploadFile(String path, int fileType) {
		this.path = path;
		this.fileType = fileType;
		// File.length() gives 0 for a missing file, so a deleted attachment reports zero size.
		this.totalBytes = new File(path).length();
	}

	public String getPath() {
		return path;
	}

	public int getFileType() {
		return fileType;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public long getCurrentBytes() {
		return currentBytes;
	}

	public boolean isCompleted() {
		return completed;
	}

	public String getFileId() {
		return fileId;
	}

	public void upload(SocketConfig config, OnProgressListener listener) throws IOException, JSONException {
		File file = new File(path);
		totalBytes = file.length();
		Socket socket = new Socket();
		InputStream fileIn = null;
		try {
			socket.connect(new InetSocketAddress(config.getHost(), config.getPort()), 10000);
			socket.setSoTimeout(30000);
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			JSONObject head = new JSONObject();
			head.put("type", config.getType());
			head.put("fileName", file.getName());
			head.put("fileSize", totalBytes);
			// The newline ends the header as one line, which is the framing readReply reads
			// replies by.
			out.write((head.toString() + "\n").getBytes("UTF-8"));
			out.flush();
			JSONObject reply = readReply(in);
			// 续传：服务器已收到的部分不再发送
			currentBytes = reply.getLong("received");
			fileIn = new FileInputStream(file);
			long skipped = 0;
			// skip may skip fewer bytes than asked, so it repeats until the resume offset is
			// reached. For example, with received 4096 of 10000, it skips 4096, then sends the
			// remaining 5904 bytes in reads of up to 8192, calling the listener after each read.
			while (skipped < currentBytes) {
				skipped += fileIn.skip(currentBytes - skipped);
			}
			byte[] buffer = new byte[8192];
			int len;
			while (currentBytes < totalBytes && (len = fileIn.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				currentBytes += len;
				if (listener != null) {
					listener.onProgress(this);
				}
			}
			out.flush();
			reply = readReply(in);
			fileId = reply.getString("fileId");
			currentBytes = reply.getLong("received");
			// completed follows the server's count rather than the bytes sent, so a short receive
			// leaves it false and a later upload resumes from received.
			completed = currentBytes == totalBytes;
			if (listener != null) {
				listener.onProgress(this);
			}
		} finally {
			if (fileIn != null) {
				fileIn.close();
			}
			socket.close();
		}
	}

	/**
	 * Reads bytes one at a time up to '\n' or end of stream and parses them as JSON. A missing
	 * result counts as -1, so only an explicit 0 passes, and an empty line throws JSONException.
	 */
	private static JSONObject readReply(InputStream in) throws IOException, JSONException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			line.write(b);
		}
		JSONObject reply = new JSONObject(line.toString("UTF-8"));
		if (reply.optInt("result", -1) != 0) {
			throw new IOException("upload refused: " + reply);
		}
		return reply;
	}

	/**
	 * totalBytes is not stored because fromJson re-reads it from disk; a null fileId is written as
	 * an empty string.
	 */
	JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("path", path);
		jo.put("fileType", fileType);
		jo.put("currentBytes", currentBytes);
		jo.put("completed", completed);
		jo.put("fileId", fileId == null ? "" : fileId);
		return jo;
	}

	static UploadFile fromJson(JSONObject jo) throws JSONException {
		UploadFile file = new UploadFile(jo.getString("path"), jo.getInt("fileType"));
		file.currentBytes = jo.optLong("currentBytes");
		// A saved completed flag holds only if the file's current length still equals the saved
		// count. For example, a saved count of 5000 with the file now at 6000 gives completed
		// false and drops fileId, so the next upload asks the server again.
		file.completed = jo.optBoolean("completed") && file.currentBytes == file.totalBytes;
		file.fileId = file.completed ? jo.optString("fileId") : null;
		return file;
	}
}
