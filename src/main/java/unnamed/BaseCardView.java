package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Base of the start page's cards: createView() builds the card's view; the page gives the icon URL
 * through setIconUrl.
 */
public abstract class BaseCardView {

    private Context cardContext;

    String iconUrl;

    public BaseCardView(Context context) {
        cardContext = context;
    }

    public abstract View createView();

    public Context getCardContext() {
        return cardContext;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Loads the icon URL into imageView, showing the default icon until it arrives.
     */
    public void loadImageFromUrl(View root, ImageView imageView) {
        Picasso.with(root.getContext()).load(iconUrl).placeholder(R.drawable.lib_exit_app_default_icon).into(imageView);
    }
}
