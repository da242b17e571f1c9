package app.net;

import static org.junit.Assert.assertEquals;

import app.ServerTestBase;
import app.util.PreferenceHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class AppConfigLoaderTest extends ServerTestBase {

    @Test
    public void configFromTheSetAddressGivesItsPageUrl() throws Exception {
        server.run("insert into APPCONFIG (APPID, SHOWWEB, URL) values ('086', '1', 'http://example.com/notice.html')");
        PreferenceHelper.getInstance().putString("AppConfigUrl", url("/getAppConfig?appid="));
        AtomicReference<String> received = new AtomicReference<>();
        AppConfigLoader.fetchAppConfig("086", received::set);
        waitFor(() -> received.get() != null);
        assertEquals("http://example.com/notice.html", received.get());
    }
}
