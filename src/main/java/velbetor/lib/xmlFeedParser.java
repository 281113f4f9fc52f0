/*
 * Base class that fetches an XML document from a URL over HTTP or HTTPS, with optional Basic
 * authentication, and feeds it to subclass callbacks. parse opens the stream and walks the pull
 * events: the document start calls init, each start tag goes to checkTag, and a non-negative
 * result reads the element's text into start. End tags go to end until the root tag, "results" by
 * default, closes and stops the walk. The inner classes are growable value lists that return a
 * default for indexes past the end, and the status of the last request is kept for getHttpResult.
 */
package velbetor.lib;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.codec.binary.Base64;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class xmlFeedParser {
	// Parser variable
	private URL feedUrl;
	
	/**
	 * parse replaces this when given a non-empty xmlRoot, and the new value stays for later calls.
	 */
	private String XMLROOT = "results";
	/**
	 * Set by the stream helpers to the server's response code, or to 204 when it can't be read.
	 */
	private int http_result;
	
	//self define return parser inputstream, is more convenient to be used to process the input string and archive spectial
	//function.
	public InputStream return_inputstream = null;
	
	
	/**
	 * Called once, at the START_DOCUMENT event; it does nothing unless overridden.
	 */
	public void init() {};
	public abstract void start(int type, String tag, String value);
	public abstract void end(String tag);
	/**
	 * checkTag returns a type code for tags the subclass wants, or a negative value to skip the
	 * tag; start then gets that code, the tag name and the element's text.
	 */
	public abstract int checkTag(String tag);

	//myData[n].setData(String.value) needed
	
	public class dataInteger {
		/**
		 * Values are appended in parse order; getData returns defaultData for any index at or past
		 * the end.
		 */
		private List<Integer> data= new ArrayList<Integer>();
		private Integer defaultData = 0;
		
		public dataInteger(Integer defaultData) {			
			this.defaultData = defaultData;
		}

		public int getLength() {
			return data.size();
		}
		
		public Integer getData(int n) {
			if(n < getLength()) {
				return data.get(n);		
			}
			else {
				return defaultData;
			}
		}		
		
		public void setData(String data) {			
			// Throws NumberFormatException for text that isn't a plain integer, such as "" or
			// "1.5".
			this.data.add(Integer.parseInt(data));
		}
		
		public void delData(int n) {
			if(n < getLength()) {
				// With an int argument this is List.remove(int), which removes by position and
				// shifts later entries down by one.
				data.remove(n);
			}		
		}
		
		public void updateData(int n, int newData) {
			if(n < getLength()) {
				// Indexes past the end are ignored, so this never appends.
				data.set(n, newData);
			}		
		}
		
		public void clearData() {
			data.clear();
		}
	}
	
	public class dataDouble {
		/**
		 * Behaves like dataInteger, but parses and stores doubles.
		 */
		private List<Double> data= new ArrayList<Double>();
		private Double defaultData = 0.0d;
		
		public dataDouble(Double defaultData) {			
			this.defaultData = defaultData;
		}

		public int getLength() {
			return data.size();
		}
		
		public Double getData(int n) {
			if(n < getLength()) {
				return data.get(n);		
			}
			else {
				return defaultData;
			}
		}		

		public void setData(String data) {			
			// Double.parseDouble accepts forms such as "1e3" and surrounding whitespace, but
			// throws on empty text.
			this.data.add(Double.parseDouble(data));
		}
		
		public void delData(int n) {
			if(n < getLength()) {
				data.remove(n);
			}		
		}
		
		public void updateData(int n, double newData) {
			if(n < getLength()) {
				data.set(n, newData);
			}		
		}
		
		public void clearData() {
			data.clear();
		}		
	}

	public class dataString {
		/**
		 * Stores text exactly as given, with no parsing.
		 */
		private List<String> data = new ArrayList<String>();
		private String defaultData = "";
		
		public dataString(String defaultData) {			
			this.defaultData = defaultData;
		}

		public int getLength() {
			return data.size();
		}
		
		public String getData(int n) {
			if(n < getLength()) {
				return data.get(n);		
			}
			else {
				return defaultData;
			}
		}		
		
		public void setData(String data) {			
			this.data.add(data);
		}
		
		public void delData(int n) {
			if(n < getLength()) {
				data.remove(n);
			}
		}
		
		public void updateData(int n, String newData) {
			if(n < getLength()) {
				data.set(n, newData);
			}
		}
		
		public void clearData() {
			data.clear();
		}
	}

	public class dataStringArray {
		private List<String[]> data = new ArrayList<String[]>();
		/**
		 * getData past the end returns whatever array the constructor received, null included.
		 */
		private String[] defaultData = null;
		
		public dataStringArray(String[] defaultData) {			
			this.defaultData = defaultData;
		}

		public int getLength() {
			return data.size();
		}
		
		public String[] getData(int n) {
			if(n < getLength()) {
				return data.get(n);		
			}
			else {
				return defaultData;
			}
		}		
		
		public void setData(String[] data) {			
			// The array is stored by reference, so later changes the caller makes to it show
			// through getData.
			this.data.add(data);
		}
		
		public void delData(int n) {
			if(n < getLength()) {
				data.remove(n);
			}
		}
		
		public void updateData(int n, String[] newData) {
			if(n < getLength()) {
				data.set(n, newData);
			}
		}
		
		public void clearData() {
			data.clear();
		}
	}
	
	/**
	 * Runs one parse of feedUrl and returns return_inputstream, which parse never sets, so it is
	 * null unless a subclass assigned it. A malformed URL throws RuntimeException out of parse;
	 * network failures thrown by the stream helpers are caught and printed below, and parse then
	 * returns normally.
	 */
	public InputStream parse(String feedUrl, String username, String password, String xmlRoot, boolean encrypted_flag) {
  		
		try {
			this.feedUrl = new URL(feedUrl);
			if (xmlRoot != null  && !xmlRoot.equals("")) {
				XMLROOT = xmlRoot;
			}
  		} catch (MalformedURLException e) {
  			throw new RuntimeException(e);
  		}
  		try {  			
  			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
  			// Being namespace-aware, getName returns the local name without any prefix.
  			factory.setNamespaceAware(true);
  			XmlPullParser xpp = factory.newPullParser();
  			if (encrypted_flag) {
  				xpp.setInput(getHttpsInputStream(username, password), "UTF-8"); 				

  			} else {
  				xpp.setInput(getHttpInputStream(username, password), "UTF-8");
  			}
  			
  			// The first event is START_DOCUMENT, so init runs before any tag callback.
  			int eventType = xpp.getEventType();
  			boolean done = false;
  			while (eventType != XmlPullParser.END_DOCUMENT && !done) {

  				String tag;
  				int tag_type;
  				
  				switch (eventType) {
  					case XmlPullParser.START_DOCUMENT:
  						init();
  						break;  
  					case XmlPullParser.START_TAG:
  						tag = xpp.getName();  						
  						tag_type = checkTag(tag);
  						if(tag_type >= 0) {
  							// nextText moves the parser onto this element's end tag, which the
  							// next() below then skips, so end is not called for elements whose
  							// text went to start.
  							start(tag_type, tag, xpp.nextText());
  						}  						
  						break;
  					case XmlPullParser.END_TAG:
  						tag = xpp.getName();
  						// The root match ignores case; if the root never closes, the walk stops at
  						// END_DOCUMENT instead.
  						if (tag.equalsIgnoreCase(XMLROOT)) {
  							done = true;
  						} 
  						else {
  							end(tag);
  						}
  						break;
  					default:
  				}
  				
  				eventType = xpp.next();
  			}
  		} catch (XmlPullParserException e) {
  			e.printStackTrace();
  		} catch (IOException e) {
  			e.printStackTrace();
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
  		
  		return return_inputstream;

	}
	
	/**
	 * Opens feedUrl with a 10 s connect timeout and a 30 s read timeout, adding a Basic
	 * Authorization header when username is non-empty. A timeout or other I/O error is rethrown as
	 * RuntimeException.
	 */
	private InputStream getHttpInputStream(String username, String passwd) {
  		HttpURLConnection urlCon = null;
  		InputStream inputStream = null;
  		  		
		try {
  			urlCon = (HttpURLConnection) feedUrl.openConnection();
  			urlCon.setConnectTimeout(10000);
  			urlCon.setReadTimeout(30000);
  			
  			if(username != null && !username.equals("")) {
  				String auth_str = username + ":" + passwd;
  				// The header value is base64 of "user:password", encoded with the platform's
  				// default charset.
  				String base64_auth_str = new String(Base64.encodeBase64(auth_str.getBytes()));
  				int k = base64_auth_str.length() % 4;
  				
  				for(int i=0; i<k; i++) {
  					base64_auth_str = base64_auth_str + "=";
  				}
  				urlCon.setRequestProperty("Authorization", "Basic "+ base64_auth_str);
  			}
  			
  			inputStream = urlCon.getInputStream();
  			http_result = urlCon.getResponseCode();
  		} catch (SocketTimeoutException e) {
  			e.printStackTrace();
  			http_result = 408;    			
  			throw new RuntimeException(e);
  			
  		} catch (IOException e) {
  			e.printStackTrace();
  			http_result = 204;    			
  			throw new RuntimeException(e);
  		}
  		finally {
  			// The finally block runs in every case, so the code read here, or 204 if that read
  			// throws, replaces the 408 or 204 set in the catches above.
  			try {
  				http_result = urlCon.getResponseCode();  				
  			} catch(IOException e) {
  				http_result = 204;
  				e.printStackTrace();
  			} catch (RuntimeException e) {
  				http_result = 204;
  				e.printStackTrace();
  			}
  		}

  		return inputStream;
  	}  
	
	/**
	 * Like getHttpInputStream, but the connection is cast to HttpsURLConnection, so feedUrl must
	 * be an https URL; the connect timeout here is 5 s.
	 */
	private InputStream getHttpsInputStream(String username, String passwd) {
  		HttpsURLConnection urlCon = null;
  		InputStream inputStream = null;
  		
  		try {
  			urlCon = (HttpsURLConnection) feedUrl.openConnection();
  			urlCon.setConnectTimeout(5000);
  			urlCon.setReadTimeout(30000);
 
  			if(username != null && !username.equals("")) {
  				String auth_str = username + ":" + passwd;
  				String base64_auth_str = new String(Base64.encodeBase64(auth_str.getBytes()));
  				int k = base64_auth_str.length() % 4;
  				
  				for(int i=0; i<k; i++) {
  					base64_auth_str = base64_auth_str + "=";
  				}
  				urlCon.setRequestProperty("Authorization", "Basic "+ base64_auth_str);
  			}

  			inputStream = urlCon.getInputStream();
  			http_result = urlCon.getResponseCode();
  		} catch (SocketTimeoutException e) {
  			e.printStackTrace();
  			http_result = 408;    			
  			throw new RuntimeException(e);
  		}
  		catch (IOException e) {
  			e.printStackTrace();
  			http_result = 204;    			
  			throw new RuntimeException(e);
  		}
  		finally {
  			try {
  				http_result = urlCon.getResponseCode();  				
  			} catch(IOException e) {
  				http_result = 204;
  				e.printStackTrace();
  			} catch (RuntimeException e) {
  				http_result = 204;
  				e.printStackTrace();
  			}
  		}
  		
  		return inputStream;
  	}   	
	
  	public int getHttpResult() {
  		// Returns the status left by the most recent request; before any request the int field
  		// holds its default of 0.
  		return http_result;
  	}
}
