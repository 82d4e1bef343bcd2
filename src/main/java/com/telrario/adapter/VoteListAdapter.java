/*
 * Binds each answer string to a row with a checkbox, the answer text and a percentage bar, and
 * records the rows the user picks. When isVote is true the rows show results instead, with each
 * bar filled from the vote message's per-choice total and no pick listener attached. Otherwise the
 * voteType property chooses the mode: 1 is single choice, recorded in SingleChoice, and any other
 * number is multiple choice, recorded in manyChoice. Both maps are keyed by row position as a
 * string, hold choiceId at that position, and are read by callers through the two getters.
 */
package com.telrario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrario.bj.app.R;
import com.telrario.entity.NoticeOrVoteMsg;
import com.telrario.view.ProgressBarPercent;

import java.util.HashMap;

/**
 * 投票详情的LIstView的适配器
 * 
 */
public class VoteListAdapter extends BaseAdapter {
	private Activity context;
	private String[] data;
	/**
	 * Row of the last single-choice change, -1 before any, so the first change takes the other-row
	 * branch, where removing key "-1" does nothing.
	 */
	private int lastposition = -1;
	/**
	 * CheckBox of the row last changed in single-choice mode; its background is reset to the
	 * unselected frame when another row is picked.
	 */
	private CheckBox checkBox;
	private NoticeOrVoteMsg votemsg;
	private boolean isVote;
	/**
	 * Parallel to data: choiceId[i] is the id stored for the answer in row i, so it needs at least
	 * as many entries as data.
	 */
	private String[] choiceId;

	/**
	 * Single-choice picks. The put/remove pairs in the listener keep at most the newest row here.
	 */
	private HashMap<String, String> SingleChoice = new HashMap<String, String>();
	private HashMap<String, String> manyChoice = new HashMap<String, String>();

	public VoteListAdapter(Activity context, String[] data,
			NoticeOrVoteMsg votemsg, String[] choiceId, boolean isVote) {
		this.context = context;
		this.data = data;
		this.votemsg = votemsg;
		this.choiceId = choiceId;
		this.isVote = isVote;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the map itself, so later picks also appear in a map the caller already holds.
	 */
	public HashMap<String, String> getSingleChoice() {
		return SingleChoice;
	}

	public HashMap<String, String> getManyChoice() {
		return manyChoice;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.vote_lv_item,
					null);
			holder = new Viewholder();
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
		// The old listener is removed before the checked state is restored; otherwise setChecked
		// on a recycled view would fire the listener from its previous row and change the maps.
		holder.checkbox.setOnCheckedChangeListener(null);
		boolean picked = SingleChoice.containsKey(position + "")
				|| manyChoice.containsKey(position + "");
		holder.checkbox.setChecked(picked);
		holder.checkbox.setBackgroundResource(picked ? R.drawable.kuangd : R.drawable.kuang);
		holder.checkbox.setTag(position);
		holder.tv_content = (TextView) convertView
				.findViewById(R.id.tv_content);
		holder.tv_content.setText(data[position]);
		holder.progress = (ProgressBarPercent) convertView
				.findViewById(R.id.progress);
		if (isVote) {
			holder.progress.setVisibility(View.VISIBLE);
			// Choices are numbered from 1, so row 0 reads $inc.choice1.total; with a max of 100
			// the total is drawn as a percentage. If the property is missing, the bar is left
			// unchanged.
			String num = votemsg.getProperties().getProperty(
					"$inc.choice" + (position + 1) + ".total");
			if (num != null) {
				holder.progress.setMax(100);
				holder.progress.setProgress(Integer.parseInt(num));
			}
		} else {
			// voteType must be present and be a decimal integer, because parseInt throws on null
			// or on other text.
			if (Integer
					.parseInt(votemsg.getProperties().getProperty("voteType")) == 1) {
				final Viewholder viewholder = holder;
				holder.checkbox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (Integer.parseInt(viewholder.checkbox
										.getTag() + "") == lastposition) {
									if (isChecked) {
										viewholder.checkbox
												.setBackgroundResource(R.drawable.kuangd);
										// Drops lastposition first and then adds this row, so
										// re-checking the same row keeps its entry.
										SingleChoice.remove(lastposition + "");
										SingleChoice.put(
												Integer.parseInt(viewholder.checkbox
														.getTag() + "")
														+ "", choiceId[Integer
														.parseInt(viewholder.checkbox
																.getTag()
																+ "")]);// 将答案下标和ID put进hashmap集合中
									} else {
										viewholder.checkbox
												.setBackgroundResource(R.drawable.kuang);
										SingleChoice.remove(Integer
												.parseInt(viewholder.checkbox
														.getTag() + "")
												+ "");
										if (checkBox != null) {
											checkBox.setBackgroundResource(R.drawable.kuang);
										}
									}
								} else {
									// Example: with row 2 picked, checking row 0 puts "0" and then
									// removes "2", which leaves only row 0, and row 2's frame is
									// reset.
									if (isChecked) {
										if (checkBox != null) {
											checkBox.setBackgroundResource(R.drawable.kuang);
										}
										viewholder.checkbox
												.setBackgroundResource(R.drawable.kuangd);
										SingleChoice
												.put(Integer
														.parseInt(viewholder.checkbox
																.getTag()
																+ "")
														+ "",
														choiceId[Integer
																.parseInt(viewholder.checkbox
																		.getTag()
																		+ "")]);// 将答案下标和ID put进hashmap集合中
										SingleChoice.remove(lastposition + "");
									} else {
										viewholder.checkbox
												.setBackgroundResource(R.drawable.kuangd);
										SingleChoice.put(
												Integer.parseInt(viewholder.checkbox
														.getTag() + "")
														+ "", choiceId[Integer
														.parseInt(viewholder.checkbox
																.getTag()
																+ "")]);// 将答案下标和ID put进hashmap集合中
										SingleChoice.remove(lastposition + "");
										if (checkBox != null) {
											checkBox.setBackgroundResource(R.drawable.kuang);
										}
									}
								}
								// This is recorded after either branch, so the next change is
								// compared with this row whether it was checked or unchecked.
								lastposition = Integer
										.parseInt(viewholder.checkbox.getTag()
												+ "");
								checkBox = viewholder.checkbox;
							}
						});
			} else {
				final Viewholder viewholder = holder;
				holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						viewholder.checkbox
								.setBackgroundResource(R.drawable.checkbox_select);
						if (isChecked) {
							// If rows 1 and 3 are checked the map is {"1": choiceId[1], "3":
							// choiceId[3]}; unchecking row 1 leaves only row 3.
							manyChoice.put(
									Integer.parseInt(viewholder.checkbox
											.getTag() + "")
											+ "",
									choiceId[Integer
											.parseInt(viewholder.checkbox.getTag()
													+ "")]);// 将答案下标和ID put进hashmap集合中
						} else {
							manyChoice.remove(Integer
									.parseInt(viewholder.checkbox.getTag()
											+ "")
									+ "");
						}
					}
				});
			}
		}
		return convertView;
	}

	private class Viewholder {
		TextView tv_content;
		CheckBox checkbox;
		ProgressBarPercent progress;
	}
}
