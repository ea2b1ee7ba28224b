/*
 * Lists and posts comments for one content item. The list is paged through page: pull-down resets
 * to the first page, pull-up advances it, and each refresh runs a CommentListTask whose rows
 * either replace comments (first page) or are appended to it. Sending checks for text and login,
 * hides the keyboard and runs AddCommentTask; on success it reloads from the first page so the new
 * comment appears. The adapter reads the shared comments list directly.
 */
package com.torvevo.hebtv.view.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.api.CisApi;
import com.torvevo.hebtv.api.JsonParser;
import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.bean.Page;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.widget.CustomPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论：列出一条内容（extra "content"）的评论，登录用户可发表评论。
 */
public class CommentMainActivity extends BasePopActivity {

	private Context mContext;
	private Content content;
	/**
	 * Shared paging cursor: advanced before a load-more request and rolled back when that request
	 * fails or comes back empty, so the next pull-up asks for the same page again.
	 */
	private Page page = new Page();
	private List<Content> comments = new ArrayList<Content>();

	private CustomPullToRefreshListView listView;
	private RelativeLayout progress;
	private EditText etComment;
	private Button btnSend;
	private CommentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_main);
		// May be null; getContentId then sends 0 to the API.
		content = (Content) getIntent().getSerializableExtra("content");
		findView();
		init();
		new CommentListTask().execute();
	}

	@Override
	protected void findView() {
		super.findView();
		mContext = this;
		listView = (CustomPullToRefreshListView) findViewById(R.id.comment_list_view);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		etComment = (EditText) findViewById(R.id.comment_edit_text);
		btnSend = (Button) findViewById(R.id.comment_send_button);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("评论");
		adapter = new CommentAdapter();
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page.setFirstPage();
				new CommentListTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page.nextPage();
				new CommentListTask().execute();
			}
		});
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
	}

	private int getContentId() {
		return content == null ? 0 : content.getId();
	}

	private void sendComment() {
		String text = etComment.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			showToast("请填写评论内容");
			return;
		}
		// When not logged in, the login screen opens and the typed text stays in the field.
		if (!DetailHandler.getLogin(mContext)) {
			showToast("请先登录");
			DetailHandler.openLoginActivity(this);
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
		new AddCommentTask(DetailHandler.getUserId(mContext), text).execute();
	}

	class CommentListTask extends MyAsyncTask {
		private List<Content> list;

		@Override
		protected Object doInBackground() {
			try {
				String json = CisApi.getCommentList(getContentId(), page, rein);
				// A null response leaves list null, as does any exception; onPostExecute treats
				// both as a failed load.
				if (json != null) {
					list = JsonParser.parseGetCommentList(json);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs for every outcome, so neither the loading layout nor the pull indicator stays
			// showing.
			progress.setVisibility(View.GONE);
			listView.onRefreshComplete();
			if (list == null) {
				showToast("加载失败");
				// The first page has nothing to undo; on a later page this undoes the advance made
				// in onPullUpToRefresh, so a retry requests the same page.
				if (!page.isFirstPage()) {
					page.rollBackPage();
				}
				return;
			}
			// The first page replaces the rows instead of appending, so a pull-down refresh does
			// not duplicate them.
			if (page.isFirstPage()) {
				comments.clear();
			}
			if (list.size() > 0) {
				comments.addAll(list);
			} else if (page.isFirstPage()) {
				showToast("暂无评论");
			} else {
				// An empty later page means the end of the list; stepping back keeps repeated
				// pull-ups on the same page instead of moving past it.
				page.rollBackPage();
				showToast("无更多数据");
			}
			adapter.notifyDataSetChanged();
		}
	}

	class AddCommentTask extends MyAsyncTask {
		private int uid;
		private String text;
		private boolean success;

		AddCommentTask(int uid, String text) {
			this.uid = uid;
			this.text = text;
		}

		@Override
		protected void onPreExecute() {
			// Disabled while the post runs so repeated taps don't send it twice; onPostExecute
			// re-enables it whatever the outcome.
			btnSend.setEnabled(false);
		}

		@Override
		protected Object doInBackground() {
			try {
				// success stays false when an exception is thrown, so a network error is reported
				// as a failed comment.
				success = JsonParser.isSucessful(CisApi.addComment(getContentId(), uid, text, rein));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			btnSend.setEnabled(true);
			if (success) {
				showToast("评论成功");
				etComment.setText("");
				// Back to the first page, so the reload clears comments and refills them with the
				// new comment included.
				page.setFirstPage();
				new CommentListTask().execute();
			} else {
				showToast("评论失败");
			}
		}
	}

	class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates only when no recycled view is given; the child views are looked up
				// again on every call.
				convertView = getLayoutInflater().inflate(R.layout.comment_list_item, parent, false);
			}
			Content comment = comments.get(position);
			ImageView photo = (ImageView) convertView.findViewById(R.id.comment_user_photo);
			((TextView) convertView.findViewById(R.id.comment_nick)).setText(comment.getNick());
			((TextView) convertView.findViewById(R.id.comment_time)).setText(comment.getCreate());
			((TextView) convertView.findViewById(R.id.comment_text)).setText(comment.getComment());
			// imageLoader and optionsPhoto are not declared in these classes and come through
			// ImageLoaderInterface, which BasePopActivity implements.
			imageLoader.displayImage(comment.getImg_url(), photo, optionsPhoto);
			return convertView;
		}
	}
}
