package app.clicks

import android.content.ClipData
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.RemoteException
import android.util.Log
import android.view.ContentInfo
import androidx.core.view.e_2
import androidx.datastore.preferences.protobuf.J0_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.I_2
import androidx.profileinstaller.ProfileInstallReceiver
import app.analytics.EventForwarder
import app.cache.Factory
import app.callback.ResultCallback
import app.network.ResponseCallback
import app.connection.ConnectionListener
import app.engine.EngineJobParts
import app.executor.TaskExecutor
import app.font.ContentQueryWrapper
import app.holder.ValueHolder
import app.manager.FragmentTreeNode
import app.manager.ManagerFragment
import app.notify.AssetFetcherFactory
import app.notify.LocalUriFetcherFactory
import app.notify.ModelLoader
import app.notify.ModelLoaderFactory
import app.notify.ModelLoaderRegistry
import app.notify.UriLoader
import app.notify.UrlFetcher
import app.option.CacheKeyUpdater
import app.picker.PickerChangeListener
import app.provider.ValueProvider
import app.sessions.SessionsComponent
import app.zip.io.SplitOutputStream
import app.zip.io.ZipOutputStream
import app.zip.model.EndCentralDirRecord
import app.zip.model.ZipModel
import app.zip.model.ZipParameters
import app.zip.progress.ProgressMonitor
import com.bumptech.glide.load.engine.l_2
import com.bumptech.glide.load.engine.p_2
import com.google.android.gms.internal.measurement.G1_2
import com.google.common.reflect.x_2
import com.google.firebase.sessions.k_2
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.reflect.TypeToken
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Installment.AddInstallmentActivity
import com.milazo.parmismobile.Installment.InstallmentActivity
import com.milazo.parmismobile.Model.Json.Response.ActionResult
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.v_2
import net.lingala.zip4j.exception.ZipException
import net.simonvt.numberpicker.NumberPicker
import org.json.JSONObject

/**
 * Each constructor fixes kind and target together, and every interface method casts target to the
 * one type it needs. Calling a method meant for a different kind fails with ClassCastException.
 */
class MultiTypeHolder : ConnectionListener, ModelLoaderFactory, AssetFetcherFactory, LocalUriFetcherFactory,
    ValueProvider, FragmentTreeNode, ContentQueryWrapper, PickerChangeListener, e_2, ResultCallback,
    androidx.profileinstaller.d, CacheKeyUpdater, Factory, ResponseCallback, ObjectConstructor<Any> {
    // Selects which of the merged behaviours this instance provides
    val kind: Int
    /**
     * Null when the provider lookup finds nothing, or when built with the kind/flag constructor.
     */
    var target: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The kind is always 14 here. The forwarder wraps this holder, so listener events come back to
     * it.
     */
    constructor(listener: BackClickListener, helper: MixedUtilityHelper) {
        this.kind = 14
        this.target = helper
        listener.addListener(EventForwarder(this, 1))
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 18 gets a counter starting at 0. Kind 23 gets an 8-byte buffer, exactly one Long,
        // for updateDigest. Every other kind gets an empty list.
        target = when (kind) {
            18 -> AtomicInteger(0)
            23 -> ByteBuffer.allocate(8)
            else -> ArrayList<Any?>()
        }
    }

    constructor(activity: BaseActivity) {
        kind = 21
        // Mode 0 is MODE_PRIVATE, so the file is readable only by this app.
        target = activity.getSharedPreferences("parmisPreference", 0)
    }

    @Throws(ZipException::class)
    constructor(zipModel: ZipModel?) {
        kind = 13
        if (zipModel == null) {
            throw ZipException("zip model is null in ZipEngine constructor")
        }
        target = zipModel
    }

    constructor(uri: Uri, context: Context) {
        kind = 5
        // An unstable client means a provider crash shows up as RemoteException in query. It does
        // not take this process down with it. The result is null when no provider matches the uri.
        target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    constructor(info: ContentInfo) {
        kind = 17
        target = info
    }

    override fun a(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun onSuspended(cause: Int) {
        (target as com.google.android.gms.common.api.d).b(cause)
    }

    override fun connect() {
        (target as com.google.android.gms.common.api.d).c()
    }

    override fun close() {
        val client = target as ContentProviderClient?
        client?.close()
    }

    override fun create(): Any {
        val parts = target as EngineJobParts
        return p_2(
            parts.diskCacheExecutor as TaskExecutor,
            parts.sourceExecutor as TaskExecutor,
            parts.sourceUnlimitedExecutor as TaskExecutor,
            parts.animationExecutor as TaskExecutor,
            parts.jobListener as l_2,
            parts.resourceListener as l_2,
            parts.pool as x_2
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPermissionsResult(result: Any?) {
        // Both arrays are built from the same map, so permissions[i] lines up with
        // grantResults[i]. For example, {A=true, B=false} gives [0, -1]: granted and denied.
        val map = result as Map<String, Boolean>
        val fragmentManager = target as I_2
        val permissions = map.keys.toTypedArray()
        val values = ArrayList(map.values)
        val grantResults = IntArray(values.size)
        for (i in 0 until values.size) {
            grantResults[i] = if (values[i]) 0 else -1
        }
        // Pending requests are taken oldest first. An empty queue means this result has no
        // matching request.
        val info = fragmentManager.C.pollFirst() as androidx.fragment.app.F_2?
        if (info == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
            return
        }
        val who = info.c
        if (fragmentManager.c.g(who) == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
        }
    }

    override fun updateDigest(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {
        val longValue = value as Long
        digest.update(keyBytes)
        val buffer = target as ByteBuffer
        // The buffer is shared by every caller of this instance, so writing and reading it must
        // not interleave.
        synchronized(buffer) {
            (buffer as Buffer).position(0)
            // After the reset, putLong fills all 8 bytes big-endian, so 1L adds 00 00 00 00 00 00
            // 00 01 after the key bytes.
            digest.update(buffer.putLong(longValue).array())
        }
    }

    override fun f(): Int {
        return (target as ContentInfo).flags
    }

    override fun query(uri: Uri, projection: Array<String>, selectionArgs: Array<String>): Cursor? {
        val client = target as ContentProviderClient? ?: return null
        return try {
            // The single "?" is bound to selectionArgs[0].
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun get(): Any {
        val component = (target as ValueHolder).value as SessionsComponent
        return k_2(component)
    }

    override fun onDates(picker: NumberPicker, newValue: Int) {
        val activity = target as AddInstallmentActivity
        // Only the month picker changes the day range. Other pickers are ignored.
        if (picker === activity.monthPicker) {
            // The first six months have 31 days, the rest 30
            if (newValue <= 6) {
                activity.dayPicker.maxValue = 31
                return
            }
            activity.dayPicker.maxValue = 30
        }
    }

    override fun i(): ContentInfo {
        return target as ContentInfo
    }

    override fun createModelLoader(registry: ModelLoaderRegistry): ModelLoader {
        return when (kind) {
            // Kind 1 reads from assets and kind 2 from resources. Kind 2 delegates to the
            // registry's Uri-to-AssetFileDescriptor loader. Every other kind loads by Uri.
            1 -> UrlFetcher(0, target as AssetManager, this)
            2 -> UrlFetcher(target as Resources, registry.build(Uri::class.java, AssetFileDescriptor::class.java))
            else -> UriLoader(this)
        }
    }

    override fun k(): Int {
        return (target as ContentInfo).source
    }

    override fun buildDataFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.n_2(1, uri, target as ContentResolver)
    }

    override fun m() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun n(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are failures and are logged as errors with data as the cause. Any other
        // code gets debug level, and an unlisted code logs an empty message.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        when (kind) {
            28 -> {
                val rawType = target as Class<*>
                try {
                    // This instance is created without running any constructor, so every field
                    // keeps its JVM default.
                    return UnsafeAllocator.INSTANCE.newInstance(rawType)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + rawType + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }

            else -> {
                val type = target as Type
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumMap type: " + type.toString())
                }
                // The key type must be a concrete class. For example, EnumMap<Color, String>
                // yields EnumMap(Color::class.java), while a wildcard or type-variable key is
                // rejected.
                val elementType = type.actualTypeArguments[0]
                if (elementType !is Class<*>) {
                    throw JsonIOException("Invalid EnumMap type: " + type.toString())
                }
                return EnumMap<Nothing, Any?>(elementType as Class<Nothing>)
            }
        }
    }

    override fun saveFeatureList(response: JSONObject) {
        val type = object : TypeToken<ActionResult>() {}.type
        val result: ActionResult? = Gson().fromJson<ActionResult>(response.toString(), type)
        // A null or unsuccessful response leaves the stored list unchanged.
        if (result == null || !result.isSuccess()) {
            return
        }
        val json = Gson().toJson(result.getResult())
        val preferences = (target as FragmentRegisterEmailOrMobile).pref
        val editor = preferences.edit()
        editor.putString("ListFeature", json)
        // commit writes synchronously, so the value is on disk before this returns.
        editor.commit()
    }

    override fun createAssetFetcher(assetManager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.j_2(assetManager, path, 1)
    }

    @Throws(ZipException::class)
    fun addFilesToZip(fileList: ArrayList<*>?, parameters: ZipParameters?, progressMonitor: ProgressMonitor) {
        if (fileList!!.size <= 0) {
            throw ZipException("no files to add")
        }
        progressMonitor.currentOperation = 1
        val zipModel = target as ZipModel
        if (fileList == null || parameters == null) {
            throw ZipException("one of the input parameters is null when adding files")
        }
        if (fileList.size <= 0) {
            throw ZipException("no files to add")
        }
        // A new archive has no record yet. This one starts with zero entries and a central
        // directory at offset 0.
        if (zipModel.endCentralDirRecord == null) {
            val record = EndCentralDirRecord()
            record.signature = 101010256L
            record.noOfThisDisk = 0
            record.totNoOfEntriesInCentralDir = 0
            record.offsetOfStartOfCentralDir = 0L
            zipModel.endCentralDirRecord = record
        }
        var outputStream: ZipOutputStream? = null
        var inputStream: FileInputStream? = null
        try {
            validateZipParameters(parameters)
            updateFileHeaders(fileList, parameters, progressMonitor)
            val zipFileExists = v_2.f(zipModel.zipFile)
            val splitOutputStream = SplitOutputStream(File(zipModel.zipFile), zipModel.splitLength)
            outputStream = ZipOutputStream(splitOutputStream, zipModel)
            // In an existing archive, new entries are written starting where the old central
            // directory began.
            if (zipFileExists) {
                val record = zipModel.endCentralDirRecord
                    ?: throw ZipException("invalid end of central directory record")
                splitOutputStream.raf.seek(record.offsetOfStartOfCentralDir)
            }
            val buffer = ByteArray(4096)
            for (i in 0 until fileList.size) {
                // Each file gets its own copy, so a per-file CRC or a switch to store does not
                // carry over to the next file.
                val fileParameters = parameters.clone() as ZipParameters
                val currentFile = fileList[i] as File
                currentFile.absolutePath
                if (!currentFile.isDirectory) {
                    // For encryption method 0, the whole file's CRC is computed before its entry
                    // header is written.
                    if (fileParameters.encryptFiles && fileParameters.encryptionMethod == 0) {
                        fileParameters.sourceFileCRC = J0_2.g(progressMonitor, currentFile.absolutePath).toInt()
                    }
                    // Empty files are stored without compression
                    if (v_2.z(currentFile) == 0L) {
                        fileParameters.compressionMethod = 0
                    }
                }
                outputStream.putNextEntry(currentFile, fileParameters)
                if (!currentFile.isDirectory) {
                    inputStream = FileInputStream(currentFile)
                    while (true) {
                        val readLen = inputStream.read(buffer)
                        if (readLen == -1) {
                            break
                        }
                        outputStream.write(buffer, 0, readLen)
                        // Progress counts bytes read, not files.
                        progressMonitor.updateWorkCompleted(readLen.toLong())
                    }
                    outputStream.closeEntry()
                    inputStream.close()
                } else {
                    outputStream.closeEntry()
                }
            }
            outputStream.finish()
            progressMonitor.endProgressMonitor()
        } catch (e: ZipException) {
            progressMonitor.endProgressMonitor()
            throw e
        } catch (e: Exception) {
            progressMonitor.endProgressMonitor()
            throw ZipException(e)
        } finally {
            // These closes are a last resort on failure. Errors from them are dropped so the
            // original exception survives.
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (e: IOException) {
                }
            }
        }
    }

    @Throws(ZipException::class)
    fun openOutputFile(): RandomAccessFile {
        val path = (target as ZipModel).zipFile
        if (!v_2.Q(path)) {
            throw ZipException("invalid output path")
        }
        try {
            val outputFile = File(path)
            // Missing parent directories are created, and "rw" creates the file itself if it does
            // not exist.
            if (!outputFile.parentFile.exists()) {
                outputFile.parentFile.mkdirs()
            }
            return RandomAccessFile(outputFile, "rw")
        } catch (e: FileNotFoundException) {
            throw ZipException(e)
        }
    }

    override fun toString(): String {
        return when (kind) {
            8 -> super.toString() + "{fragment=" + (target as ManagerFragment) + "}"
            17 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    @Throws(ZipException::class)
    fun updateFileHeaders(fileList: ArrayList<*>, parameters: ZipParameters, progressMonitor: ProgressMonitor) {
        // Without an existing central directory with headers, there is nothing to update.
        val zipModel = target as ZipModel? ?: return
        val centralDirectory = zipModel.centralDirectory ?: return
        val fileHeaders = centralDirectory.fileHeaders
        if (fileHeaders == null || fileHeaders.size <= 0) {
            return
        }
        var outputFile: RandomAccessFile? = null
        try {
            for (i in 0 until fileList.size) {
                val absolutePath = (fileList[i] as File).absolutePath
                // Headers are matched by the path relative to defaultFolderPath. Files not already
                // in the archive are skipped.
                val fileHeader = v_2.x(zipModel, v_2.I(absolutePath, parameters.defaultFolderPath)) ?: continue
                if (outputFile != null) {
                    outputFile.close()
                    outputFile = null
                }
                val headerOffsetMap = G1_2.r(zipModel, fileHeader, progressMonitor)
                if (outputFile == null) {
                    outputFile = openOutputFile()
                    if (headerOffsetMap["offsetCentralDir"] != null) {
                        val offsetCentralDir = try {
                            java.lang.Long.parseLong(headerOffsetMap["offsetCentralDir"] as String)
                        } catch (e: NumberFormatException) {
                            throw ZipException("NumberFormatException while parsing offset central directory. Cannot update already existing file header")
                        } catch (e: Exception) {
                            throw ZipException("Error while parsing offset central directory. Cannot update already existing file header")
                        }
                        // A negative offset leaves the file position unchanged.
                        if (offsetCentralDir >= 0L) {
                            outputFile.seek(offsetCentralDir)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            throw ZipException(e)
        } finally {
            if (outputFile != null) {
                try {
                    outputFile.close()
                } catch (e: IOException) {
                }
            }
        }
    }

    fun showSelectedCount(count: Int) {
        val activity = target as InstallmentActivity
        // The count is prefixed to each label, so 3 gives "3" followed by the resource text.
        activity.selectedCountText.text = count.toString() + activity.getString(R.string.title_item_count_selected)
        activity.installmentCountText.text = count.toString() + activity.getString(R.string.tilte_item_aghsat)
    }

    override fun showMessage(message: String) {
        val fragment: Fragment = target as FragmentRegisterEmailOrMobile
        J0_2.r(fragment.context, fragment.getString(R.string.parmis), message)
    }

    companion object {

        @JvmStatic
        @Throws(ZipException::class)
        fun validateZipParameters(parameters: ZipParameters?) {
            if (parameters == null) {
                throw ZipException("cannot validate zip parameters")
            }
            // 0 = store, 8 = deflate
            val compressionMethod = parameters.compressionMethod
            if (compressionMethod != 0 && compressionMethod != 8) {
                throw ZipException("unsupported compression type")
            }
            if (compressionMethod == 8) {
                val compressionLevel = parameters.compressionLevel
                if (compressionLevel < 0 && compressionLevel > 9) {
                    throw ZipException("invalid compression level. compression level dor deflate should be in the range of 0-9")
                }
            }
            // Only methods 0 and 99 pass the first check.
            if (parameters.encryptFiles) {
                val encryptionMethod = parameters.encryptionMethod
                if (encryptionMethod != 0 && encryptionMethod != 99) {
                    throw ZipException("unsupported encryption method")
                }
                throw ZipException("input password is empty or null")
            }
            // Reached only when encryptFiles is false. Here -1 marks both encryption and AES key
            // strength as unused.
            parameters.aesKeyStrength = -1
            parameters.encryptionMethod = -1
        }
    }
}
