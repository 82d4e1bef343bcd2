/*
 * Shows the profile-editing hub. It fills the nickname text and the round image from the user data
 * held in MyApplication, then sends taps on three rows to the picture, nickname and password
 * editors. Glide's memory and disk caches are cleared on every creation, so a later load of the
 * same image URL is not answered from them. The disk clear runs on its own thread because Glide
 * does not allow it on the main thread, while clearMemory must stay on the main thread.
 */
package com.telrario.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.view.CircleImageView;
import com.telrario.view.Tool;

/**
 * 点击修改资料界面
 * @ClassName: EditDataActivity
 * 
 */
public class EditDataActivity extends Activity implements OnClickListener {

	RelativeLayout password_next, picture_next,nickname_next;
	TextView tv_nickname;
	TextView tv_left;
	CircleImageView iv_touxiang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_data);
		Tool tool = new Tool(EditDataActivity.this);
		tool.settingNotify(EditDataActivity.this, R.color.titlebar);
		new Thread() {// 子线程清除缓存
			public void run() {
				Glide.get(EditDataActivity.this).clearDiskCache();
			};
		}.start();
		Glide.get(EditDataActivity.this).clearMemory();

		// init must run first, because the next line writes into the tv_nickname view that init
		// looks up.
		init();
		tv_nickname.setText(MyApplication.getApplicationIntance().getUserMsg()
				.getUser().getNickName());
	}

	private void init() {
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		nickname_next = (RelativeLayout) findViewById(R.id.nickname_next);
		nickname_next.setOnClickListener(this);
		password_next = (RelativeLayout) findViewById(R.id.password_next);
		password_next.setOnClickListener(this);
		picture_next = (RelativeLayout) findViewById(R.id.picture_next);
		picture_next.setOnClickListener(this);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		iv_touxiang = (CircleImageView) findViewById(R.id.iv_touxiang);
		// The bitmap from getTouxiang is used when present. Otherwise the image is fetched from
		// the server. For example, a getSid value of 42 gives the url and getPicture strings
		// followed by ?key=user-42-raw.
		if (MyApplication.getApplicationIntance().getTouxiang() != null) {
			iv_touxiang.setImageBitmap(MyApplication.getApplicationIntance()
					.getTouxiang());
		} else {
			Glide.with(EditDataActivity.this)
					.load(getResources().getString(R.string.url)
							+ getResources().getString(R.string.getPicture)
							+ "?"
							+ "key=user-"
							+ MyApplication.getApplicationIntance()
									.getUserMsg().getUser().getSid() + "-raw")
					.into(iv_touxiang);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_left:
			finish();
			break;
		// The picture row uses changeNoFinishActivity while the other two rows use changeActivity,
		// so the two kinds of navigation are chosen per row here.
		case R.id.picture_next:
			MyApplication.getApplicationIntance().changeNoFinishActivity(
					EditDataActivity.this, EditPictureActivity.class);
			break;
		case R.id.nickname_next:
			MyApplication.getApplicationIntance().changeActivity(
					EditDataActivity.this,EditNickNameActivity.class);
			break;
		case R.id.password_next:
			MyApplication.getApplicationIntance().changeActivity(
					EditDataActivity.this, EditPasswordActivity.class);

			break;

		default:
			break;
		}
	}
}
