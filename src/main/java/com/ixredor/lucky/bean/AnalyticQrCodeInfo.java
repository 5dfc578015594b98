/*
 * Read-only holder of the text that a scanned QR code decodes to.
 */
package com.ixredor.lucky.bean;

/**
 * 扫码解析结果 (/qrcode/analyticQrCode)
 */
public class AnalyticQrCodeInfo {

    private String content;

    public String getContent() {
        return content;
    }
}
