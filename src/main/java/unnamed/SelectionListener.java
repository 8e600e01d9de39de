package unnamed;

/**
 * Reports either a bare path or a chosen MediaItem.
 */
public interface SelectionListener
{
	void onPathSelected(String path);

	void onItemSelected(MediaItem item);

}
