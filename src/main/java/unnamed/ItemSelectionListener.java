package unnamed;

     /**
     * Function Interface for invoking the listener on list item selection.
     */

    public interface ItemSelectionListener
	{
		/**
		 * Called with a single path, one item, or a whole list.
		 */
		void onPathSelected(String item);

		void onItemSelected(MediaItem item);

		void onItemListSelected(MediaItemList list);

	}
