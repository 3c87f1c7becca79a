/*
 * Callback interface that reports one boolean result through executed.
 */
package async;

public interface CallbackAny {
	void executed(boolean value);
}
