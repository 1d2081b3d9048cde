/*
 * Carries a nested tree of plain values with no logic of its own. The top level holds an int code,
 * a boolean, an integer list, a string and a list of DataBean entries, and each DataBean groups a
 * list of AdunitsBean entries under a position string. Every member is a getter or setter, so
 * values come only from whoever fills the object, and anything never set stays null, 0 or false.
 */
package com.common.adlibrary.adsdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdBean implements Serializable {

    private int code;
    private boolean isc;
    /**
     * Null until setData runs; getData hands back this same list reference, so edits made through
     * it change this object.
     */
    private List<DataBean> data;
    /**
     * An integer list, separate from the boolean field of the same name inside DataBean; getPuni
     * returns it as-is, possibly null.
     */
    private ArrayList<Integer> puni;

    private String  paid;

    public ArrayList<Integer> getPuni() {
        return puni;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setPuni(ArrayList<Integer> puni) {
        this.puni = puni;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public boolean isIsc() {
        return isc;
    }

    public void setIsc(boolean isc) {
        this.isc = isc;
    }

    /**
     * One element of the data list; it is static, so it can be created without an AdBean instance.
     */
    public static class DataBean {

        private boolean puni;

        private String position;
        /**
         * Null until setAdunits runs, so callers iterating it must handle that case.
         */
        private List<AdunitsBean> adunits;


        public boolean isPuni() {
            return puni;
        }

        public void setPuni(boolean puni) {
            this.puni = puni;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public List<AdunitsBean> getAdunits() {
            return adunits;
        }

        public void setAdunits(List<AdunitsBean> adunits) {
            this.adunits = adunits;
        }

        /**
         * Describes one ad unit as ten independent values; nothing here checks them against each
         * other, so adid1 and adid2 may, for example, both be null.
         */
        public static class AdunitsBean {

            private String adtype;
            private String adid1;
            private String adid2;
            private String adnetwork;
            /**
             * The int fields nst, cs and keeptime default to 0 when never set, and readers cannot
             * tell that apart from an explicit 0.
             */
            private int nst;
            private int cs;
            private boolean wrc;

            private boolean ja;
            private boolean wr;
            private int keeptime;

            public int getKeeptime() {
                return keeptime;
            }

            public void setKeeptime(int keeptime) {
                this.keeptime = keeptime;
            }

            public String getAdtype() {
                return adtype;
            }

            public void setAdtype(String adtype) {
                this.adtype = adtype;
            }

            public String getAdid2() {
                return adid2;
            }

            public void setAdid2(String adid2) {
                this.adid2 = adid2;
            }

            public String getAdid1() {
                return adid1;
            }

            public void setAdid1(String adid1) {
                this.adid1 = adid1;
            }

            public String getAdnetwork() {
                return adnetwork;
            }

            public void setAdnetwork(String adnetwork) {
                this.adnetwork = adnetwork;
            }


            public boolean isJa() {
                return ja;
            }

            public void setJa(boolean ja) {
                this.ja = ja;
            }


            public boolean isWrc() {
                return wrc;
            }

            public void setWrc(boolean wrc) {
                this.wrc = wrc;
            }

            public boolean isWr() {
                return wr;
            }

            public void setWr(boolean wr) {
                this.wr = wr;
            }

            public int getNst() {
                return nst;
            }

            public void setNst(int nst) {
                this.nst = nst;
            }

            public int getCs() {
                return cs;
            }

            public void setCs(int cs) {
                this.cs = cs;
            }
        }
    }

}
