/*
 * Shows a two-column pull-to-refresh grid filled from a paged POST request whose JSON reply Gson
 * parses into ProductDetail. onCreateView inflates the layout, init resets the paging state and
 * wires the pull listener, then page 1 is requested. Each pull requests the next page after a
 * delay. Every reply appends its items to the one list the adapter wraps, and setAdapter either
 * creates that adapter or notifies it.
 */
package com.telrario.welfareSociety;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrario.adapter.WelFareSocietyAdapter;
import com.telrario.application.MyApplication;
import com.telrario.bj.app.R;
import com.telrario.common.MyDialogConfirmShow;
import com.telrario.entity.HouseMaker;
import com.telrario.entity.ProduceDetailMsg;
import com.telrario.entity.ProductDetail;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * The lint check is suppressed because of the extra constructor; when the system recreates the
 * fragment it uses the no-arg one, which leaves context null.
 */
@SuppressLint("ValidFragment")
public class SelectedFragment extends Fragment{
	private PullToRefreshGridView gridview;
	/**
	 * Mutated in place and handed to the adapter, so the adapter sees appended items after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ProduceDetailMsg> produces;
	private ProductDetail produce;
	/**
	 * Incremented before each pull request, so the first pull after the initial load asks for page
	 * 2.
	 */
	private int page=1;
	private WelFareSocietyAdapter adapter;
	private View view;
	private HouseMaker escort;
	private Activity context;
	private boolean isfinish;

	public SelectedFragment(){
	}

	public SelectedFragment(Activity context){
		this.context=context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Covers the no-arg constructor path, where no activity was passed in.
		if (context==null) {
			context=getActivity();
		}
		view=inflater.inflate(R.layout.selected, null);
		init();
		// The page, start and limit values go to the server as strings: page "1", start "0", limit
		// "8".
		getSelected(getResources().getString(R.string.url)+getResources().getString(R.string.welfareSociety),page+"","0","8");
		return view;
	}

	
	private void init() {
		gridview=(PullToRefreshGridView) view.findViewById(R.id.pull_grdview);
		gridview.getRefreshableView().setNumColumns(2);
		produces=new  ArrayList<ProduceDetailMsg>();
		// A recreated view starts again from page 1 with a new grid, which needs its own adapter.
		page=1;
		adapter=null;
		// Pulling loads the next page after a short delay
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// The Handler is created on the UI thread, so the delayed run happens there after
				// 3000 ms.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						page++;
						isfinish=false;
						getSelected(context.getResources().getString(R.string.url)+context.getResources().getString(R.string.welfareSociety),page+"","0","8");
						
					}
				}, 3000);
				
			}
		});
	}

	
	private void getSelected(String url,String page,String start,String limit) {
		AsyncHttpClient client=MyApplication.getApplicationIntance().getHttpClient();
		RequestParams params=new RequestParams();
		params.put("qm.status", "2");
		params.put("qm.selected", "1");
		params.put("page", page);
		params.put("start", start);
		params.put("limit", limit);
		Log.i("welfparams",params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Decodes the body with the platform default charset.
				String returnMsg=new String(arg2);
				Log.i("wwwelfare",new String(arg2));
				if(returnMsg!=null){
					produce=new Gson().fromJson(returnMsg, ProductDetail.class);
					// An absent or empty item list changes nothing on screen; only the refresh
					// indicator is stopped below.
					if(produce!=null&&produce.getItems()!=null&&produce.getItems().size()!=0){
						for (int i = 0; i < produce.getItems().size(); i++) {
							produces.add(produce.getItems().get(i));
						}
						setAdapter();
					}
				}
				// Runs on every success, including the case where setAdapter already stopped the
				// indicator.
				gridview.onRefreshComplete();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,	Throwable arg3) {
				gridview.onRefreshComplete();
				MyDialogConfirmShow mShow = new MyDialogConfirmShow(context,
						"网络连接异常", "确定", "确定");
				mShow.show();
				// Hides the dialog's surelay part so only the remaining controls are shown.
				mShow.surelay.setVisibility(View.GONE);
			}
		});
		
	}
	
	/**
	 * Within one view lifetime, the adapter is built once over the shared list and only notified
	 * after that.
	 */
	private void setAdapter() {
		gridview.onRefreshComplete();
		if (adapter == null) {
			adapter = new WelFareSocietyAdapter(context, produces);
			gridview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
