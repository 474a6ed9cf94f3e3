/*
 * Checks how ChannelUtils reads channel info from the installed APK and how it picks a device id.
 * apk() writes a zip at the application's sourceDir and clears the cached values, so every lookup
 * re-reads the file. The device id test raises the priority step by step: Android ID, then a
 * stored OAID, then the IMEI once phone-state permission is granted. Values written through
 * PrefsHelper survive AppTestSupport.reset, which only clears in-memory caches.
 */
package app.sdk.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import b.v.t.App;
import b.v.t.AppTestSupport;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Channel from the APK, device id IMEI > OAID > Android ID, OAID rule. */
@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Entries come in pairs, name then UTF-8 content, so the argument count must be even.
     */
    private void apk(String... entries) throws Exception {
        File zip = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes("UTF-8"));
            }
        }
        // Pointing sourceDir at the zip is what makes ChannelUtils read it. The reset that follows
        // drops channel values cached from an earlier call.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = zip.getPath();
        AppTestSupport.reset();
    }

    @Test
    public void channelFromApkElseMetaData() throws Exception {
        // This holds only if App's context shares the Robolectric ApplicationInfo, so the
        // sourceDir change made by apk() reaches ChannelUtils.
        assertSame(RuntimeEnvironment.getApplication().getApplicationInfo(), App.getInstance().getContext().getApplicationInfo());
        apk("META-INF/channel.json", "{\"site_id\":\"s1\",\"soft_id\":\"7\"}");
        // With channel.json the name stays "official", and the site and soft ids come from its
        // JSON.
        assertEquals("official", ChannelUtils.getChannelName());
        assertEquals("s1", ChannelUtils.getSiteId());
        assertEquals("7", ChannelUtils.getSoftId());
        apk("META-INF/channelconfig.json", "{\"site_id\":\"s9\"}");
        // With channelconfig.json the name is taken from its site_id, and getSiteId has nothing to
        // return.
        assertEquals("s9", ChannelUtils.getChannelName());
        assertNull(ChannelUtils.getSiteId());
    }

    @Test
    public void deviceIdImeiThenOaidThenAndroidId() {
        AppTestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        assertEquals("aid1", ChannelUtils.getDeviceId());
        for (String none : new String[] {"0", "00000000-0000-0000"}) {
            AppTestSupport.reset();
            // Each value in the loop is refused: getOaid stays null and the device id falls back
            // to the Android ID.
            ChannelUtils.setOaid(none);
            assertNull(ChannelUtils.getOaid());
            assertEquals("aid1", ChannelUtils.getDeviceId());
        }
        AppTestSupport.reset();
        ChannelUtils.setOaid("oa-42");
        // Clearing only the in-memory field shows that setOaid also stored the value in prefs,
        // where getDeviceId finds it again.
        ChannelUtils.oaid = null;
        assertEquals("oa-42", ChannelUtils.getDeviceId());
        assertEquals("oa-42", PrefsHelper.getInstance().getString("oaid"));
        AppTestSupport.reset();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei5");
        // An IMEI alone is not used while READ_PHONE_STATE is not granted, so the stored OAID
        // still wins.
        assertEquals("oa-42", ChannelUtils.getDeviceId());
        AppTestSupport.reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("imei5", ChannelUtils.getDeviceId());
    }
}
