/*
 * A horizontal progress dialog with one negative button. In onCreate the button's click goes to
 * this class's abstract onClick, so subclasses decide what the button does and whether the dialog
 * closes.
 */
package com.torvevo.hebtv.view.huodong;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * 上传进度对话框, 带"取消上传"按钮; 点击按钮时回调 onClick(View), 对话框本身不关闭, 由子类决定
 */
public abstract class MyAlertDialog extends ProgressDialog implements View.OnClickListener {

	public MyAlertDialog(Context context) {
		super(context);
		setTitle("正在上传");
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// A null listener here only creates the button; its real handler is attached in onCreate,
		// once the button exists.
		setButton(DialogInterface.BUTTON_NEGATIVE, "取消上传", (DialogInterface.OnClickListener) null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 替换按钮默认的"点击即关闭"
		getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this);
	}

	@Override
	public abstract void onClick(View v);
}
