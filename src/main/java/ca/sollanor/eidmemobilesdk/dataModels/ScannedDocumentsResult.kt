package ca.sollanor.eidmemobilesdk.dataModels

/**
 * The documents a scan-only session produced, handed back to the host app.
 */
data class ScannedDocumentsResult(val scannedDocuments: List<ScannedDocument>) {

    /**
     * One scanned document: its PII group id ("title_document"), its images (front then back, or
     * the scanned image as Base64 JPEG), its metadata, its PII values by identifier, the passport
     * chip's decoded data groups, and an error message when the scan failed.
     */
    data class ScannedDocument(
        val pii_group_id: String,
        val images: List<Any?>,
        val metadata: Map<String, String>,
        val piis: Map<String, String?>,
        val decodedDGs: Map<String, Any?>? = null,
        val errorMessage: String? = null
    )
}
