/*
 * Holds a media entry's name, size and two paths; the dimensions come from imagePath while the
 * extension comes from filePath.
 */
package unnamed;

public class MediaEntry extends MediaBase
{
	String imagePath;
	String filePath;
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

	public String getImagePath()
	{
		return imagePath;
	}

	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	@Override
	public String getHeightText()
	{
		// Both dimension getters use imagePath, so they depend on it being set, independent of
		// filePath.
		return readHeight(imagePath);
	}

	@Override
	public String getWidthText()
	{
		return readWidth(imagePath);
	}

	public String getFileExtension()
	{
		return extensionOf(filePath);
	}

}
