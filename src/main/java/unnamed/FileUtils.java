/*
 * Builds paths under external storage, creating missing folders, and extracts file extensions from
 * paths.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class FileUtils
{
	public static String getOrCreateDir(String name)
	{
		File file =
				new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
						+ name);
		if (!file.exists())
		{
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	public static String getFileExtension(String url)
	{
		String extension = "";
		try
		{
			// Takes the text after the last dot: "a/b.jpg" gives "jpg", and with no dot the whole
			// string is returned.
			extension = url.substring(url.lastIndexOf(".") + 1);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return extension;
	}

}
