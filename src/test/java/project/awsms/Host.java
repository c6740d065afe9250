package project.awsms;

import android.Manifest;
import android.app.Application;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import host.SystemProviders;

/**
 * The host's part: what the phone's system holds and Robolectric does not.
 */
public final class Host {

    private Host() {
    }

    /**
     * What the phone and its user have done before the app runs: the system providers are there,
     * the app is the default SMS app, and the permissions it uses are granted.
     */
    public static void setUp() {
        // Each test is a new start of the app's process: nothing of the last one stays open.
        NConversationProvider.dbHelper = null;
        MContactsProvider.databaseHelper = null;
        ReflectionHelpers.setStaticField(AppFilterContentProvider.class, "dbHelper", null);
        ReflectionHelpers.setStaticField(project.awsms.conversation.PhoneNumberFormatter.class, "instance", null);
        ReflectionHelpers.setStaticField(project.awsms.conversation.EventBus.class, "instance", null);
        registerSystemProviders();
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's default notification sound, which the notification settings name.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
        // Spinners report their selection after layout, as on the phone, not at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The phone is on a US network, so the app formats phone numbers for that country.
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService(
                android.content.Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
    }

    /**
     * Registers the stand-in system providers (stubs/host/SystemProviders) for the authorities
     * sms, mms, mms-sms, com.android.contacts and media: one provider, one empty database. Robolectric
     * forgets providers after each test, so each test (or the app start) calls this again.
     */
    public static void registerSystemProviders() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "sms;mms;mms-sms;com.android.contacts;media";
        Robolectric.buildContentProvider(SystemProviders.class).create(info);
    }
}
