/*
 * The scan screen is a zxing CaptureActivity whose content is built in initializeContent: a
 * FrameLayout holds the DecoratedBarcodeView, the stock viewfinder is swapped for a
 * WhiteFrameViewfinderView, and album and torch text buttons are added only when the launching
 * intent's extras ask for them. The album button starts an image pick. onActivityResult loads the
 * picked image, decodes it with MultiFormatReader, and finishes with the same RESULT and
 * RESULT_FORMAT extras a live scan returns. If it finds nothing, it shows a toast and the screen
 * stays open.
 */
package com.jalsania.android.qrcode.scanner

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.client.android.Intents
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import java.io.FileNotFoundException

/**
 * 扫码界面：zxing 的 CaptureActivity 换上 [WhiteFrameViewfinderView]，
 * 按启动参数加上"相册"和闪光灯按钮
 */
class QRCodeScanActivity : CaptureActivity() {

    /**
     * Assigned in initializeContent before either button exists, so the flash listener can rely on
     * it.
     */
    private lateinit var scannerView: DecoratedBarcodeView
    /**
     * Flipped after each torch call so the next click does the opposite; it starts false.
     */
    private var torchOn = false

    override fun initializeContent(): DecoratedBarcodeView {
        val root = FrameLayout(this)
        scannerView = DecoratedBarcodeView(this)
        root.addView(scannerView, FrameLayout.LayoutParams(MATCH, MATCH))

        // 默认的取景框换成白框
        val defaultFinder = scannerView.viewFinder
        // The new finder goes in at the old one's index with its layout params, so it keeps the
        // same place and size; only then is the old one removed.
        val parent = defaultFinder.parent as ViewGroup
        val finder = WhiteFrameViewfinderView(this)
        parent.addView(finder, parent.indexOfChild(defaultFinder), defaultFinder.layoutParams)
        parent.removeView(defaultFinder)
        // The finder takes its framing rect from the camera preview, so it must be linked to the
        // inner barcode view.
        finder.setCameraPreview(scannerView.barcodeView)

        // 16 dp in px, e.g. density 3.0 gives 48.
        val margin = (16 * resources.displayMetrics.density).toInt()
        // Both extras default to false here, so a launch without them shows no buttons, while
        // startScan passes true unless told otherwise.
        if (intent.getBooleanExtra(QRCodeScanManager.EXTRA_ALBUM_ENABLE, false)) {
            val album = button(getString(R.string.scanner_album))
            album.setOnClickListener {
                val pick = Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                startActivityForResult(pick, REQUEST_CODE_ALBUM)
            }
            root.addView(album, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP or Gravity.END).apply { setMargins(margin, margin, margin, margin) })
        }
        if (intent.getBooleanExtra(QRCodeScanManager.EXTRA_FLASH_ENABLE, false)) {
            val flash = button(getString(R.string.scanner_flash))
            flash.setOnClickListener {
                if (torchOn) scannerView.setTorchOff() else scannerView.setTorchOn()
                torchOn = !torchOn
            }
            root.addView(flash, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP or Gravity.START).apply { setMargins(margin, margin, margin, margin) })
        }
        // The root becomes the content view, but CaptureActivity runs the camera and decoding
        // through the returned DecoratedBarcodeView.
        setContentView(root)
        return scannerView
    }

    private fun button(text: String): TextView {
        val view = TextView(this)
        view.text = text
        view.setTextColor(Color.WHITE)
        view.textSize = 15f
        val padding = (8 * resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        return view
    }

    /**
     * 相册选回的图片在本界面识别，识别到就按扫码成功的格式返回，否则提示 failText
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Another request code or a cancelled pick leaves the scanner running.
        if (requestCode != REQUEST_CODE_ALBUM || resultCode != RESULT_OK) {
            return
        }
        // A missing uri, an unreadable stream, a non-image or an image with no code all end up as
        // null here.
        val result = data?.data?.let { uri ->
            try {
                decode(loadBitmap(uri))
            } catch (e: Exception) {
                null
            }
        }
        if (result == null) {
            val failText = intent.getStringExtra(QRCodeScanManager.EXTRA_FAIL_TEXT)
            // startScan sends "" for a null failText, so both cases fall back to the string
            // resource.
            Toast.makeText(this, if (failText.isNullOrEmpty()) getString(R.string.read_qr_code_fail) else failText, Toast.LENGTH_SHORT).show()
            return
        }
        // Same extras as a live scan, so QRCodeScanManager.handleActivityResult reads both alike.
        val scanResult = Intent(Intents.Scan.ACTION)
            .putExtra(Intents.Scan.RESULT, result.text)
            .putExtra(Intents.Scan.RESULT_FORMAT, result.barcodeFormat.toString())
        setResult(RESULT_OK, scanResult)
        finish()
    }

    private fun loadBitmap(uri: Uri): Bitmap {
        // Either failure throws, and onActivityResult catches it as a failed read.
        val input = contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
        return input.use { BitmapFactory.decodeStream(it) } ?: throw IllegalArgumentException("not an image: $uri")
    }

    private fun decode(bitmap: Bitmap): Result {
        // One ARGB int per pixel with a row stride of width, e.g. 1000x800 needs 800,000 ints.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // With no hints, MultiFormatReader tries every format it supports and throws
        // NotFoundException when none decodes.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)))
    }

    private companion object {
        /**
         * Tells the album pick apart from other results in onActivityResult.
         */
        const val REQUEST_CODE_ALBUM = 0x5A01
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
