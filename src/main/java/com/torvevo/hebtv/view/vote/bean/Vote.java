package com.torvevo.hebtv.view.vote.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 调查（投票）。列表中的 voteid 存入 id，投票结果中的 voteid 存入 voteid。
 */
public class Vote implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String voteid;
	private int voteType;
	private String title;
	private int over;
	private int total;
	private String content;
	private String question;
	private String imgURL;
	private ArrayList<VoteOption> optionList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVoteid() {
		return voteid;
	}

	public void setVoteid(String voteid) {
		this.voteid = voteid;
	}

	public int getVoteType() {
		return voteType;
	}

	public void setVoteType(int voteType) {
		this.voteType = voteType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getOver() {
		return over;
	}

	public void setOver(int over) {
		this.over = over;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public ArrayList<VoteOption> getOptionList() {
		return optionList;
	}

	public void setOptionList(ArrayList<VoteOption> optionList) {
		this.optionList = optionList;
	}
}
