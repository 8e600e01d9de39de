/*
 * Builds a card view presenting one app from an AppInfo. createView inflates a layout and fills
 * name, description, rating and size. It picks two random tags from TagData and applies a font
 * that the constructor loads once. It then loads a banner and an icon image. A share button sends
 * a plain-text store link for the app's package through an ACTION_SEND intent. The context kept by
 * the constructor serves the share click and Picasso, while inflation uses getCardContext().
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Random;

public class ExitCardView extends BaseCardView {

    Context context;

    AppInfo appInfo;

    Typeface typeface;

    public ExitCardView(Context context, AppInfo appInfo) {
        super(context);
        this.context = context;
        this.appInfo = appInfo;
        // Reading the font here means each createView call reuses it; a font file absent from
        // assets makes construction throw.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
    }

    public static void shareApp(Context context, String packageName){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The package name is appended unchanged as the store page's id parameter after a fixed
        // prefix.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out App at: " + "https://play.google.com/store/apps/details?id="+packageName);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    @Override
    public View createView() {
        View root = LayoutInflater.from(getCardContext()).inflate(R.layout.lib_exit_content_card_layout, null);

        ImageView appIcon = (ImageView) root.findViewById(R.id.app_icon);
        ImageView cardImage = (ImageView) root.findViewById(R.id.card_image);
        TextView appName = (TextView) root.findViewById(R.id.app_name);
        TextView appDesc = (TextView) root.findViewById(R.id.app_desc_text);

        TextView tagOne = (TextView) root.findViewById(R.id.app_tag_one);
        TextView tagTwo = (TextView) root.findViewById(R.id.app_tag_two);

        TextView appRating = (TextView) root.findViewById(R.id.app_rating);
        TextView appSize = (TextView) root.findViewById(R.id.app_size);

        TextView shareBtn = (TextView) root.findViewById(R.id.share);

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp(context, appInfo.getPackageName());
            }
        });

        // A new Random on each call, so the tags can differ every time the view is built.
        Random r  = new Random();

        appName.setText(appInfo.getTitle());
        appDesc.setText(appInfo.getDescription());

        appRating.setText(appInfo.getRating());
        appSize.setText(appInfo.getSize());

        // nextInt(length) returns 0 to length minus 1; for a length of 5 that is 0 through 4, and
        // an empty array would throw.
        tagOne.setText(TagData.tagsOne[r.nextInt(TagData.tagsOne.length)]);
        tagTwo.setText(TagData.tagsTwo[r.nextInt(TagData.tagsTwo.length)]);

        // The fonts land on the labels already filled.
        appName.setTypeface(typeface);
        // This label only gets the font; no text is set on it here.
        TextView appDownloadsTV = (TextView)root.findViewById(R.id.app_download);
        appDownloadsTV.setTypeface(typeface);
        appRating.setTypeface(typeface);
        appSize.setTypeface(typeface);
        tagOne.setTypeface(typeface);
        tagTwo.setTypeface(typeface);

        // Image failures are swallowed so the card is still returned, showing the placeholder or
        // an empty image.
        try {
            Picasso.with(context).load(appInfo.getImageUrl()).placeholder(R.drawable.lib_exit_welfare_top_banner).into(cardImage);
        }catch (Exception exp){}

        try {
            // The icon goes through the superclass loader with the inflated root; any exception is
            // dropped just like the banner's.
            loadImageFromUrl(root, appIcon);
        }catch (Exception exp){}

        return root;
    }
}
