/*
 * Holds a structured postal address as eight string parts, with the inherited value field serving
 * as the formatted address. equals and hashCode use only the eight parts. The two outputs cover
 * five of them. toJsonObject maps country, region, city, street and postcode to JSON keys, and
 * toString joins the same five in that order with escaped ';' separators. Label, neighborhood and
 * pobox appear in neither output.
 */
package com.chinamobile.icloud.im.sync.model;

import org.json.JSONException;
import org.json.JSONObject;

public class StructuredPostalKind extends DataKind {

    String city;
    String country;
    String label;
    String neighborhood;
    String pobox;
    String postcode;
    String region;
    String street;

    /**
     * The escaping matches StructuredNameKind.append: backslashes are escaped before semicolons.
     * When addBackslash is true a ';' follows even if str is null.
     */
    public static void append(StringBuffer sb, String str, boolean addBackslash) {
        if (str != null) {
            sb.append(str.replace("\\", "\\\\").replace(";", "\\;"));
        }
        if (addBackslash) {sb.append(";");}
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof StructuredPostalKind)) {
            return false;
        }

        StructuredPostalKind compare = (StructuredPostalKind) o;
        // All eight parts are compared null-safely. The formatted address in value is not
        // compared, and super.equals is not called.
        return (this.city == null ? compare.city == null : this.city.equals(compare.city))
                && (this.country == null ? compare.country == null : this.country.equals(compare.country))
                && (this.label == null ? compare.label == null : this.label.equals(compare.label))
                && (this.neighborhood == null ? compare.neighborhood == null : this.neighborhood.equals(compare.neighborhood))
                && (this.pobox == null ? compare.pobox == null : this.pobox.equals(compare.pobox))
                && (this.postcode == null ? compare.postcode == null : this.postcode.equals(compare.postcode))
                && (this.region == null ? compare.region == null : this.region.equals(compare.region))
                && (this.street == null ? compare.street == null : this.street.equals(compare.street));
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }


    /**
     * The formatted address is stored in the inherited value field.
     */
    public String getFormatted_address() {
        return value;
    }


    public String getLabel() {
        return label;
    }


    public String getNeighborhood() {
        return neighborhood;
    }


    public String getPobox() {
        return pobox;
    }


    public String getPostcode() {
        return postcode;
    }


    public String getRegion() {
        return region;
    }


    public String getStreet() {
        return street;
    }


    @Override
    public int hashCode() {
        // Adds 31 times the hash of each non-null part, starting from zero; order does not
        // matter and a null adds nothing.
        int hashCode = 0;
        if (this.city != null) {
            hashCode += this.city.hashCode() * 31;
        }
        if (this.country != null) {
            hashCode += this.country.hashCode() * 31;
        }
        if (this.label != null) {
            hashCode += this.label.hashCode() * 31;
        }
        if (this.neighborhood != null) {
            hashCode += this.neighborhood.hashCode() * 31;
        }
        if (this.pobox != null) {
            hashCode += this.pobox.hashCode() * 31;
        }
        if (this.postcode != null) {
            hashCode += this.postcode.hashCode() * 31;
        }
        if (this.region != null) {
            hashCode += this.region.hashCode() * 31;
        }
        if (this.street != null) {
            hashCode += this.street.hashCode() * 31;
        }
        return hashCode;
    }


    public void setCity(String city) {
        this.city = city;

    }


    public void setCountry(String country) {
        this.country = country;

    }


    public void setFormatted_address(String formatted_address) {
        this.value = formatted_address;

    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }


    public void setPobox(String pobox) {
        this.pobox = pobox;
    }


    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }


    public void setRegion(String region) {
        this.region = region;
    }


    public void setStreet(String street) {
        this.street = street;
    }

    @Override
    public JSONObject toJsonObject() {
        // The keys differ from the field names: country goes under "state", region under "area"
        // and postcode under "postal_code". Null parts are skipped, so an all-null address yields
        // an empty object.
        JSONObject obj = new JSONObject();
        try {
            if (country != null) {
                obj.put("state", country);
            }
            if (region != null) {
                obj.put("area", region);
            }
            if (city != null) {
                obj.put("city", city);
            }
            if (street != null) {
                obj.put("street", street);
            }
            if (postcode != null) {
                obj.put("postal_code", postcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public String toString() {
        // For example, if only city "Beijing" is set the result is ";;Beijing;;": two empty slots
        // before it, two after it, and no ';' after postcode.
        StringBuffer adr = new StringBuffer();
        append(adr, country, true);
        append(adr, region, true);
        append(adr, city, true);
        append(adr, street, true);
        append(adr, postcode, false);
        return adr.toString();
    }
}
