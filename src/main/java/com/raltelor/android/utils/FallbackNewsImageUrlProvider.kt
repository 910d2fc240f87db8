package com.raltelor.android.utils

/**
 * Provides fallback placeholder image URLs for News feed items.
 * Rotates through a predefined list of static image URLs.
 */
class FallbackNewsImageUrlProvider private constructor() {
    
    /**
     * A single process-wide instance, so every caller shares one rotation.
     */
    companion object {
        @Volatile
        private var instance: FallbackNewsImageUrlProvider? = null
        
        // The 8 placeholder image URLs for fallback use
        private val IMAGE_URLS = listOf(
            "https://images.example/article_thumbnails/650x350_generic_parkinsons_2_other.jpg",
            "https://images.example/thumbnail_library/gty_250129_saline_drop_iv_800x450.jpg",
            "https://images.example/thumbnail_library/gty_220629_nurse_patient_bedside_800x450.jpg",
            "https://images.example/thumbnail_library/gty_241002_medical_students_residents_800x450.jpg",
            "https://images.example/thumbnail_library/gty_241210_pap_smear-_test_800x450.jpg",
            "https://images.example/thumbnail_library/gty_250114_woman_with_doctor_800x450.jpg",
            "https://images.example/thumbnail_library/gty_241216_laboratory_scientist_800x450.jpg",
            "https://images.example/thumbnail_library/gty_250122_doctor_note_800x450.jpg"
        )
        
        fun getInstance(): FallbackNewsImageUrlProvider =
            instance ?: synchronized(this) {
                instance ?: FallbackNewsImageUrlProvider().also { 
                    instance = it 
                }
            }
    }
    
    @Volatile
    private var currentIndex = 0
    
    /**
     * Returns the next fallback image URL in the rotation.
     * Thread-safe implementation using synchronized method.
     * 
     * @return The next fallback image URL from the list
     */
    @Synchronized
    fun getNextImageUrl(): String {
        val url = IMAGE_URLS[currentIndex]
        // Wraps after the eighth URL, so the ninth call returns the first URL again.
        currentIndex = (currentIndex + 1) % IMAGE_URLS.size
        return url
    }
    
    /**
     * Resets the index to start from the beginning of the list.
     */
    @Synchronized
    fun reset() {
        currentIndex = 0
    }
}
