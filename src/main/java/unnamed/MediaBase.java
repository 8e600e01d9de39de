package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

public abstract class MediaBase
{
	/**
	 * Returns null if the file is not found; the bitmap may be cleared under memory pressure.
	 */
	protected SoftReference<Bitmap> loadBitmapRef(String filePath)
	{
		SoftReference<Bitmap> bitmapRef = null;
		try (FileInputStream in = new FileInputStream(new File(filePath)))
		{
			bitmapRef =
					new SoftReference<>(BitmapFactory.decodeStream(in));
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return bitmapRef;
	}

	public abstract String getHeightText();

	public abstract String getWidthText();

	public String extensionOf(String filePath)
	{
		return FileUtils.getFileExtension(filePath);
	}

	/**
	 * Returns "" if reading the EXIF data throws IOException, or if a missing or "0" tag makes this
	 * decode the whole image and the decoder cannot read it.
	 */
	protected String readWidth(String filePath)
	{
		String width = "";
		try
		{
			ExifInterface exif = new ExifInterface(filePath);
			width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);

			// fall back to decoding the image when the EXIF width is missing
			if (width == null || width.equals("0"))
			{
				Bitmap original = loadBitmapRef(filePath).get();
				width = original == null ? "" : Integer.toString(original.getWidth());
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return width;
	}

	/**
	 * Same as readWidth, but uses TAG_IMAGE_LENGTH and the bitmap height.
	 */
	protected String readHeight(String filePath)
	{
		String height = "";
		try
		{
			ExifInterface exif = new ExifInterface(filePath);
			height = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);

			// fall back to decoding the image when the EXIF height is missing
			if (height == null || height.equals("0"))
			{
				Bitmap original = loadBitmapRef(filePath).get();
				height = original == null ? "" : Integer.toString(original.getHeight());
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return height;
	}

}
