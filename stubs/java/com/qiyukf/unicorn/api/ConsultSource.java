// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served here). The service
// is not rebuilt: it is never available, so the app opens no consultation.
package com.qiyukf.unicorn.api;

/** Where a consultation starts from, and the goods it is about. */
public class ConsultSource {

    public final String sourceUri;
    public final String sourceTitle;
    public final String custom;
    public ProductDetail productDetail;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
