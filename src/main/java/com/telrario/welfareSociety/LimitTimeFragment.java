/*
 * Hosts three product lists in a pager and switches between them with three tab labels. init
 * creates the now, next and ending child fragments in that order, so pager indices 0, 1 and 2
 * match tv_now, tv_next and tv_end. onClick sends each tab to its Selected method, which moves the
 * pager and recolours all three tabs. The chosen tab gets the titlebar colour as background with
 * white text, and the other two get the reverse. getEscort posts paging parameters and keeps the
 * parsed reply in escort.
 */
package com.telrario.welfareSociety;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.MyFragementAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.entity.HouseMaker;
import com.telrario.view.NoScrollViewPager;

import java.util.ArrayList;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class LimitTimeFragment extends Fragment implements View.OnClickListener {

	private TextView tv_now,tv_next,tv_end;
	private NoScrollViewPager viewpager;
	private View view;
	private int pageNum=1;
	/**
	 * This list lives across view creation, so init clears it before adding pages; a recreated
	 * view therefore gets exactly three pages.
	 */
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	private HouseMaker escort;
	/**
	 * Handed to each child fragment, and filled from getActivity when the no-arg constructor was
	 * used.
	 */
	private Activity context;

	
	public LimitTimeFragment(){
	}

	public LimitTimeFragment(Activity context){
		this.context=context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context==null) {
			context=getActivity();
		}
		Log.i("Activitylog", "EscortFragment-->onCreate()");
		view=inflater.inflate(R.layout.timeescort, null);
		init();
		
		return view;
	}
	
	private void init() {
		viewpager=(NoScrollViewPager) view.findViewById(R.id.viewpager);
		fragments.clear();
		fragments.add(new NowingFragment(context));
		fragments.add(new NextintFragment(context));
		fragments.add(new EndingFragment(context));
		// The child fragment manager is used because these pages are nested inside this fragment.
		MyFragementAdapter adapter=new MyFragementAdapter(getChildFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
		tv_now=(TextView) view.findViewById(R.id.tv_now);
		tv_now.setOnClickListener(this);
		tv_next=(TextView) view.findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		tv_end=(TextView) view.findViewById(R.id.tv_end);
		tv_end.setOnClickListener(this);
	}
	
	
	/**
	 * All values are sent as strings exactly as given. On success the body is parsed into
	 * HouseMaker and stored in escort; on failure the base handler runs.
	 */
	private void getEscort(String url, String villageNo,String cateNo,String page,String start,String limit) {
		AsyncHttpClient client = MyApplication
				.getApplicationIntance().getHttpClient();
		RequestParams params = new RequestParams();
		params.put("villageNo",villageNo);
		params.put("cateNo",cateNo);
		params.put("page",page);
		params.put("start",start);
		params.put("limit",limit);
		client.post(url, params, new AsyncHttpResponseHandler() {
			// 成功后执行的函数
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String returnMsg = new String(responseBody);
				escort = new Gson().fromJson(returnMsg, HouseMaker.class);
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_now:
			SelectedNow();
			break;
		case R.id.tv_next:
			SelectedNext();
			break;
		case R.id.tv_end:
			SelecteEnd();	
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Index 0 is NowingFragment, the first page added in init.
	 */
	public void SelectedNow(){
		viewpager.setCurrentItem(0);
		tv_now.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_end.setBackgroundColor(getResources().getColor(R.color.white));
		tv_next.setBackgroundColor(getResources().getColor(R.color.white));
		tv_now.setTextColor(getResources().getColor(R.color.white));
		tv_end.setTextColor(getResources().getColor(R.color.titlebar));
		tv_next.setTextColor(getResources().getColor(R.color.titlebar));

	}
	/**
	 * Index 2 is EndingFragment, the third page added in init. The colours follow SelectedNow with
	 * the highlighted role moved to tv_end.
	 */
	public void SelecteEnd(){
		viewpager.setCurrentItem(2);
		tv_now.setBackgroundColor(getResources().getColor(R.color.white));
		tv_end.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_next.setBackgroundColor(getResources().getColor(R.color.white));
		tv_now.setTextColor(getResources().getColor(R.color.titlebar));
		tv_end.setTextColor(getResources().getColor(R.color.white));
		tv_next.setTextColor(getResources().getColor(R.color.titlebar));
	}
	/**
	 * Index 1 is NextintFragment, the second page added in init.
	 */
	public void SelectedNext(){
		viewpager.setCurrentItem(1);
		tv_now.setBackgroundColor(getResources().getColor(R.color.white));
		tv_end.setBackgroundColor(getResources().getColor(R.color.white));
		tv_next.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_now.setTextColor(getResources().getColor(R.color.titlebar));
		tv_end.setTextColor(getResources().getColor(R.color.titlebar));
		tv_next.setTextColor(getResources().getColor(R.color.white));
	}
}
