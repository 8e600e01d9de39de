/*
 * Groups request codes for activity results; each constant has a distinct value.
 */
package unnamed;

public interface RequestCodes
{
	int REQUEST_CROP_SHARE = 291;
	int REQUEST_CROP_GALLERY = 294;
	int REQUEST_CROP_CAMERA = 292;
	int REQUEST_COLLAGE_SHARE = 295;
	int REQUEST_POST_SHARE = 300;
	int REQUEST_APP_BACKGROUND = 500;

}
