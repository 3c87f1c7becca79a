package upload;

/**
 * Directory name for stored images. It contains spaces, so paths built from it must allow them.
 */
public class Config {
	// directory name to store images
	public static final String IMAGE_DIRECTORY_NAME = "Android File Upload";
}
