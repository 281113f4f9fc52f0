/*
 * Runs a TCP client, plain or TLS, on background threads and hands the traffic to subclass
 * callbacks. open starts a connection thread that connects, starts a reader thread chosen by
 * pktSize, and then runs the write loop itself. The shared m_bRunThread flag keeps both loops
 * alive, and either side clearing it ends the session. Incoming data is framed as CRLF-terminated
 * text (pktSize -1), a 4-byte little-endian length header (0) or fixed-size blocks (above 0), and
 * write adds the same header in mode 0. When the write loop returns, streams and sockets are
 * closed and value_close runs.
 */
package velbetor.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import velbetor.mls.tools.AllTrustManager;

/**
 * Abstract TCP/IP socket client (plain or SSL).
 * Subclasses implement parse_read / parse_write to handle the traffic.
 */
public abstract class Socket_Client {

	/**
	 * Only one of socket and sslSocket is set per connection, chosen by encrypted_connection_flag;
	 * each is nulled after closing.
	 */
	private Socket socket = null;
	private SSLSocket sslSocket = null;
	/**
	 * Assigned by the connection thread once connected and set back to null in its cleanup, so
	 * they are null before open has connected.
	 */
	public InputStream _in;
	public OutputStream _out;

	private String ip;
	private int port;
	private int timeout = 0;
	/**
	 * Chooses the framing: above 0 means fixed-size blocks and also the send buffer size, 0 means
	 * length header, -1 means CRLF text; other negative values start no reader.
	 */
	private int pktSize = 0;
	private int writeSleep = 0;
	/**
	 * Bytes written so far by writeFileFromByteArrayStream, public so another thread can poll
	 * progress.
	 */
	public int fileCount =0;

	private boolean encrypted_connection_flag = false;
	private boolean m_bRunThread = false;
	/**
	 * Drives writeFunction: -1 quits, 0 idles, 1 calls parse_write once.
	 */
	public int numWriteFlag;

	protected Socket_Client(String _ip, int _port, int _timeout, int _pktSize, boolean _ssl_flag)
	{
		ip = _ip;
		port = _port;
		pktSize = _pktSize;
		encrypted_connection_flag = _ssl_flag;
		// Here socket is still null, so this only stores the value; since timeout starts at 0,
		// passing 0 leaves it unchanged.
		setTimeout(_timeout);
		setWriteSleep(30);
	}

	/** <Function> Variable =====================================================*/
	public abstract void parse_read(String string);
	/**
	 * parse_read runs on the reader thread while parse_write runs on the write-loop thread; the
	 * String overload also receives "quit" when the peer ends a text or header session.
	 */
	public abstract void parse_write();
	public abstract void parse_read(byte[] bytes);
	/**
	 * value_default runs at the start of each connection attempt, value_close after cleanup, and
	 * timeout only when timeout is above 0.
	 */
	public void value_default() 	{ }
	public void value_close() 		{ }
	public void timeout() 			{ }

	/** <Function> Common ====================================================*/
	public void setSocketClientInfo(String _ip, int _port)
	{
		ip = _ip;
		port = _port;
	}

	public void setWriteSleep(int num)
	{
		writeSleep = num; // ms
	}

	public void setTimeout(int _timeout)
	{
		// Only a changed value is applied; on a live plain socket a value of 0 or less becomes a
		// 15000 ms read timeout, and sslSocket is not touched.
		if(timeout != _timeout)
		{
			timeout = _timeout;

			if(socket != null)
			{
				try
				{
					socket.setSoTimeout(_timeout <= 0 ? 15000 : _timeout);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/** <Function> Read ====================================================*/
	public void readFunctionString()
	{
		// Reads one byte at a time into a 1024-byte buffer until the byte before last is CR or the
		// last is LF, then drops the final two bytes; a longer line overflows the buffer and is
		// reported as "ArrayIndexOutOfBoundsException" before reading stops.
		try
		{    
			byte[] bytes = 	new byte[1024];

			while(m_bRunThread)
			{
				try
				{
					int readCount = 0;
					bytes[readCount++] = (byte) _in.read();

					while(m_bRunThread)
					{
						if(readCount >= 2)
						{
							if(bytes[readCount - 2] == 13 || bytes[readCount - 1] == 10) break;
						}
						bytes[readCount++] = (byte) _in.read(); 
					}

					if(!m_bRunThread || readCount < 2) break;

					// Leading zero bytes are skipped: "\0\0ok\r\n" gives readCount 6 and
					// startPoint 2, so 6-2-2 = 2 bytes form "ok".
					int i = 0, startPoint = 0;
					while(bytes[i] == 0)
					{
						startPoint++;
						i++;
					}

					String readString = new String(bytes, startPoint, readCount - 2 - startPoint);
					System.out.println("read msg=" + readString);

					if(readString == null || readString.equalsIgnoreCase("quit"))
					{
						parse_read("quit");
						m_bRunThread = false;
					}
					else parse_read(readString);
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
					parse_read("ArrayIndexOutOfBoundsException");
					break;
				}
				catch (SocketTimeoutException e)
				{
					// With no timeout configured the read timeout is ignored and the loop retries;
					// otherwise the timeout callback fires and reading stops.
					if(timeout > 0)
					{
						timeout();
						break;
					}
				}
			}
		}
		catch (IOException e)
		{
			if(timeout > 0) timeout();
		}

		// Clearing the flag also ends the write loop, which leads to connection cleanup.
		m_bRunThread = false;
	}

	public void readFunctionHaveHeader()
	{
		try
		{    
			byte[] bytes = 	new byte[128];

			while(m_bRunThread)
			{
				try
				{
					int count = 0;
					// The header may arrive in pieces, so reads repeat until all 4 bytes are in;
					// end of stream reports "quit".
					while(m_bRunThread && count < 4)
					{
						int len = _in.read(bytes, count, 4-count);
						if(len < 0)
						{
							m_bRunThread = false;
							parse_read("quit");
							break;
						}
						count += len;
					}

					if(!m_bRunThread || count < 4) break;
					// Little-endian: header bytes 05 00 00 00 give a length of 5.
					int headerLenght = byteToInt(bytes);
					int readCount = 0;
					// The body is read byte by byte until headerLenght bytes are in, a 0x00 byte
					// arrives or the stream ends; at least one byte is read even for a length of
					// 0.
					int b = _in.read();

					while(b >= 0)
					{
						// The buffer doubles from 128 bytes as needed, so bodies are not limited
						// to its starting size.
						if(readCount >= bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
						bytes[readCount++] = (byte) b;
						if(!m_bRunThread || readCount >= headerLenght || bytes[readCount - 1] == 0x00) break;

						b = _in.read();
					}

					if(b < 0)
					{
						m_bRunThread = false;
						parse_read("quit");
						break;
					}

					// A terminating 0x00 is not part of the text.
					if(bytes[readCount - 1] == 0x00) readCount--;

					String readString = new String(bytes, 0, readCount);
					if(readString == null || readString.equalsIgnoreCase("quit"))
					{
						parse_read("quit");
						m_bRunThread = false;
					}
					else parse_read(readString);
				}
				catch (SocketTimeoutException e)
				{
					if(timeout > 0)
					{
						timeout();
						break;
					}
				}
			}
		}
		catch (IOException e)
		{
			if(timeout > 0) timeout();
		}

		m_bRunThread = false;
	}

	public void readFunctionFixedSize(int pktSize)
	{
		// The same buffer is passed for every block, so parse_read must copy anything it keeps
		// before returning.
		byte[] inbuf = new byte[pktSize];

		Log.e("Socket client", "read func fixed size");
		try
		{
			while(m_bRunThread)
			{
				try
				{
					int count = 0;
					// Partial reads accumulate until a full pktSize block is in; a short block at
					// end of stream is dropped.
					while(m_bRunThread && count < pktSize)
					{
						int len = _in.read(inbuf, count, pktSize-count);
						if(len < 0)
						{
							m_bRunThread = false;
							break;
						}
						count += len;
					}

					if(!m_bRunThread || count < pktSize) break;
					parse_read(inbuf);
				}
				catch (SocketTimeoutException e)
				{
					if(timeout > 0)
					{
						timeout();
						break;
					}
				}
			}
		}
		catch (IOException e)
		{
			if(timeout > 0) timeout();
		}

		m_bRunThread = false;
	}

	/** <Function> Write ====================================================*/
	public void writeFunction()
	{
		while(m_bRunThread)
		{
			// Only -1, 0 and 1 are handled.
			switch(numWriteFlag)
			{
			case -1:
				// Only header mode sends "quit" before stopping, and it must come before the flag
				// is cleared because write checks the flag.
				if(pktSize == 0) write("quit");
				m_bRunThread = false;
				break;

			case 0:
				// Each idle pass sleeps writeSleep ms (30 by default), so a new request waits up
				// to that long.
				Sleep(writeSleep);
				break;

			case 1:
				// Cleared before parse_write so a request made during the call is kept and
				// triggers another pass.
				numWriteFlag = 0;
				parse_write();
				break;
			}
		}
	}

	public void writeHeader(int k) throws IOException
	{
		byte[] bytes = 	new byte[4];
		// Little-endian, matching byteToInt: 300 is sent as 2C 01 00 00.
		bytes[0] = (byte) (k & 0xFF);
		bytes[1] = (byte) (k >> 8 & 0xFF);
		bytes[2] = (byte) (k >> 16 & 0xFF);
		bytes[3] = (byte) (k >> 24 & 0xFF);
		_out.write(bytes);
	}

	public void write(String msg)
	{
		System.out.println("send msg=" + msg);

		// Messages are dropped without notice when the session is not running.
		if(m_bRunThread)
		{
			try
			{
				// getBytes uses the platform default charset, and the header counts bytes, not
				// characters.
				byte[] data = msg.getBytes();
				if(pktSize == 0) writeHeader(data.length);

				_out.write(data);
				_out.flush();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public Bitmap readBitmapFromByteArray(int length, BitmapFactory.Options option)
	{
		Bitmap bitmap = null;
		byte[] byte_arr = new byte[length];

		try
		{
			int count = 0;
			// Stops at length bytes or end of stream; only the bytes that arrived are decoded, and
			// decodeByteArray returns null for data it cannot decode.
			while(count < length)
			{
				int delta = _in.read(byte_arr, count, length-count);
				if(delta <= 0) break;
				count += delta;
			}

			bitmap = BitmapFactory.decodeByteArray(byte_arr , 0, count, option);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return bitmap;
	}
	
	public void writeFileFromByteArrayStream(int length, String filepath)
	{    
		int count = 0;
		byte[] byte_arr = new byte[1024];
		fileCount = 0; 
		
		try
		{
			FileOutputStream out = new FileOutputStream(filepath);

			while(count < length)
			{
				// Chunks never exceed 1024 bytes or read past length, so bytes after the file stay
				// in the stream; a length of 2500 reads 1024, 1024, then 452.
				int delta = _in.read(byte_arr, 0, (length-count > 1024) ? 1024 : length - count);
				if(delta <= 0) break;

				out.write(byte_arr, 0, delta);
				count += delta;
				fileCount = count;
			}

			out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
     	return;
	}

	public String getStringFormByteArrayStream(int length)
	{
		String out = null;
		byte[] byte_arr = new byte[length];

		try
		{
			int count = 0;
			// The string is built from the whole length-sized buffer, so if the stream ends early
			// the unread tail stays as zero bytes in the result.
			while(count < length)
			{
				int delta = _in.read(byte_arr, count, length-count);
				if(delta <= 0) break;
				count += delta;
			}

			out = new String(byte_arr, "UTF-8");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return out;
	}

	/** <Function> Write Type ====================================================*/
	public void setWriteType_Nothing() { setWriteType(0); }

	public void setWriteType_Quit() { setWriteType(-1); }

	public void setWriteType_Write() { setWriteType(1); }

	public void setWriteType(int num) { numWriteFlag = num; }

	/** <Function> Run ====================================================*/
	public void open()
	{
		// Setting 1 makes the write loop call parse_write once as soon as the connection is up.
		numWriteFlag = 1;
		new MyClient().start();
	}

	public void close()
	{
		// Clearing the flag ends both loops; closing the socket also makes a blocked read end with
		// an exception.
		m_bRunThread = false;

		try
		{
			if(socket != null)
			{
				socket.close();
				socket = null;
			}
			if(sslSocket != null)
			{
				sslSocket.close();
				sslSocket = null;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/** <Socket> ====================================================*/
	public void Sleep(long msec)
	{
		try
		{
			Thread.sleep(msec);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	private int byteToInt(byte[] b)
	{
		int intNum;
		// Masks stop each byte's sign bit from spreading; the result is negative when the top byte
		// has its high bit set.
		intNum = (b[0] & 0xFF);                    
		intNum += (b[1]<<8)  & 0xff00;
		intNum += (b[2]<<16) & 0xff0000;
		intNum += (b[3]<<24) & 0xff000000;
		return intNum;                                     
	}

	/************************************************************************************************************
	 * Read & Write (schedule)                                                                                  *
	 ************************************************************************************************************/
	private class MyClient extends Thread
	{
		@Override
		public void run()
		{
			try
			{
				// Runs before connecting, so each open starts from the subclass defaults.
				value_default();

				SocketAddress sockaddr = null;

				if(encrypted_connection_flag)
				{
					sockaddr = new InetSocketAddress(InetAddress.getByName(ip), port);
				}
				else
				{
					sockaddr = new InetSocketAddress(InetAddress.getByName(ip), port);
				}  

				if(!encrypted_connection_flag)
				{
					socket = new Socket();
					// Connect waits up to timeout, or 15000 ms when it is 0 or less; the read
					// timeout is set only when positive, otherwise reads block without limit.
					socket.connect(sockaddr, timeout > 0 ? timeout : 15000);
					if(timeout > 0) socket.setSoTimeout(timeout);

					// In fixed-size mode the send buffer is sized to one block.
					if(pktSize > 0) socket.setSendBufferSize(pktSize);

					_in = socket.getInputStream();
					_out = socket.getOutputStream();
				}
				else
				{
					SSLContext sc = SSLContext.getInstance("TLS");
					// AllTrustManager is the only trust manager given to the TLS context, and the
					// handshake is forced before the streams are handed out.
					sc.init(null, new TrustManager[] { new AllTrustManager() }, null);
					SSLSocketFactory ssf = sc.getSocketFactory();
					sslSocket = (SSLSocket)ssf.createSocket();
					sslSocket.connect(sockaddr, timeout > 0 ? timeout : 15000);
					if(timeout > 0) sslSocket.setSoTimeout(timeout);

					if(pktSize > 0) sslSocket.setSendBufferSize(pktSize);

					sslSocket.startHandshake();

					_in = sslSocket.getInputStream();
					_out = sslSocket.getOutputStream();
				}

				/**
				 * @ Run Threads
				 */
				m_bRunThread = true;

				// The flag is set first so the reader loop does not exit at once; the reader gets
				// its own thread while this thread runs the write loop, and cleanup waits until
				// that loop returns.
				new Thread()
				{
					@Override
					public void run()
					{
						/* -1 : String, Delim \r\n
						 *  0 : Header Info (length of data)
						 * >0 : Fixed Size */
						if(pktSize > 0)          readFunctionFixedSize(pktSize);
						else if(pktSize == 0)    readFunctionHaveHeader();
						else if(pktSize == -1)   readFunctionString();
					}
				}.start();

				writeFunction();
			}
			catch (UnknownHostException e)
			{
				// Connection failures reach timeout() only when a timeout is configured; TLS setup
				// failures are only logged.
				e.printStackTrace();
				if(timeout > 0) timeout();
			}
			catch (SocketException e)
			{
				e.printStackTrace();
				if(timeout > 0) timeout();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				if(timeout > 0) timeout();
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			catch (KeyManagementException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Clears the flag first so the reader stops, closes streams before sockets, then
				// calls value_close.
				m_bRunThread = false;
				
				try
				{
					if(_in != null)
					{
						_in.close();
						_in = null;
					}
					if(_out != null)
					{
						_out.close();
						_out = null;
					}
					if(socket != null)
					{
						socket.close();
						socket = null;
					}
					if(sslSocket != null)
					{
						sslSocket.close();
						sslSocket = null;
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				value_close();
			}
		}
	}
}
