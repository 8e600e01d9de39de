/*
 * Stores one folder name in private shared preferences and reads it back with a default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class FolderPreferences {

	private static final String PREFS_NAME = "b_chooser_prefs";
	private static final String KEY_FOLDER_NAME = "folder_name";

	private SharedPreferences preferences;

	public FolderPreferences(Context context)
	{
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setFolderName(String folderName)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_FOLDER_NAME, folderName);
		// commit writes before returning, so a following getFolderName sees the new name.
		editor.commit();
	}

	public String getFolderName()
	{
		// Returns "bichooser" until setFolderName has stored a value.
		return preferences.getString(KEY_FOLDER_NAME, "bichooser");
	}

}
