/*
 * Checks UnityNicoNicoFeatures.createFeatures, which reads the JSON sent from Unity into a
 * NicoNicoFeatures. The json helper builds a complete document in which only AvailableServices
 * varies. Each test therefore changes one thing: the mapping of every key, the bit meaning of
 * AvailableServices, and the fallback when a key is absent.
 */
package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.DefaultNicoNicoFeatures;
import jp.solveren.android.sdk.NicoNicoAvailableServiceType;
import jp.solveren.android.sdk.NicoNicoFeatures;

@RunWith(RobolectricTestRunner.class)
public class UnityNicoNicoFeaturesTest {
    /**
     * Every key except AvailableServices has a fixed value, so the first test's assertions on
     * those fields hold for any argument.
     */
    private static String json(int availableServices) {
        return "{\"AvailableServices\":" + availableServices + ",\"MaxCapacityForLiveComments\":50,"
                + "\"EnableShareTwitter\":true,\"TwitterClientId\":\"id\",\"TwitterClientSecret\":\"secret\","
                + "\"EnableRenderingCommentsForPublish\":false,\"ShouldGenerateDummyCommentsForPublishing\":true,"
                + "\"PermittedRecordingCameraForPublishing\":false,\"SupportValidationPolicyForAndroid\":\"disable\","
                + "\"FrameworkType\":\"unity\",\"ProgramEndPrenoticeTime\":120}";
    }

    @Test
    public void unityJsonBecomesTheFeatures() {
        // 3 sets bits 0 and 1. Only bit 0 maps to LIVE, so the resulting set has that single
        // member.
        NicoNicoFeatures features = UnityNicoNicoFeatures.createFeatures(json(3));

        assertEquals(EnumSet.of(NicoNicoAvailableServiceType.LIVE), features.getAvailableServiceType());
        assertEquals(50, features.getMaxCapacityForLiveComments());
        assertTrue(features.getEnableShareTwitter());
        assertEquals("id", features.getTwitterClientId());
        assertEquals("secret", features.getTwitterClientSecret());
        assertFalse(features.getEnableRenderingCommentsForPublish());
        assertTrue(features.getShouldGenerateDummyCommentsForPublishing());
        assertFalse(features.getPermittedRecordingCameraForPublishing());
        assertEquals("disable", features.getSupportValidationPolicy());
        assertEquals("unity", features.getFrameworkType());
        assertEquals(120, features.getProgramEndPrenoticeTime());
        // The JSON has no key for this flag, and the features report it as false.
        assertFalse(features.getAudio8bitOnly());
    }

    @Test
    public void liveIsAvailableOnlyWithBitZero() {
        // 2 sets only bit 1, which selects no service, so the set is empty.
        assertTrue(UnityNicoNicoFeatures.createFeatures(json(2)).getAvailableServiceType().isEmpty());
    }

    @Test
    public void aMissingKeyGivesTheDefaults() {
        // Removing just the prenotice key is enough for createFeatures to return
        // DefaultNicoNicoFeatures instead of the values read from the other keys.
        String withoutPrenotice = json(1).replace(",\"ProgramEndPrenoticeTime\":120", "");
        assertTrue(UnityNicoNicoFeatures.createFeatures(withoutPrenotice) instanceof DefaultNicoNicoFeatures);
    }
}
