package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Cells of the recommended grid: icon and name. A click logs an event and opens the app's store
 * page, as an AppListAdapter row does.
 */
public class RecommendedGridAdapter extends BaseAdapter {

	Context context;
	ArrayList<AppInfo> apps;
	String analyticsPrefix;

	public RecommendedGridAdapter(Context context, ArrayList<AppInfo> apps, String prefix) {
		this.context = context;
		this.apps = apps;
		analyticsPrefix = prefix;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated. A recycled cell keeps its old content, so every
		// field below must be set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lib_exit_grid_item_layout, parent, false);
		}
		final AppInfo app = apps.get(position);
		((TextView) convertView.findViewById(R.id.grid_name)).setText(app.getName());
		Picasso.with(context).load(app.getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into((ImageView) convertView.findViewById(R.id.grid_icon));
		// A new listener replaces the one from the cell's earlier item, so a recycled cell opens
		// its current app.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventLogger.getInstance().logEvent(new ContentEvent()
				.putContentName(analyticsPrefix+" Click " +app.getName())
				.putContentType(analyticsPrefix+" Click " +app.getName())
				.putContentId(analyticsPrefix+" Click " +app.getName()));
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
				} catch (ActivityNotFoundException anfe) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
				}
			}
		});
		return convertView;
	}
}
