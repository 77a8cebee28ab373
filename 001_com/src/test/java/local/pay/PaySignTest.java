package local.pay;

import static org.junit.Assert.assertEquals;

import com.garvobex.onesdk.frame.eneity.sdk.PaySignModel;
import com.garvobex.onesdk.frame.utils.PaySignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/** The pay-sign rule: parameters sorted by name, values URL-encoded, the key appended, MD5 in lowercase hex. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaySignTest {

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signsSortedEncodedParametersWithTheKey() throws Exception {
        PaySignModel model = new PaySignModel();
        model.userId = "u1";
        model.outOrderNo = "o 1&2";
        model.roleId = "";
        model.money = "600";
        model.callBackInfo = "中";
        model.key = "K";
        // empty and unset fields and the key itself are left out
        assertEquals(md5("callBackInfo=%E4%B8%AD&money=600&outOrderNo=o+1%262&userId=u1K"), PaySignUtil.createPaySign(model));

        Map<String, String> params = new HashMap<>();
        params.put("b", "x y");
        params.put("a", "");
        params.put("sign", "old");
        params.put("c", null);
        // the map form drops sign and nulls only, and does not encode
        assertEquals(md5("a=&b=x yK"), PaySignUtil.signMD5(params, "K"));
    }
}
