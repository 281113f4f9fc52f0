/*
 * Records mono 16-bit PCM from the microphone on a background thread and encodes it into an MP3
 * file with the jump3r LAME port. start spawns the thread that runs record. stop clears the
 * volatile mIsRecording flag and joins that thread, so the last block is encoded and the stream
 * flushed before stop returns. mIsRecording is the state the caller and the recording thread
 * share. Any failure ends recording and, if setHandle was called first, is posted to the handler
 * as MSG_ERROR with the exception as the message object.
 */
package velbetor.mls.tools;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecMicToMp3 {
	public static final int MSG_ERROR = -1;

	private String mFilePath;
	private int mSampleRate;
	private Handler mHandler;
	private Thread mThread;
	/**
	 * Written by the caller in start and stop and by the recording thread on failure, and read on
	 * every loop pass, so it must be volatile for each side to see the other's writes.
	 */
	private volatile boolean mIsRecording = false;

	public RecMicToMp3(String filePath, int sampleRate) {
		mFilePath = filePath;
		mSampleRate = sampleRate;
	}

	public void setHandle(Handler handler) {
		mHandler = handler;
	}

	public boolean isRecording() {
		return mIsRecording;
	}

	public void start() {
		if (mIsRecording) {
			return;
		}
		mIsRecording = true;
		mThread = new Thread() {
			@Override
			public void run() {
				record();
			}
		};
		mThread.start();
	}

	/**
	 * With no thread running, this only clears the flag. join blocks until record has flushed and
	 * closed the file. If the caller is interrupted, the interrupt status is restored and mThread
	 * is dropped while the recording thread may still be finishing.
	 */
	public void stop() {
		mIsRecording = false;
		if (mThread != null) {
			try {
				mThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mThread = null;
		}
	}

	private void record() {
		AudioRecord audioRecord = null;
		OutputStream out = null;
		try {
			int minSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			// getMinBufferSize returns a negative error code when the rate or format is not
			// supported.
			if (minSize < 0) {
				throw new IOException("unsupported sample rate " + mSampleRate);
			}
			// Each read takes a fifth of a second of audio: at 8000 Hz the array holds 1600
			// shorts, or 3200 bytes. The record buffer is at least that large, so one read fits.
			short[] pcm = new short[mSampleRate / 5];
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, pcm.length * 2));
			// A bad configuration leaves the AudioRecord uninitialized instead of throwing, so the
			// state is checked here.
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new IOException("AudioRecord not initialized");
			}
			out = new FileOutputStream(mFilePath);
			Mp3Encoder encoder = new Mp3Encoder(mSampleRate);
			try {
				audioRecord.startRecording();
				// The flag is checked only between reads, so stop can wait up to one block, about
				// 200 ms, before the loop ends.
				while (mIsRecording) {
					int n = audioRecord.read(pcm, 0, pcm.length);
					if (n < 0) {
						throw new IOException("AudioRecord read error " + n);
					}
					encoder.encode(pcm, n, out);
				}
				// The flush runs only after a clean stop. After an exception it is skipped, but
				// the finally below still closes the encoder.
				encoder.finish(out);
			} finally {
				encoder.close();
			}
		} catch (Exception e) {
			// Clearing the flag lets isRecording report the end. The exception can come from
			// buffer setup, encoder setup, reading or writing.
			mIsRecording = false;
			if (mHandler != null) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_ERROR, e));
			}
		} finally {
			if (audioRecord != null) {
				// The stop call is guarded because a failure may occur before startRecording ran.
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					audioRecord.stop();
				}
				audioRecord.release();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Holds one LAME session writing mono constant-bitrate MP3 at 32 kbps, quality 5, with the
	 * same sample rate in and out. The call order is encode any number of times, then finish, then
	 * close.
	 */
	static class Mp3Encoder {
		private Lame lame = new Lame();
		private LameGlobalFlags gfp;
		private byte[] mp3 = new byte[0];
		private int[] buf = new int[0];

		Mp3Encoder(int sampleRate) throws IOException {
			GainAnalysis ga = new GainAnalysis();
			BitStream bs = new BitStream();
			Presets p = new Presets();
			QuantizePVT qupvt = new QuantizePVT();
			Quantize qu = new Quantize();
			VBRTag vbr = new VBRTag();
			Version ver = new Version();
			ID3Tag id3 = new ID3Tag();
			Reservoir rv = new Reservoir();
			Takehiro tak = new Takehiro();
			MPGLib mpg = new MPGLib();
			Common common = new Common();
			Interface intf = new Interface();
			// Each setModules call gives a module references to the others it calls. All of them
			// are wired here before lame_init and lame_init_params use them.
			lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
			bs.setModules(ga, mpg, ver, vbr);
			id3.setModules(bs, ver);
			p.setModules(lame);
			qu.setModules(bs, rv, qupvt, tak);
			qupvt.setModules(tak, rv, lame.enc.psy);
			rv.setModules(bs);
			tak.setModules(qupvt);
			vbr.setModules(lame, bs, ver);
			mpg.setModules(intf, common);
			intf.setModules(vbr, common);
			gfp = lame.lame_init();
			gfp.num_channels = 1;
			gfp.in_samplerate = sampleRate;
			gfp.out_samplerate = sampleRate;
			gfp.brate = 32;
			gfp.quality = 5;
			// No VBR tag, no automatic ID3 tag and no replay-gain analysis, so the file holds only
			// the MP3 frames.
			gfp.bWriteVbrTag = false;
			gfp.write_id3tag_automatic = false;
			gfp.findReplayGain = false;
			// A negative result means LAME rejected the parameters, for example an unsupported
			// sample rate.
			if (lame.lame_init_params(gfp) < 0) {
				throw new IOException("lame init failed");
			}
		}

		void encode(short[] pcm, int count, OutputStream out) throws IOException {
			// A zero-sample read produces no output and is skipped.
			if (count == 0) {
				return;
			}
			// The buffers only grow. The output size of 1.25 times the samples plus 7200 bytes is
			// LAME's worst-case bound: 1600 samples give 2000 + 7200 = 9200 bytes.
			if (buf.length < count) {
				buf = new int[count];
				mp3 = new byte[count * 5 / 4 + 7200];
			}
			for (int i = 0; i < count; i++) {
				// Shifting a 16-bit sample left by 16 scales it to the full int range the int
				// encoder expects, so -2 becomes -131072.
				buf[i] = pcm[i] << 16;
			}
			// The same buffer is passed for both channel arguments. Output goes to the start of
			// mp3, and len is the number of bytes produced, which may be zero while LAME is still
			// buffering.
			int len = lame.lame_encode_buffer_int(gfp, buf, buf, count, mp3, 0, mp3.length);
			if (len < 0) {
				throw new IOException("lame encode error " + len);
			}
			out.write(mp3, 0, len);
		}

		void finish(OutputStream out) throws IOException {
			// The flush emits the frames LAME still holds, and 7200 bytes is the buffer size LAME
			// asks for here.
			byte[] tail = new byte[7200];
			int len = lame.lame_encode_flush(gfp, tail, 0, tail.length);
			if (len < 0) {
				throw new IOException("lame flush error " + len);
			}
			out.write(tail, 0, len);
		}

		/**
		 * Runs from record's finally even after a failed encode, releasing LAME's state for this
		 * session.
		 */
		void close() {
			lame.lame_close(gfp);
		}
	}
}
