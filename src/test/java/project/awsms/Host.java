package project.awsms;

import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

import host.SystemProviders;

/**
 * The host's part: what the phone's system holds and Robolectric does not.
 */
public final class Host {

    private Host() {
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
