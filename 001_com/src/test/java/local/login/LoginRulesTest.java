/*
 * Calls the helpers the login pages use directly, without pages: RecentUserInfoSpUtil's
 * recent-user list, RevisionViewDataUtil's account text and PatternUtil's ID-number check. Only
 * the first test starts the game, because it reads and writes the stored list; the other two pass
 * values in and compare the results.
 */
package local.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.entity.RecentUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.utils.RevisionViewDataUtil;
import com.garvobex.onesdk.yd.account.utils.RecentUserInfoSpUtil;
import com.garvobex.sdk.base.util.PatternUtil;

import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.stream.Collectors;

/** The rules the login pages rest on: the recent-user list, the masked account text, the ID-number check. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginRulesTest {

    /**
     * Builds a user whose nickname equals its account; type 2 is the one the list later reports as
     * third-party.
     */
    private static BtUserInfo user(String id, String account, int type) {
        BtUserInfo u = new BtUserInfo();
        u.jalsaniaId = id;
        u.account = account;
        u.userType = type;
        u.nickname = account;
        return u;
    }

    @Test
    public void recentUsersNewestFirstWithoutRepeats() {
        Host.startGame();
        // Empties the stored list so logins from earlier tests add no rows.
        RecentUserInfoSpUtil.clear();
        RecentUserInfoSpUtil.updateListFromLoginSuccess(user("1", "alice", 1));
        RecentUserInfoSpUtil.updateListFromLoginSuccess(user("2", "13800138000", 1));
        RecentUserInfoSpUtil.updateListFromLoginSuccess(user("3", "open-wx", 2));
        // Logging alice in again moves her to the front instead of adding a second row: alice,
        // open-wx, 13800138000.
        List<RecentUserInfo> list = RecentUserInfoSpUtil.updateListFromLoginSuccess(user("1", "alice", 1));
        assertEquals(List.of("alice", "open-wx", "13800138000"),
                list.stream().map(RecentUserInfo::getAccount).collect(Collectors.toList()));
        // The list returned by the update matches the one read back from storage.
        assertEquals(list.size(), RecentUserInfoSpUtil.getRecentUserInfoList().size());
        assertEquals("alice", RecentUserInfoSpUtil.getRecentUserInfoList().get(0).getAccount());
        assertTrue(RecentUserInfoSpUtil.getRecentUserInfoList().get(1).isThirdParty());
    }

    @Test
    public void accountTextIsMaskedWithoutNickname() {
        // An empty nickname counts as none; eleven digits keep the first 3 and the last 4, giving
        // 138****8000.
        assertEquals("138****8000", RevisionViewDataUtil.getShowAccount("", "13800138000"));
        // Ten characters keep 3 at each end with three stars between; six characters are shown
        // whole.
        assertEquals("abc***hij", RevisionViewDataUtil.getShowAccount(null, "abcdefghij"));
        assertEquals("abcdef", RevisionViewDataUtil.getShowAccount(null, "abcdef"));
        assertEquals("Nick", RevisionViewDataUtil.getShowAccount("Nick", "13800138000"));
        // A 15-character nickname keeps its first 11 characters, A long nick, followed by three
        // dots.
        assertEquals("A long nick...", RevisionViewDataUtil.getShowAccount("A long nickname", "x"));
    }

    @Test
    public void idNumberNeedsEighteenCharactersAndItsCheckCode() {
        assertTrue(PatternUtil.isIdCardNumber("110101199001011237"));
        // A final X check character is accepted in upper or lower case.
        assertTrue(PatternUtil.isIdCardNumber("11010519491231002X"));
        assertTrue(PatternUtil.isIdCardNumber("11010519491231002x"));
        // The same number with the last digit off by one fails the check code; 17 and 19
        // characters, a final letter other than X and null all fail too.
        assertFalse(PatternUtil.isIdCardNumber("110101199001011238"));
        assertFalse(PatternUtil.isIdCardNumber("11010119900101123"));
        assertFalse(PatternUtil.isIdCardNumber("1101011990010112370"));
        assertFalse(PatternUtil.isIdCardNumber("11010119900101123A"));
        assertFalse(PatternUtil.isIdCardNumber(null));
    }
}
