package ca.sollanor.passport

import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import jj2000.j2k.encoder.Encoder
import jj2000.j2k.util.ParameterList
import net.sf.scuba.data.Gender
import org.jmrtd.Util
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.DG2File
import org.jmrtd.lds.icao.MRZInfo
import org.jmrtd.lds.iso19794.FaceImageInfo
import org.jmrtd.lds.iso19794.FaceInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowIsoDep
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PassportReaderImplTest.Chip::class])
class PassportReaderImplTest {
    // ICAO 9303 specimen data page
    private val mrz = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<L898902C36UTO7408122F1204159ZE184226B<<<<<10"

    @Test
    fun dataGroupsReadFromTheChipReachPassportData() {
        val dg1 = DG1File(MRZInfo(mrz)).encoded
        val photo = jpeg2000(24, 32)
        val face = FaceImageInfo(Gender.FEMALE, FaceImageInfo.EyeColor.UNSPECIFIED, 0, 0, 0, intArrayOf(0, 0, 0), intArrayOf(0, 0, 0),
            0, 0, 0, 0, 0, arrayOf(), 24, 32, ByteArrayInputStream(photo), photo.size, FaceImageInfo.IMAGE_DATA_TYPE_JPEG2000)
        Chip.files = mapOf(0x0101 to dg1, 0x0102 to DG2File(listOf(FaceInfo(listOf(face)))).encoded)
        Chip.keySeed = Util.computeKeySeed("L898902C3", "740812", "120415", "SHA-1", true)

        var data: PassportData? = null
        var failure: PassportException? = null
        val reader = PassportReaderImpl()
        val tag = Tag.createMockTag(byteArrayOf(1, 2, 3, 4), intArrayOf(TagTechnology.ISO_DEP), arrayOf(Bundle()), 0L)
        reader.init(RuntimeEnvironment.getApplication(), tag, "L898902C3", "740812", "120415", ByteArray(8))
        reader.process(object : PassportCallback {
            override fun onProgress(progress: Int) {}
            override fun onSuccess(passportData: PassportData) { data = passportData }
            override fun onFailure(exception: PassportException) { failure = exception }
        })
        for (i in 0 until 500) {
            if (data != null || failure != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(null, failure)
        val read = data!!
        assertEquals(Base64.encodeToString(dg1, Base64.NO_WRAP), read.dg1_b64)
        assertEquals("ERIKSSON", read.lastName)
        assertEquals("MARIA", read.middleName)
        assertEquals("UTO", read.nationality)
        assertEquals("FEMALE", read.gender)
        assertEquals(24 to 32, read.photo!!.width to read.photo!!.height)
    }

    /** A lossless JP2 of a width x height gradient, made with JJ2000's encoder. */
    private fun jpeg2000(width: Int, height: Int): ByteArray {
        val ppm = File.createTempFile("face", ".ppm")
        val jp2 = File.createTempFile("face", ".jp2")
        ppm.writeBytes("P6\n$width $height\n255\n".toByteArray() + ByteArray(width * height * 3) { (it % 251).toByte() })
        val defaults = ParameterList()
        for (p in Encoder.getAllParameters()) if (p[3] != null) defaults[p[0]] = p[3]
        val parameters = ParameterList(defaults)
        parameters["i"] = ppm.path; parameters["o"] = jp2.path; parameters["file_format"] = "on"; parameters["lossless"] = "on"
        Encoder(parameters).run()
        return jp2.readBytes()
    }

    /** A passport chip: BAC, then 3DES secure messaging over the files it holds. */
    @Implements(IsoDep::class)
    class Chip : ShadowIsoDep() {
        companion object {
            var files = mapOf<Int, ByteArray>()
            lateinit var keySeed: ByteArray
        }
        private val bc = Util.getBouncyCastleProvider()
        private var rndIC = ByteArray(8)
        private var ksEnc: SecretKey? = null
        private var ksMac: SecretKey? = null
        private var ssc = 0L
        private var selected: ByteArray? = null

        @Implementation
        override fun transceive(apdu: ByteArray): ByteArray {
            val ins = apdu[1].toInt() and 0xFF
            if (apdu[0].toInt() and 0x0C == 0x0C) return secure(apdu)
            val data = if (apdu.size > 5) apdu.copyOfRange(5, 5 + (apdu[4].toInt() and 0xFF)) else ByteArray(0)
            return when {
                ins == 0xA4 && apdu[2].toInt() == 4 -> sw(0x9000)
                ins == 0x84 -> rndIC.also { SecureRandom().nextBytes(it) } + sw(0x9000)
                ins == 0x82 -> mutualAuth(data)
                ins == 0xA4 -> sw(0x6982)
                else -> sw(0x6D00)
            }
        }

        private fun mutualAuth(data: ByteArray): ByteArray {
            val kEnc = Util.deriveKey(keySeed, Util.ENC_MODE)
            val s = des(kEnc, Cipher.DECRYPT_MODE, data.copyOfRange(0, 32))
            val rndIFD = s.copyOfRange(0, 8)
            val kIC = ByteArray(16).also { SecureRandom().nextBytes(it) }
            val e = des(kEnc, Cipher.ENCRYPT_MODE, rndIC + rndIFD + kIC)
            val m = mac(Util.deriveKey(keySeed, Util.MAC_MODE), e)
            val seed = ByteArray(16) { (s[16 + it].toInt() xor kIC[it].toInt()).toByte() }
            ksEnc = Util.deriveKey(seed, Util.ENC_MODE)
            ksMac = Util.deriveKey(seed, Util.MAC_MODE)
            ssc = java.nio.ByteBuffer.wrap(rndIC.copyOfRange(4, 8) + rndIFD.copyOfRange(4, 8)).long
            return e + m + sw(0x9000)
        }

        private fun secure(apdu: ByteArray): ByteArray {
            ssc++
            val body = if (apdu.size > 5) apdu.copyOfRange(5, 5 + (apdu[4].toInt() and 0xFF)) else ByteArray(0)
            var data = ByteArray(0)
            var le = 0
            var i = 0
            while (i < body.size) {
                val tag = body[i].toInt() and 0xFF
                var len = body[i + 1].toInt() and 0xFF
                var start = i + 2
                if (len == 0x81) { len = body[i + 2].toInt() and 0xFF; start++ }
                if (tag == 0x87) data = Util.unpad(des(ksEnc!!, Cipher.DECRYPT_MODE, body.copyOfRange(start + 1, start + len)))
                if (tag == 0x97) le = body[start].toInt() and 0xFF
                i = start + len
            }
            val (response, status) = when (apdu[1].toInt() and 0xFF) {
                0xA4 -> files[((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF)].let { selected = it; Pair(ByteArray(0), if (it == null) 0x6A82 else 0x9000) }
                0xB0 -> selected!!.let { f ->
                    val offset = ((apdu[2].toInt() and 0x7F) shl 8) or (apdu[3].toInt() and 0xFF)
                    Pair(f.copyOfRange(offset, minOf(f.size, offset + if (le == 0) 256 else le)), 0x9000)
                }
                else -> Pair(ByteArray(0), 0x6D00)
            }
            ssc++
            val out = ByteArrayOutputStream()
            if (response.isNotEmpty()) {
                val enc = byteArrayOf(1) + des(ksEnc!!, Cipher.ENCRYPT_MODE, Util.pad(response, 8))
                out.write(0x87)
                if (enc.size > 127) out.write(0x81)
                out.write(enc.size)
                out.write(enc)
            }
            out.write(byteArrayOf(0x99.toByte(), 2) + sw(status))
            val macInput = java.nio.ByteBuffer.allocate(8).putLong(ssc).array() + out.toByteArray()
            out.write(byteArrayOf(0x8E.toByte(), 8) + mac(ksMac!!, macInput))
            return out.toByteArray() + sw(status)
        }

        private fun des(key: SecretKey, mode: Int, input: ByteArray): ByteArray =
            Cipher.getInstance("DESede/CBC/NoPadding").run { init(mode, key, IvParameterSpec(ByteArray(8))); doFinal(input) }

        private fun mac(key: SecretKey, input: ByteArray): ByteArray =
            Mac.getInstance("ISO9797Alg3Mac", bc).run { init(key); doFinal(Util.pad(input, 8)) }

        private fun sw(status: Int) = byteArrayOf((status shr 8).toByte(), status.toByte())
    }
}
