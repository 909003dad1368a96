package com.lanletix.czyshop;

import com.lanletix.czyshop.entity.BaseEntity;
import com.lanletix.czyshop.entity.OrderSumEntity;
import com.lanletix.czyshop.utility.DateUtility;
import com.lanletix.czyshop.utility.JsonParse;
import com.lanletix.czyshop.utility.SecurityUtil;

import org.junit.Test;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the server replies are read by: code 1 is success, data comes as an object or an array.
 */
public class RulesTest {

    @Test
    public void onlyCodeOneIsSuccess() {
        assertTrue(JsonParse.gson.fromJson("{\"code\":1,\"msg\":\"ok\"}", BaseEntity.class).isSuccess());
        BaseEntity refused = JsonParse.gson.fromJson("{\"code\":0,\"msg\":\"账号或密码错误\"}", BaseEntity.class);
        assertFalse(refused.isSuccess());
        assertEquals("账号或密码错误", refused.getMsg());
    }

    @Test
    public void dataIsTakenAsObjectOrArrayOnlyWhereItIsOne() {
        String object = "{\"code\":1,\"data\":{\"daycount\":2,\"tatol\":9},\"result\":{\"uid\":3}}";
        assertEquals(9, JsonParse.gson.fromJson(JsonParse.getReturnDataJsonObjectString(object), OrderSumEntity.class).getTatol());
        assertEquals("{\"uid\":3}", JsonParse.getReturnDataJsonObjectString("result", object));
        assertNull(JsonParse.getReturnDataJsonArrayString(object));
        String array = "{\"code\":1,\"data\":[{\"id\":\"1\"}]}";
        assertEquals("[{\"id\":\"1\"}]", JsonParse.getReturnDataJsonArrayString(array));
        assertNull(JsonParse.getReturnDataJsonObjectString(array));
        assertNull(JsonParse.getReturnDataJsonArrayString("{\"code\":0,\"msg\":\"x\"}"));
    }

    @Test
    public void serverSecondsAreShownAsLocalDateTime() throws Exception {
        long seconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2025-12-16 05:00:00").getTime() / 1000;
        assertEquals("2025-12-16 05:00:00", DateUtility.getYYYYMMDDHHMMSS(seconds));
    }

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", SecurityUtil.md5("123456"));
    }
}
