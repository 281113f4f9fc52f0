/*
 * Immutable holder pairing a recorded video's file path with its orientation hint and
 * camera-facing value.
 */
package velbetor.mls.tools;

public class MyVideoInfo {
	public final String filePath;
	public final int orientationHint;
	public final int cameraFacing;

	public MyVideoInfo(String filePath, int orientationHint, int cameraFacing) {
		this.filePath = filePath;
		this.orientationHint = orientationHint;
		this.cameraFacing = cameraFacing;
	}
}
