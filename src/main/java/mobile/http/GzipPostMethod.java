/*
 * Defines a POST method that asks for compressed responses. When the server answers with gzip
 * encoding, it decompresses the body before returning it as text; otherwise it defers to the base
 * class.
 */
package mobile.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.commons.httpclient.methods.PostMethod;

final class GzipPostMethod extends PostMethod {

	/**
	 * Stored by the constructor; nothing here reads it.
	 */
	final HttpPoster poster;

	public GzipPostMethod(HttpPoster poster, String url) {
		super(url);
		addRequestHeader("Accept-Encoding", "gzip,deflate");
		this.poster = poster;
	}

	@Override
	public final String getResponseBodyAsString() throws IOException {
		String result = null;
		// Returns null when there is neither a buffered body nor a stream.
		if (super.getResponseBody() == null && getResponseStream() == null) {
			result = null;
		} else {
			// Matches "gzip" anywhere in the header value, ignoring case.
			if (getResponseHeader("Content-Encoding") != null
					&& getResponseHeader("Content-Encoding").getValue()
							.toLowerCase().indexOf("gzip") >= 0) {
				InputStream responseBodyAsStream = super
						.getResponseBodyAsStream();

				GZIPInputStream gzIn = new GZIPInputStream(
						responseBodyAsStream);

				InputStreamReader isr = new InputStreamReader(gzIn,
						super.getResponseCharSet());
				BufferedReader br = new BufferedReader(isr);
				StringBuffer sb = new StringBuffer();
				String line = null;
				// Reading line by line replaces the original line endings: each line, the last
				// included, ends with CRLF.
				while ((line = br.readLine()) != null) {
					sb.append(line);
					sb.append("\r\n");
				}
				isr.close();

				gzIn.close();
				result = sb.toString();
			} else {
				result = super.getResponseBodyAsString();

			}
		}

		return result;
	}

}
