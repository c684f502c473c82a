/*
 * Holds six private String fields, two preset to "2222" and four null, plus a nested subclass that
 * adds two fields with plain getters and setters.
 */
package com.melvavel.common.track;

public class TestBean {

    private String aa = null;
    private String ac = null;
    private String ad = null;
    private String ab = "2222";
    private String qw = null;
    private String qww = "2222";

    /**
     * As a subclass, each UserBuilder also carries the six parent fields.
     */
    public static class UserBuilder extends TestBean {
        private String aacc;
        private String bbcc;

        public String getAacc() {
            return aacc;
        }

        public String getBbcc() {
            return bbcc;
        }

        public void setAacc(String aacc) {
            this.aacc = aacc;
        }

        public void setBbcc(String bbcc) {
            this.bbcc = bbcc;
        }
    }

}
