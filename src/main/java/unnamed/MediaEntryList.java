/*
 * Wraps a growable list of MediaEntry objects in insertion order; getItem throws for an index
 * outside 0 to getCount()-1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A Class to Keep track of MediaEntries
 *
 */
public class MediaEntryList
{
	private List<MediaEntry> items;

	public MediaEntryList()
	{
		items = new ArrayList<MediaEntry>();
	}

	public void addItem(MediaEntry item)
	{
		items.add(item);
	}

	public int getCount()
	{
		return items.size();
	}

	public MediaEntry getItem(int location)
	{
		return items.get(location);
	}

}
