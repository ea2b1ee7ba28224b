package com.torvevo.hebtv.bean;

/**
 * A ticket-grab activity the user follows (table myattention): id, ac_id, title, img_url, startTime, endTime,
 * ac_time and type, all of them Content's.
 */
public class AttentionBean extends Content {
	private static final long serialVersionUID = 1L;
}
