/*
 * Shows the detail of one vote and sends the user's choices back to the server. onCreate starts
 * the detail request for the "id" extra, then binds the views in init. The views must be bound
 * before the response handler runs. A successful load stores the parsed result in votemsg and
 * builds the choice list adapter in setDate. The commit button only works once votemsg and adapter
 * exist. A successful commit sets isVote and rebuilds the list from the commit response through
 * the same setDate.
 */
package com.telrario.property;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.VoteListAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.NoticeOrVote;
import com.telrario.entity.NoticeOrVoteMsg;
import com.telrario.view.MyListView;
import com.telrario.view.Tool;

import java.util.Collection;

import org.apache.http.Header;

public class VoteDetailActivity extends Activity implements OnClickListener {
	private ImageView iv_back;
	private TextView tv_title,tv_time,tv_content,tv_commit,tv_left;
	private NoticeOrVote votemsg;
	private LinearLayout ll_pg;
	private RelativeLayout rl_back;
	private MyListView listview;
	/**
	 * Read from the "boolean" extra: false shows the commit button. Its value at the time setDate
	 * runs is passed into each new VoteListAdapter, and a successful commit sets it to true.
	 */
	private boolean isVote=false;
	/**
	 * Holds the parsed commit response, kept apart from votemsg so the title and time shown by
	 * setDate still come from the loaded detail.
	 */
	private NoticeOrVoteMsg voteMsg;
	private VoteListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_detail);
		new Tool(this).settingNotify(this, R.color.titlebar);
		String id=getIntent().getStringExtra("id");
		Log.i("id", id);
		getVoteMsg(getResources().getString(R.string.url)+getResources().getString(R.string.getVoteDetail),id,MyApplication.getApplicationIntance().sessionId);
		init();
		// Read after the detail request starts but before its response, so the first adapter built
		// in setDate already sees the caller's value.
		isVote=getIntent().getBooleanExtra("boolean", false);
		if(isVote==false){
			tv_commit.setVisibility(View.VISIBLE);
		}else{
			tv_commit.setVisibility(View.GONE);
		}
	}
	private void init(){
		listview=(MyListView) findViewById(R.id.listview);
		tv_left=(TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_content=(TextView) findViewById(R.id.tv_content);
		tv_commit=(TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		ll_pg=(LinearLayout) findViewById(R.id.ll_pg);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			finish();
			break;
		case R.id.tv_left:
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			finish();
			break;
		// This does nothing until votemsg and adapter are set by a successful detail load. The
		// button and progress are swapped first so the vote cannot be sent twice while the request
		// runs.
		case R.id.tv_commit:
			if(votemsg==null||adapter==null){
				break;
			}
			ll_pg.setVisibility(View.VISIBLE);
			tv_commit.setVisibility(View.GONE);
			// A voteType of 1 takes the adapter's single-choice map and any other value takes its
			// many-choice map. Either way the map values are joined with a trailing comma, so
			// values "3" and "5" are sent as "3,5,".
			if(Integer.parseInt(votemsg.getItems().get(0).getProperties().getProperty("voteType"))==1){
				String str="";
				Collection<String> temp= adapter.getSingleChoice().values();
				for(Object o:temp){
					str+=o+",";
				}
				commitVote(getResources().getString(R.string.url)+getResources().getString(R.string.commitVote),votemsg.getItems().get(0).getId(),str,MyApplication.getApplicationIntance().sessionId);
				Log.i("url", getResources().getString(R.string.url)+getResources().getString(R.string.commitVote)+"|||||"+votemsg.getItems().get(0).getId()+"|||||"+str);
			}else{
				String str="";
				Collection<String> temp= adapter.getManyChoice().values();
				for(Object o:temp){
					str+=o+",";
				}
				Log.i("manyChoice", str);
				commitVote(getResources().getString(R.string.url)+getResources().getString(R.string.commitVote),votemsg.getItems().get(0).getId(),str,MyApplication.getApplicationIntance().sessionId);
				Log.i("url", getResources().getString(R.string.url)+getResources().getString(R.string.commitVote)+"|||||"+votemsg.getItems().get(0).getId()+"|||||"+str);
			}
			break;
		default:
			break;
		}
	}
	private void getVoteMsg(String url,String msgId,String jsessionid){
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		params.put("msgId", msgId);
		params.put("jsessionid", jsessionid);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Decodes the body with the platform default charset before Gson parses it.
				String returnmsg=new String(responseBody);
				Log.i("returnmsg", returnmsg);
				votemsg=new Gson().fromJson(returnmsg, NoticeOrVote.class);
				// A null parse or a false success flag shows an error dialog. A successful
				// response with an empty items list fills nothing.
				if(votemsg!=null&&votemsg.isSuccess()){
					if(votemsg!=null&&votemsg.getItems().size()!=0){
						setDate(votemsg.getItems().get(0));
					}
				}else{
					ll_pg.setVisibility(View.GONE);
					MyDialogConfirmShow mShow = new MyDialogConfirmShow(VoteDetailActivity.this,
							"获取信息失败", "确定","确定");
					mShow.show();
					mShow.surelay.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ll_pg.setVisibility(View.GONE);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(VoteDetailActivity.this,
						"网络连接异常", "确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Title and time always come from the first item of votemsg, whatever object is passed in. The
	 * choices come from the argument's properties, so after a commit they reflect the server's
	 * reply.
	 */
	private void setDate(NoticeOrVoteMsg vote){
		tv_title.setText(votemsg.getItems().get(0).getTitle());
		tv_time.setText(votemsg.getItems().get(0).getPubDate());
		
		if(vote.getProperties().getProperty("choiceName")!=null&&vote.getProperties().getProperty("choiceId")!=null){
			// choiceName and choiceId are split on commas into parallel arrays. For example,
			// "Yes,No" with "7,9" pairs Yes with 7 and No with 9.
			String[] data=vote.getProperties().getProperty("choiceName").split(",");
			String[] choiceId=vote.getProperties().getProperty("choiceId").split(",");
			adapter=new VoteListAdapter(this, data, vote,choiceId,isVote);
			listview.setAdapter(adapter);
		}
		// Hides the progress view even when the choice properties are absent and the list is left
		// unchanged.
		ll_pg.setVisibility(View.GONE);
	}
	private void commitVote(String url,String msgId,String options,String jsessionid){
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		params.put("msgId", msgId);
		params.put("options", options);
		params.put("jsessionid", jsessionid);
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg=new String(responseBody);
				Log.i("votemsg", returnMsg);
				voteMsg=new Gson().fromJson(returnMsg, NoticeOrVoteMsg.class);
				// An unparseable reply, or one without properties, puts the commit button back so
				// the vote can be sent again, with no dialog.
				if(voteMsg==null||voteMsg.getProperties()==null){
					ll_pg.setVisibility(View.GONE);
					tv_commit.setVisibility(View.VISIBLE);
					return;
				}
				// Set before setDate so the rebuilt adapter is created in the voted state.
				isVote=true;
				setDate(voteMsg);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Only the progress view is hidden here, so the commit button stays gone after a
				// network failure.
				ll_pg.setVisibility(View.GONE);
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(VoteDetailActivity.this,
						"网络连接异常", "确定","确定");
				mShow.show();
				mShow.surelay.setVisibility(View.GONE);
			}
		});
	}
}
