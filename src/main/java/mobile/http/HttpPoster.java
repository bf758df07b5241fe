/*
 * Sends signed form and multipart POST requests and returns the response body as text. Each method
 * appends fields such as systime to the caller's parameter list, signs the list with
 * RequestSigner, then appends the result as authenticator, so the signature covers every field
 * sent except itself. post sends a plain form through the short-timeout client, logs failures and
 * returns null. The multipart methods use the long-timeout client, send each parameter as a UTF-8
 * string part before any file parts, and wrap failures in a new Exception. Every request goes
 * through GzipPostMethod and releases its connection in a finally block.
 */
package mobile.http;

import android.util.Log;

import java.util.List;

import mobile.crypto.RequestSigner;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartBase;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;

public final class HttpPoster {

    private static String LOG_TAG = "SyncHttpClient";

    private HttpClient shortClient;
    private HttpClient longClient;

    /**
     * HttpClientProvider shares both clients across all instances.
     */
    public HttpPoster() {
        shortClient = HttpClientProvider.getClient();
        longClient = HttpClientProvider.getLongTimeoutClient();
    }

    /**
     * Returns the body, or null when executing or reading fails; the status code is not checked.
     * listParameters is modified, so reusing a list adds the fields again.
     */
    public final String post(String url, List<Parameter> listParameters, String syetime, String versioncode, String cityCode) {
        String responseString = null;
        GzipPostMethod post = new GzipPostMethod(this, url);

        // Replaces the Accept-Encoding header set by the GzipPostMethod constructor.
        post.setRequestHeader("Accept-Encoding", "gzip, deflate");

        post.getParams().setParameter("http.protocol.content-charset", "UTF-8");

        listParameters.add(new Parameter("systime", syetime));
        listParameters.add(new Parameter("versioncode", versioncode));
        listParameters.add(new Parameter("cityCode", cityCode));

        // Signing comes after the three additions so they are covered, and before authenticator is
        // added so the signature does not cover itself.
        String sign = RequestSigner.signParameters(listParameters);
        listParameters.add(new Parameter("authenticator", sign));

        String urlLog = "url==" + url;
        for (Parameter arg : listParameters) {
            // A null name becomes an empty name and a null value an empty value, so every list
            // entry is sent.
            if (arg.mName != null) {
                post.addParameter(arg.mName, arg.mValue != null ? arg.mValue
                        : "");
            } else {
                post.addParameter("", arg.mValue != null ? arg.mValue : "");

            }

        }

        try {
            shortClient.executeMethod(post);
            // The body is read before the finally block releases the connection.
            responseString = post.getResponseBodyAsString();
        } catch (Exception exception) {
            Log.e(LOG_TAG, (new StringBuilder("httpPost>>>URL=")).append(url)
                    .toString(), exception);
        } finally {
            post.releaseConnection();
        }
        return responseString;
    }

    /**
     * Parameters become string parts in list order, and part, if not null, goes last. A non-200
     * status is only printed to standard error; the body is still returned. Exceptions, including
     * signing failures, are rethrown wrapped.
     */
    public final String postWithPart(String url, List<Parameter> listParameters, PartBase part, String syetime, String versioncode, String cityCode) throws Exception {

        GzipPostMethod post = new GzipPostMethod(this, url);

        try {
            listParameters.add(new Parameter("systime", syetime));
            listParameters.add(new Parameter("versioncode", versioncode));
            listParameters.add(new Parameter("cityCode", cityCode));

            String sign = RequestSigner.signParameters(listParameters);
            listParameters.add(new Parameter("authenticator", sign));

            // One slot per parameter, including the four just added, plus one for part when
            // present.
            Part[] parts = new Part[(part != null ? 1 : 0) + listParameters.size()];
            int i = 0;
            for (Parameter arg : listParameters) {
                StringPart stringPart = new StringPart(arg.mName,
                        arg.mValue, "UTF-8");
                parts[i] = stringPart;
                i++;
            }
            if (part != null) {
                parts[i] = part;
            }

            // Retries up to 3 times, but not once the request has been fully sent.
            post.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
                    new DefaultHttpMethodRetryHandler(3, false));

            post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

            int statusCode = longClient.executeMethod(post);
            if (statusCode != HttpStatus.SC_OK) {
                System.err.println("HttpPost Method failed: "
                        + post.getStatusLine());
            }
            return  post.getResponseBodyAsString();
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            post.releaseConnection();
        }
    }



    /**
     * Like postWithPart, but it adds only systime before signing and may append a cover part after
     * uploadPart; a null or empty coverByte adds nothing.
     */
    public final String postWithCover(String url,
                                      List<Parameter> parameters, PartBase uploadPart,
                                      byte[] coverByte, String syetime) throws Exception {

        GzipPostMethod post = new GzipPostMethod(this, url);
        try {
            parameters.add(new Parameter("systime", syetime));

            String sign = RequestSigner.signParameters(parameters);
            parameters.add(new Parameter("authenticator", sign));

            int parLength = (uploadPart != null ? 1 : 0) + parameters.size();
            // This test matches the one that later adds the cover, so the array size agrees with
            // the parts placed.
            int coverLength = (coverByte != null && coverByte.length > 0) ? 1
                    : 0;
            Part[] parts = new Part[coverLength + parLength];
            int i = 0;
            for (Parameter arg : parameters) {
                StringPart stringPart = new StringPart(arg.mName,
                        arg.mValue, "UTF-8");
                parts[i] = stringPart;
                i++;
            }
            if (uploadPart != null) {
                parts[i] = uploadPart;
                i++;
            }
            if (coverByte != null && coverByte.length > 0) {
                // Every cover part uses pk_cover as both its name and its filename.
                ByteArrayPart coverPart = new ByteArrayPart(coverByte,
                        "pk_cover");
                parts[i] = coverPart;
            }

            post.setRequestEntity(new MultipartRequestEntity(parts, post
                    .getParams()));
            int statusCode = longClient.executeMethod(post);
            if (statusCode != HttpStatus.SC_OK) {
                System.err.println("HttpPost Method failed: "
                        + post.getStatusLine());
            }
            return post.getResponseBodyAsString();
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            post.releaseConnection();
        }
    }

    /**
     * Parameters come first, then the non-null upload parts in array order, then each non-empty
     * cover as a pk_cover part; only systime is added before signing.
     */
    public final String postWithParts(String url, List<Parameter> parameters, PartBase[] uploadParts,
                                      List<byte[]> coverList, String syetime) throws Exception {

        GzipPostMethod post = new GzipPostMethod(this, url);

        try {
            parameters.add(new Parameter("systime", syetime));

            String sign = RequestSigner.signParameters(parameters);
            parameters.add(new Parameter("authenticator", sign));

            int parLength = (uploadParts != null ? uploadParts.length : 0) + parameters.size();
            // covers need their own slots after the parameters and upload parts
            int coverLength = 0;
            if (coverList != null) {
                for (byte[] coverByte : coverList) {
                    if (coverByte != null && coverByte.length > 0) {
                        coverLength++;
                    }
                }
            }
            Part[] parts = new Part[parLength + coverLength];
            int i = 0;
            for (Parameter arg : parameters) {
                StringPart stringPart = new StringPart(arg.mName,
                        arg.mValue, "UTF-8");
                parts[i] = stringPart;
                i++;
            }
            if (uploadParts != null) {
                for (PartBase uploadPart : uploadParts) {
                    if (uploadPart != null) {
                        parts[i] = uploadPart;
                        i++;
                    }
                }
            }
            if (coverList != null) {
                for (byte[] coverByte : coverList) {
                    if (coverByte != null && coverByte.length > 0) {
                        ByteArrayPart coverPart = new ByteArrayPart(coverByte,
                                "pk_cover");
                        parts[i] = coverPart;
                        i++;
                    }
                }
            }

            post.setRequestEntity(new MultipartRequestEntity(parts, post
                    .getParams()));
            int statusCode = longClient.executeMethod(post);
            if (statusCode != HttpStatus.SC_OK) {
                System.err.println("HttpPost Method failed: "
                        + post.getStatusLine());
            }
            return post.getResponseBodyAsString();
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            post.releaseConnection();
        }
    }

}
