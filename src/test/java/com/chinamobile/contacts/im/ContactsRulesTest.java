package com.chinamobile.contacts.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.chinamobile.contacts.im.contacts.model.PinYin;
import com.chinamobile.contacts.im.mms2.data.ContactList;
import com.chinamobile.contacts.im.utils.MultiNumberUtils;
import com.chinamobile.contacts.im.utils.NetworkUtilities;
import com.chinamobile.contacts.im.utils.PhoneNumUtilsEx;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.VCardParser;
import com.chinamobile.icloud.im.sync.platform.VCardProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Rules the jobs rest on: number matching, auxiliary numbers, pinyin forms, sync answers. */
@RunWith(RobolectricTestRunner.class)
public class ContactsRulesTest {

    @Test
    public void numbersMatchOnTheirLastElevenDigits() {
        assertTrue(PhoneNumUtilsEx.compare("+86 138-0013-8000", "13800138000"));
        assertFalse(PhoneNumUtilsEx.compare("13800138000", "13800138001"));
        assertFalse(PhoneNumUtilsEx.compare(null, "13800138000"));
        assertEquals("13800138000", PhoneNumUtilsEx.numberFilter("+86 138 0013 8000"));
    }

    @Test
    public void callsThroughAnAuxiliaryNumberAreRecognisedAndUnwrapped() {
        assertEquals("副号2", MultiNumberUtils.GetVirtualNumberType("95096213800138000"));
        assertEquals("13800138000", MultiNumberUtils.GetRealNumber("95096213800138000", 2));
        assertEquals("", MultiNumberUtils.GetVirtualNumberType("13800138000"));
        assertEquals("95096913800138000", MultiNumberUtils.GetRealNumber("95096913800138000", 2));
    }

    @Test
    public void pinyinKeepsEveryReadingOfAMultiReadingSurname() {
        PinYin py = PinYin.buildPinYin("单田芳");
        assertEquals("S", py.getIndexKey());
        assertEquals(Arrays.asList("stf", "dtf"), py.getNormalPinyinFirstList());
        assertEquals("shan", py.getNameArray()[0]);
        assertEquals("#", PinYin.buildPinYin("123").getIndexKey());
        assertEquals("tom lee", PinYin.buildPinYin("Tom Lee").getNormalPinyin());
    }

    @Test
    public void recipientsAreWrittenOnceEachJoinedBySemicolons() {
        ContactList list = ContactList.getByNumbers("13800138000;13900139000,13800138000", false, false);
        assertEquals("13800138000;13900139000", list.serialize());
        assertEquals(0, ContactList.getByNumbers("", false, false).size());
    }

    @Test
    public void aSyncAnswerGivesTheContactsToAddAndARefusalGivesNone() throws Exception {
        Auth auth = new Auth();
        VCardProperty p = VCardParser.parse(null, "{\"result\":{\"sync_token\":\"t9\",\"add\":[{\"contact_id\":\"7\","
                + "\"name\":\"张三\",\"mobile\":[\"13800138000\"],\"email\":[\"a@b.c\"]}],\"delete\":[3]}}", auth, 0);
        assertEquals("t9", auth.getToken());
        assertEquals(1, p.getNewContacts().size());
        assertEquals(7, p.getNewContacts().get(0).getServerContactId());
        assertEquals("13800138000", p.getNewContacts().get(0).getPhones().get(0).getValue());
        assertEquals(2, p.getNewContacts().get(0).getPhones().get(0).getType());
        assertEquals(3, p.getDeleteContacts().get(0).getContactId());
        assertNull(VCardParser.parse(null, "{\"error\":{\"code\":\"1\",\"message\":\"no\"}}", auth, 0));
    }

    @Test
    public void aSignInAnswerGivesItsSessionAndARefusalItsMessage() {
        assertEquals("s1", NetworkUtilities.parseJson("{\"result\":{\"session\":\"s1\"}}"));
        assertEquals("no", NetworkUtilities.parseJson("{\"error\":{\"code\":\"1\",\"message\":\"no\"}}"));
    }
}
