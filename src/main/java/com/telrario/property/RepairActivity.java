/*
 * Hosts the repair screens as two tabs, "ONE" for private and "TWO" for public repair, and
 * switches between them from two title labels that are recolored to mark the active one. The right
 * title button opens the order status list for repair type "B01", and the left one returns to the
 * main screen on its "TWO" position.
 */
package com.telrario.property;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.main.MainActivity;
import com.telrario.order.MyOrderStatusActivity;
import com.telrario.view.Tool;

/**
 * 报修
 */
public class RepairActivity extends TabActivity implements View.OnClickListener{
	private TabHost tabhost;
	private Intent intent;
	private TextView tv_private;//私修
	private TextView tv_public;//公修
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair);
		// Tints the system notification bar with the title bar color before the views are set up.
		new Tool(this).settingNotify(this,R.color.titlebar);
		init();
	}
	private TextView tv_left;
	private TextView tv_right;
	private void init(){
		tv_private=(TextView)findViewById(R.id.tv_private);
		tv_private.setOnClickListener(this);
		tv_public=(TextView)findViewById(R.id.tv_public);
		tv_public.setOnClickListener(this);
		tv_left=(TextView)findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_right=(TextView)findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		
		tabhost=getTabHost();
		// Each tab holds a whole activity given by its Intent; the tags "ONE" and "TWO" are what
		// setSelectPrivate and setSelectPublic switch by.
		tabhost.addTab(tabhost.newTabSpec("ONE").setIndicator("ONE").setContent(new Intent(this,PrivateRepairActivity.class)));
		tabhost.addTab(tabhost.newTabSpec("TWO").setIndicator("TWO").setContent(new Intent(this,PublicRepairActivity.class)));
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_right:
			intent=new Intent(this,MyOrderStatusActivity.class);
			intent.putExtra("activity", "repair");
			intent.putExtra("type", "B01");
			startActivity(intent);
			break;
		case R.id.tv_left:
			intent=new Intent(this,MainActivity.class);
			intent.putExtra("position","TWO");
			// Asks for a slide-in-from-left transition while going back to the main screen.
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
			startActivity(intent);
			break;
		case R.id.tv_public:
			setSelectPublic();
			break;
		case R.id.tv_private:
			setSelectPrivate();
			break;
		}
	}
	//设置私修标记
	private void setSelectPrivate(){
		// Shows the private tab and gives its label the title bar background with white text, the
		// public label the reverse.
		tabhost.setCurrentTabByTag("ONE");
		tv_private.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_public.setBackgroundColor(getResources().getColor(R.color.white));
		tv_private.setTextColor(getResources().getColor(R.color.white));
		tv_public.setTextColor(getResources().getColor(R.color.titlebar));
	}
	//设置公修标记
	private void setSelectPublic(){
		tabhost.setCurrentTabByTag("TWO");
		tv_private.setBackgroundColor(getResources().getColor(R.color.white));
		tv_public.setBackgroundColor(getResources().getColor(R.color.titlebar));
		tv_private.setTextColor(getResources().getColor(R.color.titlebar));
		tv_public.setTextColor(getResources().getColor(R.color.white));
	}
}
