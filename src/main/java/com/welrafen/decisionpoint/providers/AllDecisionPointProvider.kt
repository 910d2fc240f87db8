/*
 * Supplies a fixed catalog of decision points as one JSON string, built from concatenated literals
 * with no network or file access. The top-level object holds a decisionPoints array. Each entry
 * has a title and a data array holding one object with descriptiveText, clipArt, rootPath,
 * headImage and pathName. AllDecisionPointsParser reads decisionPoints, each title and
 * data[0].pathName from text of this shape and builds a title-to-pathName map.
 * DecisionPointUrlBuilder then uses that map to pick the path segment for the content-metadata
 * service.
 */
package com.welrafen.decisionpoint.providers

/**
 * Holds no state, and the catalog is reached only through the companion object, so no instance is
 * ever needed.
 */
class AllDecisionPointProvider {

    /**
     * A companion object lets callers write AllDecisionPointProvider.getAllDpsJson() without
     * constructing the class.
     */
    companion object {
        /**
         * Builds a new String from the same literals on each call, so every call returns equal
         * content. The catalog lists seven decision points in this order: Oncology, Dermatology,
         * Neurology, Cardiology, HIV, Diabetes and Pulmonology. Titles must stay unique because
         * the parser keys its map by title, and a repeated title would overwrite the earlier
         * pathName.
         */
        fun getAllDpsJson(): String{
            // Every entry's data array has exactly one element. This matters because the parser
            // reads only data[0]: a second element would be skipped, and an empty array would make
            // the parser throw. The embedded newlines only lay out the text, since JSON ignores
            // whitespace between tokens. Traced through the parser, the Oncology entry gives the
            // map pair Oncology to odp, and Diabetes gives Diabetes to endodp. These are the
            // segments that follow v1/ in the Retrofit base URL.
            return "{\n" +
                    "\"decisionPoints\": [\n" +
                    "{\n" +
                    "\"title\": \"Oncology\",\n" +
                    "\"data\": [\n" +
                    "{\n" +
                    "\"descriptiveText\": \"Acute Leukemias, Breast Cancer, Gastrointestinal Cancers, Genitourinary Cancers, and Lung Cancer, plus more conditions coming soon...\",\n" +
                    "\"clipArt\": \"http://images.example/pi/logos/oncology400x225.png\",\n" +
                    "\"rootPath\": \"https://guides.example/oncology\",\n" +
                    "\"headImage\": \"https://images.example/pi/global/hs/hs-placeholder.jpg\",\n" +
                    "\"pathName\": \"odp\"\n" +
                    "}\n" +
                    "]\n" +
                    "},\n" +
                    "{\n" +
                    "\"title\": \"Dermatology\",\n" +
                    "\"data\": [\n" +
                    "{\n" +
                    "\"descriptiveText\": \"Atopic Dermatitis, plus more conditions coming soon...\",\n" +
                    "\"clipArt\": \"http://images.example/pi/logos/dermatology400x225.png\",\n" +
                    "\"rootPath\": \"https://guides.example/dermatology\",\n" +
                    "\"headImage\": \"https://images.example/pi/global/hs/hs-placeholder.jpg\",\n" +
                    "\"pathName\": \"dermdp\"\n" +
                    "}\n" +
                    "]\n" +
                    "},\n" +
                    "{\n" +
                    "\"title\": \"Neurology\",\n" +
                    "\"data\": [\n" +
                    "{\n" +
                    "\"descriptiveText\": \"Migraine, plus more conditions coming soon...\",\n" +
                    "\"clipArt\": \"http://images.example/pi/logos/neurology400x225.png\",\n" +
                    "\"rootPath\": \"https://guides.example/neurology\",\n" +
                    "\"headImage\": \"https://images.example/pi/global/hs/hs-placeholder.jpg\",\n" +
                    "\"pathName\": \"neurodp\"\n" +
                    "}\n" +
                    "]\n" +
                    "},\n" +
                    "{\n" +
                    "\"title\": \"Cardiology\",\n" +
                    "\"data\": [\n" +
                    "{\n" +
                    "\"descriptiveText\": \"Cardiovascular Disease, plus more conditions coming soon...\",\n" +
                    "\"clipArt\": \"http://images.example/pi/logos/cardio400x225.png\",\n" +
                    "\"rootPath\": \"https://guides.example/cardiology\",\n" +
                    "\"headImage\": \"https://images.example/pi/global/hs/hs-placeholder.jpg\",\n" +
                    "\"pathName\": \"cardiodp\"\n" +
                    "}\n" +
                    "]\n" +
                    "},\n" +
                    "{\n" +
                    "\"title\": \"HIV\",\n" +
                    "\"data\": [\n" +
                    "{\n" +
                    "\"descriptiveText\": \"HIV Infection, plus more conditions coming soon...\",\n" +
                    "\"clipArt\": \"http://images.example/pi/logos/hiv400x225.png\",\n" +
                    "\"rootPath\": \"https://guides.example/hiv\",\n" +
                    "\"headImage\": \"https://images.example/pi/global/hs/hs-placeholder.jpg\",\n" +
                    "\"pathName\": \"hivdp\"\n" +
                    "}\n" +
                    "]\n" +
                    "},\n" +
                    "{\n" +
                    "\"title\": \"Diabetes\",\n" +
                    "\"data\": [\n" +
                    "{\n" +
                    "\"descriptiveText\": \"Type 2 Diabetes Mellitus, plus more conditions coming soon...\",\n" +
                    "\"clipArt\": \"http://images.example/pi/logos/diabetes400x225.png\",\n" +
                    "\"rootPath\": \"https://guides.example/diabetes-endocrinology\",\n" +
                    "\"headImage\": \"https://images.example/pi/global/hs/hs-placeholder.jpg\",\n" +
                    "\"pathName\": \"endodp\"\n" +
                    "}\n" +
                    "]\n" +
                    "},\n" +
                    "{\n" +
                    "\"title\": \"Pulmonology\",\n" +
                    "\"data\": [\n" +
                    "{\n" +
                    "\"descriptiveText\": \"Mild-to-Moderate & Severe Asthma, plus more conditions coming soon...\",\n" +
                    "\"clipArt\": \"http://images.example/pi/logos/pulmonary400x225.png\",\n" +
                    "\"rootPath\": \"https://guides.example/pulmonarymedicine\",\n" +
                    "\"headImage\": \"https://images.example/pi/global/hs/hs-placeholder.jpg\",\n" +
                    "\"pathName\": \"pulmdp\"\n" +
                    "}\n" +
                    "]\n" +
                    "}\n" +
                    "]\n" +
                    "}"
        }
    }
}
