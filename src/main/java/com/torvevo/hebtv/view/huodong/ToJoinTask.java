/*
 * Holds the file list of one join submission and adds up upload progress across its files. Each
 * total is worked out again from the list on every call. A null list gives zero bytes and zero
 * progress, and counts as completed.
 */
package com.torvevo.hebtv.view.huodong;

import com.torvevo.hebtv.view.baoliao.bean.UploadFile;
import com.torvevo.hebtv.view.baoliao.bean.UploadTask;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 参与活动作品上传
 */
public class ToJoinTask implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<UploadFile> uploadFileList;
	
	public List<UploadFile> getUploadFileList() {
		return uploadFileList;
	}

	public void setUploadFileList(List<UploadFile> uploadFileList) {
		this.uploadFileList = uploadFileList;
	}
	
	@Override
	public boolean equals(Object task) {
		if (this == task) {
			return true;
		}
		// Both the null test and the UploadTask test return false, so equals is true only for the
		// same instance.
		if (task == null || task instanceof UploadTask) {
			return false;
		}

		return false;
	}

	/**
	 * 获取上传任务的所有文件总大小
	 */
	public long getAllFileTotalSize(){
		if(getUploadFileList() != null){
			long totalSize = 0;
			for(UploadFile uFile : getUploadFileList()){
				totalSize += uFile.getTotalBytes();
			}
			return totalSize;
		}
		return 0;
	}
	
	/**
	 * 获取上传任务的所有文件当前大小
	 */
	public long getAllFileCompleteSize(){
		if(getUploadFileList() != null){
			long completeSize = 0;
			for(UploadFile uFile : getUploadFileList()){
				completeSize += uFile.getCurrentBytes();
			}
			return completeSize;
		}
		return 0;
	}
	
	public boolean isAllFileCompleted(){
		if(getUploadFileList() != null){
			Iterator<UploadFile> iterator = getUploadFileList().iterator();
			while(iterator.hasNext()){
				if(!iterator.next().isCompleted()){
					return false;
				}
			}
			return true;
		}
		// A null list counts as completed, and so does an empty one, since the loop never returns
		// false.
		return true;
	}
	
	/**
	 * 上传任务上传进度值
	 */
	public int getProgress(){
		if(getUploadFileList() != null){
			long totalSize = 0;
			long completeSize = 0;
			for(UploadFile uFile : getUploadFileList()){
				totalSize += uFile.getTotalBytes();
				completeSize += uFile.getCurrentBytes();
			}
			// The division is done in float. For example, 512 of 2048 bytes gives 0.25, which
			// becomes 25. An empty list gives 0/0, which is NaN, and casting NaN to int gives 0.
			return (int) ((completeSize / (float) totalSize) * 100);
		}
		return 0;
	}
	
	public String toArchiveJson() {
		return null;
	}
}
