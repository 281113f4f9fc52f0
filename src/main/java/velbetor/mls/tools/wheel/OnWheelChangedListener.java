/*
 * Callback that receives a WheelView with its old and new values.
 */
package velbetor.mls.tools.wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
