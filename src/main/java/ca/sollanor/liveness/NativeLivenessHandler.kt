/*
 * Runs a face liveness session over camera preview frames: each frame is posted to a background
 * handler thread, face-detected with ML Kit, and the largest face's head pose is classified by
 * native code. A step counter and the current instruction form a small state machine that
 * alternates between looking forward, which also captures a frontal crop, and a randomly chosen
 * left or right turn. After the fifth accepted step a blink check runs and success is reported.
 * Timeouts, a lost face, a wrong turn, broken continuity or no blink stop the thread and report
 * the flipped frontal image and a JSON state summary to the listener.
 */
package ca.sollanor.liveness

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import ca.sollanor.sollanor_image_understanding.Native.ImageProcessingConstants
import ca.sollanor.sollanor_image_understanding.Native.sollanorImageProcessing
import ca.sollanor.bluinkcameraview.CameraFrameProcessor
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.io.File
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class NativeLivenessHandler() :
    CameraFrameProcessor() {

    var retries = 0
        private set

    private var sensorOrientation = 0
    /**
     * Result of the previous native pose classification, passed back into facePoseAngles on the
     * next frame as its prior state.
     */
    private var currentPose: Int = ImageProcessingConstants.SOLLANOR_FACE_POSE_NONE
    private var bestFace: Face? = null
    /**
     * Frontal crop from the first frame that passes the native frontal check; captureBestFrame
     * keeps it until fail resets it at step zero.
     */
    private var frontalBitmap: Bitmap? = null
    private var previewBitmap: Bitmap? = null
    private var listener4: NativeLivenessListener? = null

    private val requiredSteps = 4
    /**
     * One entry per detected face, filled by recordOpenness and read only by checkBlink at the end
     * of the session.
     */
    private var leftOpenness = arrayListOf<Float>()
    private var rightOpenness = arrayListOf<Float>()
    private var failureReason: FailureReason = FailureReason.NONE
    private var previousPose: Int = ImageProcessingConstants.SOLLANOR_FACE_POSE_NONE
    /**
     * Landmark array from the previous processed face, used by the native pose code to detect a
     * jump in nose position between frames.
     */
    private var previousLandmarks: IntArray? = null

    private val highAccuracyOpts = FaceDetectorOptions.Builder()
        .setPerformanceMode(2)
        .setLandmarkMode(2).setClassificationMode(2)
        .build()

    private var currentInstruction = ImageProcessingConstants.SOLLANOR_FACE_POSE_FORWARD
    /**
     * Pairs the step count with the time that step was reached; onPreviewFrame fails with TIMEOUT
     * when no new step is reached within 30 seconds of this time.
     */
    private var instructionTimestamp = Pair(0, System.currentTimeMillis())

    private var headPose = Triple(0f, 0f, 0f)
    private var additionalInfo = ""
    private var statusLog = ""
    private var faceSize = Point(10000, 10000)

    private var succeeded = false
    private var faceSeen = false

    var stopped = false

    private var frameCount = 0
    private var startTime = 0L

    /**
     * Accepted steps so far: forward at 0, turn at 1, forward at 2, turn at 3, and the forward at
     * 4 completes the session, since requiredSteps is 4.
     */
    private var stepCount = 0

    /**
     * Time of the last accepted step; a new step is accepted only 1500 ms later, so one held pose
     * cannot count twice.
     */
    private var lastStepTime = 0L

    /**
     * Both are assigned in startProcessingThread from init, so they are set before any frame can
     * be posted.
     */
    lateinit var imageProcessingHandler: Handler
    lateinit var imageProcessingThread: HandlerThread


    init {
        startProcessingThread()
    }

    private fun captureBestFrame(
        image: InputImage,
        imageBytes: ByteArray,
        stride: Int,
        face: Face,
        focusState: Int?,
    ): Boolean {
        // Returns false without work once a frontal bitmap exists, so only the first accepted
        // frontal frame is kept.
        if (frameCount < 0) {
            return false
        }
        if (frontalBitmap != null) {
            return false
        }

        Log.d("NativeLivenessHandler", "Best image \$")

        val leftEye = face.getLandmark(4)?.position ?: return false
        val rightEye = face.getLandmark(10)?.position ?: return false

        var yuvBytesArr: ByteBuffer? = null
        try {
            val focusValue = 0

            // The native calls take the frame as a direct buffer, so the NV21 bytes are copied
            // into one sized to the frame.
            yuvBytesArr = ByteBuffer.allocateDirect(imageBytes.size).apply {
                clear()
                put(imageBytes)
            }

            val frontalCheck = sollanorImageProcessing.tokenFrontalCheckAndroid(
                yuvBytesArr,
                image.width,
                image.height,
                stride,
                focusValue,
                leftEye.x.toInt(),
                leftEye.y.toInt(),
                rightEye.x.toInt(),
                rightEye.y.toInt(),
            )

            Log.d("NativeLivenessHandler", "Got $frontalCheck from frontal check")

            // A zero result means the native check accepted the frame as frontal; any other value
            // leaves frontalBitmap null and the forward step cannot advance.
            if (frontalCheck == 0) {
                // Single-element arrays act as out parameters: tokenFrontalCreate writes the
                // crop's width and height into them alongside the returned ARGB pixels.
                val resultantIntBuffer: IntArray = IntArray(1)
                val resultantHeightBuffer: IntArray = IntArray(1)
                val bitmapByteArr: IntArray = sollanorImageProcessing.tokenFrontalCreate(
                    yuvBytesArr,
                    image.width,
                    image.height,
                    stride,
                    focusValue,
                    leftEye.x.toInt(),
                    leftEye.y.toInt(),
                    rightEye.x.toInt(),
                    rightEye.y.toInt(),
                    resultantIntBuffer,
                    resultantHeightBuffer
                )
                frontalBitmap =
                    Bitmap.createBitmap(
                        bitmapByteArr,
                        resultantIntBuffer[0],
                        resultantHeightBuffer[0],
                        Bitmap.Config.ARGB_8888
                    )
                bestFace = face
                return true
            }
            return false
        } catch (e: Exception) {
            Log.d("NativeLivenessHandler", e.message.toString())
            return false
        }
    }

    private fun recordOpenness(face: Face) {
        // A missing probability is stored as fully open, 1.0.
        leftOpenness.add(face.leftEyeOpenProbability ?: 1.0f)
        rightOpenness.add(face.rightEyeOpenProbability ?: 1.0f)
    }

    private fun checkBlink(face: Face): Boolean {
        Log.d("CONFIRMBLINK", "MaxOpenness || l: ${leftOpenness.maxOrNull()}, r: ${rightOpenness.maxOrNull()}")
        Log.d("CONFIRMBLINK", "MinOpenness || l: ${leftOpenness.minOrNull()}, r: ${rightOpenness.minOrNull()}")
        Log.d("CONFIRMBLINK", "MeanOpenness || l: ${leftOpenness.mean()}, r: ${rightOpenness.mean()}")
        Log.d("CONFIRMBLINK", "LeftOpenness || ${leftOpenness.joinToString(", ")}")
        Log.d("CONFIRMBLINK", "RightOpenness || ${rightOpenness.joinToString(", ")})")
        // True when the left eye's values are not all equal or the right eye's maximum differs
        // from its mean; for example left values 0.9, 0.1, 0.9 give max 0.9 and min 0.1, so the
        // blink passes.
        return ((leftOpenness.maxOrNull() != leftOpenness.minOrNull()) || (rightOpenness.maxOrNull() != rightOpenness.mean()))
    }

    private fun extractLandmarks(
        face: Face?,
        image: InputImage?
    ): IntArray {
        // Without a face or image every slot is -1, the same marker used below for a missing
        // landmark.
        if (face == null || image == null) {
            return IntArray(12) { -1 }
        }

        val landmarks = intArrayOf(
            -1, -1, -1, -1, -1, -1, // 0-5: image size and bounding box
            -1, -1, // 6: left eye
            -1, -1, // 8: right eye
            -1, -1  // 10: nose
        )
        landmarks[0] = image.width
        landmarks[1] = image.height
        landmarks[2] = face.boundingBox.left
        landmarks[3] = face.boundingBox.top
        landmarks[4] = face.boundingBox.right
        landmarks[5] = face.boundingBox.bottom
        // Landmark ids 4, 10 and 6 fill the left eye, right eye and nose slots labelled above;
        // slots 0, 10 and 11 are later passed to the native pose call.
        landmarks[6] = face.getLandmark(4)?.position?.x?.toInt() ?: -1
        landmarks[7] = face.getLandmark(4)?.position?.y?.toInt() ?: -1
        landmarks[8] = face.getLandmark(10)?.position?.x?.toInt() ?: -1
        landmarks[9] = face.getLandmark(10)?.position?.y?.toInt() ?: -1
        landmarks[10] = face.getLandmark(6)?.position?.x?.toInt() ?: -1
        landmarks[11] = face.getLandmark(6)?.position?.y?.toInt() ?: -1
        return landmarks
    }

    private fun fail(reason: FailureReason) {

        Log.d("NativeLivenessHandler", "Fail called $reason")

        // A face lost before the first step only clears the capture state so detection starts
        // afresh; it does not end the session.
        if (stepCount == 0 && reason == FailureReason.NO_FACE) {
            Log.d("NativeLivenessHandler", "Resetting stats")

            bestFace = null
            faceSize = Point(100, 100)
            frontalBitmap = null
            currentPose = ImageProcessingConstants.SOLLANOR_FACE_POSE_NONE
            previousLandmarks = null
        }

        // Any failure after the first step, or a timeout at any step, ends the session.
        if (stepCount != 0 || reason == FailureReason.TIMEOUT) {
            failureReason = reason

            // Instruction 100 is set by completeLiveness, so a failure arriving after success is
            // recorded but not reported.
            if (currentInstruction == 100) {
                return
            }

            Log.d("NativeLivenessHandler", "Failed Liveness")
            listener4?.onLivenessFinished()


            imageProcessingThread.quitSafely()
            // Without a frontal crop the listener gets a 1x1 placeholder bitmap; clearing the
            // listener afterwards keeps later calls from reporting a second result.
            listener4?.onFailure(
                frontalBitmap?.flipBitmap()
                    ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8),
                getStateJson()
            )
            listener4 = null
        }
    }

    fun getStateJson(): String {
        // Starts from the native error statistics JSON, which initErrorStats resets when the
        // thread starts, then adds this session's counters.
        val stateJSON = JSONObject(sollanorImageProcessing.analyzeErrorStats())
        stateJSON.put("frames", frameCount)
        stateJSON.put("reason", failureReason.name)
        stateJSON.put("final_step", currentInstruction)
        stateJSON.put("step_count", stepCount)
        stateJSON.put("additional_info", additionalInfo)
        return stateJSON.toString()
    }


    // Average of the values, 0 for an empty list.
    fun ArrayList<Float>.mean(): Float {
        // The sum is divided once at the last index; for 0.2 and 0.4 the sum 0.6 becomes 0.3, and
        // an empty list never divides.
        var sum = 0.0f
        this.forEachIndexed { index, value ->
            sum += value
            if (index == this.size - 1) {
                sum /= size
            }
        }
        return sum
    }

    fun setListener(listener: NativeLivenessListener?) {
        listener4 = listener
    }

    fun setPreviewBitmap(bitmap: Bitmap?) {
        previewBitmap = bitmap
    }

    private var continuityCheck = true

    fun setContinuityCheck(value: Boolean) {
        continuityCheck = value
    }

    var savingFrames = false

    override fun onPreviewFrame(
        imageBytes: ByteArray,
        width: Int,
        height: Int,
        uvStride: Int,
        sensorOrientation: Int,
        focusState: Int?
    ) {

        Log.d("FFF", "Start Proc")

        if (stopped) {
            return
        }

        this.sensorOrientation = sensorOrientation

        // The start time is taken on the first frame only, since frameCount is 0 only then.
        if (frameCount == 0) {
            this.startTime = System.currentTimeMillis()
        }

        frameCount++

        try {
            val curImage = InputImage.fromByteArray(
                imageBytes,
                width,
                height,
                this.sensorOrientation, 17
            )

            var yuvBytesArr: ByteBuffer? = null

            // At most 10 frames are written per handler, named ScannedFace0 to ScannedFace9 in the
            // external FaceScans directory.
            if (savingFrames && savedFrameCount < 10) {

                Log.d("NativeLivenessHandler", "Saving frames!!")
                val faceScanDirectory = File(
                    listener4?.getContext()?.getExternalFilesDir("FaceScans")?.absolutePath,
                )

                if (!faceScanDirectory.exists()) {
                    faceScanDirectory.mkdirs()
                }

                yuvBytesArr = ByteBuffer.allocateDirect(imageBytes.size).apply {
                    clear()
                    put(imageBytes)
                }

                val path = "ScannedFace$savedFrameCount"

                savedFrameCount++

                val file = File(faceScanDirectory, path)
                file.parentFile?.mkdirs()
                file.createNewFile()
                Log.d("NativeLivenessHandler", "Saved to ${file.absolutePath}")
                sollanorImageProcessing.saveYuvImage(
                    yuvBytesArr,
                    width,
                    height,
                    uvStride,
                    this.sensorOrientation,
                    0.0f,
                    0.0f,
                    0.0f,
                    file.absolutePath
                )
            }

            // The handler thread only launches a coroutine on the default dispatcher, so detection
            // itself runs off the handler thread and frames may be processed concurrently.
            imageProcessingHandler.post {
                // Run the detections asynchronously
                GlobalScope.launch(Dispatchers.Default) {
                    // The step count is captured before detection so the completion can tell
                    // whether this frame advanced a step.
                    val instAtStartOfCheck = stepCount
                    detectFaces(curImage, imageBytes, uvStride, focusState) {
                        stopped = false

                        // If we have not progressed as much as the next liveness step,
                        // see if we've timed out.
                        if (instructionTimestamp.first <= instAtStartOfCheck &&
                            System.currentTimeMillis() - 30000 > instructionTimestamp.second
                        ) {
                            fail(FailureReason.TIMEOUT)
                        }

                        // If we've progressed step count, update the timer.
                        if (stepCount > instAtStartOfCheck) {
                            instructionTimestamp =
                                Pair(stepCount, System.currentTimeMillis())
                        }
                    }
                }
            }

        } catch (e: Exception) {
            Log.d("NativeLivenessHandler", "Froze ${e.message}")
        }
    }

    private fun finishLiveness() {
        // Runs 3 seconds after success on the main looper; the success result gets the unflipped
        // frontal crop, unlike onFailure.
        imageProcessingThread.quitSafely()
        listener4?.onSuccess(frontalBitmap, getStateJson())
        listener4?.onLivenessFinished()
        Log.d("NativeLivenessHandler", "Ending")
    }

    private fun completeLiveness(face: Face) {
        // A failed blink check at this point reports NO_BLINK, since stepCount is above zero here.
        if (!checkBlink(face)) {
            fail(FailureReason.NO_BLINK)
        }

        // Guards against a second forward frame scheduling finishLiveness again during the 3
        // second delay.
        if (succeeded) {
            return
        }

        Log.d("NativeLivenessHandler", "Success")

        succeeded = true

        // Instruction 100 marks success for fail and for the listener.
        currentInstruction = 100
        listener4?.onInstructionChanged(100)

        Handler(Looper.getMainLooper()).postDelayed({
            finishLiveness()
        }, 3000)
    }

    private fun processFace(
        image: InputImage,
        imageBytes: ByteArray,
        stride: Int,
        face: Face,
        focusState: Int?
    ) {

        additionalInfo += "[PNC "

        val landmarks = extractLandmarks(face, image)
        // Without continuity checking the previous nose stays -1, so the native call gets no prior
        // position.
        var previousLandmarks = IntArray(12) { -1 }

        if (continuityCheck) {
            this.previousLandmarks?.let {
                previousLandmarks = it
            }
        }

        // The native call combines the prior pose, the current and previous Euler angles, the
        // image width and the current and previous nose positions into a pose constant.
        currentPose = sollanorImageProcessing.facePoseAngles(
            currentPose,
            face.headEulerAngleX,
            face.headEulerAngleY,
            face.headEulerAngleZ,
            headPose.first,
            headPose.second,
            headPose.third,
            1,
            landmarks[0],
            landmarks[10],
            landmarks[11],
            previousLandmarks[10],
            previousLandmarks[11]
        )

        additionalInfo += "c: $currentInstruction " +
                "r:$currentPose " +
                "d: LEye(${landmarks[6]}, ${landmarks[7]}), REye(${landmarks[8]}, ${landmarks[9]}), Nose(${landmarks[10]}, ${landmarks[11]})" +
                "]"

        Log.d("NativeLivenessHandler", "Got pose: $currentPose NATIVECARD")
        Log.d("NativeLivenessHandler", "Cur inst: $currentInstruction")
        Log.d("NativeLivenessHandler", "Completed inst: $stepCount")
        Log.d(
            "NativeLivenessHandler",
            "Details: LEye(${landmarks[6]}, ${landmarks[7]}), REye(${landmarks[8]}, ${landmarks[9]}), Nose(${landmarks[10]}, ${landmarks[11]})"
        )
        Log.d(
            "NativeLivenessHandler",
            "Prev Details: LEye(${previousLandmarks[6]}, ${previousLandmarks[7]}), REye(${previousLandmarks[8]}, ${previousLandmarks[9]}), Nose(${previousLandmarks[10]}, ${previousLandmarks[11]})"
        )
        Log.d("NativeLivenessHandler", "---------------------------")


        when (currentPose) {
            ImageProcessingConstants.SOLLANOR_FACE_POSE_DISCONTINUOUS -> {

                // A discontinuous pose fails only after the first step; before that it is ignored.
                if (continuityCheck && stepCount >= 1) {
                    Log.d("NativeLivenessHandler", "Discontinued")
                    fail(FailureReason.CONTINUITY)
                }
            }

            ImageProcessingConstants.SOLLANOR_FACE_POSE_RIGHT,
            ImageProcessingConstants.SOLLANOR_FACE_POSE_LEFT,
            ImageProcessingConstants.SOLLANOR_FACE_POSE_UP -> {

                // Matching the instructed turn 1500 ms after the last step returns the user to
                // forward and counts one step.
                if (currentInstruction == currentPose &&
                    System.currentTimeMillis() > lastStepTime + 1500
                ) {

                    lastStepTime = System.currentTimeMillis()

                    currentInstruction = ImageProcessingConstants.SOLLANOR_FACE_POSE_FORWARD
                    stepCount++
                    listener4?.onInstructionChanged(currentInstruction)
                } else {

                    if (currentInstruction != ImageProcessingConstants.SOLLANOR_FACE_POSE_FORWARD) {

                        // While a turn is instructed, any other turn pose fails; with RIGHT
                        // instructed, a LEFT or UP pose ends the session.
                        if (listOf(
                                ImageProcessingConstants.SOLLANOR_FACE_POSE_RIGHT,
                                ImageProcessingConstants.SOLLANOR_FACE_POSE_LEFT,
                                ImageProcessingConstants.SOLLANOR_FACE_POSE_UP
                            ).filter { currentInstruction != it }.contains(currentPose)
                        ) {
                            fail(FailureReason.WRONG_DIRECTION)
                        }
                    }
                }
            }
            ImageProcessingConstants.SOLLANOR_FACE_POSE_FORWARD -> {
                captureBestFrame(image, imageBytes, stride, face, focusState)

                // The forward step needs a frontal crop already captured, possibly from this same
                // frame.
                if (frontalBitmap != null &&
                    currentInstruction == ImageProcessingConstants.SOLLANOR_FACE_POSE_FORWARD &&
                    System.currentTimeMillis() > lastStepTime + 1500
                ) {

                    lastStepTime = System.currentTimeMillis()

                    // Example: the forward pose at stepCount 4 raises it to 5 and completes; at 0
                    // or 2 it picks the next turn instead.
                    if (stepCount >= requiredSteps) {
                        stepCount++
                        completeLiveness(face)
                    } else {
                        stepCount++
                        currentInstruction = nextInstruction()
                        listener4?.onInstructionChanged(currentInstruction)
                    }
                }
            }
            ImageProcessingConstants.SOLLANOR_FACE_POSE_NONE,
            ImageProcessingConstants.SOLLANOR_FACE_POSE_CALIBRATION -> {
                Log.d("NativeLivenessHandler", "Face pose is none")
            }
        }

        // Stored for the next frame's continuity check and pose calculation.
        this.previousPose = currentPose
        this.previousLandmarks = landmarks
        this.headPose = Triple(face.headEulerAngleX, face.headEulerAngleY, face.headEulerAngleZ)
    }

    private fun nextInstruction(): Int {
        // Only left or right is chosen, so UP is never an instruction and only appears as a wrong
        // direction.
        return listOf(
            ImageProcessingConstants.SOLLANOR_FACE_POSE_RIGHT,
            ImageProcessingConstants.SOLLANOR_FACE_POSE_LEFT,
        ).random()
    }

    private suspend fun detectFaces(
        image: InputImage,
        imageBytes: ByteArray,
        stride: Int,
        focusState: Int?,
        completion: () -> Unit
    ) {
        // A detector is created per frame and closed in the complete listener once the result is
        // handled.
        val detector = FaceDetection.getClient(highAccuracyOpts)
        detector.process(image).addOnSuccessListener { faces ->
            if (faces.isNotEmpty()) {
                additionalInfo += "[FF] "
                // Use the largest detected face
                val face = faces.maxByOrNull { it.boundingBox.width() * it.boundingBox.height() }
                    ?: return@addOnSuccessListener

                faceSeen = true
                recordOpenness(face)
                processFace(image, imageBytes, stride, face, focusState)
            } else {
                // Losing the face counts only after one was seen; fail then decides whether to
                // reset or end the session.
                if (faceSeen) {
                    fail(FailureReason.NO_FACE)
                }
                additionalInfo += "[FNF R$sensorOrientation] "

            }
            // Completion runs on both success and failure so the timeout check runs for every
            // frame.
            completion()
        }.addOnFailureListener { e ->
            Log.d("NativeLivenessHandler", "detectInImage failed with exception: $e")
            completion()
        }.addOnCompleteListener {
            detector.close()
        }
    }

    private var savedFrameCount = 0
    private var warmupCount = 2


    private fun startProcessingThread() {
        imageProcessingThread = HandlerThread("Image Processing Thread")
        // The thread must be started before its looper is read for the handler.
        imageProcessingThread.start()
        sollanorImageProcessing.initErrorStats()
        imageProcessingHandler = Handler(imageProcessingThread.looper)
    }

    companion object
}
