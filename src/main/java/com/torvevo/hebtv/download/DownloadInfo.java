package com.torvevo.hebtv.download;

/**
 * One row of the downloadinfo table. startPos is the number of bytes already written and endPos
 * the file's full length (0 until the server has told it).
 */
public class DownloadInfo {

	/** 发生错误 */
	public static final int STATE_ERROR = 100;
	/** 等待下载 */
	public static final int STATE_WAITING = 200;
	/** 正在下载 */
	public static final int STATE_DOWNLOADING = 300;
	/** 已暂停 */
	public static final int STATE_PAUSED = 400;
	/** 已完成 */
	public static final int STATE_DONE = 500;

	private int taskId;
	private String name;
	private String loadUrl;
	private String fileUrl;
	private String localName;
	private long startPos;
	private long endPos;
	private int type;
	private int state;
	private int pid;
	private String pImgUrl;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public long getStartPos() {
		return startPos;
	}

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	public long getEndPos() {
		return endPos;
	}

	public void setEndPos(long endPos) {
		this.endPos = endPos;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getpImgUrl() {
		return pImgUrl;
	}

	public void setpImgUrl(String pImgUrl) {
		this.pImgUrl = pImgUrl;
	}

	/**
	 * Percent written, 0 while the length is unknown.
	 */
	public int getProgress() {
		return endPos > 0 ? (int) (startPos * 100 / endPos) : 0;
	}

	/**
	 * Two infos are the same download when their task ids match.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadInfo && ((DownloadInfo) o).taskId == taskId;
	}

	@Override
	public int hashCode() {
		return taskId;
	}
}
