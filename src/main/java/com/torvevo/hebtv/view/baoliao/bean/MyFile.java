/*
 * A File for one chosen attachment path, tagged with a type code fixed at construction. The
 * constructor accepts any int, so keeping the value to 1, 2 or 3 is left to callers.
 */
package com.torvevo.hebtv.view.baoliao.bean;

import java.io.File;

/**
 * 爆料附件：1 图片，2 音频(.amr)，3 视频
 */
public class MyFile extends File {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_PICTURE = 1;
	public static final int TYPE_AUDIO = 2;
	public static final int TYPE_VIDEO = 3;

	private int fileType;

	public MyFile(String path, int fileType) {
		super(path);
		this.fileType = fileType;
	}

	public int getFileType() {
		return fileType;
	}
}
