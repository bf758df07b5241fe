/*
 * Starts a local backend before each test, points the app's backend address at it through a system
 * property, and stops it afterwards. One test stores a row in the backend's vipconfig table under
 * the uid, posts to the vip config URL through HttpPoster, and reads the answer into BaseResult.
 * The other test aims the address at a port whose server has already stopped, and expects null
 * back from the poster.
 */
package mobile.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.server.response.BaseResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobile.json.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.backend.Backend;

/** A ServerUrls address reaches the backend stand-in through the app's poster and its answer is read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpPosterTest {
	private Backend backend;

	@Before
	public void start() throws Exception {
		// A sign key already given on the command line wins; the default applies only when none is
		// set.
		System.setProperty("pangker.sign.key", System.getProperty("pangker.sign.key",
				"0123456789abcdef0123456789abcdef0123456789abcdef"));
		backend = Backend.start(0);
		// The URL is built from port() rather than the argument passed to start, so it uses the
		// port the backend actually holds.
		System.setProperty("pangker.backend.url", "http://127.0.0.1:" + backend.port());
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void postsToBackendAndReadsStoredAnswer() {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("errorMessage", "vip level 2");
		// The row is keyed "100" to match the uid parameter below; the asserts expect its
		// errorMessage back with errorCode 1.
		backend.store.table("vipconfig").put("100", row);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appid", "10000"));
		params.add(new Parameter("uid", "100"));
		String answer = new HttpPoster().post(ServerUrls.getVipConfigUrl(), params, "0", "1", "010");
		BaseResult result = JsonParser.fromJson(answer, BaseResult.class);
		assertEquals(1, result.getErrorCode());
		assertEquals("vip level 2", result.getErrorMessage());
	}

	@Test
	public void unreachableServerGivesNull() throws Exception {
		// Starting and then stopping a second backend leaves a port with nothing listening, so the
		// post cannot connect.
		Backend gone = Backend.start(0);
		int port = gone.port();
		gone.stop();
		System.setProperty("pangker.backend.url", "http://127.0.0.1:" + port);
		List<Parameter> params = new ArrayList<Parameter>();
		assertNull(new HttpPoster().post(ServerUrls.getVipConfigUrl(), params, "0", "1", "010"));
	}
}
