/*
 * Shows a styled message dialog with a confirm and a cancel text button. The cancel button closes
 * the dialog, while the confirm button and its row are public fields that callers wire up or hide.
 * A custom label replaces the layout's default text only when it is non-empty.
 */
package com.telrario.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;

public class MyDialogConfirmShow extends Dialog {
	public TextView mIsConfirm;
	public TextView isNo;
	public LinearLayout surelay;
	private String mMessage;
	private String OKtext;
	private String NOtext;
	
	/**
	 * Only stores the message and labels. Views are looked up in onCreate, which Dialog runs on
	 * the first show(), so the public view fields are null until then.
	 */
	public MyDialogConfirmShow(Context context, String message,String OKtext,String NOtext) {
		super(context, R.style.otherDialog);
		this.mMessage = message;
		this.OKtext = OKtext;
		this.NOtext = NOtext;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_item);

		TextView mTitle = (TextView) findViewById(R.id.dialogtitle);
		mTitle.setText(mMessage);
		mIsConfirm = (TextView) findViewById(R.id.tv_sure);
		surelay = (LinearLayout) findViewById(R.id.surelay);
		if(!OKtext.isEmpty() && !OKtext.equals(""))
		{
			mIsConfirm.setText(OKtext);
		}
		isNo = (TextView) findViewById(R.id.tv_cancel);
		if(!NOtext.isEmpty() && !NOtext.equals(""))
		{
			isNo.setText(NOtext);
		}
		isNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyDialogConfirmShow.this.dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
