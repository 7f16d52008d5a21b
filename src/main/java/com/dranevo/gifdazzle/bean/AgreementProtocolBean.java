/*
 * Serializable holder for an agreement string and a protocol URL; the fields are public, so the
 * getters and setters and direct field access read and write the same values.
 */
package com.dranevo.gifdazzle.bean;

import java.io.Serializable;

public class AgreementProtocolBean implements Serializable {

    public String agreement;
    public String protocolurl;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getProtocolurl() {
        return protocolurl;
    }

    public void setProtocolurl(String protocolurl) {
        this.protocolurl = protocolurl;
    }
}
