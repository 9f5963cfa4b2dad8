/*
 * Builds a detail contact from a SimpleContact. fill copies the raw id (as the contact id), the
 * account type, the starred flag, the name (as display name) and the address list (as phones).
 * fillFromSimpleContact runs fill and then lets ContactAccessor add the rest; a null source is
 * ignored.
 */
package com.chinamobile.contacts.im.contacts.model;

import com.chinamobile.contacts.im.contacts.data.ContactAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详情信息
 */
public class DetailContact extends com.chinamobile.icloud.im.sync.model.RawContact {

    private String mAccountType;
    private int isStarred;
    private List comingCallShowKinds;// 满足可做来电秀的item

    public DetailContact() {
        super();
    }

    public void fill(final SimpleContact source) {
        
        // The source's raw id, not a contact id, becomes this object's contact id.
        setContactId(source.getRawId());
        setAccountType(source.getAccountType());
        setStarred(source.getStarred());
        getStructuredName().setDisplayName(source.getName());

        setPhones(source.getAddressList());
    }

    public void fillFromSimpleContact(SimpleContact source) {
        if (source != null) {
            fill(source);
            ContactAccessor.getInstance().fillDetailContact(this);
        }
    }

    public String getAccountType() {
        return this.mAccountType;
    }

    /**
     * Created on first call, so callers always get a non-null list they can add to.
     */
    @Override
    public List getComingCallShow() {
        if (comingCallShowKinds == null) {
            comingCallShowKinds = new ArrayList();
        }
        return comingCallShowKinds;
    }

    public int getStarred() {
        return this.isStarred;
    }

    /**
     * True when at least one phone was set, for example by fill from the source's address list.
     */
    public boolean isHasAddress() {
        return this.getPhones().size() > 0;
    }

    public void setAccountType(String accountType) {
        this.mAccountType = accountType;
    }

    public void setStarred(int isStarred) {
        this.isStarred = isStarred;
    }
}
