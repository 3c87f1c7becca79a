/*
 * Callback interface that hands over a loaded object along with a tag string.
 */
package async;

public interface CallbackHashMap {
	void hashLoaded(Object object,String tag);
}
