package com.wellano.chat.carfriend_hj.facesign.activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/** What the capture module does when its camera has read a code: hands the text to the scanner screen. */
public class Scan {

    public static void code(QRScannerActivity scanner, String text) {
        // A QR_CODE result with text only: no raw bytes and no points.
        scanner.handleScanner(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }
}
