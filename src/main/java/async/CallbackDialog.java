/*
 * Callback interface that delivers a yes-or-no action choice as a boolean.
 */
package async;

public interface CallbackDialog {
	abstract void action(boolean action);
}
