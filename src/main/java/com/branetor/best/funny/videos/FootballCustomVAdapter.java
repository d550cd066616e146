/*
 * Turns the shared list of video beans into rows, each showing a title and a thumbnail loaded by
 * Picasso.
 */
package com.branetor.best.funny.videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class FootballCustomVAdapter extends ArrayAdapter<FootballVideoBean> {

	Context mContext;
	List<FootballVideoBean> respData;

	public FootballCustomVAdapter(Context context, int textViewResourceId,
                                  List<FootballVideoBean> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		// Keeps the same list object that the activity appends to, so added items appear once the
		// list is bound again.
		this.respData = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = LayoutInflater.from(mContext).inflate(R.layout.football_rowitem, null);
		ImageView video_iv = (ImageView) v.findViewById(R.id.video_iv);
		TextView title_tv = (TextView) v.findViewById(R.id.title_tv);

		// The title and the thumbnail are both read from the bean at this row's position in the
		// shared list.
		title_tv.setText(respData.get(position).title);


		// Picasso fetches the thumbnail in the background and sets it into this row's image view
		// when it arrives.
		Picasso.with(mContext)
				.load(respData.get(position).thumbnail_url)
				.into(video_iv);

		return v;
	}

}
