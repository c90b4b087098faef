/*
 * Checks that ArchivedUserInfoRepository keeps user info across instances. Before anything is
 * saved, load reports a REGULAR account. After save, a second repository on the same application
 * context reads back each field, with the account type taken from the "PREMIUM" string.
 */
package jp.solveren.android.sdk.domain.userinfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import jp.solveren.android.sdk.client.api.user.UserAccountType;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.common.model.user.UserInfoData;

@RunWith(RobolectricTestRunner.class)
public class ArchivedUserInfoRepositoryTest {
    @Test
    public void savedUserComesBackWithItsAccountType() {
        ArchivedUserInfoRepository repository = new ArchivedUserInfoRepository(RuntimeEnvironment.getApplication());
        assertEquals(UserAccountType.REGULAR, repository.load().getAccountType());

        repository.save(new UserInfoData("Hiyoko", "42", "https://small", "https://large", "PREMIUM",
                new ArrayList<String>()));
        // A fresh instance reads back what the first one saved, rather than the object that was
        // just written to.
        UserInfo loaded = new ArchivedUserInfoRepository(RuntimeEnvironment.getApplication()).load();

        assertEquals("Hiyoko", loaded.getNickname());
        assertEquals("42", loaded.getId());
        assertEquals("https://small", loaded.getSmallThumbnailUrl());
        assertEquals("https://large", loaded.getThumbnailUrl());
        assertEquals(UserAccountType.PREMIUM, loaded.getAccountType());
    }
}
