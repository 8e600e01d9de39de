/*
 * Feeds a RecyclerView with a ranked list of apps, where each adapter position is also its own
 * view type. Position 0 is a header spacer, position 4 is a grid of recommended apps, and every
 * other position is an app card filled from the apps entry at that same index. Tapping a card logs
 * a content event and opens the app's store page. Both lists are held by reference, so the
 * caller's later changes show after a notify call.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.android.support.exitpage.view.ExpandableHeightGridView;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	Context context;
	ArrayList<AppInfo> apps;
	Typeface boldFont,regularFont;
	/**
	 * Prepended to each analytics string and passed to the grid adapter; prefix "Exit" and app
	 * "Foo" give "Exit Click Foo".
	 */
	String analyticsPrefix = "";
	ArrayList<AppInfo> recommendedApps = new ArrayList<AppInfo>();
	public AppListAdapter(Context context, ArrayList<AppInfo> apps, ArrayList<AppInfo> recommendedApps, String prefix) {
		this.apps = apps;
		this.recommendedApps = recommendedApps;
		this.context = context;
		analyticsPrefix = prefix;
		boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
	}

	/**
	 * Appends and rebinds every row; with seven existing entries the new app lands at position 7
	 * and shows rank "7".
	 */
	public void addApp(AppInfo app) {
		apps.add(app);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// View types equal positions (see getItemViewType), so type 0 is the header, type 4 the
		// recommended grid, and any other type an app card.
		if (viewType==0){		// return header holder
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_top_space_layout, parent, false);
			return new TopSpaceHolder(view);
		}else if (viewType==4){ // return category holder for recommended apps
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_recomonded_item_layout, parent, false);
			return new RecommendedHolder(view);
		}

		View	view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_new_item_layout, parent, false);
		return new AppHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// These rows skip the app binding below, so apps.get(0) and apps.get(4) are never read.
		if (position==0 || position==4){	// 0 = header, 4 = recommended apps
			if (position==4){
				RecommendedHolder rHolder = (RecommendedHolder)holder;
				// Asking the parent not to intercept lets the grid receive its own gestures inside
				// the scrolling list; returning false keeps normal touch handling.
				rHolder.gridView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});
				rHolder.gridView.setExpanded(true);
				// A fresh grid adapter is built on each bind from the current recommendedApps.
				rHolder.gridView.setAdapter(new RecommendedGridAdapter(context, recommendedApps, analyticsPrefix));
				// The spinner shows while recommendedApps is empty and hides once it has entries,
				// but only when this row is rebound.
				if (recommendedApps.size()>0){
					Log.w("msg", "RecomndedApps true"+recommendedApps.size());
					rHolder.loadingView.setVisibility(View.GONE);
				}else{
					Log.w("msg","RecomndedApps false"+recommendedApps.size());
					rHolder.loadingView.setVisibility(View.VISIBLE);
				}

			}
			return;
		}
		final AppHolder appHolder = (AppHolder) holder;
		appHolder.nameView.setText(apps.get(position).getName());
		appHolder.sizeView.setText(apps.get(position).getSize());
		appHolder.ratingView.setText(apps.get(position).getRating());
		((TextView)appHolder.container.findViewById(R.id.app_name)).setTypeface(regularFont);
		((TextView)appHolder.container.findViewById(R.id.app_download)).setTypeface(regularFont);
		((TextView)appHolder.container.findViewById(R.id.app_rating)).setTypeface(regularFont);
		((TextView)appHolder.container.findViewById(R.id.app_size)).setTypeface(regularFont);
		((TextView)appHolder.container.findViewById(R.id.app_update_time)).setText(apps.get(position).getUpdateTime());
		((TextView)appHolder.container.findViewById(R.id.app_version)).setText(apps.get(position).getVersion());
		// Positions 1 to 3 show medal drawables with empty rank text, and only position 1 shows
		// the new/hot label; from position 5 on, the position itself is the rank, e.g. position 6
		// shows "6".
		if ( position ==1){
			((TextView)appHolder.container.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_first,0,0,0);
			((ImageView)appHolder.container.findViewById(R.id.label_new_hot)).setVisibility(View.VISIBLE);
			((TextView)appHolder.container.findViewById(R.id.app_rank)).setText("");
		}else if(position==2){
			((TextView)appHolder.container.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_second,0,0,0);
			((ImageView)appHolder.container.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);
			((TextView)appHolder.container.findViewById(R.id.app_rank)).setText("");
		}else if(position==3){
			((TextView)appHolder.container.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_third,0,0,0);
			((ImageView)appHolder.container.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);
			((TextView)appHolder.container.findViewById(R.id.app_rank)).setText("");
		}else{
			((TextView)appHolder.container.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			((TextView)appHolder.container.findViewById(R.id.app_rank)).setText(""+position);
			((TextView)appHolder.container.findViewById(R.id.app_rank)).setTypeface(regularFont);
			((ImageView)appHolder.container.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);
		}
		// Exceptions raised while starting the icon load are caught and ignored, so the rest of
		// the row stays bound.
		try {
			Picasso.with(context).load(apps.get(position).getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into(appHolder.iconView);
		}catch(Exception ex){}
		// The listener reads apps at click time through the captured position, so it uses whatever
		// entry sits there then.
		appHolder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventLogger.getInstance().logEvent(new ContentEvent()
				.putContentName(analyticsPrefix+" Click " +apps.get(position).getName())
				.putContentType(analyticsPrefix+" Click " +apps.get(position).getName())
				.putContentId(analyticsPrefix+" Click " +apps.get(position).getName()));
				// Tries the store app's market URI first; if no activity handles it, the
				// ActivityNotFoundException branch opens the web page for the same package id.
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +apps.get(position).getPackageName())));
				} catch (ActivityNotFoundException anfe) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// The header and grid rows occupy entries of apps, so a list of four entries yields
		// positions 0 to 3 and no grid row.
		return apps.size();
	}

	@Override
	public int getItemViewType(int position) {	// for setting view types of cards.
		// With a distinct type per position, RecyclerView reuses a holder only at its own
		// position, which the holder casts in onBindViewHolder depend on.
		return position;
	}

	/**
	 * Caches the name, rating, size and icon views; the other card fields are looked up through
	 * container on each bind.
	 */
	class AppHolder extends RecyclerView.ViewHolder {
		View container;
		ImageView iconView;
		TextView nameView;
		TextView ratingView;
		TextView sizeView;

		public AppHolder(View itemView) {
			super(itemView);
			container = itemView;
			nameView = (TextView)container.findViewById(R.id.app_name);
			ratingView = (TextView)container.findViewById(R.id.app_rating);
			sizeView = (TextView)container.findViewById(R.id.app_size);
			iconView = (ImageView)container.findViewById(R.id.app_icon);
		}
	}
	class RecommendedHolder extends RecyclerView.ViewHolder{
		View container;
		public ExpandableHeightGridView gridView;
		public ProgressBar loadingView;
		public RecommendedHolder(View itemView) {
			super(itemView);
			container = itemView;
			gridView = (ExpandableHeightGridView)itemView.findViewById(R.id.gv);
			loadingView = (ProgressBar)itemView.findViewById(R.id.loadingView);
		}
	}
	class TopSpaceHolder extends RecyclerView.ViewHolder{
		View container;
		public TopSpaceHolder(View itemView) {
			super(itemView);
			container = itemView;
		}
	}
}
