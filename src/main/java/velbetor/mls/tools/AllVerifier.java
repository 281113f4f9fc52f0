/*
 * Host name check that accepts every host name and session by returning true.
 */
package velbetor.mls.tools;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class AllVerifier implements HostnameVerifier {
	
	public boolean verify(String hostname, SSLSession session) {
		
		return true;
	}
}
