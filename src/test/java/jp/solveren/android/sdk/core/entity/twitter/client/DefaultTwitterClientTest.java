/*
 * Checks the static DefaultTwitterClient.signature, the OAuth 1.0a HMAC-SHA1 signature computed
 * over the method, URL and request parameters, against its expected Base64 result. The nonce and
 * timestamp are passed in as parameters, so the result is deterministic and can be compared
 * exactly.
 */
package jp.solveren.android.sdk.core.entity.twitter.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The OAuth 1.0a signature, checked against the worked example of Twitter's API documentation.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultTwitterClientTest {

    @Test
    public void signatureMatchesTheDocumentedExample() {
        // The map holds both the request parameters and every oauth_ parameter. HashMap fixes no
        // iteration order, so the expected result holds only if signature does not depend on the
        // order in which entries arrive.
        Map<String, String> params = new HashMap<String, String>();
        params.put("status", "Hello Ladies + Gentlemen, a signed OAuth request!");
        params.put("include_entities", "true");
        params.put("oauth_consumer_key", "xvz1evFS4wEEPTGEFPHBog");
        params.put("oauth_nonce", "kYjzVBB8Y0ZFabxSWbWovY3uYSQ2pTgmZeNu2VS4cg");
        params.put("oauth_signature_method", "HMAC-SHA1");
        params.put("oauth_timestamp", "1318622958");
        params.put("oauth_token", "379629081-TrCcUDmFiGpMDrEGElAFRpVFFO2IwXVlP3tqZFKd");
        params.put("oauth_version", "1.0");

        // The two trailing strings are the secrets that together key the HMAC.
        assertEquals("hCtSmYh+iHYCEqBWrE7C7hYmtUk=", DefaultTwitterClient.signature("POST",
                "https://api.twitter.com/1.1/statuses/update.json", params,
                "kAcSOqF21Fu85e7zjz7ZN2U4ZRhfV3WpwPAoE3Z7kBw", "LswwdoUaIvS8ltyTt5jkRh4J50vUPVVHtR2YPi5kE"));
    }
}
