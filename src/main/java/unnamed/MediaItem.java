/*
 * Describes one media file by name, size and a single path that serves both the EXIF-based
 * dimension reads and the extension lookup.
 */
package unnamed;

public class MediaItem extends MediaBase
{
	private String filePath;
	private String name;
	private String size;

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getSize()
	{
		return size;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	@Override public String getHeightText()
	{
		return readHeight(filePath);
	}

	@Override public String getWidthText()
	{
		return readWidth(filePath);
	}

	public String getFileExtension()
	{
		// For "x/photo.png" this gives "png".
		return extensionOf(filePath);
	}

}
