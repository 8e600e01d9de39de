/*
 * Wraps a growable list of MediaItem objects in insertion order; getItem throws for an index
 * outside 0 to getCount()-1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A Class to Keep track of MediaItems
 *
 */
public class MediaItemList
{
	private List<MediaItem> items;

	public MediaItemList()
	{
		items = new ArrayList<MediaItem>();
	}

	public void addItem(MediaItem item)
	{
		items.add(item);
	}

	public int getCount()
	{
		return items.size();
	}

	public MediaItem getItem(int location)
	{
		return items.get(location);
	}

}
