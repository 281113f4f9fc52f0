/*
 * Single-method callback that receives a String result when a task finishes.
 */
package velbetor.mls.tools;

public interface OnTaskCompleted {
	void onTaskCompleted(String result);
}
