/*
 * Shows one content id's comments a page at a time and posts new ones. Changing the id, once the
 * view exists, reloads: the rows are cleared, a fresh Page is made and the first page is fetched,
 * and the footer then fetches following pages. Only one list fetch is tracked in task. A result is
 * applied only if it is still the tracked task, the view still exists and the id has not changed
 * since it started. A successful post clears the box and reloads from the first page.
 */
package com.torvevo.hebtv.view.video.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论: the comments on the video being played, and a box to add one (signed-in users only).
 * A new content id reloads the list.
 */
public class CommentFragment extends Fragment {

	/**
	 * Zero or less means no content yet, and reload and send do nothing.
	 */
	private int contentId;

	private List<Content> comments = new ArrayList<Content>();
	private CommentAdapter adapter;
	/**
	 * reload replaces this object rather than resetting it, so a fetch still running keeps the
	 * Page it captured.
	 */
	private Page page = new Page();
	private TextView emptyView;
	private TextView moreView;
	private EditText editText;
	/**
	 * Non-null while a list fetch is tracked; footer taps are ignored until its result is applied.
	 */
	private MyAsyncTask task;

	public void setContentId(int contentId) {
		// Setting the same id again does nothing, so the list is not fetched twice.
		if (this.contentId != contentId) {
			this.contentId = contentId;
			reload();
		}
	}

	public void setContent(Content content) {
		if (content != null) {
			setContentId(content.getId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_comment_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.video_comment_listview);
		emptyView = (TextView) view.findViewById(R.id.video_comment_empty);
		listView.setEmptyView(emptyView);
		moreView = (TextView) inflater.inflate(R.layout.video_list_more, listView, false);
		listView.addFooterView(moreView);
		// Hidden until a page comes back full.
		moreView.setVisibility(View.GONE);
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (task != null) {
					return;
				}
				page.nextPage();
				load();
			}
		});
		adapter = new CommentAdapter(inflater);
		listView.setAdapter(adapter);
		editText = (EditText) view.findViewById(R.id.video_comment_edit);
		Button send = (Button) view.findViewById(R.id.video_comment_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// Covers an id set before the view existed: the reload in setContentId returned early
		// because adapter was still null.
		reload();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (task != null) {
			task.cancel();
		}
		// A null adapter marks the view as gone. reload and both tasks' onPostExecute check for
		// it.
		adapter = null;
	}

	private void reload() {
		// Before onCreateView or after onDestroyView adapter is null, and nothing is fetched.
		if (adapter == null || contentId <= 0) {
			return;
		}
		comments.clear();
		adapter.notifyDataSetChanged();
		page = new Page();
		load();
	}

	private void load() {
		// The id and page are captured now, so the result is matched to what was asked for even if
		// the fields change meanwhile.
		final int id = contentId;
		final Page p = page;
		task = new MyAsyncTask() {
			@Override
			protected Object doInBackground() {
				return JsonParser.parseGetCommentList(CisApi.getCommentList(id, p, rein));
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object result) {
				// A stale result is dropped: a later load replaced it, the view was destroyed, or
				// the content id changed.
				if (task != this || adapter == null || id != contentId) {
					return;
				}
				task = null;
				List<Content> more = (List<Content>) result;
				comments.addAll(more);
				// The footer shows only when a full page came back. If getPerPage() is 10, ten
				// comments show it and seven hide it.
				moreView.setVisibility(more.size() >= p.getPerPage() ? View.VISIBLE : View.GONE);
				// The empty text is set only once an answer arrives, so an empty list does not
				// read as having no comments while it is still loading.
				emptyView.setText("暂无评论");
				adapter.notifyDataSetChanged();
			}
		};
		task.execute();
	}

	private void send() {
		final String text = editText.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			toast("请输入评论内容");
			return;
		}
		// The checks run in order: empty text first, then login, then content id. An unsigned user
		// with text is sent to the login screen.
		if (!DetailHandler.getLogin(getActivity())) {
			toast("请先登录");
			DetailHandler.openLoginActivity(getActivity());
			return;
		}
		if (contentId <= 0) {
			return;
		}
		final int id = contentId;
		final int uid = DetailHandler.getUserId(getActivity());
		// This task is not kept in task, so posting does not block paging and is not cancelled in
		// onDestroyView. The adapter check below stands in for that.
		new MyAsyncTask() {
			@Override
			protected Object doInBackground() {
				return JsonParser.isSucessful(CisApi.addComment(id, uid, text, rein));
			}

			@Override
			protected void onPostExecute(Object result) {
				if (adapter == null) {
					return;
				}
				if ((Boolean) result) {
					editText.setText("");
					toast("评论成功");
					// A reload from page one makes the new comment show in the list.
					reload();
				} else {
					toast("评论失败");
				}
			}
		}.execute();
	}

	private void toast(String msg) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	class CommentAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		CommentAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Content getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.video_comment_item, parent, false);
			}
			Content c = comments.get(position);
			((TextView) convertView.findViewById(R.id.video_comment_item_nick)).setText(c.getNick());
			((TextView) convertView.findViewById(R.id.video_comment_item_time)).setText(c.getCreate());
			((TextView) convertView.findViewById(R.id.video_comment_item_text)).setText(c.getComment());
			return convertView;
		}
	}
}
