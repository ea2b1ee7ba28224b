/*
 * Immutable address and server type for one upload server. UploadFile.upload connects to the host
 * and port and sends the type in its JSON header.
 */
package com.torvevo.hebtv.view.baoliao.bean;

/**
 * 文件上传服务器：地址、端口和类型（1 图片服务器，2 视频/音频服务器）
 */
public class SocketConfig {

	private String host;
	private int port;
	private int type;

	public SocketConfig(String host, int port, int type) {
		this.host = host;
		this.port = port;
		this.type = type;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getType() {
		return type;
	}
}
