package ca.sollanor.eidmemobilesdk.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import java.io.File
import java.io.IOException

/**
 * Adapter that renders pages of a local PDF file into a RecyclerView.
 *
 * The PDF is opened via [PdfRenderer] using a file in the app cache. Each
 * position is rendered into a bitmap and displayed as an image.
 *
 * @param context Context used to locate the cache directory and inflate views.
 * @param pdfFileName File name of the PDF stored in the app cache.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class PDFRecyclerViewAdapter(context: Context, pdfFileName: String) :
    RecyclerView.Adapter<PDFRecyclerViewAdapter.PDFPageViewHolder>() {

    /**
     * If the file fails to open, the renderer stays null and the list shows zero pages.
     */
    private val renderer: PdfRenderer? = try {
        openRenderer(context,pdfFileName)
    } catch(e: IOException){
        Log.e("PDFRecyclerViewAdapter", "Could not open file $pdfFileName: ${e.message}")
        null
    }

    class PDFPageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun renderPage(renderer: PdfRenderer, index: Int){
            // PdfRenderer allows only one open page at a time, so the page must be closed before
            // the next bind opens another.
            val page = renderer.openPage(index)
            // The page size is in points, scaled by 1.8 and truncated. A 612×792 page becomes a
            // 1101×1425 bitmap, about 6.3 MB at 4 bytes per pixel.
            val bitmap: Bitmap = Bitmap.createBitmap((page.width * 1.8).toInt(),(page.height * 1.8).toInt(), Bitmap.Config.ARGB_8888)
            // With null clip and transform, the page is scaled to fill the whole bitmap.
            page.render(bitmap,null,null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            itemView.findViewById<ImageView>(R.id.t3).setImageBitmap(bitmap)
            page.close()
        }
    }

    override fun getItemCount(): Int = renderer?.pageCount ?: 0

    /** Closes the renderer and with it the file descriptor it owns. */
    fun close() {
        renderer?.close()
    }

    override fun onBindViewHolder(holder: PDFPageViewHolder, position: Int) {
        renderer?.let{
            holder.renderPage(it,position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PDFPageViewHolder =
        PDFPageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.w0,parent,false))

    companion object {
        @Throws(IOException::class)
        private fun openRenderer(context: Context, filename: String): PdfRenderer?{
            // The PDF must already exist in the cache directory. A missing file raises
            // FileNotFoundException, which the constructor catches as an IOException.
            val file = File(context.cacheDir,filename)
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)?.let {
                try {
                    PdfRenderer(it)
                } catch (e: Exception) {
                    it.close()
                    throw e
                }
            }
        }
    }
}
