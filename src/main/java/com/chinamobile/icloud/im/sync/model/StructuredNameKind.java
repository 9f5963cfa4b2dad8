/*
 * Holds a contact's structured name as nine string parts, with the inherited value field serving
 * as the display name. equals and hashCode look only at the nine parts, so two names that differ
 * only in display name are equal. toString joins the display name, family, middle, given, nick,
 * prefix and suffix into one line through append, escaping each part and separating parts with
 * ';'. The three phonetic parts are never written by toString.
 */
package com.chinamobile.icloud.im.sync.model;

public class StructuredNameKind extends DataKind {

    String familyName;
    String givenName;
    String middleName;
    String nickName;
    String phoneticFamilyName;
    String phoneticGivenName;
    String phoneticMiddleName;
    String prefix;
    String suffix;

    /**
     * Backslashes are escaped before semicolons, so the backslash added in front of a ';' is not
     * doubled again: "a;b\c" becomes "a\;b\\c". When addBackslash is true a ';' is appended even
     * if str is null, so a missing part still keeps its slot.
     */
    public static void append(StringBuffer sb, String str, boolean addBackslash) {
        if (str != null) {
            sb.append(str.replace("\\", "\\\\").replace(";", "\\;"));
        }
        if(addBackslash) {sb.append(";");}
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof StructuredNameKind)) {
            return false;
        }

        // Each part is compared null-safely, and a null matches only null. super.equals is not
        // called, so the display name in value and any other inherited state do not affect
        // equality.
        StructuredNameKind compare = (StructuredNameKind) o;
        return (this.familyName == null ? compare.familyName == null : this.familyName.equals(compare.familyName))
                && (this.givenName == null ? compare.givenName == null : this.givenName.equals(compare.givenName))
                && (this.middleName == null ? compare.middleName == null : this.middleName.equals(compare.middleName))
                && (this.nickName == null ? compare.nickName == null : this.nickName.equals(compare.nickName))
                && (this.phoneticFamilyName == null ? compare.phoneticFamilyName == null : this.phoneticFamilyName.equals(compare.phoneticFamilyName))
                && (this.phoneticGivenName == null ? compare.phoneticGivenName == null : this.phoneticGivenName.equals(compare.phoneticGivenName))
                && (this.phoneticMiddleName == null ? compare.phoneticMiddleName == null : this.phoneticMiddleName.equals(compare.phoneticMiddleName))
                && (this.prefix == null ? compare.prefix == null : this.prefix.equals(compare.prefix))
                && (this.suffix == null ? compare.suffix == null : this.suffix.equals(compare.suffix));
    }

    /**
     * The display name lives in the inherited value field, which toString writes first.
     */
    public String getDisplayName() {
        return value;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneticFamilyName() {
        return phoneticFamilyName;
    }

    public String getPhoneticGivenName() {
        return phoneticGivenName;
    }

    public String getPhoneticMiddleName() {
        return phoneticMiddleName;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    @Override
    public int hashCode() {
        // Each non-null part contributes its hash times 31 and nulls add 0, so the sum ignores
        // field order. Inherited fields are left out, as they are in equals, so equal objects hash
        // alike.
        int hashCode = 0
                + (familyName == null ? 0 : familyName.hashCode()) * 31
                + (givenName == null ? 0 : givenName.hashCode()) * 31
                + (middleName == null ? 0 : middleName.hashCode()) * 31
                + (nickName == null ? 0 : nickName.hashCode()) * 31
                + (phoneticFamilyName == null ? 0 : phoneticFamilyName.hashCode()) * 31
                + (phoneticGivenName == null ? 0 : phoneticGivenName.hashCode()) * 31
                + (phoneticMiddleName == null ? 0 : phoneticMiddleName.hashCode()) * 31
                + (prefix == null ? 0 : prefix.hashCode()) * 31
                + (suffix == null ? 0 : suffix.hashCode()) * 31;
        return hashCode;
    }

    public void setDisplayName(String displayName) {
        this.value = displayName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneticFamilyName(String phoneticFamilyName) {
        this.phoneticFamilyName = phoneticFamilyName;
    }

    public void setPhoneticGivenName(String phoneticGivenName) {
        this.phoneticGivenName = phoneticGivenName;
    }

    public void setPhoneticMiddleName(String phoneticMiddleName) {
        this.phoneticMiddleName = phoneticMiddleName;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String toString() {
        // Slots keep a fixed order and every slot but the last ends in ';', so the output always
        // has seven slots. With value "Li Lei", family "Li" and everything else null, the result
        // is "Li Lei;Li;;;;;".
        StringBuffer name = new StringBuffer();
        append(name, value, true);
        append(name, familyName, true);
        append(name, middleName, true);
        append(name, givenName, true);
        append(name, nickName, true);
        append(name, prefix, true);
        append(name, suffix, false);
        return name.toString();
    }
}
