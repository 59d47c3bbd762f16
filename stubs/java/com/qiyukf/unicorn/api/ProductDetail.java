// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served here). The service
// is not rebuilt: it is never available, so the app opens no consultation.
package com.qiyukf.unicorn.api;

/** The goods card sent into a consultation. */
public class ProductDetail {

    public String url;
    public String desc;
    public String note;
    public String picture;
    public int show;
    public boolean alwaysSend;

    public static class Builder {

        private final ProductDetail detail = new ProductDetail();

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            detail.alwaysSend = alwaysSend;
            return this;
        }

        public ProductDetail create() {
            return detail;
        }
    }
}
