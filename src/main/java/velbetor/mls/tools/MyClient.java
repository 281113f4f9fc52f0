/*
 * Uploads one file as an attachment over a Socket_Client connection by writing a raw HTTP POST
 * with a multipart/form-data body. Callers set a Callback and call setFileInfo before the
 * connection writes, because sendFile reads file, id and filename. The parse_write hook runs
 * sendFile, which writes the setHeader text, then the file in 4096-byte chunks, then end_data.
 * Byte counts go through Handler h to the SeekBar and otherLayout. A timeout or an error reply
 * reports transferFailed, and a success reply reports transferEnd and closes the socket.
 */
package velbetor.mls.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import velbetor.lib.Socket_Client;

public class MyClient extends Socket_Client {
	public interface Callback {
		public void transferEnd(String filename, String id);
		public void transferFailed();
	}

	/**
	 * 1*1000*60*60 = 3,600,000; passed to the base constructor and set again before each send.
	 */
	private static int timeout = 1 * 1000 * 60 * 60;
	private boolean noNetwork = false;
	private String ip;
	private int port;
	private String username;
	private String password;
	private String boundary = "---------------------------8254064186141790461517295773";
	private String CR = "\r\n";
	/**
	 * Closing delimiter written after the file bytes. Its length is also part of Content-Length.
	 */
	private byte[] end_data = (CR + "--" + boundary + "--" + CR).getBytes();
	private File file;
	private String id;
	private String filename;
	private Callback callback;
	private FrameLayout otherLayout = null;
	private SeekBar seekBar = null;
	
	public MyClient(String ip, int port, String username, String password, FrameLayout otherLayout, SeekBar seekBar, boolean encrypted_connection_flag) {
		super(ip, port, MyClient.timeout, -1, encrypted_connection_flag);
		
		this.ip       		= ip;
		this.port     		= port;
		this.username 		= username;
		this.password 		= password;
		this.otherLayout	= otherLayout;
		this.seekBar		= seekBar;
	}
	
	public void setCallBack(Callback callback) {
		this.callback = callback;
	}

	public void setFileInfo(File file, String id, String filename) {
		this.file = file;
		this.id = id;
		this.filename = filename;
		
		// The bar's maximum is the file size in bytes, which matches the running totals that
		// sendFile posts to h.
		this.seekBar.setMax((int)file.length());
		this.seekBar.setProgress(0);
	}

	
	
	@Override
	public void parse_read(byte[] buf) {

	}

	@Override
	public void parse_write() {
		this.setTimeout(MyClient.timeout);
		this.sendFile();
	}
	
	/**
	 * msg.what carries the number of bytes sent so far. Any positive value shows otherLayout and
	 * moves the bar, while 0 or -1 hides the layout and resets the bar to 0.
	 */
	private Handler h = new Handler() {

		public void handleMessage(Message msg) {
			if(msg.what > 0) {
				if(otherLayout.getVisibility() != View.VISIBLE)
					otherLayout.setVisibility(View.VISIBLE);
				seekBar.setProgress(msg.what);
			} else {
				otherLayout.setVisibility(View.GONE);
				seekBar.setProgress(0);
			}
			super.handleMessage(msg);
		}
		
	};
	
	private void sendFile() {
		int len;
		int total_len = 0;
		byte[] bytes = new byte[4096];
		try {
			// A null file, for example when setFileInfo was never called, ends in the
			// NullPointerException branch and reports transferFailed.
			FileInputStream fis = new FileInputStream(file);
			String header_str = setHeader();
			
			try {
	    		_out.write(header_str.getBytes());
				
				// stream the file data after the header, reporting progress
				while ((len = fis.read(bytes)) != -1) {
					_out.write(bytes, 0, len);
					total_len += len;
					// Posts the running total, so after two full reads of a 10000-byte file the
					// bar stands at 8192.
					h.sendEmptyMessage(total_len);
				}
				_out.write(end_data);
				_out.flush();
			} catch (IOException e) {
				e.printStackTrace();
				callback.transferFailed();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			callback.transferFailed();
		} catch (NullPointerException e) {
			callback.transferFailed();
		}
	}
	
	private String setHeader() {
		String urlData = "";
		String encodedFilename = "";
		try {
			// UTF-8 encode filename
			encodedFilename = URLEncoder.encode(filename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		    // The one-argument form encodes with the platform's default charset.
		    encodedFilename = URLEncoder.encode(filename);
		    e.printStackTrace();
		}
		
		/**** create HTTP header **********************************/
		
		// the first boundary
		String tmp = "--" + boundary + CR
				+ "Content-Disposition: form-data; name=\"q\"" + CR + CR + "7"
				+ CR + "--" + boundary + CR
				+ "Content-Disposition: form-data; name=\"m\"" + CR + CR + "6"
				+ CR + "--" + boundary + CR
				+ "Content-Disposition: form-data; name=\"user\"" + CR + CR
				+ username + CR + "--" + boundary + CR
				+ "Content-Disposition: form-data; name=\"pass\"" + CR + CR
				+ password + CR + "--" + boundary + CR
				+ "Content-Disposition: form-data; name=\"s\"" + CR + CR + "save"
				+ CR + "--" + boundary + CR
				+ "Content-Disposition: form-data; name=\"id\"" + CR + CR + id
				+ CR + "--" + boundary + CR
				+ "Content-Disposition: form-data; name=\"attfile\"; filename=\""
				+ encodedFilename + "\"" + CR + "Content-Type: application/octet-stream"
				+ CR + CR;
		System.out.println("file = " + file.getName() + ", file.getLen = "
				+ file.length());

		
		// Content-Length counts only the body: the form-field text in tmp, the file bytes and
		// end_data. The request line and header lines built below are not counted.
		long header_length = tmp.length() + file.length() + end_data.length;
		
		urlData += "POST /webmail-cgi/APPwebMail HTTP/1.1" + CR;
		urlData += "Content-Type: multipart/form-data; boundary=" + boundary
				+ CR;
		urlData += "Content-Length: " + header_length + CR;
		urlData += "User-Agent: Dalvik/1.4.0 (Linux; U; Android 2.3.3; sdk Build/GRI34)"
				+ CR;
		urlData += "Host: " + ip + ":" + port + CR;
		urlData += "Connection: Keep-Alive" + CR;
		urlData += "Accept-Encoding: gzip" + CR + CR;
		
		/**********************************************************/

		// append the multipart form fields after the HTTP header
		urlData += tmp;
		
		return urlData;
	}

	public void open(Context context) {
		
		noNetwork = true;
		super.open();
	}

	@Override
	public void timeout() {
		System.out.println("[timeout]");
		h.sendEmptyMessage(-1);
		callback.transferFailed();
	}

	@Override
	public void parse_read(String msg) {
		// Only these two exact replies are acted on, and any other text is ignored. Success also
		// closes the connection; the error reply does not.
		if(msg.equals("Upload attachment success")) {
			System.out.println("[Upload attachment success]");
			h.sendEmptyMessage(-1);
			this.callback.transferEnd(filename, id);
			super.close();
		} else if(msg.equals("ArrayIndexOutOfBoundsException")) {
			System.out.println("[ArrayIndexOutOfBoundsException]");
			h.sendEmptyMessage(-1);
			callback.transferFailed();
		}
	}
}
