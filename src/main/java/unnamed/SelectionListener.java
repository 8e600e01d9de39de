package unnamed;

/**
 * Reports either a bare path or a chosen SelectedMedia.
 */
public interface SelectionListener
{
	void onPathSelected(String path);

	void onItemSelected(SelectedMedia item);

}
