/*
 * Checks JsonParser against the app's response classes. fromJson must fill a SearchCommentsResult
 * including its commentinfo list, and parse must give null for text that is not JSON or is cut
 * short.
 */
package mobile.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selsator.pangker.server.response.SearchCommentsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A server answer read into the app's response class, its list included; unreadable text gives null. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonParserTest {

	@Test
	public void readsResponseWithNestedList() {
		// The second entry has no username or commenttype, so only its content is asserted. The
		// Chinese strings check that non-ASCII text comes through unchanged.
		String json = "{\"errorCode\":1,\"errorMessage\":\"ok\",\"count\":2,\"commentinfo\":["
				+ "{\"commentId\":\"7\",\"username\":\"张三\",\"content\":\"好\",\"commenttype\":1},"
				+ "{\"commentId\":\"8\",\"content\":\"再见\"}]}";
		SearchCommentsResult result = JsonParser.fromJson(json, SearchCommentsResult.class);
		assertEquals(1, result.getErrorCode());
		assertEquals(2, result.getCount());
		assertEquals(2, result.getCommentinfo().size());
		assertEquals("张三", result.getCommentinfo().get(0).getUsername());
		assertEquals(1, result.getCommentinfo().get(0).getCommenttype());
		assertEquals("再见", result.getCommentinfo().get(1).getContent());
	}

	@Test
	public void unreadableAnswerGivesNull() {
		// Covers an HTML error page and JSON that stops right after the list opens; both must
		// return null rather than throw.
		assertNull(JsonParser.parse("<html>502 Bad Gateway</html>", SearchCommentsResult.class));
		assertNull(JsonParser.parse("{\"errorCode\":1,\"commentinfo\":[", SearchCommentsResult.class));
	}
}
