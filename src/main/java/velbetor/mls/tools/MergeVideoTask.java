/*
 * Merges recorded MP4 parts into one file on a background thread and reports the output path, or
 * null on failure, to a listener. doInBackground calls the static merge. merge parses each
 * existing part with mp4parser, appends all video tracks into one track and all audio tracks into
 * another, sets the video rotation from the first parsed part, and writes the result. On success
 * onPostExecute clears the directory holding the first part before calling the listener. The part
 * list is copied at construction, so later changes to the caller's list do not affect the merge.
 */
package velbetor.mls.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.util.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import velbetor.lib.Unity;

public class MergeVideoTask extends AsyncTask<String, Void, String> {
	private static final String TAG = "Merge";

	private String outputPath;
	private List<MyVideoInfo> videoList;
	private OnTaskCompleted listener;

	public MergeVideoTask(Context context, String outputPath, List<MyVideoInfo> videoList, OnTaskCompleted listener) {
		this.outputPath = outputPath;
		// Copied so that merge and the cleanup in onPostExecute see the list as it was when the
		// task was made.
		this.videoList = new ArrayList<MyVideoInfo>(videoList);
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// params are ignored; the output path and the parts come from the constructor. On
		// IOException the partial output file is deleted and null is returned, which onPostExecute
		// passes on to the listener.
		try {
			merge(outputPath, videoList);
		} catch (IOException e) {
			Log.e(TAG, "merge error: " + e.getMessage());
			new File(outputPath).delete();
			return null;
		}
		return outputPath;
	}

	public static void merge(String outputPath, List<MyVideoInfo> videoList) throws IOException {
		List<Movie> movies = new ArrayList<Movie>();
		List<Track> videoTracks = new ArrayList<Track>();
		List<Track> audioTracks = new ArrayList<Track>();
		// -1 means no part has been read yet; the first parsed part's orientationHint is kept,
		// even when it is 0.
		int orientation = -1;
		try {
			for (MyVideoInfo info : videoList) {
				// Missing parts and parts mp4parser cannot read are skipped, so the merge fails
				// only when no usable track is found in any part.
				if (!new File(info.filePath).isFile()) {
					continue;
				}
				Movie part;
				try {
					part = MovieCreator.build(info.filePath);
				} catch (Exception e) {
					Log.e(TAG, "skip part " + info.filePath + ": " + e.getMessage());
					continue;
				}
				movies.add(part);
				for (Track track : part.getTracks()) {
					// Tracks are sorted by MP4 handler type, video (vide) or sound (soun); any
					// other track is left out of the result.
					if ("vide".equals(track.getHandler())) {
						videoTracks.add(track);
					} else if ("soun".equals(track.getHandler())) {
						audioTracks.add(track);
					}
				}
				if (orientation < 0) {
					orientation = info.orientationHint;
				}
			}
			Movie result = new Movie();
			if (!videoTracks.isEmpty()) {
				// AppendTrack joins the tracks in list order, which is the order of videoList.
				Track video = new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()]));
				// For example, an orientationHint of 90 gives ROTATE_90; any value other than 90,
				// 180 or 270 gives ROTATE_0.
				video.getTrackMetaData().setMatrix(orientation == 90 ? Matrix.ROTATE_90 : orientation == 180 ? Matrix.ROTATE_180
						: orientation == 270 ? Matrix.ROTATE_270 : Matrix.ROTATE_0);
				result.addTrack(video);
			}
			if (!audioTracks.isEmpty()) {
				result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
			}
			// Reached when every part was missing, unreadable or without audio and video tracks;
			// doInBackground then deletes the output path.
			if (result.getTracks().isEmpty()) {
				throw new IOException("no parts to merge");
			}
			FileOutputStream fos = new FileOutputStream(outputPath);
			try {
				new DefaultMp4Builder().build(result).writeContainer(fos.getChannel());
			} finally {
				fos.close();
			}
		} finally {
			// Runs whether the write succeeded or threw, closing the tracks of each part that was
			// parsed.
			for (Movie movie : movies) {
				for (Track track : movie.getTracks()) {
					track.close();
				}
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Only on success is the parent directory of the first part cleared with
		// Unity.rmRecursive; the listener is then called in every case, with null on failure.
		if (result != null && !videoList.isEmpty()) {
			File tempDir = new File(videoList.get(0).filePath).getParentFile();
			if (tempDir != null && tempDir.exists()) {
				Unity.rmRecursive(tempDir, false);
			}
		}
		listener.onTaskCompleted(result);
	}
}
