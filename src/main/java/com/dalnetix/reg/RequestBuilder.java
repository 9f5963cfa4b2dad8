/*
 * Holds the user inputs that the registration handlers read when building their query strings.
 * setPwd fills both pwd and basePwd, and three getters expose that text: getCode returns it raw,
 * getBasedPwd as base64 of its bytes, and getPwd as a base64 SHA digest salted with the domain.
 * Every field is plain mutable state, so setters must run before the handler that reads them.
 */
package com.dalnetix.reg;

import java.security.MessageDigest;

public class RequestBuilder {
    private String email;
    private String nickName;
    private String pwd;
    private String _name = null;
    private Long mobileNo;
    private Long userid;
    private String smscode;
    /**
     * Defaults to empty, so getPwd hashes a colon followed by the password unless setDomain is
     * called.
     */
    private String domain = "";
    private String credential;


    public void setCredential(String cc){ credential = cc;}

    public byte [] getCredential(){
        return CinConvert.toByteArray(credential);
    }

    public void setUserid(Long i)
    {
        userid = i;
    }

    public Long getUserid(){
        return userid;
    }

    public void setPwd(String pwd){
        this.pwd = pwd;
        this.basePwd = pwd;
    }

    public String getPwd() throws Exception {
        // MessageDigest.getInstance throws NoSuchAlgorithmException if no provider offers "SHA".
        // If setPwd was never called, string concatenation turns the null into the text "null".
        MessageDigest sha = MessageDigest.getInstance("SHA");
        byte [] pwds = sha.digest((getDomain()+":"+pwd).getBytes("UTF-8"));
        return CinBase64.encode(pwds);
    }

    public String getCode(){
        return pwd;
    }
    public void setMobileNo(Long mobileno)
    {
        this.mobileNo = mobileno;
    }

    public Long getMobileNo(){
        return mobileNo;
    }



    public void setEmail(String em){
        this.email = em;
    }

    public String getEmail(){
        return email;
    }

    public void setName(String name){
        _name = name;
    }

    public String getName(){
        return _name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName(){
        return nickName;
    }

    private String basePwd;
    /**
     * Throws NullPointerException if setPwd was never called. The bytes use the platform default
     * charset.
     */
    public String getBasedPwd(){
        return CinBase64.encode(basePwd.getBytes());
    }

    private String clientTypeVersion;

    public String getClientTypeVersion() {
        return clientTypeVersion;
    }

    public void setClientTypeVersion(String clientTypeVersion) {
        this.clientTypeVersion = clientTypeVersion;
    }

    private long oem;

    public long getOem() {
        return oem;
    }

    public void setOem(long oem) {
        this.oem = oem;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
