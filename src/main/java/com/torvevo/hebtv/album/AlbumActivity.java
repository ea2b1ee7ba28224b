/*
 * Lets the user pick up to a limit of device pictures and returns their file paths. init reads the
 * "limit" extra, loadPaths fills paths from MediaStore, and AlbumAdapter draws one square cell per
 * path. Tapping a cell toggles its path in selected, which both the cell highlight and the OK
 * button label read. Pressing OK returns selected under PIC_URL with RESULT_OK and closes the
 * screen.
 */
package com.torvevo.hebtv.album;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.view.base.BasePopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: 从手机图片中最多选 limit 张, 以 PIC_URL (文件路径列表) 返回
 */
public class AlbumActivity extends BasePopActivity implements View.OnClickListener {

	/**
	 * Read from the "limit" Intent extra, 1 when the extra is absent.
	 */
	private int limit;
	private List<String> paths = new ArrayList<String>();
	/**
	 * Kept as an ArrayList because putStringArrayListExtra needs one; paths stay in tap order.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private GridView grid;
	private Button okButton;
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		// findView must run before init, because init uses grid and okButton.
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		grid = (GridView) findViewById(R.id.album_grid);
		okButton = (Button) findViewById(R.id.album_ok);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("相册");
		limit = getIntent().getIntExtra("limit", 1);
		loadPaths();
		adapter = new AlbumAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// Deselecting is allowed even at the limit. With limit 3 and three picked, tapping
				// a fourth only shows the toast, while tapping a picked one drops the count to 2.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() < limit) {
					selected.add(path);
				} else {
					showToast("最多选择" + limit + "张图片");
				}
				updateOkButton();
				// Redraws every cell so the highlight follows the new selection.
				adapter.notifyDataSetChanged();
			}
		});
		okButton.setOnClickListener(this);
		updateOkButton();
	}

	private void loadPaths() {
		// Only the DATA column is asked for, newest first, so column 0 of each row is the file
		// path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves paths empty and shows no toast.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Null paths are skipped, so each grid position indexes straight into paths.
				if (path != null) {
					paths.add(path);
				}
			}
		} finally {
			cursor.close();
		}
		if (paths.isEmpty()) {
			showToast("相册中没有图片");
		}
	}

	private void updateOkButton() {
		okButton.setText("确定(" + selected.size() + "/" + limit + ")");
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			Intent data = new Intent();
			data.putStringArrayListExtra("PIC_URL", selected);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(AlbumActivity.this);
				// Cells are square, a third of the screen width: on a 1080-pixel-wide screen each
				// side is 360.
				int side = getResources().getDisplayMetrics().widthPixels / 3;
				iv.setLayoutParams(new GridView.LayoutParams(side, side));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setPadding(6, 6, 6, 6);
			}
			String path = paths.get(position);
			imageLoader.displayImage("file://" + path, iv, options);
			// 选中的图片加橙色边框
			iv.setBackgroundColor(selected.contains(path) ? Color.rgb(0xFB, 0x8C, 0x00) : Color.TRANSPARENT);
			return iv;
		}
	}
}
