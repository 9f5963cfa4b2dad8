/*
 * Extends SimpleContact with three extra text fields (company job, nickname and note) held as
 * plain get/set properties, with no other logic.
 */
package com.chinamobile.contacts.im.contacts.model;

public class AdvancedSearchContact extends SimpleContact{

    private String companyJob;
    private String nickName;
    private String note;
    
    public String getCompanyJob() {
        return companyJob;
    }
    public String getNickName() {
        return nickName;
    }
    public String getNote() {
        return note;
    }
    public void setCompanyJob(String companyJob) {
        this.companyJob = companyJob;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public void setNote(String note) {
        this.note = note;
    }
}
