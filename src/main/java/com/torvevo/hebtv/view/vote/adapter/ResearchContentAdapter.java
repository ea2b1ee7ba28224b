package com.torvevo.hebtv.view.vote.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.view.vote.ResearchContentFragment;
import com.torvevo.hebtv.view.vote.bean.Vote;
import com.torvevo.hebtv.view.vote.bean.VoteOption;

import java.util.ArrayList;

/**
 * 调查列表：每项显示题目、图片、说明和选项。未投过且未结束的调查可选一项后投票，
 * 已投过（本地 user_vote 表中有其 voteid）或已结束的调查显示各选项的百分比。
 */
public class ResearchContentAdapter extends BaseAdapter implements ImageLoaderInterface {

	private LayoutInflater inflater;
	private ResearchContentFragment fragment;
	private ArrayList<Vote> contentList;
	private ArrayList<Vote> voteidList;
	/**
	 * 用户最近一次选择所在调查的选项，listData 为已选的选项
	 */
	public OptionAdapter adapter;

	public ResearchContentAdapter(LayoutInflater inflater, ResearchContentFragment fragment) {
		this.inflater = inflater;
		this.fragment = fragment;
	}

	public void setvoteidlist(ArrayList<Vote> voteidList) {
		this.voteidList = voteidList;
	}

	public void setContentList(ArrayList<Vote> contentList) {
		this.contentList = contentList;
	}

	public void clearDate() {
		if (contentList != null) {
			contentList.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * 列表中的 id 与本地记录的 voteid（投票结果返回的 voteid）比较
	 */
	public boolean isVoted(Vote vote) {
		if (voteidList != null) {
			String id = String.valueOf(vote.getId());
			for (Vote v : voteidList) {
				if (id.equals(v.getVoteid())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return contentList == null ? 0 : contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.research_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.vote_title);
			holder.image = (ImageView) convertView.findViewById(R.id.vote_image);
			holder.content = (TextView) convertView.findViewById(R.id.vote_content);
			holder.total = (TextView) convertView.findViewById(R.id.vote_total);
			holder.options = (LinearLayout) convertView.findViewById(R.id.vote_options);
			holder.submit = (Button) convertView.findViewById(R.id.vote_submit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Vote vote = contentList.get(position);
		holder.title.setText(vote.getTitle());
		holder.content.setText(TextUtils.isEmpty(vote.getQuestion()) ? vote.getContent() : vote.getQuestion());
		if (TextUtils.isEmpty(vote.getImgURL())) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(vote.getImgURL(), holder.image, options);
		}
		boolean voted = isVoted(vote);
		if (voted) {
			holder.total.setText("已投票  共" + vote.getTotal() + "票");
		} else if (vote.getOver() == 1) {
			holder.total.setText("已结束  共" + vote.getTotal() + "票");
		} else {
			holder.total.setText("共" + vote.getTotal() + "票");
		}
		final boolean showResult = voted || vote.getOver() == 1;
		OptionAdapter optionAdapter = (adapter != null && adapter.vote == vote) ? adapter : new OptionAdapter(vote, showResult);
		optionAdapter.showResult = showResult;
		holder.options.removeAllViews();
		for (int i = 0; i < optionAdapter.getCount(); i++) {
			holder.options.addView(optionAdapter.getView(i, null, holder.options));
		}
		holder.submit.setVisibility(showResult ? View.GONE : View.VISIBLE);
		holder.submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter != null && adapter.vote == vote && adapter.listData.size() > 0) {
					fragment.isVote(vote, adapter.listData.get(0).getId());
				} else {
					Toast.makeText(v.getContext(), "请选择一个选项", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView image;
		TextView content;
		TextView total;
		LinearLayout options;
		Button submit;
	}

	/**
	 * 一个调查的选项行
	 */
	public class OptionAdapter extends BaseAdapter {
		Vote vote;
		boolean showResult;
		/**
		 * 已选择的选项
		 */
		public ArrayList<VoteOption> listData = new ArrayList<VoteOption>();

		OptionAdapter(Vote vote, boolean showResult) {
			this.vote = vote;
			this.showResult = showResult;
		}

		@Override
		public int getCount() {
			return vote.getOptionList() == null ? 0 : vote.getOptionList().size();
		}

		@Override
		public Object getItem(int position) {
			return vote.getOptionList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.research_option_item, parent, false);
			}
			final VoteOption option = (VoteOption) getItem(position);
			RadioButton title = (RadioButton) convertView.findViewById(R.id.option_title);
			TextView percent = (TextView) convertView.findViewById(R.id.option_percent);
			title.setText(option.getTitle());
			title.setChecked(listData.contains(option));
			if (showResult) {
				title.setEnabled(false);
				percent.setVisibility(View.VISIBLE);
				percent.setText(option.getPercent());
			} else {
				title.setEnabled(true);
				percent.setVisibility(View.GONE);
				title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listData.clear();
						listData.add(option);
						adapter = OptionAdapter.this;
						ResearchContentAdapter.this.notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
	}
}
