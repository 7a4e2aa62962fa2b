/*
 * Reads an electronic passport chip over NFC and turns its data groups into a result delivered
 * through a callback. init keeps the context weakly, builds the BAC key from the document number
 * and dates, and connects (or reuses) an IsoDep link with a 25-second timeout. process must come
 * after init, since it hands that state to a ReadTask and runs it. The task authenticates with
 * PACE when the card access file advertises it, otherwise with BAC, then reads the SOD and data
 * groups while reporting progress, runs active authentication on the caller's nonce and decodes
 * the face image. onPostExecute then builds PassportData from the DG1 MRZ and Base64 copies of the
 * raw files, or reports failure; closeConnection closes the link on a helper thread bounded by 1.5
 * seconds.
 */
package ca.sollanor.passport

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.AsyncTask
import android.util.Base64
import android.util.Log

import ca.sollanor.sollanor_image_understanding.Native.sollanorImageProcessing

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference

import jj2000.j2k.decoder.Decoder
import jj2000.j2k.util.ParameterList as DecoderProperties

import net.sf.scuba.smartcards.CardFileInputStream
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import net.sf.scuba.smartcards.ISO7816

import org.jmrtd.BACKey
import org.jmrtd.BACKeySpec
import org.jmrtd.PACEKeySpec
import org.jmrtd.PassportService
import org.jmrtd.lds.CardAccessFile
import org.jmrtd.lds.LDSFileUtil
import org.jmrtd.lds.PACEInfo
import org.jmrtd.lds.SODFile
import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG12File
import org.jmrtd.lds.icao.DG14File
import org.jmrtd.lds.icao.DG15File
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.DG2File
import org.jmrtd.lds.iso19794.FaceImageInfo
import org.jmrtd.protocol.PACEResult

class PassportReaderImpl : PassportReader {
    /**
     * Held weakly so this reader does not keep the context alive; ReadTask needs it only for the
     * cache directory when decoding a JPEG 2000 photo.
     */
    private lateinit var mContext: WeakReference<Context?>
    /**
     * Null until init gets a non-null tag; while it is null, process creates no task and the
     * callback is never invoked.
     */
    private var isoDep: IsoDep? = null
    /**
     * Set by init. process reads bacKey and nonce only inside the isoDep let, so calling process
     * before init touches neither lateinit field.
     */
    private lateinit var bacKey: BACKey
    /**
     * Challenge the chip signs during active authentication; passed unchanged to ReadTask.
     */
    private lateinit var nonce: ByteArray
    /**
     * Most recent task created by process; getLogs reads its message buffer.
     */
    private var readTask: ReadTask? = null

    companion object {
        private const val TAG = "PassportReaderImpl"

        /**
         * Closes only a connected IsoDep, and logs and swallows any exception, so this helper
         * itself never throws.
         */
        private fun closeIsoDep(isoDep: IsoDep) {
            try {
                if (isoDep.isConnected) {
                    Log.d("PassportReaderImpl", "Attempting to close IsoDep connection")
                    isoDep.close()
                }
            } catch (e: Exception) {
                Log.e("PassportReaderImpl", "Error closing IsoDep", e)
            }
        }
    }

    /**
     * Runs the close on a separate thread and waits at most 1500 ms. If the thread is still
     * running, it is interrupted and a PassportException is thrown to the caller; the isoDep field
     * keeps its reference either way.
     */
    private fun closeIsoDepWithTimeout() {
        isoDep?.let { nonNullIsoDep ->
            val closeThread = Thread {
                closeIsoDep(nonNullIsoDep)
            }

            closeThread.start()
            try {
                closeThread.join(1500) // Timeout after 1500 ms
                if (closeThread.isAlive) {
                    closeThread.interrupt()
                    // The exception reaches init as well, which calls this before replacing the
                    // connection, so a slow close aborts init before a new IsoDep is obtained.
                    throw PassportException("IsoDep close operation timed out")
                } else {
                    Log.e("PassportReaderImpl", "thread is not alive")
                }
            } catch (e: InterruptedException) {
                // This path means the calling thread itself was interrupted while waiting in join,
                // not the close thread.
                throw PassportException(e, "IsoDep close operation interrupted")
            }
        } ?: run {
            Log.d("PassportReaderImpl", "IsoDep is null, no need to close")
        }
    }

    override fun closeConnection() {
        closeIsoDepWithTimeout()
    }

    /**
     * Returns a fixed placeholder when process has not yet created a task.
     */
    override fun getLogs(): String {
        return readTask?.getLogs() ?: "No logs available"
    }

    /**
     * Must run before process. It replaces the context, BAC key and nonce on every call, while the
     * IsoDep is reused when an earlier one is still connected.
     */
    override fun init(context: Context, tag: Tag?, passportNum: String, dateOfBirth: String, dateOfExpiry: String, nonce: ByteArray) {
        mContext = WeakReference(context)
        bacKey = BACKey(passportNum, dateOfBirth, dateOfExpiry)
        // With a null tag the field becomes null, so a later process call does nothing.
        isoDep = if (tag == null) {
            Log.e("PassportReaderImpl", "Tag is null, cannot initialize IsoDep")
            null
        } else {
            // Check if there is an existing IsoDep instance and if it's connected
            if (isoDep != null && isoDep!!.isConnected) {
                Log.d("PassportReaderImpl", "Reusing existing IsoDep connection")
                isoDep?.timeout = 25000 // Reset the timeout
            } else {
                Log.d("PassportReaderImpl", "No existing IsoDep or it is not connected, initializing new IsoDep")
                // Close the previous IsoDep instance
                closeIsoDepWithTimeout()
                // Get a new IsoDep instance and connect
                isoDep = IsoDep.get(tag)
                // Connect failures are only logged. The unconnected IsoDep stays assigned, so the
                // failure shows up later when the task opens the card service.
                try {
                    Log.d("PassportReaderImpl", "Connecting to new IsoDep instance")
                    isoDep?.connect()
                } catch (e: IOException) {
                    Log.e("PassportReaderImpl", "Error connecting to IsoDep", e)
                } catch (se: SecurityException) {
                    Log.e("PassportReaderImpl", "SecurityException: Permission Denial during IsoDep connection", se)
                } catch (e: Exception) {
                    Log.e("PassportReaderImpl", "Unexpected exception during IsoDep connection", e)
                }
            }
            // The branch already assigned the field; this value is what the outer assignment
            // stores again.
            isoDep
        }

        // The 25000 ms transceive timeout is applied after both the reuse and the new-connection
        // paths.
        isoDep?.timeout = 25000
        this.nonce = nonce
    }

    /**
     * Exceptions thrown while creating or starting the task go to onFailure here; errors during
     * the chip session come back through ReadTask.onPostExecute instead.
     */
    override fun process(callback: PassportCallback) {
        try {
            readTask = isoDep?.let {
                ReadTask(mContext, it, bacKey, nonce, callback)
            }

            // An AsyncTask instance may run only once, so each process call builds a fresh
            // ReadTask.
            readTask?.execute()
        } catch (e: Exception) {
            callback.onFailure(PassportException(e))
        }
    }

    /**
     * doInBackground runs on a worker thread and fills the fields below; onPostExecute runs on the
     * main thread and reads them. A null result means success, and a returned exception becomes
     * onFailure.
     */
    class ReadTask internal constructor(
        private val ctx: WeakReference<Context?>,
        private val isoDep: IsoDep,
        bacKey: BACKey,
        private val nonce: ByteArray?,
        private val callback: PassportCallback
    ) :
        AsyncTask<Void?, Void?, Exception?>() {
        /**
         * The BAC key doubles as the source of the PACE MRZ key, so both mechanisms use the same
         * document number and dates.
         */
        private val bacKeySpec: BACKeySpec = bacKey
        /**
         * Parsed files are kept for later use. dg2File supplies the face image, dg15File the
         * active authentication key, and sodFile its algorithms.
         */
        private var dg1File: DG1File? = null
        private var dg2File: DG2File? = null
        private var dg12File: DG12File? = null
        private var dg15File: DG15File? = null
        private var sodFile: SODFile? = null
        /**
         * Raw bytes of each file as Base64 without line breaks; these are passed unchanged into
         * PassportData.
         */
        private var dg1Base64: String? = null
        private var dg2Base64: String? = null
        private var dg12Base64: String? = null
        private var dg14Base64: String? = null
        private var dg15Base64: String? = null
        private var sodBase64: String? = null
        private var photo: Bitmap? = null
        /**
         * Base64 of the active authentication challenge and the chip's signature; they stay null
         * when authentication fails.
         */
        private var signedChallenge: String? = null
        private var signedResponse: String? = null
        private var dateOfIssue: String? = null
        private var issuingAuthority: String? = null
        /**
         * Tag list from EF.COM; it is only used to log the available data groups.
         */
        private var tagList: IntArray? = null
        /**
         * Collects every message passed to log so the caller can fetch them through getLogs.
         */
        private val logs: StringBuilder = StringBuilder()

        @Suppress("LongMethod")
        override fun doInBackground(vararg params: Void?): Exception? {
            try {
                // The card service over IsoDep must be open before PassportService can send
                // commands through it.
                val ispService = CardService.getInstance(isoDep)
                ispService.open()

                val service = PassportService(
                    ispService,
                    256, // maximum transceive length
                    PassportService.DEFAULT_MAX_BLOCKSIZE,
                    false,
                    true
                )

                // If isOpen still reports false after the first open, a second open is attempted.
                service.open()
                if (!service.isOpen) {
                    service.open()
                }

                // Set when EF.CardAccess lists at least one PACEInfo. This file is readable
                // without authentication, which is why it is checked first.
                var hasSAC = false
                try {
                    Log.i(TAG, "Inspecting card access file")
                    val cardAccessFilePs =
                        CardAccessFile(service.getInputStream(PassportService.EF_CARD_ACCESS, PassportService.DEFAULT_MAX_BLOCKSIZE))
                    for (securityInfo in cardAccessFilePs.securityInfos) {
                        if (securityInfo is PACEInfo) {
                            hasSAC = true
                            log("has SAC true from EF_CARD_ACCESS")
                        }
                    }
                } catch (e: Exception) {
                    // EF_CARD_ACCESSは存在しないことがある
                    if (e is CardServiceException && e.sw == ISO7816.SW_FILE_NOT_FOUND.toInt()) {
                        log("EF_CARD_ACCESS file not found")
                    } else {
                        log("failed to get card access file: " + e.message)
                        e.printStackTrace()
                    }
                }

                var isPACESucceeded = false
                try {
                    // Short-circuiting means doPace runs only when PACE is advertised. A null
                    // result or any exception leaves isPACESucceeded false.
                    if (hasSAC && doPace(service, bacKeySpec) != null) {
                        log("PACE succeeded")
                        isPACESucceeded = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    log("PACE failed, falling back to BAC")
                }
                // Selects the passport application; the flag tells PassportService whether a PACE
                // secure channel is already in place.
                service.sendSelectApplet(isPACESucceeded)

                try {
                    // Before BAC, chips that require access control typically refuse this read
                    // with security status not satisfied, which is logged as expected. A success
                    // only fills tagList.
                    Log.d(TAG, "Attempt to read EF.COM before BAC")
                    val inputStream = service.getInputStream(PassportService.EF_COM, PassportService.DEFAULT_MAX_BLOCKSIZE)
                    readComFile(COMFile(inputStream))
                } catch (e: Exception) {
                    reportCardError(e, ISO7816.SW_SECURITY_STATUS_NOT_SATISFIED.toInt(), "EF_COM reading failed due to SW_SECURITY_STATUS_NOT_SATISFIED")
                }

                log("hasSAC: $hasSAC\n isPACESucceeded: $isPACESucceeded")
                // BAC runs only when PACE did not succeed. A BAC failure ends the task with "Both
                // security mechanisms failed" even when PACE was never attempted.
                if (!isPACESucceeded) {
                    try {
                        Log.d(TAG, "Doing BAC")
                        service.doBAC(bacKeySpec)
                        Log.d(TAG, "BAC succeeded")
                        try {
                            // Retried because a read refused before BAC can now pass through the
                            // BAC secure channel; a failure here is only logged.
                            log("try reading EF_COM after BAC")
                            val inputStream = service.getInputStream(PassportService.EF_COM, PassportService.DEFAULT_MAX_BLOCKSIZE)
                            readComFile(COMFile(inputStream))
                        } catch (e: Exception) {
                            Log.d(TAG, "reading EF_COM after BAC failed " + e.localizedMessage)
                        }
                    } catch (e: Exception) {
                        log("BAC failed " + e.localizedMessage)
                        log("Both security mechanisms failed")
                        return PassportException(e, "Both security mechanisms failed")
                    }
                }
                // Progress steps reported are 1 after authentication, 2 after SOD, 3 after DG1, 4
                // after DG2, 5 after DG15, 6 after DG14, 7 after AA with DG15 only, then 8 and 10.
                callback.onProgress(1)
                try {
                    // Read fully into memory so the same bytes can be parsed and Base64-encoded. A
                    // missing SOD is only logged, and sodFile stays null.
                    val `in` = service.getInputStream(PassportService.EF_SOD, PassportService.DEFAULT_MAX_BLOCKSIZE)
                    val sodBytes = readAll(`in`)
                    val `is` = ByteArrayInputStream(sodBytes)
                    sodFile = SODFile(`is`)
                    sodBase64 = encodeBase64(sodBytes)
                } catch (e: Exception) {
                    reportCardError(e, ISO7816.SW_FILE_NOT_FOUND.toInt(), "EF_SOD file not found")
                }
                callback.onProgress(2)

                // DG1 is mandatory: any read or parse failure ends the task, because dg1File is
                // only set by the successful parse.
                try {
                    val dg1In = service.getInputStream(PassportService.EF_DG1, PassportService.DEFAULT_MAX_BLOCKSIZE)
                    val dg1Bytes = readAll(dg1In)
                    dg1File = DG1File(ByteArrayInputStream(dg1Bytes))
                    dg1Base64 = encodeBase64(dg1Bytes)
                } catch (exception: Exception) {
                    reportCardError(exception, ISO7816.SW_FILE_NOT_FOUND.toInt(), "EF_DG1 file not found")

                    if (dg1File == null) {
                        log("Failed to get mandatory DG1 file please try again and maintain contact to the passport back cover.")
                        return PassportException(
                            Throwable(),
                            "Failed to get mandatory DG1 file, nfc link terminated prematurely, please try again and maintain contact to the passport back cover."
                        )
                    }
                }

                callback.onProgress(3)
                // Keeps the raw DG2 length so the face image length can be checked against it
                // later.
                var dg2Size = 0
                try {
                    val dg2In = service.getInputStream(PassportService.EF_DG2, PassportService.DEFAULT_MAX_BLOCKSIZE)
                    val dg2Bytes = readAll(dg2In)
                    dg2Size = dg2Bytes.size
                    dg2File = DG2File(ByteArrayInputStream(dg2Bytes))
                    dg2Base64 = encodeBase64(dg2Bytes)
                } catch (e: Exception) {
                    reportCardError(e, ISO7816.SW_FILE_NOT_FOUND.toInt(), "EF_DG2 file not found")

                    // DG2 is also mandatory, since the photo is built from it.
                    if (dg2File == null) {
                        log("Failed to get mandatory DG2 file please try again and maintain contact to the passport back cover.")
                        return PassportException(
                            Throwable(),
                            "Failed to get mandatory DG2 file, nfc link terminated prematurely, please try again and maintain contact to the passport back cover."
                        )
                    }
                }
                callback.onProgress(4)

                try {
                    // DG15 holds the active authentication public key. It is optional, and when it
                    // is absent the unkeyed branch below runs.
                    val dg15In = service.getInputStream(PassportService.EF_DG15, PassportService.DEFAULT_MAX_BLOCKSIZE)
                    val dg15Bytes = readAll(dg15In)
                    dg15File = DG15File(ByteArrayInputStream(dg15Bytes))
                    dg15Base64 = encodeBase64(dg15Bytes)
                } catch (e: Exception) {
                    // EF_DG15ファイルの捕捉
                    reportCardError(e, ISO7816.SW_FILE_NOT_FOUND.toInt(), "EF_DG15 file not found")
                }
                callback.onProgress(5)

                // 書類によっては存在しないことが想定されるDGの取得
                try {
                    // Parsing before encoding means bytes that are not a valid DG14 leave
                    // dg14Base64 null.
                    val inputStream = service.getInputStream(PassportService.EF_DG14, PassportService.DEFAULT_MAX_BLOCKSIZE)
                    val bytes: ByteArray = readAll(inputStream)
                    val dg14In = ByteArrayInputStream(bytes)
                    val dg14File = DG14File(dg14In)
                    dg14Base64 = encodeBase64(bytes)
                } catch (e: Exception) {
                    reportCardError(e, ISO7816.SW_FILE_NOT_FOUND.toInt(), "EF_DG14 file not found")
                }

                callback.onProgress(6)
                // The nonce is required even though all files were already read; a null nonce
                // turns the whole session into a failure.
                if (nonce == null) {
                    return PassportException(Throwable(), "No nonce detected.")
                }
                if (dg15File != null) {
                    try {
                        Log.d(TAG, "Doing active authentication")
                        // sodFile!! throws a NullPointerException when SOD was not read. The catch
                        // below only prints it, because it is not a CardServiceException.
                        val publicKey = dg15File!!.publicKey
                        val digestAlgorithm = sodFile!!.digestAlgorithm
                        val signatureAlgorithm = sodFile!!.signerInfoDigestAlgorithm
                        // The chip signs the nonce; the challenge and response are stored as
                        // unwrapped Base64 for PassportData.
                        val result = service.doAA(publicKey, digestAlgorithm, signatureAlgorithm, nonce)
                        Log.d(TAG, "result: $result")
                        signedChallenge = Base64.encodeToString(result.challenge, Base64.NO_WRAP)
                        signedResponse = Base64.encodeToString(result.response, Base64.NO_WRAP)
                    } catch (e: Exception) {
                        reportCardError(e, ISO7816.SW_CONDITIONS_NOT_SATISFIED.toInt(), "Tried AA with dg15 but CONDITIONS NOT SATISFIED")
                    }
                    callback.onProgress(7)
                } else {
                    try {
                        Log.d(TAG, "Doing active authentication without dg15")
                        // Called with no key or algorithms, so only the raw challenge and response
                        // are kept. Any error leaves both null, and progress 7 is not reported on
                        // this branch.
                        val aaResult = service.doAA(null, null, null, nonce)
                        Log.d(TAG, "result: $aaResult")
                        signedChallenge = Base64.encodeToString(aaResult.challenge, Base64.NO_WRAP)
                        signedResponse = Base64.encodeToString(aaResult.response, Base64.NO_WRAP)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        log("Tried AA without dg15 " + e.localizedMessage)
                    }
                }

                callback.onProgress(8)
                // The DG2 step already returned on failure, so this check only guards the !!
                // accesses below.
                dg2File ?: return PassportException(Throwable(), "failed to get dg2File ")
                // Face images are flattened across every face info, but only the first image is
                // decoded.
                val allFaceImageInfos: MutableList<FaceImageInfo> = ArrayList()
                for (faceInfo in dg2File!!.faceInfos) {
                    allFaceImageInfos.addAll(faceInfo.faceImageInfos)
                }
                if (allFaceImageInfos.isNotEmpty()) {
                    val faceImageInfo = allFaceImageInfos.iterator().next()
                    val imageLength = faceImageInfo.imageLength
                    // The image must fit inside DG2: for a 20,000-byte DG2, a length of 25,000 is
                    // logged as invalid and photo stays null.
                    if (imageLength < 0 || imageLength > dg2Size) {
                        log("Invalid face image length: $imageLength")
                    } else {
                        val dataInputStream = DataInputStream(faceImageInfo.imageInputStream)
                        val buffer = ByteArray(imageLength)
                        // readFully throws EOFException if the stream ends early; as an
                        // IOException, it becomes the "place the phone on the passport" failure.
                        dataInputStream.readFully(buffer, 0, imageLength)
                        val inputStream = ByteArrayInputStream(buffer, 0, imageLength)
                        // The context is needed only by decodeImage. If it has been collected, the
                        // whole session fails even though all data was read.
                        val context = ctx.get() ?: return PassportException(
                            Throwable(),
                            "No context found."
                        )
                        Log.d(TAG, "Decoding image...")
                        val mimeType = faceImageInfo.mimeType
                        // A null bitmap is only logged, and onPostExecute then leaves the photo
                        // unset.
                        val image = decodeImage(context, mimeType, inputStream)

                        if (image != null) {
                            Log.d(TAG, "Decode image successful.")
                            photo = image
                        } else {
                            log("Failed to decode image.")
                        }
                    }
                }
                callback.onProgress(10)

                // Only CardServiceException is caught here. A DG12 parse error escapes to the
                // outer handlers and fails the task, while a missing DG12 just leaves dateOfIssue
                // and issuingAuthority null.
                try {
                    Log.d(TAG, "Decoding dg12 file...")
                    val dg12In = service.getInputStream(PassportService.EF_DG12,PassportService.DEFAULT_MAX_BLOCKSIZE)
                    val dg12Bytes = readAll(dg12In)
                    Log.d(TAG, "Creating dg12 file object...")
                    dg12File = DG12File(ByteArrayInputStream(dg12Bytes))
                    dg12Base64 = encodeBase64(dg12Bytes)
                    dateOfIssue = dg12File?.dateOfIssue
                    issuingAuthority = dg12File?.issuingAuthority
                    Log.d(TAG, "issueDate: $dateOfIssue")
                    Log.d(TAG, "issuingAuthority: " + dg12File?.issuingAuthority)
                } catch (e: CardServiceException) {
                    log("Could not find DG12 file. " + e.localizedMessage)
                }

            } catch (e: IOException) {
                log("A problem occurred. Please ensure that the back of the phone is placed on the back of the passport.")
                return PassportException(e, "A problem occurred. Please ensure that the back of the phone is placed on the back of the passport.")
            } catch (e: CardServiceException) {
                log("Authentication to passport failed.")
                return PassportException(e, "Authentication to passport failed.")
            } catch (e: Exception) {
                log("Unexpected exception " + e.message)
                return PassportException(e, "Unexpected exception.")
            }
            // Null tells onPostExecute that the session completed.
            return null
        }

        /**
         * Adds the message to the log buffer only for a CardServiceException carrying the expected
         * status word. Every other error is printed to the stack trace and never reaches getLogs.
         */
        private fun reportCardError(e: Exception, expectedCode: Int, message: String) {
            if (e is CardServiceException && e.sw == expectedCode) {
                log(message)
            } else {
                e.printStackTrace()
            }
        }

        private fun encodeBase64(byteArray: ByteArray): String {
            return Base64.encodeToString(byteArray, Base64.NO_WRAP)
        }

        /**
         * Drains the card file in 1024-byte chunks until read returns -1; each chunk may need
         * further APDUs to the chip.
         */
        private fun readAll(cardFileInputStream: CardFileInputStream): ByteArray {
            val buffer = ByteArray(1024) // Buffer with a size of 1024 bytes
            var read: Int
            val byteArrayOutputStream = ByteArrayOutputStream()
            while ((cardFileInputStream.read(buffer).also { read = it }) != -1) {
                byteArrayOutputStream.write(buffer, 0, read)
            }
            return byteArrayOutputStream.toByteArray()
        }

        /**
         * Derives a PACE key from the MRZ data and tries each advertised PACEInfo in order,
         * stopping at the first success. Errors reading EF.CardAccess propagate to doInBackground,
         * which then falls back to BAC.
         */
        private fun doPace(service: PassportService, bacKeySpec: BACKeySpec?): PACEResult? {
            var result: PACEResult? = null
            var cardAccessFileInputStream: CardFileInputStream? = null
            try {
                val paceKey = PACEKeySpec.createMRZKey(bacKeySpec)
                cardAccessFileInputStream = service.getInputStream(
                    PassportService.EF_CARD_ACCESS,
                    PassportService.DEFAULT_MAX_BLOCKSIZE
                )

                val cardAccessFile = CardAccessFile(cardAccessFileInputStream)
                val securityInfoCollection = cardAccessFile.securityInfos

                val paceInfos: MutableList<PACEInfo> = ArrayList()
                for (securityInfo in securityInfoCollection) {
                    if (securityInfo is PACEInfo) {
                        paceInfos.add(securityInfo)
                    }
                }

                if (paceInfos.isNotEmpty()) {
                    for (paceInfo in paceInfos) {
                        try {
                            // The parameter id yields both the standard domain parameter spec and
                            // the id the chip expects.
                            result = service.doPACE(
                                paceKey,
                                paceInfo.objectIdentifier,
                                PACEInfo.toParameterSpec(paceInfo.parameterId),
                                paceInfo.parameterId
                            )

                            Log.d(TAG, "PACE supported pace result : $result")
                            break
                        } catch (e: Exception) {
                            // PACEをサポートしていない場合
                            reportCardError(e, ISO7816.SW_FILE_NOT_FOUND.toInt(), "PACE not supported")
                        }
                    }
                }
            } finally {
                // Closed whether PACE succeeded or threw.
                cardAccessFileInputStream?.close()
            }
            if (result == null) {
                log("PACE authentication failed")
            }
            return result
        }

        fun getLogs(): String {
            return logs.toString()
        }

        /**
         * Writes each message to logcat and also appends it, newline-terminated, to the buffer
         * returned by getLogs.
         */
        private fun log(message: String) {
            Log.d("PassportReaderImpl", message)
            logs.append(message).append("\n")
        }

        /**
         * May run twice, before and after BAC; the later call overwrites tagList. If tags map to
         * data groups 1, 2 and 15, the log reads "Available Data Groups (DGs):[1, 2, 15]".
         */
        private fun readComFile(comFile: COMFile) {
            tagList = comFile.tagList
            val builder = StringBuilder("Available Data Groups (DGs):")

            val tags = tagList
            var dgNumbers: ArrayList<Int>? = null
            tags?.let { list ->
                dgNumbers = ArrayList<Int>(list.size)
                for (tag in list) {
                    try {
                        // A tag the lookup rejects with NumberFormatException is logged in hex and
                        // left out of the list.
                        val dgNumber = LDSFileUtil.lookupDataGroupNumberByTag(tag)
                        dgNumbers!!.add(dgNumber)
                    } catch (e: NumberFormatException) {
                        log("Could not find DG number for tag: " + Integer.toHexString(tag))
                        e.printStackTrace()
                    }
                }
            }
            // Appends "null" when EF.COM gave no tag list.
            builder.append(dgNumbers)

            log(builder.toString())
        }

        override fun onPostExecute(exception: Exception?) {
            // The background exception is wrapped again before reaching the callback.
            exception?.let {
                log("Post execute failure $exception")
                callback.onFailure(PassportException(exception))
                return
            }

            dg1File?.let { dg1File ->
                val mrzInfo = dg1File.mrzInfo
                val passportData = PassportData()

                val mrzContext = sollanorImageProcessing.createContext()
                Log.d(TAG, dg1File.toString())
                val dataDg1 = dg1File.toString()
                val dataDg1Array = dataDg1.split(" ")
                val mrzString = dataDg1Array[1]
                val mrzLine1 = mrzString.subSequence(0, 44)
                val mrzLine2 = mrzString.subSequence(44, mrzString.length)
                val formattedMrzString = "$mrzLine1\n$mrzLine2"
                // The native library parses the two-line MRZ into the context's card data. Fields
                // are then walked by index, and only given, family and middle names are copied;
                // other field names fall through the when.
                sollanorImageProcessing.extractPassportMrzFields(mrzContext, formattedMrzString)
                val count = mrzContext.cardData.nElements

                for (i in 0 until count) {
                    val field = sollanorImageProcessing.getCardFieldByIndex(mrzContext, i)
                    val fieldName = field.name
                    val fieldValue = field.value
                    when (fieldName) {
                        "given_name" -> passportData.setFirstName(fieldValue)
                        "family_name" -> passportData.setLastName(fieldValue)
                        "middle_name" -> passportData.setMiddleName(fieldValue)

                    }
                }
                // The remaining fields come straight from JMRTD's MRZInfo. The issue date and
                // authority come from DG12 and may be null.
                passportData.setGender(mrzInfo.gender.toString())
                passportData.setPlaceOfIssue(mrzInfo.issuingState)
                passportData.setIssueDate(dateOfIssue)
                passportData.setIssuingAuthority(issuingAuthority)
                passportData.setNationality(mrzInfo.nationality)
                passportData.setDg1_b64(dg1Base64)
                passportData.setDg2_b64(dg2Base64)
                passportData.setDg12_b64(dg12Base64)
                passportData.setDg14_b64(dg14Base64)
                passportData.setDg15_b64(dg15Base64)
                passportData.setSodFile_b64(sodBase64)

                passportData.setSignedChallenge(signedChallenge)
                passportData.setSignedResponse(signedResponse)
                passportData.setDocumentCode(mrzInfo.documentCode)

                // The personal number and optional data are set only when non-null, so those
                // setters never receive null.
                val personalNumber = mrzInfo.personalNumber
                if (personalNumber != null) {
                    passportData.setPersonalData(mrzInfo.personalNumber)
                }

                val optionalData1 = mrzInfo.optionalData1
                if (optionalData1 != null) {
                    passportData.setOption1(optionalData1)
                }

                val optionalData2 = mrzInfo.optionalData2
                if (optionalData2 != null) {
                    passportData.setOption2(optionalData2)
                }

                // The photo is set only when decoding produced a bitmap.
                photo?.let { photo ->
                    passportData.setPhoto(photo)
                    passportData.setSodFile_b64(sodBase64)
                }


                callback.onSuccess(passportData)
            } ?: run {
                // if dg1 hasn't been acquired successfully, fail.
                log("NFC Link terminated prematurely, please try again and maintain contact to the passport back cover.")
                callback.onFailure(PassportException(Throwable(), "NFC Link terminated prematurely, please try again and maintain contact to the passport back cover."))
                return
            }
    }

        companion object {
            /**
             * JPEG 2000 MIME types, matched by case-insensitive prefix, go through the JJ2000
             * decoder and a PPM file. Every other type is decoded by BitmapFactory.
             */
            private fun decodeImage(c: Context, imageMimeType: String, imageIn: ByteArrayInputStream): Bitmap? {
                if (imageMimeType.startsWith("image/jp2", ignoreCase = true) ||
                    imageMimeType.startsWith("image/jpeg2000", ignoreCase = true)
                ) {
                    // JPEG 2000: decode to a temporary PPM file, then build the bitmap from it
                    Log.d(TAG, "Saving jp2 file...")
                    // A fixed file name in the cache directory, so each call overwrites the
                    // previous temp.jp2.
                    val jp2File = File(c.cacheDir, "temp.jp2")
                    val fout = FileOutputStream(jp2File)
                    val buffer = ByteArray(1024)
                    var n: Int
                    try {
                        while (imageIn.read(buffer).also { n = it } != -1) {
                            fout.write(buffer, 0, n)
                        }
                    } finally {
                        fout.close()
                    }
                    Log.d(TAG, "Decoding jp2 file...")
                    // Builds defaults from JJ2000's parameter table, where index 0 is the name and
                    // index 3 the default. Iterating in reverse means that, for a repeated name,
                    // the earliest entry is put last and wins.
                    val possibleDecoderProperties = Decoder.getAllParameters()
                    val decoderProperties = DecoderProperties()
                    for (i in possibleDecoderProperties.indices.reversed()) {
                        val possibleDecoderDefaultValue = possibleDecoderProperties[i][3]
                        if (possibleDecoderDefaultValue != null) {
                            decoderProperties.put(possibleDecoderProperties[i][0], possibleDecoderDefaultValue)
                        }
                    }
                    // The collected defaults back a new list, so the explicit options set below
                    // take precedence over them.
                    val decoderParameters = DecoderProperties(decoderProperties)
                    decoderParameters.setProperty("rate", "3")
                    decoderParameters.setProperty("o", c.cacheDir.toString() + "/temp.ppm")
                    decoderParameters.setProperty("debug", "on")
                    decoderParameters.setProperty("i", c.cacheDir.toString() + "/temp.jp2")

                    Log.d(TAG, "Running decoder...")
                    val decoder = Decoder(decoderParameters)
                    // The old PPM is deleted first, so the existence check after run only sees
                    // output from this decode.
                    File(c.cacheDir, "temp.ppm").delete()
                    decoder.run()
                    if (!File(c.cacheDir, "temp.ppm").exists()) {
                        Log.d(TAG, "Decoder produced no ppm file.")
                        return null
                    }

                    Log.d(TAG, "Read ppm file...")
                    val ppmLength = File(c.cacheDir.toString() + "/temp.ppm").length()
                    val ppmIn = BufferedInputStream(FileInputStream(File(c.cacheDir.toString() + "/temp.ppm")))
                    try {
                    // Expects a header such as "P6\n480 640\n255\n". After "P6", one separator is
                    // skipped, width digits are read up to a space, height digits until a
                    // non-digit (consuming it), then "255", then one more separator byte.
                    val MAGIC_P = 'P'.code
                    val MAGIC_6 = '6'.code
                    var c: Int
                    var h: String
                    if ((ppmIn.read().also { c = it }) != MAGIC_P || (ppmIn.read().also { c = it }) != MAGIC_6) {
                        Log.d(TAG, "PPM file in wrong format 1.")
                        return null
                    }
                    c = ppmIn.read()
                    var tmp = "";
                    var w: String = "";

                    while ((ppmIn.read().toChar().also { c = it.code }) != ' ') {
                        w +=  c.toChar()
                    }
                     while ((ppmIn.read().toChar().also { c = it.code }) in '0'..'9') {
                        tmp += c.toChar();
                    }
                    h=tmp

                    c = ppmIn.read()
                    if (c != '2'.code || (ppmIn.read().also { c = it }) != '5'.code || (ppmIn.read().also { c = it }) != '5'.code) {
                        Log.d(TAG, "PPM file in wrong format 2.")
                        return null
                    }

                    c = ppmIn.read()
                    // Non-numeric or empty width or height text makes toInt throw; this surfaces
                    // as the generic unexpected-exception failure.
                    val width = w.toInt()
                    val height = h.toInt()
                    // Computed in Long to avoid Int overflow. For 480×640, the 921,600 pixel bytes
                    // must not exceed the file length, which also includes the header.
                    if (width <= 0 || height <= 0 || width.toLong() * height.toLong() * 3L > ppmLength) {
                        Log.d(TAG, "PPM file in wrong format 3.")
                        return null
                    }
                    val colors = IntArray(width * height)
                    val pureColors = ByteArray(3)
                    val ic = IntArray(pureColors.size)
                    var offsetC = 0
                    var offsetIc = 0
                    // A read may return fewer than 3 bytes, so ic and offsetC carry a partial
                    // pixel into the next read. Signed bytes are shifted to 0..255 (for example,
                    // -1 becomes 255), and pixels beyond width×height are dropped.
                    while ((ppmIn.read(pureColors).also { c = it }) > 0) {
                        for (i in 0 until c) {
                            var value = pureColors[i].toInt()
                            if (value < 0) {
                                value += 256
                            }
                            ic[offsetC++] = value
                            if (offsetC == ic.size) {
                                if (offsetIc < colors.size) {
                                    // Color.rgb sets alpha to 255, so the ARGB_8888 bitmap is
                                    // fully opaque.
                                    colors[offsetIc++] = Color.rgb(ic[0], ic[1], ic[2])
                                }
                                offsetC = 0
                            }
                        }
                    }
                    Log.d(TAG, "Creating bitmap from colors...")
                    val resultBitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888)
                    return resultBitmap
                    } finally {
                        ppmIn.close()
                    }
                } else {
                    Log.d(TAG, "Creating bitmap...")
                    // BitmapFactory returns null for data it cannot decode, and the caller treats
                    // that as a failed photo.
                    return BitmapFactory.decodeStream(imageIn)
                }
            }
        }
    }
}
