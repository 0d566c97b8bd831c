package app.menu

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.measurement.internal.B_2
import com.google.android.gms.measurement.internal.F1_2
import com.google.firebase.encoders.EncodingException
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.adapter.ItemClickListener
import com.milazo.parmismobile.assetmanagement.view.AssetTransactionsActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsInventoryReportActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsManagementMenu
import com.milazo.parmismobile.assetmanagement.view.AssetsTurnoverReportActivity
import com.milazo.parmismobile.assetmanagement.view.CountingUnitsActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity
import com.milazo.parmismobile.assetmanagement.view.WarehousesActivity
import app.backend.CachedUrl
import app.encoding.JsonDataEncoderBuilder
import app.encoding.JsonValueObjectEncoderContext
import app.tasks.Subscription
import app.tasks.TaskCallback
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.ScheduledFuture
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import digits.DigitConverter
import app.network.ResponseCallback
import app.transport.TransportConfig
import app.json.LogRequest
import app.json.ResponseParser
import app.intents.IntentHelper
import app.intents.ResultHolder

/**
 * The type of target depends on how the handler was built, and each method casts it to the type it
 * needs. Calling a method that doesn't match the target throws ClassCastException.
 */
class ActionHandler(val target: Any?, val kind: Int) : ItemClickListener, OnApplyWindowInsetsListener, TaskCallback {

        /**
         * Handlers built here keep the callback as target with kind 1.
         */
        constructor(owner: B_2?, callback: ResponseCallback?) : this(callback, 1)

        override fun onItemClick(i: Int) {
            // Positions 0 to 6 each open one screen. Any other position does nothing.
            val menu = target as AssetsManagementMenu
            when (i) {
                0 -> {
                    val intent1 = Intent(menu, GoodsActivity::class.java)
                    menu.startActivity(intent1)
                }
                1 -> {
                    val intent2 = Intent(menu, GoodsCategoriesActivity::class.java)
                    menu.startActivity(intent2)
                }
                2 -> {
                    val intent3 = Intent(menu, CountingUnitsActivity::class.java)
                    menu.startActivity(intent3)
                }
                3 -> {
                    val intent4 = Intent(menu, WarehousesActivity::class.java)
                    menu.startActivity(intent4)
                }
                4 -> {
                    val intent5 = Intent(menu, AssetsInventoryReportActivity::class.java)
                    menu.startActivity(intent5)
                }
                5 -> {
                    val intent6 = Intent(menu, AssetsTurnoverReportActivity::class.java)
                    menu.startActivity(intent6)
                }
                6 -> {
                    val intent7 = Intent(menu, AssetTransactionsActivity::class.java)
                    menu.startActivity(intent7)
                }
            }
        }

        @Throws(IOException::class)
        fun send(request: F1_2): CachedUrl {
            val config = target as TransportConfig
            val url: URL =    request.f as URL
            val cctTransportBackend: String = DigitConverter.tagFor("CctTransportBackend")
            // 4 is Log.INFO, so the request URL is logged only when INFO is enabled for this tag.
            if (Log.isLoggable(cctTransportBackend, 4)) {
                Log.i(
                    cctTransportBackend,
                    String.format("Making request to: %s", *arrayOf<Any>(url))
                )
            }
            val httpURLConnection: HttpURLConnection =
                url.openConnection() as HttpURLConnection
            // Connection timeout is 30 000 ms (30 s). The read timeout comes from the config.
            httpURLConnection.connectTimeout = 30000
            httpURLConnection.readTimeout = config.readTimeout
            httpURLConnection.doOutput = true
            // Turning off redirect following is what lets a redirect reach the branch below as its
            // own result.
            httpURLConnection.instanceFollowRedirects = false
            httpURLConnection.requestMethod = "POST"
            httpURLConnection.setRequestProperty(
                "User-Agent",
                java.lang.String.format(
                    "datatransport/%s android/",
                    *arrayOf("3.3.0")
                )
            )
            // This header must match the GZIPOutputStream wrapping the body below.
            httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
            httpURLConnection.setRequestProperty("Content-Type", "application/json")
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
            // The API key header is sent only when the request carries one.
            val str: String? = request.d_2 as String?
            if (str != null) {
                httpURLConnection.setRequestProperty("X-Goog-Api-Key", str)
            }
            // ConnectException and UnknownHostException are subclasses of IOException, so their
            // catches must stay ahead of the IOException one. Otherwise a failed connection would
            // be reported as 400 instead of 500.
            try {
                val outputStream: OutputStream = httpURLConnection.outputStream
                outputStream.use {
                    val gZIPOutputStream =
                        GZIPOutputStream(outputStream)
                    gZIPOutputStream.use {
                        val jsonDataEncoderBuilder = config.encoderHolder.d as JsonDataEncoderBuilder
                        val bufferedWriter =
                            BufferedWriter(
                                OutputStreamWriter(
                                    gZIPOutputStream
                                )
                            )
                        val jsonValueObjectEncoderContext = JsonValueObjectEncoderContext(
                            bufferedWriter,
                            jsonDataEncoderBuilder.objectEncoders,
                            jsonDataEncoderBuilder.valueEncoders,
                            jsonDataEncoderBuilder.fallbackEncoder,
                            jsonDataEncoderBuilder.encoderPolicy
                        )
                        jsonValueObjectEncoderContext.encode(request.g_2 as LogRequest?)
                        // Finish and flush before the gzip stream closes. The BufferedWriter
                        // itself is never closed, so bytes still in its buffer would be lost and
                        // the gzip trailer written too early.
                        jsonValueObjectEncoderContext.finish()
                        jsonValueObjectEncoderContext.writer.flush()
                    }
                }
            } catch (e: ConnectException) {
                DigitConverter.error(
                    "CctTransportBackend",
                    "Couldn't open connection, returning with 500",
                    e
                )
                // Connection failures count as 500 and write or encode failures as 400. No
                // response is read on these paths, so the third field stays 0.
                return CachedUrl(500, null, 0.toLong())
            } catch (e: UnknownHostException) {
                DigitConverter.error(
                    "CctTransportBackend",
                    "Couldn't open connection, returning with 500",
                    e
                )
                return CachedUrl(500, null, 0.toLong())
            } catch (th: EncodingException) {
                DigitConverter.error(
                    "CctTransportBackend",
                    "Couldn't encode request, returning with 400",
                    th
                )
                return CachedUrl(400, null, 0.toLong())
            } catch (th: IOException) {
                DigitConverter.error(
                    "CctTransportBackend",
                    "Couldn't encode request, returning with 400",
                    th
                )
                return CachedUrl(400, null, 0.toLong())
            }
            val responseCode: Int = httpURLConnection.responseCode
            val valueOf: Int = responseCode
            val cctTransportBackend2: String =
                DigitConverter.tagFor("CctTransportBackend")
            if (Log.isLoggable(cctTransportBackend2, 4)) {
                Log.i(cctTransportBackend2, String.format("Status Code: %d", *arrayOf<Any>(valueOf)))
            }
            DigitConverter.debug(
                "CctTransportBackend",
                "Content-Type: %s",
                httpURLConnection.getHeaderField("Content-Type")
            )
            DigitConverter.debug(
                "CctTransportBackend",
                "Content-Encoding: %s",
                httpURLConnection.getHeaderField("Content-Encoding")
            )
            // Redirects are not followed (see instanceFollowRedirects), so 301, 302 and 307 are
            // returned with the Location URL and the caller decides whether to resend.
            return if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                val headerField: String? = httpURLConnection.getHeaderField("Location")
                CachedUrl(responseCode, URL(headerField), 0.toLong())
            } else if (responseCode != 200) {
                // Any status other than 200 or a handled redirect returns without reading the
                // body.
                CachedUrl(responseCode, null, 0.toLong())
            } else {
                val inputStream: InputStream? = httpURLConnection.inputStream
                inputStream.use {
                    // The body is decompressed only when the server labels it gzip. A plain body
                    // is read as is.
                    val inputStream2: InputStream? =
                        if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) GZIPInputStream(
                            inputStream
                        ) else inputStream
                    inputStream2.use {
                        // The parsed value becomes the third field of the result. Every other path
                        // leaves it at 0.
                        val i: Long =
                            ResponseParser.parse(BufferedReader(InputStreamReader(inputStream2))).value
                        CachedUrl(responseCode, null, i)
                    }
                }
            }
        }

        override fun onApplyWindowInsets(
            view: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val activity = target as BaseActivity
            view.setBackgroundColor(activity.getColor(R.color.parmis))
            // Only the left and right system-window insets are applied as padding, and top and
            // bottom stay 0. The insets are returned unchanged, so later listeners still see them.
            view.setPadding(windowInsets.systemWindowInsetLeft, 0, windowInsets.systemWindowInsetRight, 0)
            return windowInsets
        }

        // What gets completed depends on the kind this handler was created with
        override fun dispose(subscription: Subscription) {
            // Every kind other than 4 or 5, including 1, treats target as a ScheduledFuture.
            // cancel(false) lets a task that is already running finish without being interrupted.
            when (kind) {
                4 -> IntentHelper.complete(target as Intent?)
                5 -> (target as ResultHolder).completion.setResult(null)
                else -> (target as ScheduledFuture<*>).cancel(false)
            }
        }


    }
